/*
 * Builds a two-row picker: the first row shows the chosen resource and the second shows its use
 * time, with a divider between them. When the field is editable, tapping the resource row opens a
 * resource list seeded with the view's String initData. Tapping the time row opens a time screen
 * for the selected resource's id, or shows a toast if no resource is chosen yet. onResult stores
 * the returned value in the shared view data and refreshes both rows. getInputDataForSave
 * serialises that value as JSON.
 */
package com.framework.template.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.framework.lib.util.ToastUtil;
import com.framework.template.TemplateResources.DrawableRes;
import com.framework.template.config.TemplateContext;
import com.framework.template.base.BaseTemplateView;
import com.framework.template.model.TemplateViewInfo;
import com.framework.template.model.value.AttrValue;
import com.framework.template.model.value.AttrValueI;
import com.framework.template.model.value.ShowValueI;
import com.framework.template.request.item.ResourceRequestItem;
import com.framework.template.request.item.TemplateRegistry;

/**
 * 描述:资源查询：选择资源
 */
public class ResourceSelectView extends BaseTemplateView implements ResourceRequestItem {

    private TextView titleView, useTimeView;

    public ResourceSelectView(Context context, TemplateContext templateContext, TemplateViewInfo viewData) {
        super(context, templateContext, viewData);
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        // The requested padding is ignored and the outer view stays at zero; each row applies the
        // theme padding itself.
        super.setPadding(0, 0, 0, 0);
    }

    @Override
    public void bindView(Context context, TemplateContext templateContext, TemplateViewInfo viewData) {
        setOrientation(LinearLayout.VERTICAL);
        int padding = (int) getTheme().getVerticalPadding();
        int horizontalPadding = (int) getTheme().getHorizontalPadding();
        LinearLayout valueLayout = createRow(this, 0, getTheme().getDividerColor(), 0, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0);
        valueLayout.setPadding(horizontalPadding, padding, horizontalPadding, padding);
        addRow(valueLayout);
        String title = getMarkedWords();

        // Both rows read the same attrValue: showContent for the title and showResourceUseTime for
        // the time row, each falling back to an empty string.
        String content = (viewData.attrValue != null && viewData.attrValue instanceof ShowValueI) ? ((ShowValueI) viewData.attrValue).showContent() : "";
        titleView = addValueView(valueLayout, title, content, isEditable() ? DrawableRes.arrow_btn : 0);

        // Read-only instances get no arrow, no click handlers and no registry entry.
        if (isEditable()) {
            titleView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // initData is passed only when it is a String; null or any other type becomes
                    // an empty string.
                    String initData = getViewData().initData != null && getViewData().initData instanceof String ? (String) getViewData().initData : "";
                    getTheme().getJumper().goIntoOaResourceListActivity((Activity) getContext(), getTitle(), initData, null, getRequestCode());
                }
            });
            TemplateRegistry.register(this);
        }

        addDivider(this);

        LinearLayout resourceUseTimeLayout = createRow(this, 0, getTheme().getDividerColor(), 0, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0);
        resourceUseTimeLayout.setPadding(horizontalPadding, padding, horizontalPadding, padding);

        addLabel(resourceUseTimeLayout, "使用时间");
        useTimeView = addValueView(resourceUseTimeLayout, "请选择使用时间", viewData.attrValue != null && viewData.attrValue instanceof ShowValueI ? ((ShowValueI) viewData.attrValue).showResourceUseTime() : "", isEditable() ? DrawableRes.arrow_btn : 0);
        if (isEditable()) {
            useTimeView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no theme or jumper, the tap does nothing, not even the toast.
                    if (getTheme() != null && getTheme().getJumper() != null) {
                        // The time screen needs a resource id, so the stored value must be an
                        // AttrValueI with a non-empty resource.id. For example, after a resource
                        // with id "r1" is picked, a tap opens the time screen for "r1"; otherwise
                        // the toast below asks the user to choose a resource first.
                        if (getViewData().attrValue != null && getViewData().attrValue instanceof AttrValueI && ((AttrValueI) getViewData().attrValue).resource != null) {
                            String resourceId = ((AttrValueI) getViewData().attrValue).resource.id;
                            if (!TextUtils.isEmpty(resourceId)) {
                                // Both screens use the same request code, so onResult cannot tell
                                // which one answered and replaces the whole value either way.
                                getTheme().getJumper().goIntoOaResourceTimeActivity((Activity) getContext(), "选择时间", resourceId, getRequestCode());
                                return;
                            }
                        }
                        ToastUtil.show(getContext(), "请先选择资源");
                    }
                }
            });
        }
    }

    @Override
    protected String checkValue(String value) {
        if (TextUtils.isEmpty(value) && isRequired()) {
            ToastUtil.show(getContext(), getMarkedWords());
            return null;
        }
        return value;
    }

    @Override
    public String getInputDataForSave() {
        // When nothing is chosen, or the stored value is another type, the saved data is an empty
        // string.
        if (getViewData().attrValue != null && getViewData().attrValue instanceof AttrValueI) {
            return ((AttrValueI) getViewData().attrValue).toJsonStr();
        }
        return "";
    }

    @Override
    public void onResult(int requestCode, AttrValue attrValue) {
        // A null result is ignored, so the earlier selection stays. The title and use-time text
        // are refreshed here.
        if (requestCode == getRequestCode() && attrValue != null) {
            // The stored result is what the time-row check and getInputDataForSave read later.
            getViewData().attrValue = attrValue;
            titleView.setText((attrValue != null && attrValue instanceof ShowValueI) ? ((ShowValueI) attrValue).showContent() : "");
            useTimeView.setText((attrValue != null && attrValue instanceof ShowValueI) ? ((ShowValueI) attrValue).showResourceUseTime() : "");
        }
    }

    @Override
    public void onSecondaryResult(int requestCode, AttrValue attrValue) {}

    @Override
    public Object getRequestData() {return null;}

    @Override
    public boolean hasRequestData() {return false;}

    @Override
    public TemplateViewInfo getTemplateData() {
        // Returns the live view data, so a caller sees any value that onResult has stored.
        return getViewData();
    }

    @Override
    public String getRequestType() {
        return "resource_radio";
    }
}
