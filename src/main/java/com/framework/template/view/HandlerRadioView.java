/*
 * A single-choice contact row. bindView shows the current value on an arrow row and registers the
 * view. Tapping the row opens the contacts screen when there is no data; otherwise it opens a
 * HandlerRadioWindow popup. Unlike the multi-pick rows, it hands the contacts screen a one-item
 * list and a true flag. A null result keeps the previous pick.
 */
package com.framework.template.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.framework.lib.util.ToastUtil;
import com.framework.template.TemplateResources;
import com.framework.template.handler.TemplateDataHandler;
import com.framework.template.handler.request.TemplateRegistry;
import com.framework.template.handler.request.TemplateRequestItem;
import com.framework.template.config.TemplateContext;
import com.framework.template.base.BaseTemplateView;
import com.framework.template.model.TemplateViewInfo;
import com.framework.template.model.value.AttrValue;
import com.framework.template.model.value.AttrValueC;
import com.framework.template.model.value.ShowValue;
import com.framework.template.popup.HandlerRadioWindow;

import java.util.ArrayList;

public class HandlerRadioView extends BaseTemplateView
        implements View.OnClickListener, TemplateRequestItem, TemplateDataHandler {

    private TextView display;

    public HandlerRadioView(Context context, TemplateContext factory, TemplateViewInfo data) {
        super(context, factory, data);
    }

    /**
     * Replaced on each tap after the old popup is dismissed. Any result closes it.
     */
    private HandlerRadioWindow radioWindow;

    @Override
    public void bindView(Context context, TemplateContext theme, TemplateViewInfo data) {
        initView();
        String show = data.attrValue != null && data.attrValue instanceof ShowValue ? ((ShowValue) data.attrValue).showContent() : "";
        display = createArrowItem(show, TemplateResources.DrawableRes.arrow_btn);
        display.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without initData or a value, the contacts screen opens instead of the popup.
                if (getViewData().initData == null && getViewData().attrValue == null) {
                    HandlerRadioView.this.onClick(null);
                } else {
                    if (radioWindow != null) {
                        radioWindow.dismissPopup();
                    }
                    // This popup's constructor takes three arguments, unlike the checkbox and
                    // notify windows.
                    radioWindow = new HandlerRadioWindow(getContext(), HandlerRadioView.this, getViewData());
                    radioWindow.showPopup();
                }

            }
        });

        TemplateRegistry.register(this);
    }

    @Override
    protected String checkValue(String value) {
        // 本地验证
        String result = value;
        // A required field with an empty value toasts the marked words and returns null. Anything
        // else passes through unchanged.
        if (TextUtils.isEmpty(value) && isRequired()) {
            ToastUtil.show(getContext(), getMarkedWords());
            result = null;
        }
        return result;
    }

    @Override
    public String getInputDataForSave() {
        // A null value or a non-AttrValueC value saves as "".
        if (getViewData().attrValue != null && getViewData().attrValue instanceof AttrValueC) {
            return ((AttrValueC) getViewData().attrValue).toJsonStr();
        }
        return "";
    }

    @Override
    public void setValue(AttrValue attr) {
        getViewData().attrValue = attr;
        // There is no null check here, so attr must be a non-null ShowValue.
        display.setText(((ShowValue) getViewData().attrValue).showContent());
    }

    @Override
    public void onClick(View view) {
        if (getTheme() != null && getTheme().getNavigator() != null) {
            if (view != null && TemplateResources.IdRes.look_user_tv == view.getId()) {
                getTheme().getNavigator().goIntoLookPostUserActivity((Activity) getContext(), (String) view.getTag());
            } else {
                // The single current AttrValueC is wrapped in a one-item list. With no such value,
                // the list stays null.
                ArrayList<AttrValueC> oldValueList = null;
                if (getViewData().attrValue != null && getViewData().attrValue instanceof AttrValueC) {
                    oldValueList = new ArrayList<>();
                    oldValueList.add((AttrValueC) getViewData().attrValue);
                }

                // The flag here is true, where the checkbox and notify rows pass false.
                getTheme().getNavigator().goIntoContactsActivity((Activity) getContext(), getTitle(), oldValueList, true, getViewData(), getRequestCode());
            }
        }
    }

    @Override
    public void onDataResult(int requestCode, AttrValue attr) {
        // The popup is dismissed on every result, before the request code or attr is checked.
        if (radioWindow != null) {
            radioWindow.dismissPopup();
        }
        // A null attr, or another request code, leaves the current pick and text as they are.
        if (requestCode == getRequestCode() && attr != null) {
            getViewData().attrValue = attr;
            display.setText(((ShowValue) getViewData().attrValue).showContent());
        }
    }

    @Override
    public TemplateViewInfo getTemplateData() {
        return getViewData();
    }

    @Override
    public void onDataChanged(int requestCode, AttrValue attr) {
    }

    @Override
    public Object getRequestData() {
        return null;
    }

    @Override
    public String getRequestType() {
        return "handler_radio";
    }

    @Override
    public boolean isDataRequired() {
        return false;
    }


}
