/*
 * Singleton processor that turns convenience-purchase replies into NewGroupBuyBean objects.
 * processBusiness dispatches each reply on the action id from ConveniencePurchaseSetting. List
 * replies become summary beans and save the requestTime and moreTime values; detail replies become
 * one bean with every pricing entry. Results go back on the response through setResultData, and a
 * JSONException from any parser becomes result code 4003.
 */
package com.welvaza.others.module.groupbuy.c;

import com.framework.lib.log.Logger;
import com.framework.lib.net.ApiRequest;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.welvaza.model.base.preferences.RefreshTimePreferences;
import com.welvaza.model.common.BaseHttpProcessor;
import com.welvaza.others.module.groupbuy.a.ConveniencePurchaseSetting;
import com.welvaza.others.module.groupbuy.model.NewGroupBuyBean;
import com.welvaza.others.module.groupbuy.model.Specification;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConvenienceGroupBuyProcessor extends BaseHttpProcessor {
	private static ConvenienceGroupBuyProcessor mInstance;

	/**
	 * Lazily creates the one instance; synchronized so concurrent first calls cannot each build
	 * their own.
	 */
	public static synchronized ConvenienceGroupBuyProcessor sharedInstance() {
		if (mInstance == null) {
			mInstance = new ConvenienceGroupBuyProcessor();
		}
		return mInstance;
	}

	@Override
	protected Class<? extends ApiRequest> bindRequestSetting() {
		return ConveniencePurchaseSetting.class;
	}

	@Override
	protected void processBusiness(IRequest request, IResponse response) {
		int actionId = request.getActionId();
		try {
			if (actionId == ConveniencePurchaseSetting.listAction) {
				parseListResponse(response);
			} else if (actionId == ConveniencePurchaseSetting.detailAction) {
				parseDetailResponse(response);
			} else if (actionId == ConveniencePurchaseSetting.commonAction) {
				parseCommonResponse(response);
			}
		} catch (JSONException e) {
			// Only JSONException maps to 4003; other runtime exceptions leave this method.
			response.setResultCode(4003);// 4003
		}

	}
	
	private void parseCommonResponse(IResponse response) throws JSONException {
	}

	private void parseListResponse(IResponse response) throws JSONException {
		JSONObject data = (JSONObject) response.getNetOriginalData();
		// Parsing runs only for result code 0 with a data key; otherwise no result data is set.
		if (response.getResultCode() == 0 && data.has("data")) {
			List<NewGroupBuyBean> groupBuyLists = new ArrayList<NewGroupBuyBean>();
			// data is read as a string and parsed again, so a nested object and a JSON-encoded
			// string both work.
			JSONObject resultData = new JSONObject(data.getString("data"));
			// A missing result key throws JSONException, so the whole reply becomes 4003.
			JSONArray resultsArray = (JSONArray) resultData.get("result");
			for (int i = 0; i < resultsArray.length(); i++) {
				NewGroupBuyBean groupBuy = parseBean((JSONObject) resultsArray.get(i));
				groupBuyLists.add(groupBuy);
			}
			if (resultData.has("deleteIds")) {
				List<String> deleteIds = parseDeleteIds(resultData.getJSONArray("deleteIds"));
			}
			// An empty result leaves the result data unset rather than storing an empty list.
			if (groupBuyLists.size() > 0) {
				response.setResultData(groupBuyLists);
			}
			// Each value has its own try, so a missing requestTime does not stop moreTime from
			// being saved, and empty strings never overwrite a stored value.
			try {
				String requestTime = resultData.getString("requestTime");
				if (null != requestTime && !requestTime.equals("")) {
					RefreshTimePreferences.getInstance().setConvenLastReflesh(requestTime);
				}
			} catch (Exception e) {
				// The previously stored value is kept and logged.
				Logger.log("tag", "requestTime" + RefreshTimePreferences.getInstance().getConvenLastReflesh());
			}
			
			try {
				String requestTime = resultData.getString("moreTime");
				if (null != requestTime && !requestTime.equals("")) {
					RefreshTimePreferences.getInstance().setConvenLastScroll(requestTime);
				}
			} catch (Exception e) {
				Logger.log("tag", "moreTime" + RefreshTimePreferences.getInstance().getConvenLastScroll());
			}
		}
	}

	/**
	 * 解析便民服务列表项
	 */
	private NewGroupBuyBean parseBean(JSONObject obj) throws JSONException {
		// Builds a summary bean from one list entry. Absent keys leave defaults, type is always 2,
		// and the prices go into a single Specification.
		NewGroupBuyBean groupByBean = new NewGroupBuyBean();
		if (obj.has("gbId")) {
			groupByBean.ID = obj.getInt("gbId");
		}
		if (obj.has("gbName")) {
			groupByBean.name = obj.getString("gbName");
		}
		groupByBean.type = 2;

		if (obj.has("classId")) {
			groupByBean.classId = obj.getString("classId");
		}
		// Example: "a.jpg,b.jpg" gives two entries and the adapter shows the first; without
		// mainImage a one-element array keeps pic[0] readable.
		if (obj.has("mainImage")) {
			groupByBean.pic = obj.getString("mainImage").split(",");
		} else {
			groupByBean.pic = new String[] { "" };
		}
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
		if (obj.has("seq")) {
			groupByBean.sequence = obj.getInt("seq");
		}
		return groupByBean;
	}

	/**
	 * A bad element stops collection, and the ids read so far are returned.
	 */
	private List<String> parseDeleteIds(JSONArray deleteIds) {
		List<String> ids = new ArrayList<String>();
		try {
			for (int i = 0; i < deleteIds.length(); i++) {
				ids.add(deleteIds.getString(i));
			}
		} catch (JSONException jsone) {
		}
		return ids;
	}

	private void parseDetailResponse(IResponse response) throws JSONException {
		JSONObject data = (JSONObject) response.getNetOriginalData();
		if (response.getResultCode() == 0 && data.has("data")) {
			// Reparsed from the string value, as in the list path.
			JSONObject obj = new JSONObject(data.getString("data"));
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
			// Unlike parseBean, a missing mainImage leaves pic null here.
			if (obj.has("mainImage")) {
				groupBuyBean.pic = obj.getString("mainImage").split(",");
			}
			if (obj.has("attachedImages")) {
				String[] details = obj.getString("attachedImages").split(",");
				// split never returns null, but "," splits to an empty array, which this test
				// catches, so detailPic stays unset.
				if (null != details && details.length > 0) {
					// Arrays.asList gives a fixed-size list over the array; adding or removing
					// entries throws UnsupportedOperationException.
					groupBuyBean.detailPic = Arrays.asList(details);
				}
			}
			// Each pricing element becomes one Specification, kept in order. Without the key,
			// specifications stays unset, unlike list beans, which always carry one.
			if (obj.has("purchasePricings")) {
				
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
						spc.marketPrice = pricingObject.getString("marketPrice");
					if (pricingObject.has("stocks"))
						spc.stock = pricingObject.getInt("stocks");
					if (pricingObject.has("saleNums"))
						spc.saledNum = pricingObject.getInt("saleNums");
					if (pricingObject.has("maximum"))
						spc.quantityPerUser = pricingObject.getInt("maximum");
					groupBuyBean.specifications.add(spc);
				}
			}
			
			response.setResultData(groupBuyBean);
		}
	}
}
