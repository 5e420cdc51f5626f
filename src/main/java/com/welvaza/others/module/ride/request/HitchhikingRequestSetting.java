/*
 * Defines the action ids for ride-sharing requests and maps each one to a server endpoint sent as
 * a form POST. build receives the action id and picks the endpoint by comparing it with the
 * constants in turn. Route creation matches an id from BBSRequstSetting rather than one declared
 * here, and an id that matches nothing configures no request. RouteHttpProcessor binds to this
 * class and parses the list and detail actions.
 */
package com.welvaza.others.module.ride.request;

import com.framework.lib.net.ApiRequest;
import com.welvaza.model.common.action.BBSRequstSetting;

public class HitchhikingRequestSetting extends ApiRequest {
    /**
     * Each value comes from the base class's id(), and both build and RouteHttpProcessor compare
     * against these constants.
     */
    public static final int LIST = id();
    public static final int MY_LIST = id();
    public static final int LIST_ALT = id();
    public static final int DELETE = id();
    public static final int UPDATE = id();
    public static final int INSERT_RELATED = id();
    public static final int RELATED_LIST = id();
    public static final int MORE_LIST = id();
    public static final int REFRESH_LIST = id();
    public static final int DETAIL = id();

    public HitchhikingRequestSetting(int actionId, Object userData) {
        super(actionId, userData);
    }

    @Override
    public void build(int actionId, Object userData) {
        // LIST_ALT and LIST call the same endpoint. They differ only in RouteHttpProcessor, where
        // LIST_ALT skips saving the paging markers.
        if (LIST_ALT == actionId) {
            url("uhomecp-app/hitchhiking/list.json").postForm();
        } else if (LIST == actionId) {// 列表搜索
            url("uhomecp-app/hitchhiking/list.json").postForm();
        } else if (MY_LIST == actionId) {// 个人列表搜索
            url("uhomecp-app/hitchhiking/myListForPage.json").postForm();
        } else if (REFRESH_LIST == actionId) {// 下拉刷新列表
            url("uhomecp-app/hitchhiking/refreshList.json").postForm();
        } else if (MORE_LIST == actionId) {// 加载更多列表
            url("uhomecp-app/hitchhiking/moreList.json").postForm();
        } else if (DELETE == actionId) {// 删除服务
            url("uhomecp-app/hitchhiking/delete.json").postForm();
        } else if (BBSRequstSetting.CREATE_ROUTE == actionId) {// 新增路线
            url("uhomecp-app/hitchhiking/insert.json").postForm();
        } else if (UPDATE == actionId) {// 修改搭建信息
            url("uhomecp-app/hitchhiking/update.json").postForm();
        } else if (DETAIL == actionId) {// 搭建详情
            url("uhomecp-app/hitchhiking/detail.json").postForm();
        } else if (INSERT_RELATED == actionId) {// 加入/取消搭车信息
            url("uhomecp-app/hitchhiking/insertRelated.json").postForm();
        } else if (RELATED_LIST == actionId) {// 查询加入搭车信息
            url("uhomecp-app/hitchhiking/relatedListForPage.json").postForm();
        }
    }
}
