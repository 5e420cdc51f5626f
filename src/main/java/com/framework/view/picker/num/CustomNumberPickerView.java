/*
 * NumberPicker that keeps an array of labels from the caller and applies it again whenever the min
 * or max value changes. The labels reach the platform picker only when the array covers every
 * value from min to max; otherwise plain numbers show. setOnValueChangedListener adapts this
 * class's own listener interface, and getContentByCurrValue returns the label for the current
 * value.
 */
package com.framework.view.picker.num;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.widget.NumberPicker;

import java.util.Locale;

/**
 * 滚动选择数字的控件，可设置每个值显示的文字（如 "05日"）
 */
public class CustomNumberPickerView extends NumberPicker {

    public interface OnValueChangeListener {
        void onValueChange(CustomNumberPickerView picker, int oldVal, int newVal);
    }

    private String[] displayedValues;

    public CustomNumberPickerView(Context context, int themeResId) {
        super(new ContextThemeWrapper(context, themeResId));
        // Blocking descendant focus keeps the picker's inner text field from taking focus.
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
    }

    public CustomNumberPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
    }

    /**
     * 设置各值显示的文字，第 i 个对应 minValue + i
     *
     * @param wrap 是否循环滚动
     */
    public void setDisplayedValues(String[] values, boolean wrap) {
        displayedValues = values;
        applyDisplayedValues();
        setWrapSelectorWheel(wrap);
    }

    @Override
    public void setMinValue(int minValue) {
        // Old labels are cleared before the range changes, so they are never held against a range
        // they do not cover.
        super.setDisplayedValues(null);
        super.setMinValue(minValue);
        applyDisplayedValues();
    }

    @Override
    public void setMaxValue(int maxValue) {
        super.setDisplayedValues(null);
        super.setMaxValue(maxValue);
        applyDisplayedValues();
    }

    private void applyDisplayedValues() {
        super.setDisplayedValues(null);
        // Example: min 1 and max 31 need at least 31 labels. With 28 labels the picker shows
        // numbers; a longer array is accepted.
        if (displayedValues != null && displayedValues.length >= getMaxValue() - getMinValue() + 1) {
            super.setDisplayedValues(displayedValues);
        }
    }

    public void setOnValueChangedListener(final OnValueChangeListener listener) {
        // A null listener clears the platform listener instead of wrapping null.
        super.setOnValueChangedListener(listener == null ? null : new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                listener.onValueChange(CustomNumberPickerView.this, oldVal, newVal);
            }
        });
    }

    /**
     * 当前值显示的文字；没有设置显示文字时为两位数字
     */
    public String getContentByCurrValue() {
        int index = getValue() - getMinValue();
        // This falls back to the number when there are no labels or the index is outside the
        // array. For example, value 5 with no labels gives "05"; values of 100 or more print every
        // digit.
        if (displayedValues != null && index >= 0 && index < displayedValues.length) {
            return displayedValues[index];
        }
        return String.format(Locale.CHINA, "%02d", getValue());
    }
}
