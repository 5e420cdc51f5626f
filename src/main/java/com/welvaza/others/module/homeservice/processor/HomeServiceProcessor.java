/*
 * Turns the home-service API's raw JSON replies into model objects and stores them on the response
 * with setResultData. processBusiness picks a parser by the request's action id. Each parser casts
 * the response's original network data to a JSONObject and reads its "data" object. Five action
 * ids (cancel, return, comment, confirm, delete) are matched but left without parsing. Any
 * exception during parsing becomes result code 4003, caught either in processBusiness or in the
 * parser's own try block.
 */
package com.welvaza.others.module.homeservice.processor;

import android.text.TextUtils;

import com.framework.lib.net.ApiRequest;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.welvaza.model.common.BaseHttpProcessor;
import com.welvaza.model.common.model.CustomDateTimeInfo;
import com.welvaza.model.common.model.TimeInfo;
import com.welvaza.model.pay.model.PaymentMethodInfo;
import com.welvaza.model.utils.ConvertTimeFormat;
import com.welvaza.others.module.homeservice.api.HomeServiceApi;
import com.welvaza.others.module.homeservice.model.FirmOrderInfo;
import com.welvaza.others.module.homeservice.model.HomeServiceListInfo;
import com.welvaza.others.module.homeservice.model.HomeServiceOrderDetail;
import com.welvaza.others.module.homeservice.model.HomeServiceOrderGood;
import com.welvaza.others.module.homeservice.model.HomeServiceOrderItem;
import com.welvaza.others.module.homeservice.model.ImpressTagVo;
import com.welvaza.others.module.homeservice.model.ProviderInfo;
import com.welvaza.others.module.homeservice.model.ReasonVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 家政服务模块_处理器
 */

public class HomeServiceProcessor extends BaseHttpProcessor {
	/**
	 * Returns the instance that getInstance yields for this class. The cast relies on that
	 * instance being a HomeServiceProcessor.
	 */
	public static synchronized HomeServiceProcessor getDefault() {
		return (HomeServiceProcessor) getInstance(HomeServiceProcessor.class);
	}

	@Override
	protected void processBusiness(IRequest request, IResponse response) {
		try {
			// The action id is compared against the HomeServiceApi constants, the same class
			// bindRequestSetting returns, so each id reaches at most one parser.
			int requestId = request.getActionId();
			
			if (requestId == HomeServiceApi.orderList) {
//				订单列表
				parseOrderList(response);
			} else if (requestId == HomeServiceApi.goodsDetail) {
				// A goodsDetail reply is read by parseFirmOrder from its goodsInfo object.
				parseFirmOrder(response);
			} else if (requestId == HomeServiceApi.projectTimes) {
//				服务时间
				parseServiceTimes(response);
			} else if (requestId == HomeServiceApi.submitOrder) {
				// A submitOrder reply yields a map of orderSid and isPayFlag rather than a model
				// object.
				parseOrderPayStatus(response);
			} else if (requestId == HomeServiceApi.orderDetail) {
//				订单详情
				parseOrderDetail(response);
			} else if (requestId == HomeServiceApi.categoryList) {
				// A categoryList reply becomes a list of ReasonVo, each holding a name and a
				// categoryCode.
				parseReasonList(response);
			} else if (requestId == HomeServiceApi.commentTags) {
//				印象标签列表
				parseImpressTags(response);
			} else if (requestId == HomeServiceApi.payMethodList) {
//				获取付款方式
				parsePaymentMethods(response);
			} else if (requestId == HomeServiceApi.orderPay) {
//				付款
				parsePayResult(response);
			} else if (requestId == HomeServiceApi.providerDetail) {
//				服务商信息
				parseProviderInfo(response);
			} else if (requestId == HomeServiceApi.orderCancel) {
			} else if (requestId == HomeServiceApi.orderReturn) {
			} else if (requestId == HomeServiceApi.submitComment) {
			} else if (requestId == HomeServiceApi.orderConfirm) {
			} else if (requestId == HomeServiceApi.orderDel) {
			}
		} catch (Exception e) {
			// Catches exceptions from the parsers that have no try block of their own. Examples
			// are a ClassCastException when the original data is not a JSONObject, or a
			// NullPointerException when "data" is absent and is used unchecked.
			response.setResultCode(4003);
		}
	}
	
