/*
 * A contacts picker row with an editable advice field below it. bindView builds the row, adds the
 * advice field, caps its length and registers the view with TemplateRegistry. The row's tap
 * handling, popup and result flow match the checkbox row, with HandlerNotifyWindow as the popup.
 * The advice field is shown only while a value is held, and hiding it clears its text.
 * getInputDataForSave copies the typed advice into the AttrValueP before serializing it.
 */
package com.framework.template.view;

import android.app.Activity;
import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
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
import com.framework.template.model.value.AttrValueP;
import com.framework.template.model.value.ShowValue;
import com.framework.template.popup.HandlerNotifyWindow;

import java.util.ArrayList;

public class HandlerNotifyView extends BaseTemplateView
        implements View.OnClickListener, TemplateRequestItem, TemplateDataHandler {

    private TextView display;
    /**
     * Its text is written into AttrValueP.inputAdvice only when the value is saved, not while the
     * user types.
     */
    private EditText adviceInput;

    public HandlerNotifyView(Context context, TemplateContext factory, TemplateViewInfo data) {
        super(context, factory, data);
    }

    private HandlerNotifyWindow notifyWindow;

    @Override
    public void bindView(Context context, TemplateContext theme, TemplateViewInfo data) {
        setOrientation(LinearLayout.VERTICAL);
        // The first row carries the theme's item background and holds display. The advice field is
        // added to this view itself, so it sits below that row.
        LinearLayout show = createLayout(this, 0, this.getTheme().getItemBackground(), 0, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0);
        addLayout(show);
        display = createTextItem(show, getMarkedWords(), data.attrValue != null && data.attrValue instanceof ShowValue ? ((ShowValue) data.attrValue).showContent() : "",
                TemplateResources.DrawableRes.arrow_btn);
        // The field starts empty; a stored advice is filled in further down.
        adviceInput = createEditItem(this, "请输入抄送意见", "");
        adviceInput.setMinHeight(getTheme().getDimensionPixelSize(TemplateResources.DimenRes.x240));
        if (data != null) {
            // 长度限制
            InputFilter[] filters = {new InputFilter.LengthFilter(data.contentLengthLimit)};
            adviceInput.setFilters(filters);
        }
        adviceInput.setPadding(0, getTheme().getDimensionPixelSize(TemplateResources.DimenRes.x30), 0, 0);
        // The check is for ShowValue but the value is read as an AttrValueP for its inputAdvice. A
        // ShowValue found here is therefore expected to also be an AttrValueP.
        if (data.attrValue != null && data.attrValue instanceof ShowValue) {
            setAdviceVisible(true);
            adviceInput.setText(((AttrValueP) data.attrValue).inputAdvice);
        } else {
            setAdviceVisible(false);
        }

        display.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getViewData().initData == null && getViewData().attrValue == null) {
                    HandlerNotifyView.this.onClick(null);
                } else {
                    if (notifyWindow != null) {
                        notifyWindow.dismissPopup();
                    }
                    notifyWindow = new HandlerNotifyWindow(getContext(), HandlerNotifyView.this, getViewData(), null);
                    notifyWindow.showPopup();
                }

            }
        });

        TemplateRegistry.register(this);
    }


    /**
     * Clearing on hide means a value picked later starts with empty advice, not text left from
     * before.
     */
    private void setAdviceVisible(boolean isVisible) {
        adviceInput.setVisibility(isVisible ? View.VISIBLE:View.GONE);
        if (!isVisible){
            adviceInput.setText("");
        }
    }


    @Override
    protected String checkValue(String value) {
        // 本地验证
        String result = value;
        if (TextUtils.isEmpty(value) && isRequired()) {
            ToastUtil.show(getContext(), getMarkedWords());
            result = null;
        }
        return result;
    }

    @Override
    public String getInputDataForSave() {
        if (getViewData().attrValue != null && getViewData().attrValue instanceof AttrValueP) {
            // The typed advice overwrites the stored inputAdvice on every save, so the JSON
            // carries what is currently on screen.
            if (adviceInput!=null){
                ((AttrValueP) getViewData().attrValue).inputAdvice = adviceInput.getText().toString();
            }
            return ((AttrValueP) getViewData().attrValue).toJsonStr();
        }
        return "";
    }

    @Override
    public void setValue(AttrValue attr) {
        getViewData().attrValue = attr;
        // As in setValue of the checkbox row, a non-null attr must be a ShowValue.
        display.setText(attr != null ? ((ShowValue) getViewData().attrValue).showContent() : "");
        // The advice field follows the value: shown when one is set, hidden and cleared when it is
        // null.
        if (attr != null) {
            setAdviceVisible(true);
        } else {
            setAdviceVisible(false);
        }
    }

    @Override
    public void onClick(View view) {
        if (getTheme() != null && getTheme().getNavigator() != null) {
            if (view != null && TemplateResources.IdRes.look_user_tv == view.getId()) {
                getTheme().getNavigator().goIntoLookPostUserActivity((Activity) getContext(), (String) view.getTag());
            } else {
                ArrayList oldValueList = null;
                if (getViewData().attrValue != null && getViewData().attrValue instanceof AttrValueP) {
                    oldValueList = ((AttrValueP) getViewData().attrValue).values;
                }

                // Passes the current AttrValueP.values list, or null, with the same false flag the
                // checkbox row uses.
                getTheme().getNavigator().goIntoContactsActivity((Activity) getContext(), getTitle(), oldValueList, false, getViewData(), getRequestCode());
            }
        }
    }

    @Override
    public void onDataResult(int requestCode, AttrValue attr) {
        if (requestCode == getRequestCode()) {
            if (attr != null) {
                getViewData().attrValue = attr;
                // Storing the value before performClick makes the row listener reopen the popup
                // over the new value. The advice field is then shown for it.
                display.performClick();
                display.setText(((ShowValue) getViewData().attrValue).showContent());
                setAdviceVisible(true);
            } else {
                // A null result clears the value, the row text and the advice, and closes any
                // popup.
                getViewData().attrValue = null;
                display.setText("");
                setAdviceVisible(false);
                if (notifyWindow != null) {
                    notifyWindow.dismissPopup();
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
        return "notify";
    }

    @Override
    public boolean isDataRequired() {
        return false;
    }


}
