/*
 * A read-only field that shows the attribute's display text in the red colour resource. It adds
 * nothing when the value is missing or not a ShowValue. Validation and saving return empty
 * strings.
 */
package com.framework.template.view;

import android.content.Context;

import com.framework.template.TemplateResources;
import com.framework.template.config.TemplateContext;
import com.framework.template.base.BaseTemplateView;
import com.framework.template.model.TemplateViewInfo;
import com.framework.template.model.value.ShowValue;

/**
 * <p>描述：红色文字只读模板</p>
 */
public class RedTextView extends BaseTemplateView {
    public RedTextView(Context context, TemplateContext theme, TemplateViewInfo info) {
        super(context, theme, info);
    }

    @Override
    public void buildView(Context context, TemplateContext theme, TemplateViewInfo info) {
        resetView();
        int color = context.getResources().getColor(TemplateResources.ColorRes.red);

        // Without a ShowValue, the view stays empty after resetView.
        if (info.attrValue != null && info.attrValue instanceof ShowValue){
            addText(((ShowValue)info.attrValue).showContent(),0,color);
        }
    }

    @Override
    protected String validateInput(String input) {
        return "";
    }

    @Override
    public String getInputDataForSave() {
        return "";
    }
}