	private void parsePayResult(IResponse response) {
		// The cast assumes the network layer stored a JSONObject. Any other type throws here, and
		// processBusiness turns that into 4003.
		JSONObject originalObject = (JSONObject) response.getNetOriginalData();
		JSONObject dataObj = originalObject.optJSONObject("data");
		JSONObject tradeJSON;
		// If "data" is missing or has no payMethod, nothing is set: the response keeps its result
		// code and gets no result data.
		if (dataObj != null && dataObj.has("payMethod")) {
			String payMethod = dataObj.optString("payMethod");
			// payMethod "3" builds a PayReq from the trade JSON. The lowercase keys of the trade
			// object map onto the camel-case PayReq fields, and each missing key becomes an empty
			// string through optString.
			if(payMethod.equals("3")){//微信
				try {
					// trade arrives as a string that holds JSON, so it is parsed a second time. If
					// trade is missing, optString returns "", the JSONObject constructor throws
					// JSONException, and the catch below handles it.
					tradeJSON = new JSONObject(dataObj.optString("trade"));
					PayReq request = new PayReq();
					request.appId = tradeJSON.optString("appid");
					request.nonceStr =tradeJSON.optString("noncestr");
					request.packageValue = tradeJSON.optString("package");
					request.partnerId = tradeJSON.optString("partnerid");
					request.prepayId =tradeJSON.optString("prepayid");
					request.sign =tradeJSON.optString("sign");
					request.timeStamp = tradeJSON.optString("timestamp");
					response.setResultData(request);
				} catch (JSONException e) {
					// On a parse failure the result is code -1 with the busy-retry message, and no
					// result data is set.
					response.setResultCode(-1);
					response.setResultDesc("系统繁忙，请重试");
					e.printStackTrace();
				}
			}else if(payMethod.equals("4")){
				// 无需返回数据
			}else{
				// Any other payMethod takes extTrade as result data. A missing key and an empty
				// string are both handled as a failed payment, with code -1 and the same message.
				if(dataObj.has("extTrade")){
					String extTrade = dataObj.optString("extTrade");
					if(!TextUtils.isEmpty(extTrade)){
						response.setResultData(extTrade);
					}else{//支付失败
						response.setResultCode(-1);
						response.setResultDesc("系统繁忙，请重试");
					}
				}else{//支付失败
					response.setResultCode(-1);
					response.setResultDesc("系统繁忙，请重试");
				}
			}
		}
	}
	
	private void parseProviderInfo(IResponse response) {
		JSONObject originalObject = (JSONObject) response.getNetOriginalData();
		JSONObject dataObj = originalObject.optJSONObject("data");
		if (dataObj != null) {
			// Without a providerInfo object no result data is set. Each field is copied as it
			// stands, with optString giving "" and optInt or optLong giving 0 when a key is
			// absent.
			JSONObject entity = dataObj.optJSONObject("providerInfo");
			if (entity != null) {
				ProviderInfo item = new ProviderInfo();
				item.contactPhone = entity.optString("contactPhone");
				item.categoryCode = entity.optString("categoryCode");
				item.campaignDesc = entity.optString("campaignDesc");
				item.logoUrl = entity.optString("logoUrl");
				item.providerSid = entity.optString("providerSid");
				item.brandName = entity.optString("brandName");
				// lockVersion is read as an int; closeTime and openingTime are read as longs.
				item.lockVersion = entity.optInt("lockVersion");
				item.slogan = entity.optString("slogan");
				item.categoryName =entity.optString("categoryName");
				item.cover= entity.optString("cover");
				item.closeTime =entity.optLong("closeTime");
				item.promiseDesc= entity.optString("promiseDesc");
				item.address=entity.optString("address");
				item.contactName=entity.optString("contactName");
				item.name=entity.optString("name");
				item.openingTime=entity.optLong("openingTime");
				item.brandLogo=entity.optString("brandLogo");
				response.setResultData(item);
			}
		}
	}
	 
