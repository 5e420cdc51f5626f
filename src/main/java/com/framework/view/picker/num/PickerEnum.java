/*
 * Column sets for a time picker; each name lists the fields shown, from year down to minute.
 */
package com.framework.view.picker.num;

/**
 * 时间选择器的类型：显示哪些列
 */
public enum PickerEnum {
    YYYYMMDDHHMM, YYYYMMDDHH, YYYYMMDD, YYYYMM, YYYY,
    MMDDHHMM, MMDDHH, MMDD, MM,
    DDHHMM, DDHH, DD,
    HHMM, HH, mm
}
