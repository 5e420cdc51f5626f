/*
 * Collects a signature image. bindView builds a row with a hint label and a trailing arrow, and
 * tapping any part of the view opens the signature screen with the current image id. When the
 * stored AttrValueA has a non-empty id, loadIcon hides the hint and shows a rounded image.
 * onResult stores a new AttrValueA and reloads the image. onSecondaryResult replaces the stored
 * value with the first id of an AttrValueD without redrawing. getRequestData offers the id for a
 * request only when it is a remote URL.
 */
package com.framework.template.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.framework.lib.image.ImageLoader;
import com.framework.lib.util.FileUtils;
import com.framework.lib.util.ToastUtil;
import com.framework.lib.util.UriUtils;
import com.framework.template.TemplateResources.DimenRes;
import com.framework.template.TemplateResources.DrawableRes;
import com.framework.template.config.TemplateContext;
import com.framework.template.base.BaseTemplateView;
import com.framework.template.model.TemplateViewInfo;
import com.framework.template.model.value.AttrValue;
import com.framework.template.model.value.AttrValueA;
import com.framework.template.model.value.AttrValueD;
import com.framework.template.request.item.TemplateRegistry;
import com.framework.template.request.item.TemplateRequestItem;

import java.util.ArrayList;

/**
 * 描述:签字:支持远程文件和content格式
 */
public class SignatureView2 extends BaseTemplateView implements View.OnClickListener, TemplateRequestItem {
    private TextView titleView;
    private ImageView iconView;
    private LinearLayout containerLayout;

    public SignatureView2(Context context, TemplateContext templateContext, TemplateViewInfo viewData) {
        super(context, templateContext, viewData);
    }

    @Override
    public void bindView(Context context, TemplateContext templateContext, TemplateViewInfo viewData) {
        initLayout();
        containerLayout = createRow(this, 0, getTheme().getDividerColor(), 0, 0, -2, 1);
        containerLayout.setOnClickListener(this);
        // No current value is passed, so the label holds only the hint text.
        titleView = addValueView(containerLayout, getMarkedWords(), null, 0);
        titleView.setOnClickListener(this);

        loadIcon(context);
        // The arrow is added to this view itself, after containerLayout, not inside it.
        addArrowView(context);

        // Registered whether or not the field is editable.
        TemplateRegistry.register(this);
    }

    private void addArrowView(Context context) {
        ImageView arrowView = new ImageView(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_VERTICAL;
        arrowView.setLayoutParams(params);
        arrowView.setImageResource(DrawableRes.arrow_btn);
        arrowView.setOnClickListener(this);
        addView(arrowView);
    }

    private void loadIcon(Context context) {
        if (getViewData().attrValue != null && getViewData().attrValue instanceof AttrValueA) {
            AttrValueA attrValue = (AttrValueA) getViewData().attrValue;
            String filePath = attrValue.id;
            if (!TextUtils.isEmpty(filePath)) {
                // The icon is created once and reused, so later results only reload the image.
                if (iconView == null) {
                    iconView = new ImageView(getContext());
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(getTheme().getDimension(
                            DimenRes.x126), getTheme().getDimension(DimenRes.x126));
                    iconView.setLayoutParams(params);
                    iconView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    containerLayout.addView(iconView);
                    iconView.setOnClickListener(this);
                }

                // Once a signature exists, the image takes the place of the hint label.
                titleView.setVisibility(View.GONE);
                boolean isRemoteUrl = FileUtils.isRemoteUrl(filePath);
                // A remote URL or content URI is used unchanged. Any other path, such as
                // "sign/1.png", is appended to the theme's base URL.
                if (isRemoteUrl || UriUtils.isContentUri(filePath)) {
                    ImageLoader.loadRoundedImage(getContext(), iconView, filePath, DrawableRes.service_icon_default);
                } else {
                    ImageLoader.loadRoundedImage(getContext(), iconView, getTheme().getBaseUrl() + filePath, DrawableRes.service_icon_default);
                }
            }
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
        if (getViewData().attrValue != null && getViewData().attrValue instanceof AttrValueA) {
            return ((AttrValueA) getViewData().attrValue).toJsonStr();
        }
        return "";
    }

    @Override
    public void onResult(int requestCode, AttrValue attrValue) {
        // Results with another code, a null value or another type are ignored.
        if (getRequestCode() == requestCode && attrValue != null && attrValue instanceof AttrValueA) {
            getViewData().attrValue = attrValue;
            loadIcon(getContext());
        }
    }

    @Override
    public void onSecondaryResult(int requestCode, AttrValue attrValue) {
        // Only the first id is kept, and a null or empty list leaves the current value alone. The
        // icon is not reloaded here.
        if (getRequestCode() == requestCode && attrValue != null && attrValue instanceof AttrValueD) {
            AttrValueD attrValueD = (AttrValueD) attrValue;
            if (attrValueD.ids != null && attrValueD.ids.size() > 0) {
                getViewData().attrValue = new AttrValueA(attrValueD.ids.get(0));
            }
        }
    }

    @Override
    public Object getRequestData() {
        if (getViewData().attrValue != null && getViewData().attrValue instanceof AttrValueA) {
            AttrValueA attrValue = (AttrValueA) getViewData().attrValue;
            if (!TextUtils.isEmpty(attrValue.id)) {
                // Only a remote URL is returned, wrapped in a one-element list; local paths and
                // content URIs give null.
                if (FileUtils.isRemoteUrl(attrValue.id)) {
                    ArrayList<String> data = new ArrayList<String>();
                    data.add(attrValue.id);
                    return data;
                }
            }
        }
        return null;
    }

    @Override
    public boolean hasRequestData() {
        if (getViewData().attrValue != null && getViewData().attrValue instanceof AttrValueA) {
            AttrValueA attrValue = (AttrValueA) getViewData().attrValue;
            // True for any non-empty id, whatever its form.
            return !TextUtils.isEmpty(attrValue.id);
        }
        return false;
    }

    @Override
    public TemplateViewInfo getTemplateData() {
        return getViewData();
    }

    @Override
    public String getRequestType() {
        return "signature";
    }

    @Override
    public void onClick(View v) {
        // Passes the current id, or null when no AttrValueA is stored.
        String value = (getViewData().attrValue != null && getViewData().attrValue instanceof AttrValueA) ? ((AttrValueA) getViewData().attrValue).id : null;
        getTheme().getJumper().goIntoSignatureActivity((Activity) getContext(), getTitle(), value, getRequestCode());
    }
}
