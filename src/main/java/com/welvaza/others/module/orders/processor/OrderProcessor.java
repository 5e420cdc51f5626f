/*
 * Turns the server's JSON replies for order actions into model objects stored with
 * response.setResultData. processBusiness picks a parser by action id, and the shapes differ. List
 * actions give a List of per-order item lists, the detail action gives a flat item list, cart
 * confirms give one CartBean list per seller, and return codes give IdStringInfo entries. The
 * status-changing actions parse nothing. Parsing an order list also stores the reply's refresh and
 * scroll timestamps in RefreshTimePreferences.
 */
package com.welvaza.others.module.orders.processor;

import android.text.TextUtils;

import com.framework.lib.log.Logger;
import com.framework.lib.net.RequestSetting;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.view.dialog.model.IdStringInfo;
import com.welvaza.model.base.preferences.RefreshTimePreferences;
import com.welvaza.model.common.BaseHttpProcessor;
import com.welvaza.others.module.cart.model.CartBean;
import com.welvaza.others.module.orders.model.OrderItemBean;
import com.welvaza.others.module.orders.request.OrderRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
* @Title OrderProcessor.java 
* @Package com.welvaza.others.module.orders.processor 
* @Description 订单相关数据解析类
*/
public class OrderProcessor extends BaseHttpProcessor {

	public static synchronized OrderProcessor getInstance() {
		// Obtains the shared instance through the base class's getInstance(Class) and casts it.
		return (OrderProcessor) getInstance(OrderProcessor.class);
	}

	@Override
	protected Class<? extends RequestSetting> bindRequestSetting() {
		// Binds OrderRequest so the action ids matched below are the same ones OrderRequest.build
		// turns into URLs.
		return OrderRequest.class;
	}

	@Override
	protected void processBusiness(IRequest request, IResponse response) {
		int actionId = request.getActionId();

		/** 订单列表 */
		if (actionId == OrderRequest.listOrdersByTime
				|| actionId == OrderRequest.listOrders
				|| actionId == OrderRequest.listOrdersScroll
				|| actionId == OrderRequest.listOrdersRecent
				|| actionId == OrderRequest.listOrdersRefresh
				|| actionId == OrderRequest.listPaidOrders
				|| actionId == OrderRequest.listPendingOrders
				|| actionId == OrderRequest.listShippedOrders) {
			parseOrders(response);
		}
		/** 订单详情 */
		else if (actionId == OrderRequest.getOrderDetail) {
			parseOrderDetail(response);
		}
		/** 确认购物车 批量下单时使用 */
		else if (actionId == OrderRequest.confirmCartSubmit
				|| actionId == OrderRequest.confirmCart) {
			parseShoppingCart(response);
		}
		/** 删除、确认、取消、更新状态 */
		else if (actionId == OrderRequest.deleteOrder
				|| actionId == OrderRequest.confirmOrder
				|| actionId == OrderRequest.cancelOrder
				|| actionId == OrderRequest.updateOrderStatus) {
			checkActionStatus(request, response);
		}
		/** 退单原因 */
		else if (actionId == OrderRequest.getReturnCodes) {
			parseDictionaries(response);
		}
	}

	private void parseDictionaries(IResponse response) {
		if (response.getResultCode() == 0) {
			// The raw reply is expected to be a JSONObject whose "data" object holds a "result"
			// array.
			JSONObject content = (JSONObject)response.getNetOriginalData();
			JSONObject data = content.optJSONObject("data");
			/** 有些列表没有数据时，data是null */
			if (data == null) {
				// Returning here leaves no result data set on the response.
				return;
			}
			JSONArray array = data.optJSONArray("result");
			List<IdStringInfo> infos = new ArrayList<IdStringInfo>();
			// A missing or empty array still yields an empty list rather than null; each entry
			// maps dictionaryId to id and name to name.
			if (array != null && array.length() > 0) {
				for (int i = 0; i < array.length(); i++) {
					JSONObject temp = array.optJSONObject(i);
					IdStringInfo info = new IdStringInfo();
					info.id = temp.optString("dictionaryId");
					info.name = temp.optString("name");
					infos.add(info);
				}
			}
			response.setResultData(infos);
		}
	}

