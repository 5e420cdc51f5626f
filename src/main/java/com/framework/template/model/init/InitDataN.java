/*
 * One option; options holds children of the same type, so choices can nest to any depth.
 */
package com.framework.template.model.init;

import java.util.ArrayList;

/**
 * 选项：id、名称、是否默认选中、子选项
 */
public class InitDataN implements InitData {

    public String id;
    public String value;
    public boolean isDefault;
    public ArrayList<InitDataN> options;
}
