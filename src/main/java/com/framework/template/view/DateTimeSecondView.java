/*
 * Shows a date-time field as an arrow row and lets the user pick year, month, day, hour and minute
 * from a CustomNumPickerDialog. The picker's callback writes the text directly and always appends
 * zero seconds; that text is what gets saved. The stored attrValue is read only once, to seed the
 * initial text. checkValue blocks an empty value on required fields.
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

public class DateTimeSecondView extends BaseTemplateView {

    /**
     * Holds the shown value, which is also the value saved, because attrValue is never updated
     * here.
     */
    private TextView valueText;

    public DateTimeSecondView(
            Context context, final TemplateContext templateContext, TemplateViewInfo viewInfo) {
        super(context, templateContext, viewInfo);
    }

    @Override
    public void bindView(Context context, TemplateContext templateContext, TemplateViewInfo viewInfo) {
        createRootLayout();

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
                        // The current text goes in as the dialog's last argument, so the picker
                        // receives the existing value each time it opens.
                        new CustomNumPickerDialog(
                                getContext(),
                                R.style.CustomDialog,
                                null,
                                PickerEnum.YYYYMMDDHHMM,
                                new CustomNumPickerDialog.NumPickerListener() {
                                    @Override
                                    public void timeSelectedCallBack(
                                            String year, String month, String day, String hours, String mins) {
                                        // Joins the picker's strings as given into year-month-day
                                        // hour:minute:00. Two-digit parts give the form yyyy-MM-dd
                                        // HH:mm:00. Seconds are fixed at 00 because the callback
                                        // supplies no seconds.
                                        valueText.setText(
                                                year + "-" + month + "-" + day + " " + hours + ":" + mins + ":00");
                                    }
                                },
                                valueText.getText().toString())
                                .show();
                    }
                });
    }

    @Override
    protected String checkValue(String value) {
        // An empty value on a required field shows the prompt words as a toast and becomes null.
        // An empty value on an optional field passes through.
        if (TextUtils.isEmpty(value) && isRequired()) {
            ToastUtil.show(getContext(), getMarkedWords());
            value = null;
        }
        return value;
    }

    @Override
    public String getInputDataForSave() {
        // Returns the displayed text rather than attrValue, so a picked time is saved even though
        // attrValue still holds the initial value.
        return valueText.getText().toString();
    }
}
