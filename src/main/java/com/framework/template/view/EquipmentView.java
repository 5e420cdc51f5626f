/*
 * Shows an equipment value in one of two layouts. The editable layout is a single-line text field
 * with a scan icon. Tapping the icon opens the QR scan screen with this view's request code. The
 * view registers with TemplateRegistry, and onResultChanged writes a returned AttrValueA's display
 * text into the field. The read-only layout is an arrow row that opens the device detail screen
 * for the stored AttrValueA id. A single onClick handles both and tells them apart by the clicked
 * view's class. The saved value is the trimmed field text.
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

import com.framework.lib.util.ToastUtil;
import com.framework.template.R;
import com.framework.template.config.TemplateContext;
import com.framework.template.base.BaseTemplateView;
import com.framework.template.callback.request.TemplateRegistry;
import com.framework.template.callback.request.TemplateRequestItem;
import com.framework.template.model.TemplateViewInfo;
import com.framework.template.model.value.AttrValue;
import com.framework.template.model.value.AttrValueA;
import com.framework.template.model.value.ShowValue;

public class EquipmentView extends BaseTemplateView
        implements View.OnClickListener, TemplateRequestItem {

    private TextView valueText;

    public EquipmentView(Context context, TemplateContext templateContext, TemplateViewInfo viewInfo) {
        super(context, templateContext, viewInfo);
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        // Ignores the requested padding. It keeps the theme's horizontal padding on both sides and
        // sets zero top and bottom.
        super.setPadding((int) getTheme().getHorizontalPadding(), 0, (int) getTheme().getHorizontalPadding(), 0);
    }

    @Override
    public void bindView(Context context, TemplateContext templateContext, TemplateViewInfo viewInfo) {
        int vp = (int) getTheme().getVerticalPadding();
        int hp = (int) getTheme().getHorizontalPadding();

        LinearLayout rootView = createRootLayout();
        // The root carries the vertical padding because setPadding above forces the view's own top
        // and bottom padding to zero.
        rootView.setPadding(0, vp, 0, vp);

        if (isEditable()) {
            LinearLayout rowLayout = addRowLayout(this);

            // The field shows the prompt words and the stored value's display text. The text is
            // empty when the value is not a ShowValue.
            valueText =
                    addTextField(
                            rowLayout,
                            0,
                            1,
                            0.0F,
                            getMarkedWords(),
                            viewInfo.attrValue != null && viewInfo.attrValue instanceof ShowValue
                                    ? ((ShowValue) viewInfo.attrValue).showContent()
                                    : "");
            valueText.setPadding(0, vp, 0, vp);
            valueText.setSingleLine();

            // Row padding is applied after the text field is added, so the field sits inside hp
            // and vp margins.
            applyPadding(rowLayout, hp, vp, hp, vp);

            ImageView iv =
                    addIconButton(rowLayout, R.drawable.btn_list_scan, 0, vp, 0, vp);
            // The icon reaches onClick as an ImageView, which starts a scan.
            iv.setOnClickListener(this);

            // Only the editable layout registers with TemplateRegistry as a request item.
            TemplateRegistry.register(this);
        } else {
            valueText =
                    createArrowText(
                            viewInfo.attrValue != null && viewInfo.attrValue instanceof ShowValue
                                    ? ((ShowValue) viewInfo.attrValue).showContent()
                                    : "",
                            R.drawable.arrow_btn);
            // In read-only mode the text itself gets the listener and reaches onClick as a
            // TextView. In editable mode valueText gets no listener here.
            valueText.setOnClickListener(this);
        }

        // Applies to whichever TextView either branch created.
        valueText.setGravity(Gravity.CENTER_VERTICAL);
    }

    @Override
    protected String checkValue(String value) {
        if (TextUtils.isEmpty(value) && isRequired()) {
            ToastUtil.show(getContext(), getMarkedWords());
            value = null;
        }
        return value;
    }

    @Override
    public String getInputDataForSave() {
        // Saves the trimmed display text. A value written by onResultChanged is therefore saved as
        // shown, while attrValue stays unchanged.
        return valueText.getText().toString().trim();
    }

    @Override
    public boolean isFilled() {
        // Always false, whatever the field holds.
        return false;
    }

    @Override
    public void onClick(View v) {
        if (v instanceof TextView) {
            if (getTheme() != null && getTheme().getNavigator() != null) {
                // The detail screen needs an AttrValueA id. Any other value type, or none, does
                // nothing. The context must be an Activity for the cast.
                if (getViewData().attrValue != null && getViewData().attrValue instanceof AttrValueA) {
                    getTheme()
                            .getNavigator()
                            .goIntoDeviceDetailActivity(
                                    (Activity) getContext(), ((AttrValueA) getViewData().attrValue).id);
                }
            }
        } else if (v instanceof ImageView) {
            if (getTheme() != null && getTheme().getNavigator() != null) {
                // Title, widget type and request code go to the scan screen. onResultChanged
                // compares the request code against this view's own.
                getTheme()
                        .getNavigator()
                        .goIntoQrScanActivity(
                                (Activity) getContext(), getTitle(), getWidgetType(), getRequestCode());
            }
        }
    }

    @Override
    public void onResultChanged(int requestCode, AttrValue attrValue) {
        // Updates only the text. A different request code, a null value or a non-AttrValueA is
        // ignored.
        if (getRequestCode() == requestCode
                && attrValue != null
                && attrValue instanceof AttrValueA) {
            valueText.setText(((AttrValueA) attrValue).showContent());
        }
    }

    @Override
    public void onRequestResult(int requestCode, AttrValue attrValue) {

    }

    @Override
    public TemplateViewInfo getTemplateData() {
        return getViewData();
    }

    @Override
    public Object getRequestData() {
        // This item sends no request payload.
        return null;
    }

    @Override
    public String getRequestType() {
        return "equipment";
    }
}
