/*
 * Shows a single-choice field as a value row with an arrow. Tapping it opens a RadioWindow over
 * this view's TemplateViewInfo, and the window reports the choice back through onValueSelected.
 * That method stores the choice as attrValue and shows its text. Only an AttrValueA is serialised
 * for saving.
 */
package com.framework.template.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.framework.lib.util.ToastUtil;
import com.framework.template.TemplateResources;
import com.framework.template.base.BaseTemplateView;
import com.framework.template.callback.TemplateValueItem;
import com.framework.template.config.TemplateContext;
import com.framework.template.model.TemplateViewInfo;
import com.framework.template.model.value.AttrValue;
import com.framework.template.model.value.AttrValueA;
import com.framework.template.model.value.ShowValue;
import com.framework.template.popup.RadioWindow;

public class SingleChoiceView extends BaseTemplateView implements TemplateValueItem {
    private TextView valueView;

    public SingleChoiceView(Context context, TemplateContext templateContext, TemplateViewInfo data) {
        super(context, templateContext, data);
    }

    @Override
    public void initView(Context context, TemplateContext templateContext, TemplateViewInfo templateViewInfo) {
        createTitleView();

        String content = "";
        if (templateViewInfo.attrValue != null && templateViewInfo.attrValue instanceof ShowValue) {
            content = ((ShowValue) templateViewInfo.attrValue).showContent();
        }
        valueView = createValueView(content, TemplateResources.DrawableRes.arrow_btn);
        // The listener is attached whether or not the view is editable.
        valueView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new RadioWindow(getContext(), SingleChoiceView.this, getViewData()).show();
            }
        });
    }

    @Override
    protected String checkInput(String markedWords) {
        // Fails only for an empty required value, toasting the marked words and returning null;
        // otherwise the input is returned unchanged.
        if (TextUtils.isEmpty(markedWords) && isRequired()) {
            ToastUtil.show(getContext(), getMarkedWords());
            markedWords = null;
        }
        return markedWords;
    }

    @Override
    public String getInputDataForSave() {
        // Any stored value other than an AttrValueA saves as an empty string.
        if (getViewData().attrValue != null && getViewData().attrValue instanceof AttrValueA) {
            return ((AttrValueA) getViewData().attrValue).toJsonStr();
        }
        return "";
    }

    @Override
    public void onValueSelected(AttrValue value) {
        // The value is stored as given and must be a ShowValue. A null or any other type makes the
        // display step throw.
        getViewData().attrValue = value;
        valueView.setText(((ShowValue) getViewData().attrValue).showContent());
    }
}
