/*
 * Builds two form views directly in a Robolectric activity and checks what they hand back. The
 * first is a rating form created from layout-style attributes; the second is a file form whose
 * rows are LinearLayouts tagged with FileInfo. The rating form keeps its value in step with its
 * RatingBar and calls its listener on changes. The file form gathers paths, server file ids and
 * deleted ids from its container and its fields.
 */
package com.framework.form;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import com.framework.form.base.BaseFileFormView;
import com.framework.form.model.FileInfo;
import com.framework.form.view.EvaluateFormView;
import com.framework.view.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FormViewTest {

    @Test
    public void ratingFormReturnsWhatTheUserRated() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // These are the attributes a layout would give: a title, the number of steps and the
        // starting value, all read when the view is built.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.formTitleTxt, "满意度")
                .addAttribute(R.attr.formNumStart, "5")
                .addAttribute(R.attr.formDefaultValue, "5")
                .build();
        EvaluateFormView form = new EvaluateFormView(activity, attrs);
        List<Float> changes = new ArrayList<>();
        form.setOnFormViewRatingBarChangeListener((view, value, fromUser) -> changes.add(value));
        // The RatingBar is looked up by the form's content id and driven directly below.
        RatingBar bar = form.findViewById(FormResources.IdResources.form_content);
        assertEquals(5f, form.getUserInputData(), 0f);

        bar.setRating(3f);
        assertEquals(3f, form.getUserInputData(), 0f);
        // Only the change to 3 is recorded, because the listener was attached after the starting
        // value was set.
        assertEquals("[3.0]", changes.toString());

        // No star at all is not an answer: it goes back to one step.
        bar.setRating(0f);
        assertEquals(1f, form.getUserInputData(), 0f);
    }

    @Test
    public void fileFormReturnsTheFilesItsRowsHold() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final String path = File.createTempFile("form", ".jpg").getAbsolutePath();
        // The assertions right after construction already see the row, so addContent runs while
        // the form is being built, and fileContainer and deletedFileIds are filled there.
        BaseFileFormView form = new BaseFileFormView(activity, Robolectric.buildAttributeSet().build()) {
            @Override
            protected void addContent(Context context) {
                fileContainer = new LinearLayout(context);
                deletedFileIds = new ArrayList<>(Arrays.asList("7", "9"));
                FileInfo info = new FileInfo();
                info.path = path;
                info.netFileId = "12";
                LinearLayout row = new LinearLayout(context);
                // The form finds each file through its row's tag, not through the row's type or
                // children.
                row.setTag(info);
                fileContainer.addView(row);
                addView(fileContainer);
            }

            @Override
            public void onClick(View v) {
            }
        };
        assertEquals(1, form.getFileCount());
        assertEquals(Arrays.asList(path), form.getRequestData());
        assertEquals(Arrays.asList("12"), form.getNetFileId());
        // Deleted ids come back as one comma-joined string, not as a list.
        assertEquals("7,9", form.getDeletedFileIds());
    }
}
