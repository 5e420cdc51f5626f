/*
 * Turns group-purchase replies into NewGroupBuyBean objects for requests built from
 * GroupPurchaseSetting. processBusiness sends list, rule and paged-list replies to
 * parseListResponse, which builds summary beans and then stores requestTime and moreTime through
 * saveRefreshTimes. It sends detail replies to parseDetailResponse and parseDetailBean, which also
 * read pricing, trader, rule and sales fields. Beans return on the response through setResultData;
 * any JSONException becomes result code 4003, and other action ids are not parsed.
 */
package com.welvaza.others.module.groupbuy.c;

import com.framework.lib.log.Logger;
import com.framework.lib.net.ApiRequest;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.welvaza.model.base.preferences.RefreshTimePreferences;
import com.welvaza.model.common.BaseHttpProcessor;
import com.welvaza.others.module.groupbuy.a.GroupPurchaseSetting;
import com.welvaza.others.module.groupbuy.model.NewGroupBuyBean;
import com.welvaza.others.module.groupbuy.model.Specification;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupBuyProcessor extends BaseHttpProcessor {
	@Override
	protected Class<? extends ApiRequest> bindRequestSetting() {
		return GroupPurchaseSetting.class;
	}

	/**
	 * Delegates to the base class's getInstance keyed by this class and casts the result.
	 */
	public static synchronized GroupBuyProcessor sharedInstance() {
		return (GroupBuyProcessor) getInstance(GroupBuyProcessor.class);
	}

	@Override
	protected void processBusiness(IRequest request, IResponse response) {
		try {
			int requestId = request.getActionId();//获取请求的ID
			// Rule replies use the list parser, so they must share the data.result shape.
			if (requestId == GroupPurchaseSetting.listAction
					|| requestId == GroupPurchaseSetting.ruleAction
					|| requestId == GroupPurchaseSetting.listPagedAction
					) {
				parseListResponse(response);
			} else if (requestId == GroupPurchaseSetting.detailAction) {//团购详情
				parseDetailResponse(response);
			}
		} catch (JSONException e) {
			response.setResultCode(4003);// 4003
		}
	}

	private void parseListResponse(IResponse response) throws JSONException {
		JSONObject data = (JSONObject) response.getNetOriginalData();
		if (response.getResultCode() == 0 && data.has("data")) {
			List<NewGroupBuyBean> groupBuyLists = null;
			JSONObject resultData = new JSONObject(data.getString("data"));
			JSONArray resultsArray = (JSONArray) resultData.get("result");
			// Only a non-empty array allocates the list, so an empty result stores null, not an
			// empty list.
			if (resultsArray != null && resultsArray.length() > 0) {
				groupBuyLists = new ArrayList<NewGroupBuyBean>();
				for (int i = 0; i < resultsArray.length(); i++) {
					groupBuyLists.add(parseBean((JSONObject) resultsArray.get(i)));
				}
			}
			// Called even when the list is null, so readers of the result must check for null.
			response.setResultData(groupBuyLists);
			// Reached only after every entry has parsed, since a JSONException above skips this
			// call and the stored values stay unchanged.
			saveRefreshTimes(resultData);
		}
	}

	private NewGroupBuyBean parseBean(JSONObject obj) throws JSONException {
		NewGroupBuyBean groupByBean = new NewGroupBuyBean();
		if (obj.has("gbId")) {
			groupByBean.ID = obj.getInt("gbId");
		}
		if (obj.has("gbName")) {
			groupByBean.name = obj.getString("gbName");
		}
		// A missing gbType defaults to 1, the adapter's convenience label. A missing mainImage
		// leaves pic null, and the adapter then loads its placeholder image.
		if (obj.has("gbType")) {
			groupByBean.type = obj.getInt("gbType");
		} else {
			groupByBean.type = 1;
		}
		if (obj.has("mainImage")) {
			groupByBean.pic = obj.getString("mainImage").split(",");
		}

		// List prices go into a single Specification, the same type detail beans use for each
		// pricing entry.
		groupByBean.specifications = new ArrayList<Specification>();
		Specification specification = new Specification();
		if (obj.has("marketPrice")) {
			specification.marketPrice = obj.getString("marketPrice");
		}
		if (obj.has("salePrice")) {
			specification.salePrice = obj.getString("salePrice");
		}
		if (obj.has("saleNums")) {
			specification.saledNum = obj.getInt("saleNums");
		}
		groupByBean.specifications.add(specification);

		if (obj.has("startDate")) {
			groupByBean.startTime = obj.getString("startDate");
		}
		if (obj.has("endDate")) {
			groupByBean.endTime = obj.getString("endDate");
		}
		if (obj.has("")) {
			groupByBean.updateTime = obj.getString("");
		}
		if (obj.has("seq")) {
			groupByBean.sequence = obj.getInt("seq");
		}
		return groupByBean;
	}

	/**
	 * Stores requestTime and moreTime in the group preferences, each in its own try so one missing
	 * key does not block the other. A missing key logs the stored value, and an empty one is
	 * skipped.
	 */
	private void saveRefreshTimes(JSONObject data) {
		try {
			String requestTime = data.getString("requestTime");
			
			if (null != requestTime && !requestTime.equals("")) {
				RefreshTimePreferences.getInstance().setGroupStartLastReflesh(requestTime);
			}
		} catch (Exception e) {
			Logger.log("tag", "requestTime" + RefreshTimePreferences.getInstance().getGroupStartLastReflesh());
		}
		
		try {
			String moreTime = data.getString("moreTime");
			if (null != moreTime && !moreTime.equals("")) {
				RefreshTimePreferences.getInstance().setGroupStartLastScroll(moreTime);
			}
		} catch (Exception e) {
			Logger.log("tag", "moreTime" + RefreshTimePreferences.getInstance().getGroupStartLastScroll());
		}
	}

	private void parseDetailResponse(IResponse response) throws JSONException {
		JSONObject data = (JSONObject) response.getNetOriginalData();
		if (response.getResultCode() == 0 && data.has("data")) {

			// getJSONObject needs data to be an object; a string there throws JSONException and
			// ends as 4003, unlike the list path, which reparses a string.
			response.setResultData(parseDetailBean(data.getJSONObject("data")));
		}
	}

	/**
	 * Every key is optional, but a present key of the wrong type throws JSONException and fails
	 * the whole detail reply.
	 */
	private NewGroupBuyBean parseDetailBean(JSONObject obj) throws JSONException {
		NewGroupBuyBean groupBuyBean = new NewGroupBuyBean();
		if (obj.has("gbId")) {
			groupBuyBean.ID = obj.getInt("gbId");
		}
		if (obj.has("gbName")) {
			groupBuyBean.name = obj.getString("gbName");
		}
		if (obj.has("startDate")) {
			groupBuyBean.startTime = obj.getString("startDate");
		}
		if (obj.has("endDate")) {
			groupBuyBean.endTime = obj.getString("endDate");
		}
		if (obj.has("memo")) {
			groupBuyBean.description = obj.getString("memo");
		}
		if (obj.has("mainImage")) {
			groupBuyBean.pic = obj.getString("mainImage").split(",");
		}
		if (obj.has("ruleNum")) {
			groupBuyBean.ruleNum = obj.getString("ruleNum");
		}
		if (obj.has("attachedImages")) {
			String[] details = obj.getString("attachedImages").split(",");
			// A value made only of commas splits to an empty array, so detailPic then stays unset.
			if (null != details && details.length > 0) {
				groupBuyBean.detailPic = Arrays.asList(details);
			}
		}
		//得到购买价格
		if (obj.has("purchasePricings")) {
			// Each pricing element becomes one Specification in order, with stocks stored as stock
			// and maximum as quantityPerUser.
			JSONArray arr = obj.getJSONArray("purchasePricings");
			groupBuyBean.specifications = new ArrayList<Specification>();
			for (int i = 0; i < arr.length(); i++) {
				JSONObject pricingObject = (JSONObject) arr.get(i);
				Specification spc = new Specification();
				if (pricingObject.has("specId"))
					spc.specId = pricingObject.getInt("specId");
				if (pricingObject.has("specName"))
					spc.specName = pricingObject.getString("specName");
				if (pricingObject.has("salePrice"))
					spc.salePrice = pricingObject.getString("salePrice");
				if (pricingObject.has("marketPrice"))
					spc.marketPrice = pricingObject.getString("marketPrice");//市场上的价格
				if (pricingObject.has("stocks"))
					spc.stock = pricingObject.getInt("stocks");
				if (pricingObject.has("saleNums"))
					spc.saledNum = pricingObject.getInt("saleNums");
				if (pricingObject.has("maximum"))
					spc.quantityPerUser = pricingObject.getInt("maximum");
				groupBuyBean.specifications.add(spc);
			}
		}
		//团购发起方
		if (obj.has("trader")) {
			// getJSONObject throws if trader is not an object, which fails the reply; each nested
			// field is optional.
			JSONObject trader = obj.getJSONObject("trader");
			if (trader.has("traderId"))
				groupBuyBean.traderID = trader.getInt("traderId");
			if (trader.has("nickName"))
				groupBuyBean.traderName = trader.getString("nickName");
			if (trader.has(""))
				groupBuyBean.traderTel = trader.getString("");
		}
		//团购条件
		if (obj.has("rule")) {
			// The nested rule object supplies the condition text, delivery time, delivery type and
			// address, all read as strings.
			JSONObject trader = obj.getJSONObject("rule");
			if (trader.has("rules"))
				groupBuyBean.groupCondition = trader.getString("rules");
			if (trader.has("deliveryTime"))
				groupBuyBean.deliveryTime = trader.getString("deliveryTime");
			if (trader.has("deliveryType"))
				groupBuyBean.deliveryType = trader.getString("deliveryType");
			if (trader.has("address"))
				groupBuyBean.address = trader.getString("address");
		}

		if (obj.has("buType")) {
			// optInt yields 0 for a null or non-numeric value instead of throwing, so a bad buType
			// never fails the reply.
			groupBuyBean.buType = obj.optInt("buType", 0);
		}

		// saleNum is the bean-level count, separate from the per-specification saleNums read
		// above.
		if (obj.has("saleNum")) {
			groupBuyBean.saleNum = obj.optInt("saleNum", 0);
		}

		return groupBuyBean;
	}
}
