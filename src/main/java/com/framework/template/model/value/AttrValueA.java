/*
 * Single id and value pair with a rating. showContent prefers the value and falls back to the id,
 * giving an empty string when both are missing; rating is never shown.
 */
package com.framework.template.model.value;

import android.text.TextUtils;

/**
 * 单个值：id + 显示值
 */
public class AttrValueA extends AttrValue implements ShowValue {

    public String id;
    public String value;
    public float rating;

    public AttrValueA() {
    }

    public AttrValueA(String id) {
        this.id = id;
    }

    public AttrValueA(String id, String value) {
        this.id = id;
        this.value = value;
    }

    @Override
    public String showContent() {
        // For example, id "7" with an empty value shows "7".
        return !TextUtils.isEmpty(value) ? value : (id == null ? "" : id);
    }
}
