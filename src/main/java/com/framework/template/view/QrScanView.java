/*
 * Binds a single-line, tappable text field that shows scanned content. bindView fills the field
 * from an existing ShowValue, adds a scan icon on the right and registers the view with
 * TemplateRegistry. A tap asks the theme's jumper to open the QR scan screen under this view's
 * request code. onResult checks that code and writes the returned AttrValueA text into the field.
 * The saved value is the field's trimmed text, and checkValue rejects an empty value only when the
 * field is required.
 */
package com.framework.template.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.framework.lib.util.ToastUtil;
import com.framework.template.TemplateResources.DrawableRes;
import com.framework.template.config.TemplateContext;
import com.framework.template.base.BaseTemplateView;
import com.framework.template.model.TemplateViewInfo;
import com.framework.template.model.value.AttrValue;
import com.framework.template.model.value.AttrValueA;
import com.framework.template.model.value.ShowValue;
import com.framework.template.request.item.TemplateRegistry;
import com.framework.template.request.item.TemplateRequestItem;

/**
 * 描述:扫描二维码。
 */
public class QrScanView extends BaseTemplateView implements View.OnClickListener, TemplateRequestItem {
    private TextView scanView;

    public QrScanView(Context context, TemplateContext templateContext, TemplateViewInfo viewData) {
        super(context, templateContext, viewData);
    }

    @Override
    public void bindView(Context context, TemplateContext templateContext, TemplateViewInfo viewData) {
        initLayout();
        // A missing value or a non-ShowValue starts the field as an empty string, not null.
        String value = viewData.attrValue != null && viewData.attrValue instanceof ShowValue ? ((ShowValue) viewData.attrValue).showContent() : "";
        scanView = createTextField(this, 0, 1, 0.0F, getMarkedWords(), value, 0, 0);

        Drawable drawable = ContextCompat.getDrawable(context, DrawableRes.btn_list_scan);
        // setCompoundDrawables draws nothing unless the drawable already has bounds, so they are
        // set to its minimum size first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        scanView.setCompoundDrawables(null, null, drawable, null);
        scanView.setCompoundDrawablePadding(getTheme().getIconPadding());
        scanView.setSingleLine();
        scanView.setOnClickListener(this);
        // Registration comes after scanView is created, because onResult writes into scanView.
        TemplateRegistry.register(this);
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
        return scanView.getText().toString().trim();
    }

    @Override
    public void onClick(View v) {
        if (getTheme() != null && getTheme().getJumper() != null) {
            // The tap does nothing if the theme or its jumper is missing. The context is cast to
            // Activity, so this view must be hosted in an Activity.
            getTheme().getJumper().goIntoQrScanActivity((Activity) getContext(), getTitle(), "", getRequestCode());
        }
    }

    @Override
    public void onResult(int requestCode, AttrValue attrValue) {
        // Results with another request code, a null value or another value type are ignored, so
        // registered views can share one result dispatch.
        if (getRequestCode() == requestCode && attrValue != null && attrValue instanceof AttrValueA) {
            AttrValueA attrValueA = (AttrValueA) attrValue;
            scanView.setText(attrValueA.showContent());
        }
    }

    @Override
    public void onSecondaryResult(int requestCode, AttrValue attrValue) {}

    @Override
    public Object getRequestData() {
        return null;
    }

    @Override
    public boolean hasRequestData() {
        return false;
    }

    @Override
    public TemplateViewInfo getTemplateData() {
        return null;
    }

    @Override
    public String getRequestType() {
        return "scan";
    }
}