	/**
	 * 删除、确认、取消、更新状态
	 * 
	 * @param request
	 * @param response
	 */
	private void checkActionStatus(IRequest request, IResponse response) {
		if (response.getResultCode() == 0) {
			int rid = request.getActionId();
			// Nothing is parsed for these actions; the caller learns the outcome only from the
			// result code.
			if (rid == OrderRequest.deleteOrder
					|| rid == OrderRequest.confirmOrder
					|| rid == OrderRequest.cancelOrder
					|| rid == OrderRequest.updateOrderStatus) {
				// 结果无需额外解析
			}
		}
	}

	/**
	 * 解析获取列表
	 * 
	 * @param response
	 */
	private void parseOrders(IResponse response) {
		// Created before the try so that both the success path and the JSON failure path hand back
		// a non-null list.
		List<List<OrderItemBean>> list = new ArrayList<List<OrderItemBean>>();
		try {
			JSONObject body = (JSONObject)response.getNetOriginalData();
			if (response.getResultCode() == 0) {
				// The "data" value is re-parsed from its string form; when the result code is not
				// 0 nothing is parsed and an empty list is set.
				JSONObject json = new JSONObject(body.optString("data"));
				// Timestamps are saved before deleted ids and results are read.
				syncRefreshTime(json);
				if (json.has("deleteIds")) {
					removeDeletedIds(json.optJSONArray("deleteIds"));
				}
				
				if (json.has("result")) {
					JSONArray orders = ((JSONArray)json.get("result"));
					if (orders != null && orders.length() > 0) {
						for (int i = 0; i < orders.length(); i++) {
							// Each order gets its own inner list, which is added even when
							// orderItemList is missing or empty; for example, three orders where
							// one has no items give three entries, one of them empty.
							List<OrderItemBean> temp = new ArrayList<OrderItemBean>();
							JSONObject tempjson = orders.optJSONObject(i);
							if (tempjson != null) {
								if (tempjson.has("orderItemList")) {
									JSONArray items = tempjson.optJSONArray("orderItemList");
									if (items != null && items.length() > 0) {
										for (int j = 0; j < items.length(); j++) {
											JSONObject o = items.optJSONObject(j);
											OrderItemBean bean = new OrderItemBean(); 
											/** 订单ID */
											bean.orderId = tempjson.has("orderId") ? tempjson.optString("orderId") : "";
											/** 订单时间*/
											bean.orderDate = tempjson.has("orderDate") ? tempjson.optString("orderDate") : "";
											/** 实际需要支付多少钱 **/
											bean.totalFee = tempjson.has("totalFee") ? tempjson.optDouble("totalFee") : 0;	
											/**已抵扣购物券的价格*/
											bean.deductible = tempjson.has("deductible") ? tempjson.optDouble("deductible") : 0;
											/** 订单状态 */
											bean.status = tempjson.has("status") ? tempjson.optInt("status") : 0;
											/** 支付状态 */
											bean.payStatus = tempjson.has("payStatus") ? tempjson.optInt("payStatus") : 0;
											/** 物流状态 */
											bean.lpStatus = tempjson.has("lpStatus") ? tempjson.optInt("lpStatus") : 0;
											/** 卖家名字 */
											bean.traderName = tempjson.has("nickName") ? tempjson.optString("nickName") : "";
											/** 规格名字 不一定有 */
											bean.specName = tempjson.has("specName") ? tempjson.optString("specName") : "";
											bean = fillOrderItem(o, bean);
											temp.add(bean);
										}
									}
								}
							}
							list.add(temp);
						}
					}
				}
			} 
			response.setResultData(list);
		} catch (JSONException e) {
			response.setResultData(list);
			// On a JSON error the orders parsed so far are kept, and the result code is set to
			// 4003.
			response.setResultCode(4003);
		}
	}

