/*
 * One dictionary entry with its type, code, name, value and two icons; as a WheelItem it gives
 * itself as the picked data and its name as the text a wheel picker shows.
 */
package com.welvaza.model.business.rentsale.model;

import com.welvaza.baselib.view.wheelpicker.WheelPickerDialog;

import java.io.Serializable;

/**
 * 字典项（户型、租售类型、装修程度、房屋配置等）
 */
public class DictModel implements WheelPickerDialog.WheelItem<DictModel>, Serializable {
    /** 字典类型，如 houseType、rentalType、decorationLevel */
    public String type;
    public String code;
    public String name;
    public String value;
    public String selectedIcon;
    public String unselectedIcon;

    @Override
    public DictModel getData() {
        // The picker hands back this same object, so the caller reads code and value straight from
        // the selection.
        return this;
    }

    @Override
    public String getStringValue() {
        return name;
    }
}
