/*
 * Several contacts; showContent joins each contact's shown name with commas, so contacts A and B
 * show "A,B".
 */
package com.framework.template.model.value;

import java.util.ArrayList;

/**
 * 多选处理人的值
 */
public class AttrValueE extends AttrValue implements ShowValue {

    public ArrayList<AttrValueC> values;

    @Override
    public String showContent() {
        StringBuilder sb = new StringBuilder();
        if (values != null) {
            for (AttrValueC c : values) {
                // A comma is added only once some text exists, so an empty first name leaves no
                // separator before the next.
                if (sb.length() > 0) sb.append(",");
                sb.append(c.showContent());
            }
        }
        return sb.toString();
    }
}
