/*
 * A read-only text row: it shows a String value as is, a ShowValue through showContent, and empty
 * text for null. Validation and save both return "", so this row never blocks or adds to a save.
 */
package com.framework.template.view;

import android.content.Context;

import com.framework.template.config.TemplateContext;
import com.framework.template.base.BaseTemplateView;
import com.framework.template.model.TemplateViewInfo;
import com.framework.template.model.value.ShowValue;

public class ShowTextView extends BaseTemplateView {

    public ShowTextView(Context context, TemplateContext factory, TemplateViewInfo data) {
        super(context, factory, data);
    }

    @Override
    public void bindView(Context context, TemplateContext theme, TemplateViewInfo data) {
        initView();
        if (data.attrValue != null) {
            // A value that is neither a String nor a ShowValue skips setDisplayText, so the row
            // keeps whatever initView left.
            if (data.attrValue instanceof String) {
                String value = (String) data.attrValue;
                setDisplayText(value);
            } else if (data.attrValue instanceof ShowValue) {
                String value = ((ShowValue) data.attrValue).showContent();
                setDisplayText(value);
            }
        } else {
            setDisplayText("");
        }
    }

    @Override
    protected String checkValue(String value) {
        // Returns "" for any input, so this check never yields the null that marks a failure.
        return "";
    }

    @Override
    public String getInputDataForSave() {
        return "";
    }

}
