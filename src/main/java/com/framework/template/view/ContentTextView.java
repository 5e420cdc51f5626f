/*
 * Shows read-only long text. bindView sets up the layout and, when the view data holds a
 * ShowValue, adds its display content as one block at the theme's default height. Validation and
 * saving both return empty strings, so this field adds nothing on submit.
 */
package com.framework.template.view;

import android.content.Context;

import com.framework.template.config.TemplateContext;
import com.framework.template.base.BaseTemplateView;
import com.framework.template.model.TemplateViewInfo;
import com.framework.template.model.value.ShowValue;

/**
 * 描述:长文本模板,换行
 */
public class ContentTextView extends BaseTemplateView {
    public ContentTextView(Context context, TemplateContext templateContext, TemplateViewInfo viewData) {
        super(context, templateContext, viewData);
    }

    @Override
    public void bindView(Context context, TemplateContext templateContext, TemplateViewInfo viewData) {
        initLayout();

        // A null value or any other value type leaves the layout with no content.
        if (viewData.attrValue != null && viewData.attrValue instanceof ShowValue) {
            ShowValue value = (ShowValue) viewData.attrValue;
            addContent(value.showContent(), 0, getTheme().getDefaultHeight());
        }
    }

    @Override
    protected String checkValue(String value) {//不用检测
        return "";
    }

    @Override
    public String getInputDataForSave() {//不用提交
        return "";
    }
}
