/*
 * Init data for a detail jump: target id, name and link.
 */
package com.framework.template.model.init;

/**
 * 详情跳转的初始化数据
 */
public class InitDataT implements InitData {

    public String id;
    public String name;
    public String url;
}
