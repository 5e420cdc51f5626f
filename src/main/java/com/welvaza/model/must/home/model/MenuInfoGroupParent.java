/*
 * Top-level menu group. It carries the same group-level fields that NewMenuInfo copies onto each
 * item, plus its list of sub-groups, which starts empty.
 */
package com.welvaza.model.must.home.model;

import java.util.ArrayList;

/**
 * 主菜单
 */

public class MenuInfoGroupParent {

    public String disGroup;                                                 //菜单分组ID

    public String disGroupName;                                             //菜单分组名称

    public String disGroupAndroidIcon;                                      //菜单分组图标

    public String disGroupWidgetType;                                       //菜单分组标题样式

    public String disGroupDesc;                                             //菜单分组描述

    /**
     * Int flag, unlike the string fields; NewMenuInfo.fromJson reads the matching per-item value
     * with a fallback of 0 when the key is absent.
     */
    public int disGroupIsShow;                                              //菜单分组是否显示

    public int disGroupIsMargin;                                            //菜单分组是否需要顶部间距

    public ArrayList<MenuInfoGroup> menuInfoGroups = new ArrayList<>();     //该组下的子分组参数
}
