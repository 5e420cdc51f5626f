/*
 * Shows a problem category as a single arrow-marked text row. Tapping the row opens a
 * ProblemClassWindow with this view and its view data. The chosen value comes back through the
 * InputTemplate setValue method, which stores it and refreshes the text. Saving serializes the
 * value only when it is an AttrValueB.
 */
package com.framework.template.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.framework.lib.util.ToastUtil;
import com.framework.template.R;
import com.framework.template.callback.InputTemplate;
import com.framework.template.config.TemplateContext;
import com.framework.template.base.BaseTemplateView;
import com.framework.template.model.TemplateViewInfo;
import com.framework.template.model.value.AttrValue;
import com.framework.template.model.value.AttrValueB;
import com.framework.template.model.value.ShowValue;
import com.framework.template.popup.ProblemClassWindow;

/**
 * 问题归类模板
 */
public class ProblemClassView extends BaseTemplateView implements InputTemplate {

    private TextView valueText;

    public ProblemClassView(Context context, TemplateContext templateContext, TemplateViewInfo templateViewInfo) {
        super(context, templateContext, templateViewInfo);
    }

    @Override
    public void initLayout(Context context, TemplateContext templateContext, TemplateViewInfo templateViewInfo) {
        resetLayout();
        // The initial text is showContent when the value is a ShowValue, otherwise empty.
        valueText = addTextView(templateViewInfo.attrValue != null && templateViewInfo.attrValue instanceof ShowValue ?
                        ((ShowValue) templateViewInfo.attrValue).showContent() : "", R.drawable.arrow_btn);
        valueText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new window is built on every tap.
                new ProblemClassWindow(getContext(),ProblemClassView.this,getViewData()).showWindow();
            }
        });
    }

    @Override
    protected String checkValue(String content) {
        //判断不存在
        if (TextUtils.isEmpty(content) && isRequired()) {
            ToastUtil.show(getContext(), getMarkedWords());
            return null;
        }
        return content;
    }

    @Override
    public String getInputDataForSave() {
        // Only an AttrValueB is serialized; a value of another type may still display text but
        // saves as an empty string.
        if (getViewData().attrValue != null && getViewData().attrValue instanceof AttrValueB) {
            return ((AttrValueB) getViewData().attrValue).toJsonStr();
        }
        return "";
    }


    @Override
    public void setValue(AttrValue attrValue) {
        // Stored even when it is null or not a ShowValue; in that case the text is cleared.
        getViewData().attrValue = attrValue;
        if (getViewData().attrValue != null && getViewData().attrValue instanceof ShowValue) {
            valueText.setText(((ShowValue) getViewData().attrValue).showContent());
        } else {
            valueText.setText("");
        }
    }



}
