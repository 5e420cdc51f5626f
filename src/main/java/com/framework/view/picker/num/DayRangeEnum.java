/*
 * Two values naming the halves of a day, morning and afternoon.
 */
package com.framework.view.picker.num;

/**
 * 上午 / 下午
 */
public enum DayRangeEnum {
    MORNING, AFTERNOON
}
