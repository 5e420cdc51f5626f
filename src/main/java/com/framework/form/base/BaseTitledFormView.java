/*
 * Supplies the top line, title and bottom line of a form field, leaving addContent to subclasses.
 * Views are placed with RelativeLayout rules that point at fixed ids: the title sits below
 * form_top_line, the bottom line below form_content or, when the title wraps, below form_title.
 * RelativeLayout ignores a rule whose anchor id is absent, so a field without a top line simply
 * starts at the top. titleView stays null when no title text is set, and addBottomLine checks for
 * that.
 */
package com.framework.form.base;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.framework.form.FormResources;

public abstract class BaseTitledFormView extends BaseFormView {
    protected TextView titleView;
    protected TextView requiredSignView;
    protected View bottomLineView;

    protected BaseTitledFormView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void addTopLine(Context context) {
        // Zero height means no top line at all, and no view with form_top_line exists.
        if(topLineHeight > 0) {
            LayoutParams lineParams = new LayoutParams(LayoutParams.MATCH_PARENT, topLineHeight);
            lineParams.addRule(ALIGN_PARENT_TOP);
            View lineView = new View(context);
            lineView.setId(FormResources.IdResources.form_top_line);
            lineView.setBackgroundColor(topLineColor);
            lineView.setLayoutParams(lineParams);
            addView(lineView);
        }
    }

    @Override
    protected void addTitle(Context context) {
        if(TextUtils.isEmpty(titleText)){
            return ;
        }
        LayoutParams titleParams = null;
        if (orientation == ORIENTATION_HORIZ) {
            // In horizontal mode the title is a fixed-width column beside the content.
            titleParams = new LayoutParams(titleWidth, LayoutParams.WRAP_CONTENT);
            titleParams.addRule(BELOW, FormResources.IdResources.form_top_line);
            if(requiredSign){
                // Example: titleWidth 198 and paddingHorizontal 30 give a 30 px sign column and a
                // 168 px title, so the whole column stays 198 wide.
                requiredSignView = new TextView(context);
                requiredSignView.setText("*");
                requiredSignView.setTextColor(getResources().getColor(FormResources.ColorResources.red));
                LayoutParams startSignLayoutParams = new LayoutParams(paddingHorizontal, LayoutParams.WRAP_CONTENT);
                requiredSignView.setLayoutParams(startSignLayoutParams);
                requiredSignView.setPadding(0, paddingTop, 0, paddingBottom);
                requiredSignView.setId(FormResources.IdResources.form_requird_sign);
                requiredSignView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
                requiredSignView.setGravity(Gravity.CENTER);
                addView(requiredSignView);
                // INVISIBLE rather than GONE keeps the sign's space, so required and optional
                // titles line up.
                requiredSignView.setVisibility(required ? View.VISIBLE : View.INVISIBLE);
                titleParams.addRule(RIGHT_OF, FormResources.IdResources.form_requird_sign);
                titleParams.width = titleWidth - paddingHorizontal;
            }
        } else if (ORIENTATION_VERT == orientation) {
            titleParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            titleParams.addRule(BELOW, FormResources.IdResources.form_top_line);
        }
        titleView = new TextView(context);
        titleView.setId(FormResources.IdResources.form_title);
        // With a sign, the sign's column already provides the left padding, so the title adds
        // none.
        titleView.setPadding(requiredSign ? 0 : paddingHorizontal, paddingTop, titlePaddingRight, paddingBottom);
        titleView.setLayoutParams(titleParams);
        // PX because titleTextSize already holds pixels from getDimensionPixelSize; sp would scale
        // it a second time.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
        titleView.setTextColor(titleTextColor);
        // Thickens the strokes through the paint without needing a bold typeface.
        titleView.getPaint().setFakeBoldText(titleBold);
        if (0 == titleGravity) {
            titleView.setGravity(Gravity.LEFT | Gravity.TOP);
        } else if (1 == titleGravity) {
            titleView.setGravity(Gravity.RIGHT | Gravity.TOP);
        }  else if (2 == titleGravity) {
            titleView.setGravity(Gravity.LEFT| Gravity.CENTER_VERTICAL);
        } else if (3 == titleGravity) {
            titleView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        }
        titleView.setText(titleText);
        addView(titleView);

        // The middle line exists only in vertical mode, directly below the title.
        if(ORIENTATION_VERT == orientation && middleLineHeight > 0) {
            LayoutParams lineParams = new LayoutParams(LayoutParams.MATCH_PARENT, middleLineHeight);
            lineParams.addRule(BELOW, FormResources.IdResources.form_title);
            View lineView = new View(context);
            lineView.setId(FormResources.IdResources.form_middle_line);
            lineView.setBackgroundColor(middleLineColor);
            lineView.setLayoutParams(lineParams);
            addView(lineView);
        }
    }

    @Override
    protected void addBottomLine(Context context) {
        if(bottomLineHeight > 0){
            final LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, bottomLineHeight);
            // getLineCount is 0 before the TextView has a layout, so the wrap check is posted to
            // run later on the UI thread instead of here.
            if(null != titleView){
                // 标题换行后，底部分割线改为位于标题下方
                titleView.post(new Runnable() {
                    public void run() {
                        if (titleView.getLineCount() > 1) {
                            // addRule with BELOW replaces the earlier BELOW anchor rather than
                            // adding a second one.
                            params.addRule(BELOW, FormResources.IdResources.form_title);
                        } else {
                            params.addRule(BELOW, FormResources.IdResources.form_content);
                        }
                        // bottomLineView is assigned below before this Runnable runs, since post
                        // only queues it.
                        bottomLineView.setLayoutParams(params);
                    }
                });
            }
            // Placement used until the posted check runs, and for good when there is no title.
            params.addRule(BELOW, FormResources.IdResources.form_content);
            bottomLineView = new View(context);
            bottomLineView.setId(FormResources.IdResources.form_bottom_line);
            bottomLineView.setBackgroundColor(bottomLineColor);
            bottomLineView.setLayoutParams(params);
            addView(bottomLineView);
        }
    }
}
