/*
 * An arrow row for a leave entry. The row shows the value's text, and each tap opens a
 * LeaveApplicationWindow given this view and its data. setValue stores whatever value arrives and
 * shows its text only if it is a ShowValue. getInputDataForSave serializes an AttrValueA. This
 * view does not register with TemplateRegistry and handles no request codes.
 */
package com.framework.template.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.framework.lib.util.ToastUtil;
import com.framework.template.TemplateResources;
import com.framework.template.handler.TemplateDataHandler;
import com.framework.template.config.TemplateContext;
import com.framework.template.base.BaseTemplateView;
import com.framework.template.model.TemplateViewInfo;
import com.framework.template.model.value.AttrValue;
import com.framework.template.model.value.AttrValueA;
import com.framework.template.model.value.ShowValue;
import com.framework.template.popup.LeaveApplicationWindow;

public class LeaveApplicationView extends BaseTemplateView implements TemplateDataHandler {

    private TextView display;

    public LeaveApplicationView(Context context, TemplateContext factory, TemplateViewInfo data) {
        super(context, factory, data);
    }

    @Override
    public void bindView(Context context, TemplateContext theme, TemplateViewInfo data) {
        initView();
        String show = data.attrValue != null && data.attrValue instanceof ShowValue ? ((ShowValue) data.attrValue).showContent() : "";
        display = createArrowItem(show, TemplateResources.DrawableRes.arrow_btn);

        display.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new window is built on every tap and no reference is kept, so this view never
                // dismisses it.
                new LeaveApplicationWindow(getContext(), LeaveApplicationView.this, getViewData()).showPopup();
            }
        });

    }

    @Override
    protected String checkValue(String value) {
        // 本地验证
        String result = value;
        // Only an empty value on a required field fails, with a toast of the marked words and a
        // null result.
        if (TextUtils.isEmpty(value) && isRequired()) {
            ToastUtil.show(getContext(), getMarkedWords());
            result = null;
        }
        return result;
    }

    @Override
    public String getInputDataForSave() {
        // A null value or any non-AttrValueA value saves as "".
        if (getViewData().attrValue != null && getViewData().attrValue instanceof AttrValueA) {
            return ((AttrValueA) getViewData().attrValue).toJsonStr();
        }
        return "";
    }

    @Override
    public void setValue(AttrValue attr) {
        getViewData().attrValue = attr;
        // The value is stored even when it is not a ShowValue. In that case only the row text is
        // blanked.
        if (getViewData().attrValue != null && getViewData().attrValue instanceof ShowValue) {
            display.setText(((ShowValue) getViewData().attrValue).showContent());
        } else {
            display.setText("");
        }
    }
}
