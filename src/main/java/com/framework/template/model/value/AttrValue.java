/*
 * Base for every control value; toJsonStr serializes the runtime subclass's fields with a fresh
 * Gson instance.
 */
package com.framework.template.model.value;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * 模板控件的值，保存时序列化为 JSON
 */
public abstract class AttrValue implements Serializable {

    /**
     * 值的 JSON 串（公开字段）
     */
    public String toJsonStr() {
        return new Gson().toJson(this);
    }
}
