/*
 * Shows a date-and-minute field as an arrow row and opens a CustomNumPickerDialog in
 * year-to-minute mode when tapped. The picker's callback writes the chosen time straight into the
 * text, and that text, not attrValue, is what gets saved. The stored attrValue only seeds the
 * initial text. checkValue rejects an empty value on required fields.
 */
package com.framework.template.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.framework.lib.util.ToastUtil;
import com.framework.template.R;
import com.framework.template.config.TemplateContext;
import com.framework.template.base.BaseTemplateView;
import com.framework.template.model.TemplateViewInfo;
import com.framework.template.model.value.ShowValue;
import com.framework.view.picker.num.CustomNumPickerDialog;
import com.framework.view.picker.num.PickerEnum;

public class DateTimeView extends BaseTemplateView {

    /**
     * Holds both the shown value and the saved value. It is created in bindView.
     */
    private TextView valueText;

    public DateTimeView(
            Context context, final TemplateContext templateContext, TemplateViewInfo viewInfo) {
        super(context, templateContext, viewInfo);
    }

    @Override
    public void bindView(Context context, TemplateContext templateContext, TemplateViewInfo viewInfo) {
        createRootLayout();

        // Seeds the text from the stored value's showContent when it is a ShowValue; otherwise the
        // text starts empty.
        valueText =
                createArrowText(
                        viewInfo.attrValue != null && viewInfo.attrValue instanceof ShowValue
                                ? ((ShowValue) viewInfo.attrValue).showContent()
                                : "",
                        R.drawable.arrow_btn);

        valueText.setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The current text is passed as the last argument, so each opening
                        // receives the value last shown.
                        new CustomNumPickerDialog(
                                getContext(),
                                R.style.CustomDialog,
                                null,
                                PickerEnum.YYYYMMDDHHMM,
                                new CustomNumPickerDialog.NumPickerListener() {
                                    @Override
                                    public void timeSelectedCallBack(
                                            String year, String month, String day, String hours, String mins) {
                                        // Builds year-month-day hour:minute with no seconds part.
                                        // Two-digit parts give yyyy-MM-dd HH:mm.
                                        valueText.setText(year + "-" + month + "-" + day + " " + hours + ":" + mins);
                                    }
                                },
                                valueText.getText().toString())
                                .show();
                    }
                });
    }

    @Override
    protected String checkValue(String value) {
        // An empty value on a required field toasts the prompt words and becomes null. An empty
        // value on an optional field is returned as is.
        if (TextUtils.isEmpty(value) && isRequired()) {
            ToastUtil.show(getContext(), getMarkedWords());
            value = null;
        }
        return value;
    }

    @Override
    public String getInputDataForSave() {
        // Saves the displayed text, so the result always has the format written by the picker
        // callback or by the initial showContent.
        return valueText.getText().toString();
    }
}
