/*
 * Shows an item as a title, a red content line and a blue detail link with a right arrow that
 * opens the billing-process screen through the theme's navigator; the view collects no input, so
 * both its validation and save hooks return an empty string.
 */
package com.framework.template.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.framework.template.TemplateResources;
import com.framework.template.config.TemplateContext;
import com.framework.template.base.BaseTemplateView;
import com.framework.template.model.TemplateViewInfo;
import com.framework.template.model.value.ShowValue;

/**
 * 办件过程view
 */

public class BillingProcessView extends BaseTemplateView{

    public BillingProcessView(Context context, TemplateContext theme, TemplateViewInfo viewData) {
        super(context, theme, viewData);
    }

    @Override
    public void setupView(final Context context, TemplateContext theme, TemplateViewInfo data) {
        addTitleView();
        int color = context.getResources().getColor(TemplateResources.ColorRes.red);
        // attrValue may be a plain String or a ShowValue whose showContent() supplies the text; a
        // null value still adds an empty content line, while any other type adds no content line
        // at all.
        if (data.attrValue != null) {
            if (data.attrValue instanceof String) {
                addContentText(this, theme.getContentTextSize(), 1, 0, "",
                        (String) data.attrValue, 0, color);
            }else if (data.attrValue instanceof ShowValue) {
                addContentText(this, theme.getContentTextSize(), 1, 0, "",
                        ((ShowValue) data.attrValue).showContent(), 0, color);
            }
        } else {
            addContentText(this, theme.getContentTextSize(), 1, 0, "", "", 0, color);
        }

        TextView tv = new TextView(context);
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        llp.gravity = Gravity.CENTER;
        tv.setLayoutParams(llp);
        tv.setText(TemplateResources.StringRes.template_detail);
        tv.setTextColor(context.getResources().getColor(TemplateResources.ColorRes.blue));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, theme.getTextSize());

        // Bounds must be set by hand because setCompoundDrawables draws nothing for a drawable
        // whose bounds are empty.
        Drawable drawable= ContextCompat.getDrawable(getContext(), TemplateResources.DrawableRes.btn_tab_arrow_blue);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tv.setCompoundDrawables(null, null, drawable, null);
        tv.setCompoundDrawablePadding((int) context.getResources().getDimension(TemplateResources.DimenRes.x12));

        addView(tv);
        tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a theme or navigator the tap does nothing; with one, the context
                // captured from setupView must be an Activity or the cast throws.
                if (getTheme() != null && getTheme().getNavigator() != null) {
                    getTheme().getNavigator().goIntoBillingProcessActivity((Activity) context, getRequestCode());
                }
            }
        });
    }



    /**
     * Returns an empty string for any input, since this view holds no user value to check.
     */
    @Override
    protected String checkValue(String value) {
        return "";
    }

    /**
     * Adds an empty string to the saved data; the shown content is not sent back.
     */
    @Override
    public String getInputDataForSave() {
        return "";
    }
}
