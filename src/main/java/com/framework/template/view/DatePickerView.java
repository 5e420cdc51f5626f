/*
 * A date or time field that shows the current value on an arrow row. On tap it opens a
 * CustomNumPickerDialog in the format given by info.otherData, using year-month-day when that is
 * unset. The picked parts are joined into the row's text, and that text is what gets validated and
 * saved; no AttrValue is updated.
 */
package com.framework.template.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.framework.lib.util.ToastUtil;
import com.framework.template.TemplateResources;
import com.framework.template.config.TemplateContext;
import com.framework.template.base.BaseTemplateView;
import com.framework.template.model.TemplateViewInfo;
import com.framework.template.model.value.ShowValue;
import com.framework.view.picker.num.CustomNumPickerDialog;
import com.framework.view.picker.num.PickerEnum;

/**
 * <p>描述：日期选择控件</p>
 */
public class DatePickerView extends BaseTemplateView {
    /**
     * Holds both the displayed and the saved value. getInputDataForSave reads it, so buildView
     * must run first.
     */
    private TextView dateText;

    public DatePickerView(Context context, TemplateContext theme, TemplateViewInfo info) {
        super(context,theme,info);
    }

    @Override
    public void buildView(Context context, TemplateContext theme, final TemplateViewInfo info) {
        resetView();
        // The initial text comes from a ShowValue attribute, or is empty.
        String timeS = (info.attrValue != null && info.attrValue instanceof ShowValue) ? ((ShowValue)info.attrValue).showContent() : "";
        dateText = addArrowField(timeS,TemplateResources.DrawableRes.arrow_btn);

        dateText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The format is read on each tap, so it follows otherData at click time. A
                // non-null otherData must be a PickerEnum, or the cast throws a
                // ClassCastException.
                final PickerEnum pe = info.otherData == null ? PickerEnum.YYYYMMDD : (PickerEnum)info.otherData;
                // The dialog receives the style, the format and the row's current text. Its
                // callback writes the result back into dateText.
                CustomNumPickerDialog numPickerDialog = new CustomNumPickerDialog(getContext(), TemplateResources.StyleRes.CustomDialog,
                        null, pe, new CustomNumPickerDialog.NumPickerListener() {
                    @Override
                    public void timeSelectedCallBack(String year, String month,String day,String hour,String minute) {
                        // Each format keeps only its own parts. Date parts are joined with "-", a
                        // space comes before the hour, and ":" comes before the minutes. For
                        // example, YYYYMMDDHH with parts y, m, d and h gives "y-m-d h".
                        if (pe == PickerEnum.YYYYMMDDHHMM){
                            dateText.setText(year + "-" + month + "-" + day + " " + hour + ":" + minute);
                        } else if (pe == PickerEnum.YYYYMMDDHH){
                            dateText.setText(year + "-" + month + "-" + day + " " + hour);
                        } else if (pe == PickerEnum.YYYYMMDD){
                            dateText.setText(year + "-" + month + "-" + day);
                        } else if (pe == PickerEnum.YYYYMM){
                            dateText.setText(year + "-" + month);
                        } else if (pe == PickerEnum.MMDDHHMM){
                            dateText.setText(month + "-" + day + " " + hour + ":" + minute);
                        } else if (pe == PickerEnum.MMDDHH){
                            dateText.setText(month + "-" + day + " " + hour);
                        } else if (pe == PickerEnum.MMDD){
                            dateText.setText(month + "-" + day);
                        } else if (pe == PickerEnum.DDHHMM){
                            dateText.setText(day + " " + hour + ":" + minute);
                        } else if (pe == PickerEnum.DDHH){
                            dateText.setText(day + " " + hour);
                        } else if (pe == PickerEnum.HHMM){
                            dateText.setText(hour + ":" + minute);
                        } else if (pe == PickerEnum.YYYY){
                            dateText.setText(year);
                        } else if (pe == PickerEnum.MM){
                            dateText.setText(month);
                        } else if (pe == PickerEnum.DD){
                            dateText.setText(day);
                        } else if (pe == PickerEnum.HH){
                            dateText.setText(hour);
                        } else if (pe == PickerEnum.mm){
                            // The lower-case mm format shows minutes only. A format that matches
                            // no branch leaves the text as it was.
                            dateText.setText(minute);
                        }
                    }
                }, dateText.getText().toString());
                numPickerDialog.show();
            }
        });
    }

    @Override
    protected String validateInput(String input) {
        String value = input;
        // Only an empty required value is rejected: the marked words appear as a toast and null is
        // returned.
        if (TextUtils.isEmpty(value) && isRequired()) {
            ToastUtil.show(getContext(),getMarkedWords());
            value = null;
        }
        return value;
    }

    @Override
    public String getInputDataForSave() {
        // The displayed text is saved as is, without trimming.
        return dateText.getText().toString();
    }
}