	/**
	 * 内部填充OrderItemBean
	 * 
	 * @param o
	 * @param bean
	 * @return
	 */
	private OrderItemBean fillOrderItem(JSONObject o, OrderItemBean bean) {
		/** 购物车中的ID */
		bean.orderItemId = o.optInt("orderItemId");
		/** 数目 */
		bean.quantity = o.optInt("ofrQuantity");
		/** 价格 */
		bean.salePrice = o.optDouble("salePrice");
		/** 名字 */
		bean.offerName = o.optString("offerName");
		/** 图片地址 */
		bean.mainImage = o.optString("mainImage",null);
		/** 规格名字 */
		bean.specName = o.optString("specName",null);
		// mainImage may list several images separated by commas, and only the first is kept;
		// "a.jpg,b.jpg" becomes "a.jpg".
		if(!TextUtils.isEmpty(bean.mainImage) && bean.mainImage.indexOf(",") != -1){
			bean.mainImage = bean.mainImage.substring(0, bean.mainImage.indexOf(","));
		}	
		return bean;
	}

	/**
	 * 解析订单详情
	 * 
	 * @param response
	 */
	private void parseOrderDetail(IResponse response) {
		if (response.getResultCode() == 0) {
			JSONObject content = (JSONObject)response.getNetOriginalData();
			JSONObject json = content.optJSONObject("data");
			if (json == null) {
				return;
			}
			JSONArray array = json.optJSONArray("orderItemList");
			// Stays null when the order has no items, so the response then carries null result
			// data.
			List<OrderItemBean> adapted = null;
			if (array != null && array.length() > 0) {
				adapted = new ArrayList<OrderItemBean>();
				OrderItemBean temp = new OrderItemBean();
				/**订单ID*/
				temp.orderId = json.optString("orderId", null);		
				/**订单日期*/
				temp.orderDate = json.optString("orderDate", null);				
				/**自动处理时间的长*/
				temp.autoHandleTime = json.optString("autoHandleTime", null);		
	
				/**实际商品总额*/
				temp.totalFee = json.optDouble("totalFee");;		
				/**订单状态*/
				temp.status = json.optInt("status");		
				/**交易状态*/
				temp.payStatus = json.optInt("payStatus");				
				/**物流状态*/
				temp.lpStatus = json.optInt("lpStatus");			
				/**收货地址*/
				temp.address = json.optString("address", null);				
				/**收货人*/
				temp.consignee = json.optString("consignee", null);		
				/**收货人电话*/
				temp.phone = json.optString("phone", null);				
				/**卖家*/
				temp.traderName = json.optString("nickName", null);		
				/**备注*/
				temp.desc = json.optString("exp", null);		
				/**审核意见*/
				temp.auditReply = json.optString("auditReply", null);
				/**购物券抵用数额*/
				temp.deductible = json.optDouble("deductible");				

				for (int i = 0; i < array.length(); i++) {
					JSONObject  one = array.optJSONObject(i);
					// Each item is filled into temp.copy() rather than into temp itself, so every
					// item starts from the same order-level values.
					adapted.add(fillOrderItemDetail(one, temp.copy()));
				}
			}
			response.setResultData(adapted);
		}
	}

	/**
	 * 解析获取购物车
	 * 
	 * @param response
	 */
	private void parseShoppingCart(IResponse response) {
		if (response.getResultCode() == 0) {
			JSONObject content = (JSONObject)response.getNetOriginalData();
			JSONObject json = content.optJSONObject("data");
			// A missing "data" object or an empty "result" array leaves the response without
			// result data.
			if (json == null) {
				return;
			}
			JSONArray jsonArray = json.optJSONArray("result");
			if (jsonArray != null && jsonArray.length() > 0) {
				List<List<CartBean>> adapted = new ArrayList<List<CartBean>>();
				for (int i = 0; i < jsonArray.length(); i++) {
					// One inner list per seller entry of the result array.
					adapted.add(parseCartItems(jsonArray.optJSONObject(i)));
				}
				response.setResultData(adapted);
			}
		}
	}

