/*
 * Declares the three menu action ids and builds the request URL. Only MENU_LIST_NEW gets a URL,
 * because MenuProcessor answers the two local ids from stored preferences.
 */
package com.welvaza.model.must.home.action;

import com.framework.lib.net.ApiRequest;

/**
 * @Description: 栏目接口
 */
public class MenuRequestSetting extends ApiRequest {
    /** 新接口获取菜单列表 */
    public static int MENU_LIST_NEW = id();
    /** 本地获取基础菜单 */
    public static int GET_BASE_MENU_LOCAL = id();
    /**本地获取活动菜单*/
    public static int GET_ACTIVITY_MENU_LOCAL = id();

    public MenuRequestSetting(int actionId, Object requestData) {
        super(actionId, requestData);
    }


    @Override
    public void build(int actionId, Object requestData) {
        if (MENU_LIST_NEW == actionId) {
            url("bms-api/menu-api/menuList2?");
        }
    }
}
