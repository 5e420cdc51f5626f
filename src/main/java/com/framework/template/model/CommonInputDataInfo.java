/*
 * Holds one entered value with its key and widget type; the constructor stores all three
 * unchecked.
 */
package com.framework.template.model;

/**
 * 用户在模板中输入的一项数据：键 + 值
 */
public class CommonInputDataInfo {

    public String key;
    public String widgetType;
    public String value;

    public CommonInputDataInfo(String key, String widgetType, String value) {
        this.key = key;
        this.widgetType = widgetType;
        this.value = value;
    }
}
