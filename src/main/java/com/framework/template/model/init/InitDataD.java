/*
 * Init data for an agreement control: display name, link and preset value.
 */
package com.framework.template.model.init;

/**
 * 协议：名称、网址、默认选择
 */
public class InitDataD implements InitData {

    public String name;
    public String url;
    public String value;
}
