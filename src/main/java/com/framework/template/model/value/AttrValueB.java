/*
 * Id and name pair; only the name is displayed, as an empty string when it is null.
 */
package com.framework.template.model.value;

/**
 * 房屋、位置等选择的值：id + 名称
 */
public class AttrValueB extends AttrValue implements ShowValue {

    public String id;
    public String value;

    @Override
    public String showContent() {
        return value == null ? "" : value;
    }
}
