/*
 * Patrol or device operation result with a display title.
 */
package com.framework.template.model.value;

/**
 * 巡更、设备操作的结果
 */
public class AttrValueH extends AttrValue implements ShowValue {

    public String id;
    public String title;
    public int code;
    public String message;
    public boolean canAbort;

    /** 只含结果（id、code、message）的 JSON */
    public String toResultJsonStr() {
        AttrValueH result = new AttrValueH();
        result.id = id;
        result.code = code;
        result.message = message;
        return result.toJsonStr();
    }

    @Override
    public String showContent() {
        return title == null ? "" : title;
    }
}
