/*
 * Shows a multi-choice field as an arrow row. Tapping it opens a CheckBoxWindow, which reports the
 * choice back through onValueSelected; that method stores the choice in the view data and
 * refreshes the text. Saving serializes the stored value only when it is an AttrValueD and returns
 * an empty string otherwise.
 */
package com.framework.template.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.framework.lib.util.ToastUtil;
import com.framework.template.TemplateResources;
import com.framework.template.listener.ValueReceiver;
import com.framework.template.config.TemplateContext;
import com.framework.template.base.BaseTemplateView;
import com.framework.template.model.TemplateViewInfo;
import com.framework.template.model.value.AttrValue;
import com.framework.template.model.value.AttrValueD;
import com.framework.template.model.value.ShowValue;
import com.framework.template.popup.CheckBoxWindow;

/**
 * <p>描述：复选框视图</p>
 */
public class CheckBoxView extends BaseTemplateView implements ValueReceiver {

    /**
     * Set by buildView, which must run before onValueSelected writes to it.
     */
    private TextView valueText;

    public CheckBoxView(Context context, TemplateContext theme, TemplateViewInfo info) {
        super(context,theme,info);
    }

    @Override
    public void buildView(Context context, TemplateContext theme, TemplateViewInfo info) {
        resetView();
        // The initial text is the stored value's display form, or empty when the value is null or
        // not a ShowValue.
        String dataS = (info.attrValue != null && info.attrValue instanceof ShowValue) ? ((ShowValue)info.attrValue).showContent() : "";
        valueText = addArrowField(dataS, TemplateResources.DrawableRes.arrow_btn);

        valueText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击出现复选框列表
                new CheckBoxWindow(getContext(),CheckBoxView.this,getViewData()).showWindow();
            }
        });
    }

    @Override
    public void onValueSelected(AttrValue value) {
        // The choice is stored on the shared view data so that getInputDataForSave sees the latest
        // selection. A null value clears the text.
        getViewData().attrValue = value;
        valueText.setText(value != null ? ((ShowValue)value).showContent() : "");
    }

    @Override
    protected String validateInput(String input) {
        String value = input;
        // When a required field is empty, the field's marked words are shown as a toast and null
        // is returned. Any other input, including an empty optional value, passes through
        // unchanged.
        if (TextUtils.isEmpty(value) && isRequired()) {
            ToastUtil.show(getContext(),getMarkedWords());
            value = null;
        }
        return value;
    }

    @Override
    public String getInputDataForSave() {
        if (getViewData().attrValue != null && getViewData().attrValue instanceof AttrValueD)
            return ((AttrValueD)getViewData().attrValue).toJsonStr();
        return "";
    }
}
