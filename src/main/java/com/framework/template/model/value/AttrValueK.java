/*
 * Chosen option with optional child options; showContent appends the child names in parentheses.
 */
package com.framework.template.model.value;

import android.text.TextUtils;

import java.util.ArrayList;

/**
 * 单选项及其子选项的值
 */
public class AttrValueK extends AttrValue implements ShowValue {

    public String id;
    public String name;
    public ArrayList<String> optionIds;
    public ArrayList<String> optionNames;
    /** 是否必须选择子选项 */
    public boolean mustChooseChild;

    @Override
    public String showContent() {
        String s = name == null ? "" : name;
        if (optionNames != null && !optionNames.isEmpty()) {
            // For example, name "Repair" with children [Pipe, Valve] shows "Repair(Pipe,Valve)";
            // with no children it shows just the name.
            s += "(" + TextUtils.join(",", optionNames) + ")";
        }
        return s;
    }
}
