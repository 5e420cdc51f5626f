/*
 * A form row for picking several contacts. bindView shows the current value's text on an arrow row
 * and registers the view with TemplateRegistry. Tapping the row opens the navigator's contacts
 * screen when there is neither initData nor a value; otherwise it opens a HandlerCheckboxWindow
 * popup. Picks come back through onDataResult under this view's request code, which stores the
 * value and refreshes the row. getInputDataForSave turns an AttrValueE value into JSON.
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
import com.framework.template.model.value.AttrValueE;
import com.framework.template.model.value.ShowValue;
import com.framework.template.popup.HandlerCheckboxWindow;

import java.util.ArrayList;

public class HandlerCheckboxView extends BaseTemplateView
        implements View.OnClickListener, TemplateRequestItem, TemplateDataHandler {

    /**
     * Assigned in bindView; setValue and onDataResult call setText on it, so they must not run
     * before bindView.
     */
    private TextView display;

    public HandlerCheckboxView(Context context, TemplateContext factory, TemplateViewInfo data) {
        super(context, factory, data);
    }

    /**
     * Holds the popup opened by the last tap. Each new tap dismisses it before opening a new one,
     * so this view shows at most one popup at a time.
     */
    private HandlerCheckboxWindow checkboxWindow;

    @Override
    public void bindView(Context context, TemplateContext theme, TemplateViewInfo data) {
        initView();
        // A value that is not a ShowValue, including null, starts the row with empty text.
        String show = data.attrValue != null && data.attrValue instanceof ShowValue ? ((ShowValue) data.attrValue).showContent() : "";
        display = createArrowItem(show, TemplateResources.DrawableRes.arrow_btn);
        display.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no initData and no value there is nothing to hand to the popup, so this
                // goes straight to the contacts screen. Passing null skips the look_user_tv branch
                // in onClick.
                if (getViewData().initData == null && getViewData().attrValue == null) {
                    HandlerCheckboxView.this.onClick(null);
                } else {
                    if (checkboxWindow != null) {
                        checkboxWindow.dismissPopup();
                    }
                    checkboxWindow = new HandlerCheckboxWindow(getContext(), HandlerCheckboxView.this, getViewData(), null);
                    checkboxWindow.showPopup();
                }

            }
        });

        TemplateRegistry.register(this);
    }

    @Override
    protected String checkValue(String value) {
        // 本地验证
        String result = value;
        // Only an empty value on a required field fails. It shows the marked words as a toast and
        // returns null. A non-required empty value is returned unchanged.
        if (TextUtils.isEmpty(value) && isRequired()) {
            ToastUtil.show(getContext(), getMarkedWords());
            result = null;
        }
        return result;
    }

    @Override
    public String getInputDataForSave() {
        // Only an AttrValueE is serialized. A null value or any other type saves as "".
        if (getViewData().attrValue != null && getViewData().attrValue instanceof AttrValueE) {
            return ((AttrValueE) getViewData().attrValue).toJsonStr();
        }
        return "";
    }

    @Override
    public void setValue(AttrValue attr) {
        getViewData().attrValue = attr;
        // A non-null attr is cast to ShowValue without a check, so it must be one. A null attr
        // clears the row text.
        String show = attr != null ? ((ShowValue) getViewData().attrValue).showContent() : "";
        display.setText(show);
    }

    @Override
    public void onClick(View view) {
        if (getTheme() != null && getTheme().getNavigator() != null) {
            if (view != null && TemplateResources.IdRes.look_user_tv == view.getId()) {
                // The clicked view's tag is cast to String and passed on, so that tag must be a
                // String.
                getTheme().getNavigator().goIntoLookPostUserActivity((Activity) getContext(), (String) view.getTag());
            } else {
                // Passes the current AttrValueE.values list, or null when there is no such value.
                ArrayList oldValueList = null;
                if (getViewData().attrValue != null && getViewData().attrValue instanceof AttrValueE) {
                    oldValueList = ((AttrValueE) getViewData().attrValue).values;
                }

                getTheme().getNavigator().goIntoContactsActivity((Activity) getContext(), getTitle(), oldValueList, false, getViewData(), getRequestCode());
            }
        }
    }

    @Override
    public void onDataResult(int requestCode, AttrValue attr) {
        // Results carrying another request code are ignored.
        if (requestCode == getRequestCode()) {
            if (attr != null) {
                getViewData().attrValue = attr;
                // The value is stored first so that performClick takes the popup branch of the row
                // listener. That closes any open popup and opens a fresh HandlerCheckboxWindow
                // over the new value.
                display.performClick();
                display.setText(((ShowValue) getViewData().attrValue).showContent());
            } else {
                // A null result clears the stored value and the row text, and closes the popup.
                getViewData().attrValue = null;
                display.setText("");
                if (checkboxWindow != null) {
                    checkboxWindow.dismissPopup();
                }
            }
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
        return "handler_checkbox";
    }

    @Override
    public boolean isDataRequired() {
        return false;
    }

}
