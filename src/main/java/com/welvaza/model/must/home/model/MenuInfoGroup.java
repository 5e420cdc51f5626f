/*
 * Holds the menu items that share one group name and layout style; menuInfos starts as an empty
 * list.
 */
package com.welvaza.model.must.home.model;

import java.util.ArrayList;

/**
 * 菜单信息分组
 */

public class MenuInfoGroup {

    public String disGroup;                                         //菜单分组名称

    public String widgetType;                                       //菜单布局样式

    public ArrayList<NewMenuInfo> menuInfos = new ArrayList<>();    //该分组下的菜单信息
}