	/**
	 * "data" is used without a null check. A reply without it throws on the next line, and
	 * processBusiness records 4003.
	 */
	private void parsePaymentMethods(IResponse response) {
		JSONObject originalObject = (JSONObject) response.getNetOriginalData();
		JSONObject dataJson = originalObject.optJSONObject("data");
		String payeeId = dataJson.optString("payeeId");
		// There are three outcomes. If the key is absent, the result data is set to null. If the
		// key is present but is not an array or is empty, no result data is set at all. Otherwise
		// the result is the parsed list.
		if (dataJson.has("mentodInfos")) {
			ArrayList<PaymentMethodInfo> paymentList = new ArrayList<PaymentMethodInfo>();
			JSONArray paymentArray = dataJson.optJSONArray("mentodInfos");
			if (paymentArray != null && paymentArray.length() > 0) {
				for (int m = 0; m < paymentArray.length(); m++) {
					// A non-object element gives null here, and the field reads below throw, so
					// the whole reply ends as 4003.
					JSONObject mObject = paymentArray.optJSONObject(m);
					PaymentMethodInfo item = new PaymentMethodInfo();
					item.id = mObject.optString("id");
					item.name = mObject.optString("name");
					item.payUrl = mObject.optString("forwardUrl");
					item.pic = mObject.optString("iconUrl");
					// Every method carries the same payeeId, taken once from the data level.
					item.payeeId = payeeId;
					// Only the first method, index 0, is marked checked. For three methods the
					// flags come out true, false, false.
					if(m == 0){
						item.isChecked = true;
					}
					paymentList.add(item);
				}
				response.setResultData(paymentList);
			}
		}else{
			response.setResultData(null);
		}
	}
	
