/*
 * Pairs a value with its display name for a wheel picker, plus a selected flag; like DictModel it
 * returns itself as the item data and its name as the shown text.
 */
package com.welvaza.model.business.rentsale.model;

import com.welvaza.baselib.view.wheelpicker.WheelPickerDialog;

import java.io.Serializable;

/**
 * 选择器里的一项：值与显示文字
 */
public class MyIndexStringValue implements WheelPickerDialog.WheelItem<MyIndexStringValue>, Serializable {
    public String value;
    public String name;
    /**
     * Neither getData nor getStringValue reads this flag; callers keep and check it themselves.
     */
    public boolean selected;

    public MyIndexStringValue(String value, String name, boolean selected) {
        this.value = value;
        this.name = name;
        this.selected = selected;
    }

    @Override
    public MyIndexStringValue getData() {
        return this;
    }

    @Override
    public String getStringValue() {
        return name;
    }
}
