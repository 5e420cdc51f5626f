/*
 * Exercises BaseNetFragmeworkPopupWindowV2 through a minimal subclass whose hooks are empty and
 * whose content is a stock layout with a single TextView. The test writes into that content before
 * showing, shows the popup centred over a real activity, dismisses it and checks that the listener
 * ran once. Then it destroys the popup and checks that a later show does nothing.
 */
package com.framework.lib.popup.base;

import android.app.Application;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.framework.lib.TestInitializer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PopupWindowTest {

    /**
     * Only getLayoutId matters here: its layout provides android.R.id.text1, which the test fills
     * in and reads back.
     */
    static class NoticePopup extends BaseNetFragmeworkPopupWindowV2 {
        NoticePopup(FragmentActivity activity) {
            super(activity);
        }

        @Override
        protected void bindViews() {
        }

        @Override
        protected void initListeners() {
        }

        @Override
        protected void initData() {
        }

        @Override
        protected int getLayoutId() {
            return android.R.layout.simple_list_item_1;
        }

        @Override
        protected int getAnimationStyle() {
            return 0;
        }

        @Override
        protected void setLoadingState(boolean show, CharSequence info) {
        }

        @Override
        protected void showMessage(CharSequence message) {
        }

        @Override
        public void onProcessSuccessResult(com.framework.lib.net.model.IRequest request,
                                           com.framework.lib.net.model.IResponse response) {
        }
    }

    @Test
    public void showsOverTheActivityAndReportsTheDismissal() {
        TestInitializer.install();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        NoticePopup popup = new NoticePopup(activity);
        // A one-element array, so the lambda can change the count.
        final int[] dismissed = {0};
        popup.setDismissListener(() -> dismissed[0]++);
        ((TextView) popup.findView(android.R.id.text1)).setText("notice");

        popup.showAtCenter();
        assertTrue(popup.isPopupShowing());
        // Read through the underlying PopupWindow, so it proves that findView returned a view
        // inside the content that is actually shown.
        assertEquals("notice", ((TextView) popup.getPopupWindow().getContentView().findViewById(android.R.id.text1)).getText());

        popup.dismissPopup();
        assertFalse(popup.isPopupShowing());
        // Exactly one call, so dismissing fires the listener once.
        assertEquals(1, dismissed[0]);

        // After onDestroy, showAtCenter must leave the popup hidden.
        popup.onDestroy();
        popup.showAtCenter();
        assertFalse(popup.isPopupShowing());
    }
}
