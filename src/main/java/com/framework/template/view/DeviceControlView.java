/*
 * Shows the title of a device-control value as an arrow row that opens the device-control screen
 * through the theme's navigator. In editable mode the view registers with TemplateRegistry under
 * the request type "device_control". onRequestResult then records the outcome as an Integer tag on
 * the title text. isFilled reads that tag: a required field counts as filled only while the tag is
 * zero or two. The tag becomes one when the returned value serialises to "0". Saving writes the
 * AttrValueH's result JSON.
 */
package com.framework.template.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.framework.template.R;
import com.framework.template.config.TemplateContext;
import com.framework.template.base.BaseTemplateView;
import com.framework.template.callback.request.TemplateRegistry;
import com.framework.template.callback.request.TemplateResultListener;
import com.framework.template.model.TemplateViewInfo;
import com.framework.template.model.value.AttrValue;
import com.framework.template.model.value.AttrValueA;
import com.framework.template.model.value.AttrValueH;

public class DeviceControlView extends BaseTemplateView implements TemplateResultListener {

    /**
     * Tag states kept on titleText. Zero is set on bind in editable mode, and one and two are set
     * by onRequestResult.
     */
    private final int stateZero = 0;
    private final int stateOne = 1;
    private final int stateTwo = 2;
    private final int stateThree = 3;

    private TextView titleText;

    public DeviceControlView(
            Context context, final TemplateContext templateContext, TemplateViewInfo initInfo) {
        super(context, templateContext, initInfo);
    }

    @Override
    public void bindView(Context context, TemplateContext templateContext, TemplateViewInfo viewInfo) {
        createRootLayout();

        titleText =
                createArrowText(
                        viewInfo.attrValue != null && viewInfo.attrValue instanceof AttrValueH
                                ? ((AttrValueH) viewInfo.attrValue).title
                                : "",
                        R.drawable.arrow_btn);

        titleText.setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Navigation needs a theme, a navigator and an AttrValueH value; if any is
                        // missing, the tap does nothing. The id and the editable flag go to the
                        // device-control screen. The context is cast to Activity, so it must be
                        // one.
                        if (getTheme() != null && getTheme().getNavigator() != null) {
                            if (getViewData().attrValue != null && getViewData().attrValue instanceof AttrValueH) {
                                getTheme()
                                        .getNavigator()
                                        .goIntoDeviceControlActivity(
                                                (Activity) getContext(),
                                                ((AttrValueH) getViewData().attrValue).id,
                                                isEditable());
                            }
                        }
                    }
                });

        // Only editable fields get the initial tag and the registration. In read-only mode the tag
        // stays null, so isFilled returns false.
        if (isEditable()) {
            titleText.setTag(stateZero);

            TemplateRegistry.register(this);
        }
    }

    @Override
    protected String checkValue(String value) {
        // Never rejects: an empty or null value becomes an empty string, so this field shows no
        // required-field toast.
        return TextUtils.isEmpty(value) ? "" : value;
    }

    @Override
    public String getInputDataForSave() {
        if (getViewData().attrValue != null && getViewData().attrValue instanceof AttrValueH) {
            // Saved with toResultJsonStr; without an AttrValueH the field saves "".
            return ((AttrValueH) getViewData().attrValue).toResultJsonStr();
        }
        return "";
    }

    @Override
    public boolean isFilled() {
        // Requires both isRequired and a tag of zero or two. For example, a required editable
        // field that has just been bound has tag zero and counts as filled. One whose result
        // serialised to "0" has tag one and does not.
        return isRequired()
                && titleText.getTag() != null
                && (stateZero == (Integer) titleText.getTag()
                || stateTwo == (Integer) titleText.getTag());
    }

    @Override
    public void onRequestResult(int requestCode, AttrValue attrValue) {
        // Only results carrying this view's request code and an AttrValueA change the tag; all
        // others are ignored.
        if (requestCode == getRequestCode() && null != attrValue && attrValue instanceof AttrValueA) {
            if ("0".equals(attrValue.toJsonStr())) titleText.setTag(stateOne);
            else titleText.setTag(stateTwo);
        }
    }

    @Override
    public void onResultChanged(int requestCode, AttrValue attrValue) {
    }

    @Override
    public Object getRequestData() {
        // The request payload is the AttrValueH id, or an empty string when the data or a matching
        // value is missing.
        if (getViewData() != null) {
            if (getViewData().attrValue != null && getViewData().attrValue instanceof AttrValueH) {
                return ((AttrValueH) getViewData().attrValue).id;
            }
        }
        return "";
    }

    @Override
    public TemplateViewInfo getTemplateData() {
        return getViewData();
    }

    @Override
    public String getRequestType() {
        return "device_control";
    }
}
