/*
 * Drives SafeKeyboardEditText through the popup keyboard that a click on the field opens. The
 * popup's content view holds the keyboard pages as children, with the number page at index 1 and
 * the letter page at index 2. The test clicks keys directly and checks the field's text after each
 * group. AppInitializer's context must be set before the keyboard is used.
 */
package com.framework.safe;

import android.app.Activity;
import android.app.Application;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.framework.lib.application.AppInitializer;
import com.framework.safe.keyboard.SafeKeyboardEditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SafeKeyboardTest {

    @Test
    public void keysTypeIntoTheFieldAndFunctionKeysWork() throws Exception {
        // The keyboard vibrates through the application context that AppInitializer holds.
        Field context = AppInitializer.class.getDeclaredField("mContext");
        // The field is static, so null is passed as the target object.
        context.setAccessible(true);
        context.set(null, RuntimeEnvironment.getApplication());

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SafeKeyboardEditText edit = new SafeKeyboardEditText(activity);
        activity.setContentView(edit);
        edit.performClick();
        PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ViewGroup pages = (ViewGroup) popup.getContentView();
        // The page indices are fixed by the keyboard's layout; if the child order changes, these
        // casts and lookups break.
        ViewGroup letters = (ViewGroup) pages.getChildAt(2);
        ViewGroup numbers = (ViewGroup) pages.getChildAt(1);

        TextView q = letters.findViewById(R.id.key_1);
        // key_1 is the same id on both pages. On the letter page it types lower case until the
        // upper-case key is pressed, which gives "qQ".
        q.performClick();
        letters.findViewById(R.id.btn_5).performClick(); // upper case
        q.performClick();
        assertEquals("qQ", edit.getText().toString());

        // Delete removes the last character and leaves "q"; the number page's key_1 then types
        // "1".
        letters.findViewById(R.id.btn_1).performClick(); // delete
        letters.findViewById(R.id.btn_2).performClick(); // number page
        numbers.findViewById(R.id.key_1).performClick();
        assertEquals("q1", edit.getText().toString());

        numbers.findViewById(R.id.btn_4).performClick(); // done
        // The done key closes the popup.
        assertFalse(popup.isShowing());
    }
}
