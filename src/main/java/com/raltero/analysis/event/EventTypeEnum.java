/*
 * Separates page events (1) from operation events (2) and maps an integer code to its constant and
 * label. toEnum returns null and toTagName returns "" for any other number, such as 0 or 3.
 */
package com.raltero.analysis.event;

public enum EventTypeEnum {
    PAGE_EVENT(1, "页面事件"),
    OPT_EVENT(2, "操作事件");

    private final int value;

    private final String tagName;

    EventTypeEnum(int code, String tagName) {
        this.value = code;
        this.tagName = tagName;
    }

    public int value() {
        return value;
    }

    public String tagName() {
        return tagName;
    }

    public static EventTypeEnum toEnum(int value) {
        for (EventTypeEnum ete : EventTypeEnum.values()) {
            if (ete.value() == value) {
                return ete;
            }
        }
        return null;
    }

    public static String toTagName(int value) {
        EventTypeEnum ete = toEnum(value);
        if (ete == null) {
            return "";
        }
        return ete.tagName();
    }
}
