/*
 * Shows the field's current value as a tappable arrow row and opens a CommunityLocationWindow to
 * choose a new one. The window gets this view as its TemplateValueHolder. setValue is where a new
 * value arrives: it stores the value in the view data and refreshes the text. Saving serialises
 * the stored value as JSON. checkValue rejects an empty value on required fields.
 */
package com.framework.template.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.framework.lib.util.ToastUtil;
import com.framework.template.R;
import com.framework.template.config.TemplateContext;
import com.framework.template.base.BaseTemplateView;
import com.framework.template.callback.TemplateValueHolder;
import com.framework.template.model.TemplateViewInfo;
import com.framework.template.model.value.AttrValue;
import com.framework.template.model.value.AttrValueB;
import com.framework.template.model.value.ShowValue;
import com.framework.template.popup.CommunityLocationWindow;

public class CommunityLocationView extends BaseTemplateView implements TemplateValueHolder {

    /**
     * Created in bindView and written by setValue, so setValue depends on bindView having run
     * first.
     */
    private TextView valueText;

    public CommunityLocationView(Context context, TemplateContext templateContext, TemplateViewInfo viewInfo) {
        super(context, templateContext, viewInfo);
    }

    @Override
    public void bindView(Context context, TemplateContext templateContext, TemplateViewInfo viewInfo) {
        createRootLayout();

        // The initial text is the stored value's showContent when it is a ShowValue, and empty
        // otherwise; the instanceof test already rejects null.
        valueText =
                createArrowText(
                        viewInfo.attrValue != null && viewInfo.attrValue instanceof ShowValue
                                ? ((ShowValue) viewInfo.attrValue).showContent()
                                : "",
                        R.drawable.arrow_btn);

        valueText.setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Hands the window this view, as a TemplateValueHolder, together with the
                        // current view data.
                        new CommunityLocationWindow(getContext(), CommunityLocationView.this, getViewData())
                                .show();
                    }
                });
    }

    @Override
    protected String checkValue(String value) {
        // An empty value on a required field shows the field's prompt words as a toast and becomes
        // null. An empty value on an optional field is returned unchanged.
        if (TextUtils.isEmpty(value) && isRequired()) {
            ToastUtil.show(getContext(), getMarkedWords());
            value = null;
        }
        return value;
    }

    @Override
    public String getInputDataForSave() {
        // Only an AttrValueB is serialised. Any other type, or no value, saves as an empty string.
        if (getViewData().attrValue != null && getViewData().attrValue instanceof AttrValueB) {
            return ((AttrValueB) getViewData().attrValue).toJsonStr();
        }
        return "";
    }

    @Override
    public void setValue(AttrValue val) {
        // The value is stored before the text is refreshed. A later save therefore reads the new
        // value even when it is not a ShowValue and the text has been cleared.
        getViewData().attrValue = val;

        if (getViewData().attrValue != null && getViewData().attrValue instanceof ShowValue) {
            valueText.setText(((ShowValue) getViewData().attrValue).showContent());
        } else {
            valueText.setText("");
        }
    }
}
