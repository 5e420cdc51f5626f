/*
 * Lays out four picture paths in a fresh grid for each of two column counts and checks that the
 * grid holds two row groups of two cells, with each cell's tagged picture indexed in reading
 * order.
 */
package com.welvaza.start;

import android.app.Activity;
import android.view.ViewGroup;

import com.welvaza.common.view.menu.CustomImageLayout;
import com.welvaza.model.common.model.ActImageVo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

/** The picture grid of posts and uploads: four pictures show as two rows of two, whatever the screen's column count. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMMKV.class)
public class PictureGridTest {

    @Test
    public void fourPicturesShowInTwoRowsOfTwo() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String[] paths = {"/pic/1.png", "/pic/2.png", "/pic/3.png", "/pic/4.png"};
        for (int columns : new int[]{3, 4}) {
            // A new layout on each pass keeps the first pass's rows from adding to the second
            // pass's child count.
            CustomImageLayout pictures = new CustomImageLayout(activity);
            pictures.setImages(activity, paths, columns, null, 1000);
            assertEquals(2, pictures.getChildCount());
            for (int row = 0; row < 2; row++) {
                ViewGroup shown = (ViewGroup) pictures.getChildAt(row);
                assertEquals(2, shown.getChildCount());
                for (int i = 0; i < 2; i++) {
                    ActImageVo picture = (ActImageVo) shown.getChildAt(i).getTag(CustomImageLayout.SHOW_IMAGE_DEFAULT_ID);
                    // Indices run left to right, then down. For example, row 1, cell 0 gives 1 * 2
                    // + 0 = 2, which is the third path.
                    assertEquals(row * 2 + i, picture.index);
                }
            }
        }
    }
}
