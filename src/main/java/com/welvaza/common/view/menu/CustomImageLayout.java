/*
 * Builds a vertical stack of horizontal rows of square, center-cropped images loaded from path
 * strings. setImages removes earlier rows and hands off to addImageRows with a fixed gap. A single
 * path gets one fixed-size square, while more paths are split into rows of clickId columns, and
 * four paths are always laid out two per row. Each image carries the same view id and an
 * ActImageVo tag holding the whole path array and its own index, so one shared listener can tell
 * which image was tapped.
 */
package com.welvaza.common.view.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.framework.lib.image.module.GlideHelper;
import com.welvaza.baselib.R;
import com.welvaza.model.common.model.ActImageVo;

/**
 * 按列排列的图片区域
 */

public class CustomImageLayout extends LinearLayout {
    /**
     * Used both as the id of every image and as the tag key under which its ActImageVo is stored.
     */
    public final static int SHOW_IMAGE_DEFAULT_ID = R.id.show_image_default_id;

    public CustomImageLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public CustomImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setImages(Context context, String[] paths, int clickId, View.OnClickListener listener, int totalMaxWidth) {
        removeAllViews();
        // The x10 dimension serves as both the gap between images in a row and the top margin
        // between rows.
        addImageRows(context, paths, clickId, listener, totalMaxWidth, getResources().getDimensionPixelSize(R.dimen.x10));
    }

    private void addImageRows(Context context, String[] paths, int clickId,
                              View.OnClickListener listener, int totalMaxWidth, int horizontalSpace) {
        // clickId is used as the column count, so zero returns here before it can divide the
        // width.
        if (paths == null || paths.length == 0 || clickId == 0) {
            return;
        }
        // One image ignores the column count and the available width and is drawn at the fixed
        // x340 size.
        if (paths.length == 1) {
            LinearLayout rowLayout = new LinearLayout(context);
            LinearLayout.LayoutParams rowLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            rowLayout.setLayoutParams(rowLayoutParams);
            rowLayout.setOrientation(HORIZONTAL);
            ImageView imageView = new ImageView(context);
            int imageWidth = getResources().getDimensionPixelSize(R.dimen.x340);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(imageWidth, imageWidth);
            imageView.setLayoutParams(itemParams);
            ActImageVo actImageVo = new ActImageVo();
            actImageVo.paths = paths;
            actImageVo.index = 0;
            imageView.setId(SHOW_IMAGE_DEFAULT_ID);
            imageView.setTag(SHOW_IMAGE_DEFAULT_ID, actImageVo);
            if (listener != null) {
                imageView.setOnClickListener(listener);
            }
            rowLayout.addView(imageView);
            addView(rowLayout);
            GlideHelper.getRequestManager(context)
                    .load(""+paths[0])
                    .centerCrop()
                    .placeholder(R.drawable.pic_default_690x240)
                    .errorRes(R.drawable.pic_default_690x240)
                    .noAnimation()
                    .into(imageView);
            return;
        }
        int columnCount = clickId;

        int topPadding = getResources().getDimensionPixelSize(R.dimen.x30);
        // Row count is the ceiling of paths over columns, except that four paths always make two
        // rows; for example five paths in three columns give 5/3 + 1 = 2 rows.
        int rowCount = 4 == paths.length ? 2 : paths.length % columnCount == 0 ? paths.length / columnCount : paths.length / columnCount + 1;
        // 图片间的间隔暂时还是固定值
        int dm = context.getResources().getDisplayMetrics().widthPixels;
        // Width priority is totalMaxWidth when non-zero, then the measured width, then the screen
        // width less twice the x30 dimension; the measured width is 0 before the first layout
        // pass.
        int itemsWidth = getMeasuredWidth();
        if (totalMaxWidth != 0) {
            itemsWidth = totalMaxWidth;
        } else if (itemsWidth == 0) {
            itemsWidth = dm - 2 * topPadding;
        }
        // Example: 690 px wide, 3 columns and a 10 px gap give (690 - 2*10)/3 = 223 px squares.
        // This uses the column count from before the four-path override below, so four paths with
        // clickId 3 get 223 px images placed two per row.
        int imageWidth = (itemsWidth - (columnCount - 1) * horizontalSpace) / columnCount;
        for (int i = 0; i < rowCount; i++) {
            LinearLayout rowLayout = new LinearLayout(context);
            LinearLayout.LayoutParams rowLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            if (i > 0) {
                rowLayoutParams.topMargin = horizontalSpace;
            }
            rowLayout.setOrientation(HORIZONTAL);
            rowLayout.setLayoutParams(rowLayoutParams);

            if (4 == paths.length) {
                // This narrows the inner loop's index range so the rows take paths 0-1 and 2-3.
                columnCount = 2;
            }

            // The last row stops at the end of the array, so it may hold fewer images than
            // columns.
            for (int j = i * columnCount; j < (i + 1) * columnCount; j++) {
                if (j < paths.length) {
                    String path = paths[j];
                    ImageView imageView = new ImageView(context);
                    LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(imageWidth, imageWidth);
                    ActImageVo actImageVo = new ActImageVo();
                    actImageVo.paths = paths;
                    actImageVo.index = j;
                    imageView.setId(SHOW_IMAGE_DEFAULT_ID);
                    imageView.setTag(SHOW_IMAGE_DEFAULT_ID, actImageVo);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    // Every image except the very last one in the array gets a right margin,
                    // including the last image of each full row.
                    if (j < paths.length - 1) {
                        itemParams.rightMargin = horizontalSpace;
                    }
                    imageView.setLayoutParams(itemParams);
                    if (listener != null) {
                        imageView.setOnClickListener(listener);
                    }
                    rowLayout.addView(imageView);

                    // A null path becomes the string "null"; the same default drawable covers both
                    // loading and error.
                    GlideHelper.getRequestManager(context)
                            .load(""+path)
                            .centerCrop()
                            .placeholder(R.drawable.pic_default_690x240)
                            .errorRes(R.drawable.pic_default_690x240)
                            .noAnimation()
                            .into(imageView);
                }
            }
            addView(rowLayout);
        }
    }
}
