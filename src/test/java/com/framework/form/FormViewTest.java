/*
 * Builds an EvaluateFormView from attributes (a title, a number start of 5 and a default value of
 * 5). It checks that getUserInputData follows the rating bar and that the change listener fires
 * for ratings set on the bar.
 */
package com.framework.form;

import android.app.Activity;
import android.app.Application;
import android.util.AttributeSet;
import android.widget.RatingBar;

import com.framework.form.view.EvaluateFormView;
import com.framework.view.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FormViewTest {

    @Test
    public void ratingFormReturnsWhatTheUserRated() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.formTitleTxt, "满意度")
                .addAttribute(R.attr.formNumStart, "5")
                .addAttribute(R.attr.formDefaultValue, "5")
                .build();
        EvaluateFormView form = new EvaluateFormView(activity, attrs);
        List<Float> changes = new ArrayList<>();
        form.setOnFormViewRatingBarChangeListener((view, value, fromUser) -> changes.add(value));
        RatingBar bar = form.findViewById(FormResources.IdResources.form_content);
        // The default 5 is already the value; setting it did not notify the listener, which was
        // added only after construction.
        assertEquals(5f, form.getUserInputData(), 0f);

        bar.setRating(3f);
        assertEquals(3f, form.getUserInputData(), 0f);
        // Only the explicit change to 3 was reported, so the list holds one entry.
        assertEquals("[3.0]", changes.toString());

        // No star at all is not an answer: it goes back to one step.
        bar.setRating(0f);
        assertEquals(1f, form.getUserInputData(), 0f);
    }
}
