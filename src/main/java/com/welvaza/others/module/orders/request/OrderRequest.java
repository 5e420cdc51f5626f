/*
 * Declares the order action ids as static ints taken from id() and maps each one to a URL and HTTP
 * method in build. OrderProcessor dispatches replies on these same constants. afterBuild clears
 * the request data for the actions whose parameter is already placed in the URL path.
 */
package com.welvaza.others.module.orders.request;

import com.framework.lib.net.RequestSetting;
import com.framework.lib.net.model.IRequest;

/**
* @Title OrderRequest.java 
* @Package com.welvaza.others.module.orders.request 
* @Description 订单相关请求定义
*/
public class OrderRequest extends RequestSetting{
	
	/** 全部订单—按时间显示 */
	public static final int listOrdersByTime = id();
	/** 全部订单 */
	public static final int listOrders = id();
	/** 全部订单分页*/
	public static final int listOrdersPaged = id();
	/** 未付款订单列表 */
	public static final int listPendingOrders = id();
	/** 未完成订单列表 */
	public static final int listPaidOrders = id();
	/** 已完成订单列表 */
	public static final int listShippedOrders = id();
	
	/**	订单详情 */
	public static final int getOrderDetail = id();
	
	/**	确认购物车 供批量下单使用 */
	public static final int confirmCart = id();
	/**	确认购物车 供批量下单使用 */
	public static final int confirmCartSubmit = id();
	/**	提交订单 供单片下单使用  */
	public static final int submitOrder = id();
	/**	提交订单 供立即购买提交使用 */
	public static final int submitFastOrder = id();
	/** 删除订单 */
	public static final int deleteOrder = id();
	
	/** 确认 */
	public static final int confirmOrder = id();
	/** 取消订单 */
	public static final int cancelOrder = id();
	
	/**	更新订单状态 */
	public static final int updateOrderStatus = id();
	/**	获取退单原因*/
	public static final int getReturnCodes = id();
	/** 全部订单—按时间显示 */
	public static final int listOrdersRecent = id();
	/** 全部订单—上拉更多 */
	public static final int listOrdersScroll = id();
	/** 全部订单—下拉刷新 */
	public static final int listOrdersRefresh = id();

	public OrderRequest(int actionId, Object params) {
		super(actionId, params);
	}

	@Override
	public void build(int actionId, Object params) {
		// These four list actions share one URL with empty requestTime and queryStatusType values;
		// they differ only in their params and in which id the reply is dispatched under.
		if(actionId == listOrdersByTime){
			url("ecommerce/order/list.json?requestTime=&queryStatusType=");
		}
		else if(actionId == OrderRequest.listPaidOrders){
			url("ecommerce/order/list.json?requestTime=&queryStatusType=");
		}
		else if(actionId == OrderRequest.listPendingOrders){
			url("ecommerce/order/list.json?requestTime=&queryStatusType=");
		}
		else if(actionId == OrderRequest.listShippedOrders){
			url("ecommerce/order/list.json?requestTime=&queryStatusType=");
		} else if (actionId == listOrders) {
			// The recent, scroll and refresh variants share this bare list URL; their parameters
			// come from the request params.
			url("ecommerce/order/list.json?");
		} else if (actionId == listOrdersRecent) {
			url("ecommerce/order/list.json?");
		} else if (actionId == listOrdersScroll) {
			url("ecommerce/order/list.json?");
		} else if (actionId == listOrdersRefresh) {
			url("ecommerce/order/list.json?");
		} else if (actionId == getOrderDetail) {
			// The params object is concatenated into the path, so params "123" gives
			// "ecommerce/order/123".
			url("ecommerce/order/" + params);
		} else if (actionId == confirmCart) {
			url("ecommerce/shoppingCart/confirm.json?oids=");
		} else if (actionId == confirmCartSubmit) {
			url("ecommerce/shoppingCart/confirm.json").postForm();
		} else if (actionId == OrderRequest.deleteOrder) {
			// Deletion uses the DELETE method with the order id in the path.
			url("ecommerce/order/" + params).method("DELETE");
		} else if (actionId == OrderRequest.confirmOrder) {
			// Confirm, cancel and update all post to the same status endpoint; the posted form
			// data tells them apart.
			url("ecommerce/order/updateStatus.json").postForm();
		} else if (actionId == OrderRequest.cancelOrder) {
			url("ecommerce/order/updateStatus.json").postForm();
		} else if (actionId == OrderRequest.updateOrderStatus) {
			url("ecommerce/order/updateStatus.json").postForm();
		} else if (actionId == submitOrder) {
			url("ecommerce/order/submit.json").postForm();
		} else if (actionId == submitFastOrder) {
			url("ecommerce/order/submitForFast.json").postForm();
		} else if (actionId == getReturnCodes) {
			// The dictionary code RETURN_CODE is fixed in the query string.
			url("uhomecp-app/common/findDictionaryInfo.json?code=RETURN_CODE&");
		}
	}

	@Override
	public void afterBuild(int actionId, IRequest request) {
		// For detail and delete the params already sit in the path, so clearing the request data
		// keeps them from also being sent as request data.
		if (actionId == getOrderDetail || actionId == OrderRequest.deleteOrder) {
			request.setRequestData(null);
		}
	}
}
