/*
 * Shows a date field as an arrow row and opens a CustomNumPickerDialog in year-month-day mode when
 * tapped. The callback writes the chosen date into the text, and that text is returned for saving.
 * The stored attrValue is read only to fill the initial text. checkValue rejects an empty value on
 * required fields.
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

public class DateView extends BaseTemplateView {

    /**
     * Shown and saved value alike. It is set up in bindView.
     */
    private TextView valueText;

    public DateView(
            Context context, final TemplateContext templateContext, TemplateViewInfo viewInfo) {
        super(context, templateContext, viewInfo);
    }

    @Override
    public void bindView(Context context, TemplateContext templateContext, TemplateViewInfo viewInfo) {
        createRootLayout();

        // Starts with the stored value's showContent when that value is a ShowValue, and empty
        // otherwise.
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
                        // The existing text is handed to the dialog as its last argument each time
                        // it opens.
                        new CustomNumPickerDialog(
                                getContext(),
                                R.style.CustomDialog,
                                null,
                                PickerEnum.YYYYMMDD,
                                new CustomNumPickerDialog.NumPickerListener() {
                                    @Override
                                    public void timeSelectedCallBack(
                                            String year, String month, String day, String hours, String mins) {
                                        // Only year, month and day are used; the hours and mins
                                        // arguments are ignored. Two-digit parts give yyyy-MM-dd.
                                        valueText.setText(year + "-" + month + "-" + day);
                                    }
                                },
                                valueText.getText().toString())
                                .show();
                    }
                });
    }

    @Override
    protected String checkValue(String value) {
        // An empty value on a required field shows the prompt words as a toast and returns null.
        // An empty value on an optional field is unchanged.
        if (TextUtils.isEmpty(value) && isRequired()) {
            ToastUtil.show(getContext(), getMarkedWords());
            value = null;
        }
        return value;
    }

    @Override
    public String getInputDataForSave() {
        // The displayed text is saved directly. A date chosen in the picker is kept only here,
        // never in attrValue.
        return valueText.getText().toString();
    }
}
