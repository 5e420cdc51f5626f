/*
 * Wraps an image in a FrameLayout whose image height follows the picture's own shape, with a
 * corner badge showing a picture count. loadTopicImage reads a width and height out of the URL and
 * hands them to bindImage. bindImage clamps the height-to-width ratio, sizes the image from the
 * current measured width, starts the load and shows or hides the badge. onMeasure reapplies the
 * stored ratio at each measure, so the image keeps its shape when the width changes.
 */
package com.welvaza.common.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.framework.lib.image.ImageLoader;
import com.welvaza.baselib.BaseResources;

/**
 * 注释：显示图片的包裹布局，带有显示图片数量的标签，以及图片的比例控制
 */
public class TopicImageLayout extends FrameLayout {
    // 图片视图
    private ImageView image;
    // 标签容器
    private LinearLayout timeContainer;
    // 标签内容TextView
    private TextView timeLabel;
    // 宽度
    private int measuredWidth = 0;
    // 高度
    private int measuredHeight = 0;
    /**
     * Height-to-width ratio of the image; it stays 0 until bindImage runs, which gives the image
     * zero height in onMeasure.
     */
    private float aspectRatio = 0;
    private Context context;

    public TopicImageLayout(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public TopicImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public TopicImageLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    private void initViews() {
        image = new ImageView(context);
        FrameLayout.LayoutParams imgParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        imgParams.gravity = Gravity.CENTER;
        image.setLayoutParams(imgParams);
        image.setScaleType(ScaleType.CENTER_CROP);
        image.setImageResource(BaseResources.Drawable.pic_default_216x120);
        addView(image);

        // The badge sits bottom-right with equal margins; it starts hidden and only bindImage with
        // a count above 1 shows it.
        FrameLayout.LayoutParams tagParams = new FrameLayout.LayoutParams(context.getResources().getDimensionPixelOffset(BaseResources.Dimen.x64), context.getResources()
                .getDimensionPixelOffset(BaseResources.Dimen.x33));
        tagParams.setMargins(context.getResources().getDimensionPixelOffset(BaseResources.Dimen.x20), context.getResources().getDimensionPixelOffset(BaseResources.Dimen.x20), context
                .getResources().getDimensionPixelOffset(BaseResources.Dimen.x20), context.getResources().getDimensionPixelOffset(BaseResources.Dimen.x20));
        tagParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;

        timeContainer = new LinearLayout(context);
        timeContainer.setLayoutParams(tagParams);
        timeContainer.setOrientation(LinearLayout.HORIZONTAL);
        timeContainer.setGravity(Gravity.CENTER);
        timeContainer.setBackgroundResource(BaseResources.Drawable.shape_radius_gray6);

        ImageView tagImage = new ImageView(context);
        tagImage.setImageResource(BaseResources.Drawable.icon_pic_drawableleft);
        timeContainer.addView(tagImage);

        timeLabel = new TextView(context);
        timeLabel.setGravity(Gravity.CENTER);
        timeLabel.setText("1");
        timeLabel.setTextColor(context.getResources().getColor(BaseResources.Color.white));
        timeLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelOffset(BaseResources.Dimen.x22));
        timeContainer.addView(timeLabel);
        // The label has LinearLayout params only because addView into the LinearLayout above
        // generated them, so this cast must stay after addView.
        LinearLayout.LayoutParams tagLabelParams = (LinearLayout.LayoutParams) timeLabel.getLayoutParams();
        tagLabelParams.setMargins(context.getResources().getDimensionPixelOffset(BaseResources.Dimen.x5), 0, 0, 0);
        addView(timeContainer);

        timeContainer.setVisibility(View.GONE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measuredWidth = getMeasuredWidth();
        // Image size is written after super.onMeasure has measured the children, so it takes
        // effect when they are next measured; width 720 and ratio 0.75 give height 540.
        measuredHeight = (int) (measuredWidth * aspectRatio);

        image.getLayoutParams().width = measuredWidth;
        image.getLayoutParams().height = measuredHeight;
    }

    public ImageView getImageView() {
        return image;
    }

    public TextView getTextView() {
        return timeLabel;
    }

    public void loadTopicImage(String url, int size) {
        // An empty or null URL still goes through bindImage, giving the default 9/16 ratio and the
        // placeholder image.
        if (TextUtils.isEmpty(url)) {
            bindImage("", 0, 0, size);
        } else {
            String substring = "";
            int width = 0;
            int height = 0;
            try {
                // Expects the size between the first underscore and the next dot, e.g.
                // pic_640_480.jpg gives "640_480", so width 640 and height 480. An underscore at
                // index 0 is ignored, and anything other than exactly two parts leaves both at 0.
                if (url.indexOf("_") > 0) {
                    substring = url.substring(url.indexOf("_") + 1, url.length());
                    substring = substring.substring(0, substring.indexOf("."));
                    String[] split = substring.split("_");
                    if (split.length == 2) {
                        width = Integer.parseInt(split[0]);
                        height = Integer.parseInt(split[1]);
                    }
                }
            } catch (Exception e) {
                // A missing dot or a non-numeric part is swallowed here. If width parsed but
                // height failed, width stays set and height is 0, which bindImage clamps to ratio
                // 0.5.
                e.printStackTrace();
            }
            bindImage(url, width, height, size);
        }

    }

    /**
     * 绑定图片数据至视图
     *
     * @param url    图片的地址
     * @param width  图片宽度
     * @param height 图片高度
     * @param size   图片数量
     */
    public void bindImage(String url, int width, int height, int size) {
        // The ratio is height/width clamped to 0.5..1.3333: 640x480 gives 0.75, 400x800 gives 2.0
        // capped to 1.3333, and 1000x300 gives 0.3 raised to 0.5.
        if (width > 0) {
            float a = (float) height / (float) width;
            if (a > 1.3333f) {
                aspectRatio = 1.3333f;
            } else if (a <= 1.3333f && a >= 1 / 2f) {
                aspectRatio = a;
            } else {
                aspectRatio = 1 / 2f;
            }
        } else {
            aspectRatio = 9 / 16f;
        }

        // Uses the last measured width, which is 0 before the first layout; onMeasure recomputes
        // the height once requestLayout brings a real width.
        measuredWidth = getMeasuredWidth();
        measuredHeight = (int) (measuredWidth * aspectRatio);
        image.getLayoutParams().width = measuredWidth;
        image.getLayoutParams().height = measuredHeight;
        requestLayout();
        invalidate();

        ImageLoader.loadImageOriginal(context, image, url, BaseResources.Drawable.pic_default_216x120, BaseResources.Drawable.pic_default_216x120);
        // A count of 0 or 1 hides the badge and clears its text; size 5 shows the badge reading 5.
        if (size <= 1) {
            timeContainer.setVisibility(View.GONE);
            timeLabel.setText("");
        } else {
            timeContainer.setVisibility(View.VISIBLE);
            timeLabel.setText(String.valueOf(size));
        }
    }
}