	/**
	 * Without "data" no result data is set.
	 */
	private void parseOrderPayStatus(IResponse response) {
		JSONObject originalObject = (JSONObject) response.getNetOriginalData();
		JSONObject dataObject = originalObject.optJSONObject("data");
		if (dataObject != null) {
			String orderSid = dataObject.optString("orderSid");
			// isPayFlag is stored as an int and is 0 when absent; orderSid is a string and is ""
			// when absent.
			int isPay = dataObject.optInt("isPayFlag");
			HashMap<String, Object>map=new HashMap<String, Object>();
			map.put("orderSid", orderSid);
			map.put("isPayFlag", isPay);
			response.setResultData(map);
		}
		
	}

	
	private void parseServiceTimes(IResponse response) {
		JSONObject originalObject = (JSONObject) response.getNetOriginalData();
		JSONObject dataJson = originalObject.optJSONObject("data");
		if (dataJson != null) {
			// Each element of serviceTimes becomes one CustomDateTimeInfo, in the order received.
			// A missing or empty array leaves no result data.
			JSONArray serviceTimesArray = dataJson.optJSONArray("serviceTimes");
			if (serviceTimesArray != null && serviceTimesArray.length() > 0) {
				ArrayList<CustomDateTimeInfo> mTimeList = new ArrayList<CustomDateTimeInfo>();
				for(int i = 0; i < serviceTimesArray.length(); i++) {
					CustomDateTimeInfo mTimeInfo = new CustomDateTimeInfo();
					JSONObject sObject = serviceTimesArray.optJSONObject(i);
					mTimeInfo.serviceDay = sObject.optString("serviceDay");
					// Runs after serviceDay is set and before the hours are attached.
					ConvertTimeFormat.formatTime2MD(mTimeInfo);
					JSONArray timesArray = sObject.optJSONArray("serviceHours");
					// A day whose serviceHours is missing or empty is still added, but times is
					// never assigned for it.
					if (timesArray != null && timesArray.length() > 0) {
						ArrayList<TimeInfo> list = new ArrayList<TimeInfo>();
						for(int n = 0; n < timesArray.length(); n++) {
							TimeInfo item = new TimeInfo();
							JSONObject j = timesArray.optJSONObject(n);
							// timesSid becomes the TimeInfo id and is read as an int, so it is 0
							// when absent.
							item.id = j.optInt("timesSid");
							item.serviceHour = j.optString("serviceHour");
							item.status = j.optInt("status");
							list.add(item);
						}
						mTimeInfo.times = list;
					}
					mTimeList.add(mTimeInfo);
				}
				response.setResultData(mTimeList);
			}
		}
	}
	
	
	private void parseFirmOrder(IResponse response) {
		JSONObject originalObject = (JSONObject) response.getNetOriginalData();
		JSONObject dataObj = originalObject.optJSONObject("data");
		if (dataObj != null) {
			// Without "data" or goodsInfo no result data is set.
			JSONObject entityObj = dataObj.optJSONObject("goodsInfo");
			if (entityObj != null) {
				FirmOrderInfo item = new FirmOrderInfo();
				item.providerSid = entityObj.optString("providerSid");
				item.serviceSid = entityObj.optString("serviceSid");
				item.goodsSid = entityObj.optString("goodsSid");
				item.isFundsGuarantee = entityObj.optInt("isFundsGuarantee");
				item.serviceName = entityObj.optString("serviceName");
				// servicePic is filled from the smallPic key, not from a servicePic key.
				item.servicePic = entityObj.optString("smallPic");
				item.goodsName = entityObj.optString("goodsName");
				item.categorySid = entityObj.optString("categorySid");
				// The three prices are read as ints and are 0 when absent.
				item.salePrice = entityObj.optInt("salePrice");
				item.costPrice = entityObj.optInt("costPrice");
				item.barginPrice = entityObj.optInt("barginPrice");
				item.brandName = entityObj.optString("brandName");
				response.setResultData(item);
			}
		}
	}
	
	
	/**
	 * 订单列表
	 */
	private void parseOrderList(IResponse response) {
		// Its own try block records 4003 and returns without reaching the catch in
		// processBusiness.
		try{
			JSONObject originalObject = (JSONObject) response.getNetOriginalData();
			// dataObj is not null-checked. A reply without "data" throws when orderList is read
			// and ends as 4003.
			JSONObject dataObj = originalObject.optJSONObject("data"); // 总数据Json
			
			JSONArray array = dataObj.optJSONArray("orderList"); // 订单列表数据Json
			JSONObject pageObj = dataObj.optJSONObject("pageObj");// 分页Json

			HomeServiceListInfo mHomeServiceListInfo = new HomeServiceListInfo();
			// Without pageObj the paging fields keep their HomeServiceListInfo defaults. With it,
			// each absent paging key reads as 0.
			if (pageObj != null) {
				mHomeServiceListInfo.hasMore = pageObj.optInt("hasMore", 0);
				mHomeServiceListInfo.pageNo = pageObj.optInt("pageNo", 0);
				mHomeServiceListInfo.pageSize = pageObj.optInt("pageSize", 0);
				mHomeServiceListInfo.totalPage = pageObj.optInt("totalPage", 0);
				mHomeServiceListInfo.totalSize = pageObj.optInt("totalSize", 0);
			}
			List<HomeServiceOrderItem> mHomeServiceOrderList = new ArrayList<HomeServiceOrderItem>();
			// An empty or missing orderList still yields a HomeServiceListInfo whose order list is
			// empty.
			if (array != null && array.length() > 0) {
				for (int i = 0; i < array.length(); i++) {
					// opt returns Object, so this cast throws ClassCastException for a non-object
					// element. A null element throws NullPointerException on the next read. Both
					// end the whole list as 4003.
					JSONObject orderHomeServiceItemJson = (JSONObject) array.opt(i);
					HomeServiceOrderItem mHomeServiceOrderItem = new HomeServiceOrderItem();
					mHomeServiceOrderItem.brandName = orderHomeServiceItemJson.optString("brandName", "");
					mHomeServiceOrderItem.orderSid = orderHomeServiceItemJson.optString("orderSid", "");
					mHomeServiceOrderItem.orderStatus = orderHomeServiceItemJson.optString("orderStatus", "");
					mHomeServiceOrderItem.orderTime = orderHomeServiceItemJson.optString("orderTime", "");
					mHomeServiceOrderItem.orderType = orderHomeServiceItemJson.optString("orderType", "");
					mHomeServiceOrderItem.providerName = orderHomeServiceItemJson.optString("providerName", "");
					mHomeServiceOrderItem.providerSid = orderHomeServiceItemJson.optString("providerSid", "");
					mHomeServiceOrderItem.totalAmount = orderHomeServiceItemJson.optString("totalAmount", "");
					mHomeServiceOrderItem.serviceTime = orderHomeServiceItemJson.optString("serviceTime", "");
					mHomeServiceOrderItem.payMethod = orderHomeServiceItemJson.optString("payMethod", "");
					mHomeServiceOrderItem.payStatus = orderHomeServiceItemJson.optString("payStatus", "");
					// returnStatus is read as an int, 0 when absent, while the other order fields
					// are strings that default to "".
					mHomeServiceOrderItem.returnStatus = orderHomeServiceItemJson.optInt("returnStatus");
					JSONArray goodItemArray = orderHomeServiceItemJson.optJSONArray("orderItem");
					// goods is cleared before the order's items are added, so the item holds only
					// goods from this reply.
					mHomeServiceOrderItem.goods.clear();
					if (goodItemArray != null && goodItemArray.length() > 0) {
						for (int j = 0; j < goodItemArray.length(); j++) {
							JSONObject jsonObject = goodItemArray.optJSONObject(j);
							HomeServiceOrderGood item = new HomeServiceOrderGood();
							item.goodsName = jsonObject.optString(
									"goodsName", "");
							item.goodsSid = jsonObject
									.optString("goodsSid", "");
							item.serviceName = jsonObject.optString(
									"serviceName", "");
							item.servicePic = jsonObject.optString(
									"servicePic", "");
							item.serviceSid = jsonObject.optString("serviceSid",
									"");
							item.smallPic = jsonObject.optString("smallPic", "");
							item.costPrice = jsonObject.optInt("costPrice");
							item.salePrice = jsonObject.optInt("salePrice");
							// Items keep the server's order. A null element in orderItem throws
							// and fails the whole list.
							mHomeServiceOrderItem.goods.add(item);
						}
					}
					mHomeServiceOrderList.add(mHomeServiceOrderItem);
				}
			}
			// The parsed orders replace whatever mOrderList already held before the info is
			// returned.
			mHomeServiceListInfo.mOrderList.clear();
			mHomeServiceListInfo.mOrderList.addAll(mHomeServiceOrderList);
			response.setResultData(mHomeServiceListInfo);
		}catch(Exception e){
			response.setResultCode(4003);
		}
		
	}

