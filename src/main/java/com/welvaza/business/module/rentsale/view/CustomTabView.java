/*
 * Text tab that draws a filled bar along its bottom edge, as wide as its text and centred under
 * it, and switches text and bar colours with its checked state. Every constructor is private, so
 * instances come only from the nested builder. build() creates the view, whose initView sets
 * default colours and paint, and then overwrites those defaults with the builder's values.
 * setCheck stores the flag and sets the text colour, and onDraw reads the same flag to pick the
 * bar colour.
 */
package com.welvaza.business.module.rentsale.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

public class CustomTabView extends AppCompatTextView {
    //是否选中
    private boolean checked = false;
    private int normalTextColor;
    private int checkedTextColor;
    private int normalIndicatorColor;
    private int checkedIndicatorColor;
    /**
     * Bar thickness in pixels, taken from the bottom of the view; 0 gives an empty bar.
     */
    private int indicatorHeight = 0;
    private String title = "";
    /**
     * Separate paint used only for the bar, so the text paint returned by getPaint() keeps its own
     * colour and style.
     */
    private Paint paint;

    private CustomTabView(Context context) {
        this(context, null);
    }

    private CustomTabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private CustomTabView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * Defaults set here are replaced by build() for every field the builder carries; a builder
     * setter that was never called leaves 0 in that field.
     */
    private void initView(Context context) {
        normalTextColor = 0xff333333;
        checkedTextColor = 0xff33a8ee;
        normalIndicatorColor = 0x00;
        checkedIndicatorColor = 0xff33a8ee;
        indicatorHeight = 10;
        paint = new Paint();
        //设置实心
        paint.setStyle(Paint.Style.FILL);
        //抗锯齿
        paint.setAntiAlias(true);
        // Centres the text both ways, matching the bar, which onDraw also centres horizontally.
        this.setGravity(Gravity.CENTER);
        //初始化字体颜色
        if (checked) {
            this.setTextColor(checkedIndicatorColor);
        } else {
            this.setTextColor(normalIndicatorColor);
        }
    }

    /**
     * Collects tab settings and applies them in build(); each setter stores its value and returns
     * the builder so calls can be chained. Integer fields start at 0, so an unset colour is fully
     * transparent and an unset text size is 0.
     */
    public static class CustomTabViewBuilder {
        private Context context;
        private String title = "";
        private int normalTextColor;
        private int textSize;
        private int checkedTextColor;
        private int indicatorHeight = 0;
        private int checkedIndicatorColor;
        private int normalIndicatorColor;

        public CustomTabViewBuilder(Context context) {
            this.context = context;
        }

        public CustomTabViewBuilder title(String title) {
            this.title = title;
            return this;
        }

        public CustomTabViewBuilder textSize(int textSize) {
            this.textSize = textSize;
            return this;
        }

        public CustomTabViewBuilder checkedTextColor(int checkedTextColor) {
            this.checkedTextColor = checkedTextColor;
            return this;
        }

        public CustomTabViewBuilder normalTextColor(int normalTextColor) {
            this.normalTextColor = normalTextColor;
            return this;
        }

        public CustomTabViewBuilder indicatorHeight(int indicatorHeight) {
            this.indicatorHeight = indicatorHeight;
            return this;
        }

        public CustomTabViewBuilder checkedIndicatorColor(int checkedIndicatorColor) {
            this.checkedIndicatorColor = checkedIndicatorColor;
            return this;
        }

        public CustomTabViewBuilder normalIndicatorColor(int normalIndicatorColor) {
            this.normalIndicatorColor = normalIndicatorColor;
            return this;
        }

        public CustomTabView build() {
            CustomTabView customTabView = new CustomTabView(context);
            // Size is applied as raw pixels, not scaled units, so 42 gives 42 px on every screen
            // density.
            customTabView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            customTabView.setText(title);
            // These assignments run after the constructor, so they replace initView's defaults;
            // the text colour itself is only changed later, by setCheck.
            customTabView.normalTextColor = normalTextColor;
            customTabView.checkedTextColor = checkedTextColor;
            customTabView.indicatorHeight = indicatorHeight;
            customTabView.checkedIndicatorColor = checkedIndicatorColor;
            customTabView.normalIndicatorColor = normalIndicatorColor;
            return customTabView;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Measured with the view's own text paint, so the bar spans exactly the drawn text.
        int textWidth = (int) getPaint().measureText(getText().toString());
        // Example: width 300 and text width 120 give x1 = 90 and x2 = 210; with height 60 and
        // indicatorHeight 10 the bar fills rows 50 to 60.
        int x1 = (getWidth() - textWidth) / 2;
        int x2 = (getWidth() + textWidth) / 2;
        if (checked) {
            paint.setColor(checkedIndicatorColor);
        } else {
            paint.setColor(normalIndicatorColor);
        }
        canvas.drawRect(new Rect(x1, getHeight() - indicatorHeight, x2, getHeight()), paint);
    }

    /**
     * 设置是否选中
     *
     * @param check
     */
    public void setCheck(boolean check) {
        // Only the text colour is set here directly; the bar colour follows the flag on the next
        // onDraw.
        this.checked = check;
        if (this.checked) {
            this.setTextColor(checkedTextColor);
        } else {
            this.setTextColor(normalTextColor);
        }
    }

    public boolean isChecked() {
        return this.checked;
    }
}
