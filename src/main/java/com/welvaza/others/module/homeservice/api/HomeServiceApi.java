/*
 * Maps each home service action id to its server endpoint and request body style. build tests
 * actionId against the static constants in turn. It configures the first match through url(),
 * adding postForm() or postJson() for the endpoints that call for them. An id matching none of the
 * constants leaves the request unconfigured by this method.
 */
package com.welvaza.others.module.homeservice.api;

import com.framework.lib.net.ApiRequest;

/**
 * @Description: 生活服务接口类
 */
public class HomeServiceApi extends ApiRequest {

    public HomeServiceApi(int actionId, Object data) {
        super(actionId, data);
    }


    /** 服务订单 */
    public static final int orderList = id();
    /**
     * Each constant takes its value from id() when the class initializes, in declaration order.
     * build only compares against these fields, so a new action needs both a constant here and a
     * branch in build.
     */
    public static final int orderDetail = id();
    public static final int categoryList = id();//查询品类，进行分类展示
    public static final int commentTags = id();//查询对应的评价标签


    /** 服务预约*/
    public static final int goodsDetail = id();//标准产品详情
    public static final int submitOrder = id();
    public static final int projectTimes = id();

    /** 订单支付*/
    public static final int payMethodList = id();
    public static final int orderPay = id();

    /** 售后*/
    public static final int orderReturn = id();//售后服务

    /** 订单操作*/
    public static final int orderCancel = id();//取消订单
    public static final int submitComment = id();
    public static final int orderConfirm = id();//订单确认
    public static final int orderDel = id();

    /** 服务商详情*/
    public static final int providerDetail = id();

    @Override
    public void build(int actionId, Object data) {
        if (actionId == orderList) {
            // The four query branches at the top call only url(), with a trailing ? on the path.
            // They set neither postForm nor postJson, so the request keeps whatever url() sets by
            // default.
            url("uhomecp-app/homeservice-api/v1/order/myOrderList.json?");
        } else if (actionId == orderDetail) {
            url("uhomecp-app/homeservice-api/v1/order/orderDetail.json?");
        } else if (actionId == categoryList) {
            url("uhomecp-app/homeservice-api/v1/category/categoryList.json?");
        } else if (actionId == commentTags) {
            url("uhomecp-app/homeservice-api/v1/provider/commentTags.json?");
        } else if (actionId == goodsDetail) {
            url("uhomecp-app/homeservice-api/v1/project/goods/detail.json").postForm();
        } else if (actionId == submitOrder) {
            url("uhomecp-app/homeservice-api/v1/project/submitOrder.json").postJson();
        } else if (actionId == projectTimes) {
            url("uhomecp-app/homeservice-api/v1/project/times.json").postForm();
        } else if (actionId == payMethodList) {
            // Unlike the other non-query endpoints, payMethodList has no postForm or postJson
            // call, and unlike the queries it has no trailing ?.
            url("uhomecp-app/homeservice-api/v1/order/payMethodList.json");
        } else if (actionId == orderPay) {
            url("uhomecp-app/homeservice-api/v1/order/orderPay.json").postForm();
        } else if (actionId == orderReturn) {
            url("uhomecp-app/homeservice-api/v1/project/orderReturn.json").postJson();
        } else if (actionId == orderCancel) {
            url("uhomecp-app/homeservice-api/v1/order/orderCancel.json").postJson();
        } else if (actionId == submitComment) {
            url("uhomecp-app/homeservice-api/v1/order/submitComment.json").postJson();
        } else if (actionId == orderConfirm) {
            url("uhomecp-app/homeservice-api/v1/order/orderConfirm.json").postForm();
        } else if (actionId == orderDel) {
            url("uhomecp-app/homeservice-api/v1/order/orderDel.json").postForm();
        } else if (actionId == providerDetail) {
            url("uhomecp-app/homeservice-api/v1/provider/detail.json").postForm();
        }
    }
}