	private List<CartBean> parseCartItems(JSONObject json) {
		List<CartBean> adapted = new ArrayList<CartBean>();
		// An entry without shoppingCarts gives an empty list; the seller's nickName, sellerId and
		// supplierId are copied onto each of its cart beans.
		if (json.has("shoppingCarts")) {
			JSONArray array = json.optJSONArray("shoppingCarts");
			for (int i = 0; i < array.length(); i++) {
				CartBean bean = new CartBean();
				bean.businessName = json.optString("nickName");
				bean.sellerId = json.optInt("sellerId");
				bean.supplierId = json.optInt("supplierId");
				JSONObject temp = array.optJSONObject(i);
				bean.oid = temp.optInt("oid");
				bean.gbName = temp.optString("gbName");
				bean.mainImage = temp.optString("mainImage");
				if(!TextUtils.isEmpty(bean.mainImage) && bean.mainImage.indexOf(",") != -1){
					bean.mainImage = bean.mainImage.substring(0, bean.mainImage.indexOf(","));
				}
				bean.price = temp.optDouble("salePrice");
				bean.nums = temp.optInt("nums");
				bean.specName = temp.optString("specName");
				bean.classId = temp.optInt("classId");
				bean.specId = temp.optInt("specId");
				adapted.add(bean);
			}
		}
		return adapted;
	}

	/**
	 * 内部填充OrderItemBean
	 * 
	 * @param json
	 * @param bean
	 * @return
	 */
	private OrderItemBean fillOrderItemDetail(JSONObject json, OrderItemBean bean) {
		// Besides the list fields, this also reads gbType, specId and offerId; a missing specName
		// becomes "" here rather than null.
		bean.orderItemId = json.optInt("orderItemId");
		bean.quantity = json.optInt("ofrQuantity");
		bean.salePrice = json.optDouble("salePrice");
		bean.offerName = json.optString("offerName", null);
		bean.type = json.optInt("gbType");
		bean.specId = json.optInt("specId");
		bean.specName = json.optString("specName");
		bean.gbId = json.optInt("offerId");
		bean.mainImage = json.optString("mainImage", null);
		if(!TextUtils.isEmpty(bean.mainImage) && bean.mainImage.indexOf(",") != -1){
			bean.mainImage = bean.mainImage.substring(0, bean.mainImage.indexOf(","));
		}

		return bean;
	}

	/**
	 * 保存列表的刷新时间
	 */
	private void syncRefreshTime(JSONObject json) throws JSONException {
		// Only non-empty values overwrite the stored times, so a reply without requestTime keeps
		// the previous refresh time.
		if (!"".equals(json.optString("requestTime"))) {
			RefreshTimePreferences.getInstance().setAllOrdersLastReflesh(json.optString("requestTime"));
		}

		if (!"".equals(json.optString("moreTime"))) {
			RefreshTimePreferences.getInstance().setAllOrdersLastScroll(json.optString("moreTime"));
		}
		Logger.log("OrdersProcessor", "下拉刷新请求时间:" + RefreshTimePreferences.getInstance().getAllOrdersLastReflesh());
		Logger.log("OrdersProcessor", "更多请求时间:" + RefreshTimePreferences.getInstance().getAllOrdersLastScroll());
	}

	private void removeDeletedIds(JSONArray idList) {
		if (idList != null && idList.length() > 0) {
			for (int i = 0; i < idList.length(); i++) {
				idList.optString(i);
			}
		}
	}
}