	/**
	 * 订单详情
	 */
	private void parseOrderDetail(IResponse response) {
		try{
			JSONObject originalObject = (JSONObject) response.getNetOriginalData();
			JSONObject dataJson = originalObject.optJSONObject("data");
			// dataJson is not null-checked, so a reply without "data" throws here and ends as
			// 4003.
			JSONObject orderInfoJson = dataJson.optJSONObject("orderInfo"); // 订单详情数据Json
			HomeServiceOrderDetail mHomeServiceOrderDetail = new HomeServiceOrderDetail();
			// Without orderInfo an empty HomeServiceOrderDetail is still set as the result, not
			// null.
			if (orderInfoJson != null) {
				mHomeServiceOrderDetail.orderSid = orderInfoJson.optString(
						"orderSid", "");
				mHomeServiceOrderDetail.orderTime = orderInfoJson.optString(
						"orderTime", "");
				mHomeServiceOrderDetail.providerSid = orderInfoJson.optString(
						"providerSid", "");
				mHomeServiceOrderDetail.brandName = orderInfoJson.optString(
						"brandName", "");
				mHomeServiceOrderDetail.providerName = orderInfoJson.optString(
						"providerName", "");
				// totalAmount is read as an int here, 0 when absent, whereas parseOrderList stores
				// it as a string.
				mHomeServiceOrderDetail.totalAmount = orderInfoJson.optInt(
						"totalAmount");
				mHomeServiceOrderDetail.orderStatus = orderInfoJson.optString(
						"orderStatus", "");
				mHomeServiceOrderDetail.orderType = orderInfoJson.optString(
						"orderType", "");
				mHomeServiceOrderDetail.serviceTime = orderInfoJson.optString(
						"serviceTime", "");
				mHomeServiceOrderDetail.name = orderInfoJson.optString("name",
						"");
				mHomeServiceOrderDetail.address = orderInfoJson.optString(
						"address", "");
				mHomeServiceOrderDetail.tel = orderInfoJson.optString("tel", "");
				mHomeServiceOrderDetail.memo = orderInfoJson.optString("memo",
						"");
				// The coupon, sale-discount and purse-discount amounts are ints that default to 0.
				mHomeServiceOrderDetail.couponAmount = orderInfoJson.optInt(
						"couponAmount");
				mHomeServiceOrderDetail.saleDisAmount = orderInfoJson.optInt(
						"saleDisAmount");
				mHomeServiceOrderDetail.purseDisAmount = orderInfoJson.optInt(
						"purseDisAmount");
				mHomeServiceOrderDetail.payMethod = orderInfoJson.optString(
						"payMethod", "");
				mHomeServiceOrderDetail.payMehtodName = orderInfoJson
						.optString("payMehtodName", "");
				mHomeServiceOrderDetail.payStatus = orderInfoJson.optString(
						"payStatus", "");
				mHomeServiceOrderDetail.lpStatus = orderInfoJson.optString(
						"lpStatus", "");
				// endPayTime is read as a long and is 0 when absent.
				mHomeServiceOrderDetail.endPayTime = orderInfoJson.optLong(
						"endPayTime");
				mHomeServiceOrderDetail.tips = orderInfoJson.optString("tips",
						"");
				mHomeServiceOrderDetail.returnStatus = orderInfoJson.optInt(
						"returnStatus");
				// The goods list is cleared before filling, so only this reply's items remain.
				mHomeServiceOrderDetail.mHomeServiceOrderGoodList.clear();

				JSONArray goodArray = orderInfoJson.optJSONArray("orderItem");
				if (goodArray != null && goodArray.length() > 0) {
					for (int n = 0; n < goodArray.length(); n++) {
						JSONObject orderGoodJson = goodArray.optJSONObject(n);
						HomeServiceOrderGood mHomeServiceOrderGood = new HomeServiceOrderGood();
						mHomeServiceOrderGood.goodsName = orderGoodJson
								.optString("goodsName", "");
						mHomeServiceOrderGood.goodsSid = orderGoodJson
								.optString("goodsSid", "");
						mHomeServiceOrderGood.serviceName = orderGoodJson
								.optString("serviceName", "");
						mHomeServiceOrderGood.servicePic = orderGoodJson
								.optString("servicePic", "");
						mHomeServiceOrderGood.serviceSid = orderGoodJson
								.optString("serviceSid", "");
						mHomeServiceOrderGood.salePrice = orderGoodJson
								.optInt("salePrice");
						mHomeServiceOrderGood.costPrice = orderGoodJson
								.optInt("costPrice");
						mHomeServiceOrderGood.smallPic = orderGoodJson
								.optString("smallPic", "");
						mHomeServiceOrderDetail.mHomeServiceOrderGoodList
								.add(mHomeServiceOrderGood);
					}
				}
			}
			response.setResultData(mHomeServiceOrderDetail);
		}catch(Exception e){
			response.setResultCode(4003);
		}
		
	}
	/**
	 * 原因列表
	 */
	private void parseReasonList(IResponse response) {
		try{
			JSONObject originalObject = (JSONObject) response.getNetOriginalData();
			JSONObject dataJson = originalObject.optJSONObject("data");
			// A reply without "data" throws here and ends as 4003. A missing categoryList instead
			// gives an empty list, not null.
			JSONArray categoryList = dataJson.optJSONArray("categoryList");
			List<ReasonVo> reasons = new ArrayList<ReasonVo>();
			if (categoryList != null) {
				for (int i = 0; i < categoryList.length(); i++) {
					// A non-object element is null here, so reading it throws and the whole reply
					// becomes 4003.
					JSONObject jSObject = categoryList.optJSONObject(i);
					ReasonVo reasonVo = new ReasonVo();
					reasonVo.name = jSObject.optString("name", "");
					reasonVo.categoryCode = jSObject.optString("categoryCode", "");
					reasons.add(reasonVo);
				}
			}
			response.setResultData(reasons);
		}catch(Exception e){
			response.setResultCode(4003);
		}
		
	}
	/**
	 * 印象标签列表
	 */
	private void parseImpressTags(IResponse response) {
		try{
			JSONObject originalObject = (JSONObject) response.getNetOriginalData();
			JSONObject dataJson = originalObject.optJSONObject("data");
			// A reply without "data" throws here. A missing tags array still sets an empty list as
			// the result.
			JSONArray tags = dataJson.optJSONArray("tags");
			List<ImpressTagVo> tagvos = new ArrayList<ImpressTagVo>();
			if (tags != null) {
				for (int i = 0; i < tags.length(); i++) {
					JSONObject jSObject = tags.optJSONObject(i);
					ImpressTagVo tagvo = new ImpressTagVo();
					tagvo.tagName = jSObject.optString("tagName", "");
					tagvo.tagCode = jSObject.optString("tagCode", "");
					// tagSize is read as an int and is 0 when absent.
					tagvo.tagSize =jSObject.optInt("tagSize");
					tagvos.add(tagvo);
				}
			}
			response.setResultData(tagvos);
		}catch(Exception e){
			response.setResultCode(4003);
		}
	}
	
	@Override
	protected Class<? extends ApiRequest> bindRequestSetting() {
		// Binds this processor to HomeServiceApi, whose constants are the action ids
		// processBusiness compares against.
		return HomeServiceApi.class;
	}
}
