/*
 * Shows a house chosen on another page as a tappable value row with an arrow. When the view is
 * editable, a tap asks the theme's page navigator to open the house list, passing the current
 * AttrValueB id and this view's request code, and the view registers itself with TemplateRegistry.
 * onRequestResult accepts a result only for that same request code, stores it as the view's
 * attrValue and shows its text. getInputDataForSave serialises the stored value back to JSON.
 * Nothing is uploaded: needUpload is false and getRequestData is null.
 */
package com.framework.template.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.framework.lib.util.ToastUtil;
import com.framework.template.TemplateResources;
import com.framework.template.base.BaseTemplateView;
import com.framework.template.callback.request.TemplateRegistry;
import com.framework.template.callback.request.TemplateRequestItem;
import com.framework.template.config.TemplateContext;
import com.framework.template.model.TemplateViewInfo;
import com.framework.template.model.value.AttrValue;
import com.framework.template.model.value.AttrValueB;
import com.framework.template.model.value.ShowValue;

public class HouseSelectView extends BaseTemplateView implements TemplateRequestItem {
    private TextView valueView;

    public HouseSelectView(Context context, TemplateContext templateContext, TemplateViewInfo data) {
        super(context, templateContext, data);
    }

    @Override
    public void initView(Context context, TemplateContext templateContext, TemplateViewInfo templateViewInfo) {
        createTitleView();
        String content = "";
        // Only a ShowValue can supply display text; a null or any other stored value leaves the
        // row blank.
        if (templateViewInfo.attrValue != null && templateViewInfo.attrValue instanceof ShowValue) {
            content = ((ShowValue) templateViewInfo.attrValue).showContent();
        }
        valueView = createValueView(content, TemplateResources.DrawableRes.arrow_btn);
        // A read-only view gets neither a click listener nor a registration, so it never receives
        // request results.
        if (isEditable()) {
            valueView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a theme or page navigator the tap does nothing. The context is cast
                    // to Activity, so this view must be created with an Activity context.
                    if (getTheme() != null && getTheme().getPageNavigator() != null) {
                        String id = "";
                        // An empty id is sent when nothing has been selected yet.
                        if (getViewData().attrValue != null && getViewData().attrValue instanceof AttrValueB) {
                            id = ((AttrValueB) getViewData().attrValue).id;
                        }
                        getTheme().getPageNavigator().goIntoHouseList((Activity) getContext(), id, getRequestCode());
                    }
                }
            });
            TemplateRegistry.register(HouseSelectView.this);
        }
    }

    @Override
    protected String checkInput(String markedWords) {
        // Fails only when the value is empty and the field is required: the toast shows the marked
        // words and null is returned. Otherwise the input passes through unchanged, even when
        // empty.
        if (TextUtils.isEmpty(markedWords) && isRequired()) {
            ToastUtil.show(getContext(), getMarkedWords());
            markedWords = null;
        }
        return markedWords;
    }

    @Override
    public String getInputDataForSave() {
        // Only an AttrValueB is saved; any other stored value, or none, saves as an empty string.
        if (getViewData().attrValue != null && getViewData().attrValue instanceof AttrValueB) {
            return ((AttrValueB) getViewData().attrValue).toJsonStr();
        }
        return "";
    }

    @Override
    public String getRequestType() {
        return "radiohouse";
    }

    @Override
    public void onUploadResult(int requestCode, AttrValue value) {

    }

    @Override
    public void onRequestResult(int requestCode, AttrValue value) {
        // Results for other request codes are ignored. The value is stored before it is shown and
        // must be a ShowValue, or the cast throws.
        if (getRequestCode() == requestCode) {
            getViewData().attrValue = value;
            valueView.setText(((ShowValue) getViewData().attrValue).showContent());
        }
    }

    @Override
    public Object getRequestData() {
        return null;
    }

    @Override
    public boolean needUpload() {
        return false;
    }

    @Override
    public TemplateViewInfo getTemplateData() {
        return getViewData();
    }
}
