/*
 * Lists activity entry types, each with the string its value method returns, such as "openDoor".
 */
package com.welvaza.model.common.active;

/**
 * 活动入口类型
 */
public enum ActiveTypeEnums {
    /** 开门活动 */
    OPEN_DOOR_ACT("openDoor");

    private final String value;

    ActiveTypeEnums(String value) {
        this.value = value;
    }

    public String value() {
        return value;
    }
}
