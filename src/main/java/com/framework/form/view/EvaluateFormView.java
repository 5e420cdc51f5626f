/*
 * A titled form row with a RatingBar to the right of the title. loadAttributes reads the star
 * count, step and default rating; addContent sizes the bar and makes it read-only outside edit
 * mode. In edit mode rating changes go to a listener while the rating is kept above zero. The
 * bottom line is anchored under the title.
 */
package com.framework.form.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.RelativeLayout;

import com.framework.form.FormResources.IdResources;
import com.framework.form.FormResources.StyleableResources;
import com.framework.form.base.BaseTitledFormView;
import com.framework.form.listener.OnFloatChangeListener;

/**
 * 界面：标题+ 评价View
 */
public class EvaluateFormView extends BaseTitledFormView {

    private RatingBar ratingBar;
    private OnFloatChangeListener ratingListener;
    private float stepSize;
    private int numStars;
    private float defaultValue;
    private int ratingHeight;

    public EvaluateFormView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EvaluateFormView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void loadAttributes(Context context, AttributeSet attrs) {
        super.loadAttributes(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, StyleableResources.EvaluateFromView);
        stepSize = array.getFloat(StyleableResources.EvaluateFromView_formStepSize, 1F);
        numStars = array.getInt(StyleableResources.EvaluateFromView_formNumStart, 5);
        defaultValue = array.getFloat(StyleableResources.EvaluateFromView_formDefaultValue, 5F);
        ratingHeight = array.getDimensionPixelSize(StyleableResources.EvaluateFromView_formDrawableHeight, 32);
        array.recycle();
        // The bar is built from this view's own AttributeSet, so attributes declared on this view
        // also reach the bar.
        ratingBar = new RatingBar(context, attrs);
    }

    @Override
    protected void addContent(Context context) {
        // The height includes the vertical padding, e.g. 32 + 10 + 10 = 52 px with 10 px top and
        // bottom padding.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ratingHeight + paddingTop + paddingBottom);
        lp.addRule(RelativeLayout.RIGHT_OF, IdResources.form_title);
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        lp.leftMargin = TextUtils.isEmpty(titleText) ? paddingHorizontal : 0;
        lp.rightMargin = paddingHorizontal;
        ratingBar.setLayoutParams(lp);
        ratingBar.setPadding(0, paddingTop, 0, paddingBottom);
        ratingBar.setId(IdResources.form_content);
        ratingBar.setNumStars(numStars);
        ratingBar.setStepSize(stepSize);
        ratingBar.setRating(defaultValue);
        // Any viewModel other than 0 makes the bar indicator-only, so the user cannot change it.
        ratingBar.setIsIndicator(viewModel != 0);
        addView(ratingBar);
        if (viewModel == 0) {
            ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                @Override
                public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                    // A zero rating is pushed back to stepSize, which fires this listener again
                    // with that value, so 0 is never reported; with step 1, clearing all stars
                    // gives 1 star.
                    if (0 == rating) {
                        EvaluateFormView.this.ratingBar.setRating(stepSize);
                        return;
                    }
                    if (null != ratingListener) {
                        ratingListener.onFloatChange(EvaluateFormView.this, rating, fromUser);
                    }
                }
            });
        }
    }

    @Override
    protected void addBottomLine(Context context) {
        // The line is added only for a positive height and sits below the title, not below the
        // bar.
        if (bottomLineHeight > 0) {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, bottomLineHeight);
            lp.addRule(RelativeLayout.BELOW, IdResources.form_title);
            View v = new View(context);
            v.setId(IdResources.form_bottom_line);
            v.setBackgroundColor(bottomLineColor);
            v.setLayoutParams(lp);
            addView(v);
        }
    }

    @Override
    public Float getUserInputData() {
        // With no bar the result is 0.
        if (ratingBar == null) {
            return 0F;
        }
        return ratingBar.getRating();
    }

    public void setOnFormViewRatingBarChangeListener(OnFloatChangeListener listener) {
        this.ratingListener = listener;
    }

}
