/*
 * Shows a read-only summary row followed by a centred blue link with an arrow on its right that
 * opens a detail screen. The summary text is the value itself when it is a String, its showContent
 * when it is a ShowValue, and empty when there is no value; any other type adds no row. Tapping
 * the link passes the InitDataT init data and this view's request code to the navigator. The field
 * saves nothing: checkValue and getInputDataForSave both return an empty string.
 */
package com.framework.template.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.framework.template.R;
import com.framework.template.config.TemplateContext;
import com.framework.template.base.BaseTemplateView;
import com.framework.template.model.TemplateViewInfo;
import com.framework.template.model.init.InitDataT;
import com.framework.template.model.value.ShowValue;

public class TemplateDetailView extends BaseTemplateView {

    public TemplateDetailView(Context context, TemplateContext templateContext, TemplateViewInfo viewInfo) {
        super(context, templateContext, viewInfo);
    }

    @Override
    public void bindView(Context context, final TemplateContext templateContext, TemplateViewInfo viewInfo) {
        createRootLayout();

        // A null value still adds a row, with empty text. A non-null value that is neither a
        // String nor a ShowValue adds none.
        if (viewInfo.attrValue != null) {
            if (viewInfo.attrValue instanceof String) {
                addRow(this, templateContext.getLayout(), 1, 0.0F, "", (String) viewInfo.attrValue, 0, 0);
            } else if (viewInfo.attrValue instanceof ShowValue) {
                addRow(
                        this,
                        templateContext.getLayout(),
                        1,
                        0.0F,
                        "",
                        ((ShowValue) viewInfo.attrValue).showContent(),
                        0,
                        0);
            }
        } else {
            addRow(this, templateContext.getLayout(), 1, 0.0F, "", "", 0, 0);
        }

        // 设置查看详细信息部分
        final TextView detailView = new TextView(context);
        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Centres the link horizontally within this view's width.
        params.gravity = Gravity.CENTER;

        detailView.setLayoutParams(params);

        detailView.setText(R.string.template_detail);
        detailView.setTextColor(context.getResources().getColor(R.color.blue));
        // The template's text size is applied in pixels, matching COMPLEX_UNIT_PX.
        detailView.setTextSize(TypedValue.COMPLEX_UNIT_PX, templateContext.getTextSize());
        Drawable arrowDrawable =
                ContextCompat.getDrawable(getContext(), R.drawable.btn_tab_arrow_blue);
        arrowDrawable.setBounds(
                0,
                0,
                arrowDrawable.getMinimumWidth(),
                arrowDrawable.getMinimumHeight()); // 这里很重要，必须提供图片大小，否则图片看不到！
        // Places the arrow to the right of the text, with x12 padding between them.
        detailView.setCompoundDrawables(null, null, arrowDrawable, null);
        detailView.setCompoundDrawablePadding(
                (int) context.getResources().getDimension(R.dimen.x12));

        addView(detailView);

        // Cast once at bind time; a null initData casts without error and is passed on as null.
        // The listener captures this reference, so reassigning viewInfo.initData later does not
        // change what the detail screen receives.
        final InitDataT initData = (InitDataT) viewInfo.initData;

        detailView.setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Needs a theme and a navigator, otherwise the tap does nothing. The
                        // context is cast to Activity, so it must be one.
                        if (getTheme() != null && getTheme().getNavigator() != null) {
                            getTheme()
                                    .getNavigator()
                                    .goIntoDetailActivity(
                                            (Activity) getContext(), initData, getRequestCode());
                        }
                    }
                });
    }

    @Override
    protected String checkValue(String value) {
        // Ignores its argument and shows no toast, so this field never flags a missing value here.
        return "";
    }

    @Override
    public String getInputDataForSave() {
        // Nothing from this field is written on save.
        return "";
    }
}
