/*
 * Lets the user pick a community area. The arrow row opens a CommunityAreaWindow bound to this
 * view's data, and the window calls onValueSelected with the chosen value. That value is kept on
 * the view data and shown through its display text. It is saved as JSON only when it is an
 * AttrValueA.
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
import com.framework.template.model.value.AttrValueA;
import com.framework.template.model.value.ShowValue;
import com.framework.template.popup.CommunityAreaWindow;

/**
 * <p>描述：社区功能区域</p>
 */
public class CommunityAreaView extends BaseTemplateView implements ValueReceiver {

    private TextView areaText;

    public CommunityAreaView(Context context, TemplateContext theme, TemplateViewInfo info) {
        super(context,theme,info);
    }

    @Override
    public void buildView(Context context, TemplateContext theme, TemplateViewInfo info) {
        resetView();
        // A null or non-ShowValue attribute gives empty text.
        String dataS = (info.attrValue != null && info.attrValue instanceof ShowValue) ? ((ShowValue)info.attrValue).showContent() : "";
        areaText = addArrowField(dataS,TemplateResources.DrawableRes.arrow_btn);

        areaText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                new CommunityAreaWindow(getContext(),CommunityAreaView.this,getViewData()).showWindow();
            }
        });
    }

    @Override
    protected String validateInput(String input) {
        String value = input;
        // An empty required input shows the marked words as a toast and returns null. Any other
        // input, empty or not, is returned as is.
        if (TextUtils.isEmpty(value) && isRequired()) {
            ToastUtil.show(getContext(),getMarkedWords());
            value = null;
        }
        return value;
    }

    @Override
    public String getInputDataForSave() {
        // Any other value type, including null, is saved as an empty string.
        if (getViewData().attrValue != null && getViewData().attrValue instanceof AttrValueA)
            return ((AttrValueA)getViewData().attrValue).toJsonStr();
        return "";
    }

    @Override
    public void onValueSelected(AttrValue value) {
        // The value is stored before the type check. A value without a display form is therefore
        // still saved, while the text is cleared.
        getViewData().attrValue = value;
        if (getViewData().attrValue != null && getViewData().attrValue instanceof ShowValue)
            areaText.setText(((ShowValue)getViewData().attrValue).showContent());
        else
            areaText.setText("");
    }
}
