/*
 * Contact value of id and name; showContent returns the name, or an empty string when it is null.
 */
package com.framework.template.model.value;

/**
 * 处理人（联系人）的值
 */
public class AttrValueC extends AttrValue implements ShowValue {

    public String id;
    public String name;

    @Override
    public String showContent() {
        return name == null ? "" : name;
    }
}
