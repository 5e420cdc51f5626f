/*
 * Turns raw JSON responses of the bill API into model objects. processBusiness dispatches on the
 * request's action id, and each parser reads the JSONObject from getNetOriginalData and stores its
 * result with setResultData. The config and result-only parsers set the result code and message
 * themselves from "code" and "message", and set 4003 when those are missing. The other parsers
 * return early when the code already on the response is nonzero. Fee items and rules go through
 * the shared helpers parseFeeItem and parseRule, so month lists, arrear details and rule lists
 * fill the same fields.
 */
package com.welvaza.pay.moudle.bill.net;

import com.framework.lib.net.ApiRequest;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.welvaza.baselib.utils.PriceFormatter;
import com.welvaza.model.common.BaseHttpProcessor;
import com.welvaza.pay.moudle.bill.request.BillRequest;
import com.welvaza.pay.moudle.bill.enums.BillPayStatusEnums;
import com.welvaza.pay.moudle.bill.model.BillConfigInfo;
import com.welvaza.pay.moudle.bill.model.BillDisInfoV2;
import com.welvaza.pay.moudle.bill.model.BillFeeItemTypeInfo;
import com.welvaza.pay.moudle.bill.model.BillFeeItemV2;
import com.welvaza.pay.moudle.bill.model.BillPrepayArrearDetailV2;
import com.welvaza.pay.moudle.bill.model.BillPrepayArrearMonthV2;
import com.welvaza.pay.moudle.bill.model.BillPrepayRuleListInfo;
import com.welvaza.pay.moudle.bill.model.BillRecordInfo;
import com.welvaza.pay.moudle.bill.model.BillRuleInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BillResponseProcessor extends BaseHttpProcessor {

	/**
	 * Synchronized so that concurrent first calls go through the base getInstance one at a time,
	 * which hands back the instance for this class.
	 */
	public static synchronized BillResponseProcessor getShared() {
		return (BillResponseProcessor) getInstance(BillResponseProcessor.class);
	}

	@Override
	protected void processBusiness(IRequest request, IResponse response) {
		// Unknown action ids match no branch, so the response keeps whatever the base class put on
		// it.
		final int actionId = request.getActionId();
		if (actionId == BillRequest.noPaperConfigId) {
			parseConfig(response);
		} else if (actionId == BillRequest.setNoPaperId) {
			parseResultOnly(response);
		} else if (actionId == BillRequest.owesBillId || actionId == BillRequest.futureBillId) {
			parseArrearDetail(response);
		} else if(actionId == BillRequest.monthBillId){
			parseCycleInfo(response);
		} else if(actionId == BillRequest.discRuleMatchId) {
			parseRuleDetail(response);
		} else if(actionId == BillRequest.payLogId) {
			parsePayRecords(response);
		} else if(actionId == BillRequest.payLogDetailId) {
			parseArrearMonths(response);
		} else if(actionId == BillRequest.discRuleQueryId) {
			parseRuleList(response);
		}
	}

	/**
	 * 解析优惠前置规则列表
	 */
	private void parseRuleList(IResponse response) {
		if(response.getResultCode() != 0) {
			return;
		}
		// Created before the data checks, so a successful response without "data" still yields a
		// result object, just without its lists filled.
		BillPrepayRuleListInfo rulesInfo = new BillPrepayRuleListInfo();
		JSONObject jsonObj = (JSONObject)response.getNetOriginalData();
		if(jsonObj != null && jsonObj.has("data")) {
			JSONObject data = jsonObj.optJSONObject("data");
			JSONArray feeitems = data.optJSONArray("feeItemTypeInfo");
			if(feeitems != null && feeitems.length() > 0) {
				List<BillFeeItemTypeInfo> typeinfos = new ArrayList<>();
				for(int i = 0; i < feeitems.length(); i++) {
					JSONObject feeitem = feeitems.optJSONObject(i);
					BillFeeItemTypeInfo typeInfo = new BillFeeItemTypeInfo();
					typeInfo.feeItemTypeId = feeitem.optString("feeItemTypeId", "");
					typeInfo.feeItemTypeName = feeitem.optString("feeItemTypeName", "");
					typeInfo.maxUnpayCycle = feeitem.optString("maxUnpayCycle", "");
					typeInfo.minUnpayCycle = feeitem.optString("minUnpayCycle", "");
					// The JSON key "instId" is stored in ruleInstId.
					typeInfo.ruleInstId = feeitem.optString("instId", "");
					typeinfos.add(typeInfo);
				}
				rulesInfo.feeItemTypeInfo = typeinfos;
			}
			// Each billDetail entry becomes a rule through parseRule, the same helper used for the
			// discount list in parseArrearDetail.
			JSONArray billarrs = data.optJSONArray("billDetail");
			if(billarrs != null && billarrs.length() > 0) {
				List<BillRuleInfo> rulelist = new ArrayList<>();
				for(int i = 0; i < billarrs.length(); i++) {
					JSONObject ruleobj = billarrs.optJSONObject(i);
					BillRuleInfo ruleInfo = parseRule(ruleobj);
					rulelist.add(ruleInfo);
				}
				rulesInfo.billDetail = rulelist;
			}
		}
		response.setResultData(rulesInfo);
	}

	/**
	 * 解析缴费记录月账单
	 */
	private void parseArrearMonths(IResponse response) {
		// Result data is set only when "detail" holds at least one month. An empty or missing
		// array leaves no result on the response.
		if(response.getResultCode() != 0) {
			return;
		}
		JSONObject jsonObj = (JSONObject)response.getNetOriginalData();
		if(jsonObj != null && jsonObj.has("data")) {
			JSONObject data = jsonObj.optJSONObject("data");
			JSONArray recordarr = data.optJSONArray("detail");
			if(recordarr != null && recordarr.length() > 0) {
				List<BillPrepayArrearMonthV2> monthList = new ArrayList<>();
				for(int i = 0; i < recordarr.length(); i++) {
					JSONObject month = recordarr.optJSONObject(i);
					BillPrepayArrearMonthV2 monthInfo = new BillPrepayArrearMonthV2();
					monthInfo.billingCycle = month.optString("billingCycle", "");
					// The month amount comes from the key "feeAmount" here, unlike the arrear
					// parser, which reads "cycleAmount".
					monthInfo.cycleAmount = month.optString("feeAmount", "");
					JSONArray feeItems = month.optJSONArray("billDetail");
					if(feeItems != null && feeItems.length() > 0) {
						for(int j = 0; j < feeItems.length(); j++) {
							// Passing false keeps the billPayState sent by the server for each fee
							// item.
							BillFeeItemV2 feeItemInfo = parseFeeItem(feeItems.optJSONObject(j), false);
							monthInfo.mFeeItems.add(feeItemInfo);
						}
					}
					monthList.add(monthInfo);
				}
				response.setResultData(monthList);
			}
		}
	}

	/**
	 * 解析缴费记录
	 */
	private void parsePayRecords(IResponse response) {
		// A missing "data" object is tolerated here through the null check. As with the other list
		// parsers, no result is set when payLog is empty.
		if(response.getResultCode() != 0) {
			return;
		}
		JSONObject jsonObj = (JSONObject)response.getNetOriginalData();
		if(jsonObj != null) {
			JSONObject data = jsonObj.optJSONObject("data");
			JSONArray recordarr = data == null ? null : data.optJSONArray("payLog");
			if(recordarr != null && recordarr.length() > 0) {
				List<BillRecordInfo> records = new ArrayList<>();
				for(int i = 0; i < recordarr.length(); i++) {
					BillRecordInfo recordInfo = new BillRecordInfo();
					JSONObject record = recordarr.optJSONObject(i);
					recordInfo.paySerialNbr = record.optString("paySerialNbr", "");
					// payMethod is read as an int defaulting to 0. All other fields default to "".
					recordInfo.payMethod = record.optInt("payMethod", 0);
					recordInfo.payMethodName = record.optString("payMethodName", "");
					recordInfo.payAmont = record.optString("payAmont", "");
					recordInfo.payDate = record.optString("payDate", "");
					recordInfo.transNo = record.optString("transNo", "");
					recordInfo.amount = record.optString("amount", "");
					// The JSON key "address" is stored in payAddress, which BillRecordAdapter
					// shows.
					recordInfo.payAddress = record.optString("address", "");
					records.add(recordInfo);
				}
				response.setResultData(records);
			}
		}
	}

	/**
	 * 解析config
	 */
	private void parseConfig(IResponse response) {
		// getInt and getString throw when "code" or "message" is missing or of the wrong type. The
		// catch then replaces the result code with 4003.
		final JSONObject object = (JSONObject) response.getNetOriginalData();
		try {
			final int resultCode = object.getInt("code");
			final String resultDesc = object.getString("message");
			response.setResultCode(resultCode);
			response.setResultDesc(resultDesc);
			if (resultCode != 0) {
				return;
			}
			// A zero code without "data" leaves the result data unset, so callers must handle a
			// successful response with no config.
			if (!object.has("data")) {
				return;
			}
			JSONObject dataObj = object.optJSONObject("data");
			BillConfigInfo configInfo = new BillConfigInfo();
			// Each flag defaults to 0 when its key is absent.
			configInfo.isSet = dataObj.optInt("isSet", 0);
			configInfo.isAccept = dataObj.optInt("isAccept", 0);
			configInfo.isSupportPartPay = dataObj.optInt("isSupportPartPay", 0);
			configInfo.appPartFeetypePay = dataObj.optInt("appPartFeetypePay", 0);
			response.setResultData(configInfo);
		} catch (JSONException e) {
			response.setResultCode(4003);
		}
	}

	/**
	 * 解析只有结果码的接口
	 */
	private void parseResultOnly(IResponse response) {
		// Only copies the code and message onto the response; no result data is set. Missing keys
		// lead to 4003, as in parseConfig.
		final JSONObject object = (JSONObject) response.getNetOriginalData();
		try {
			final int resultCode = object.getInt("code");
			final String resultDesc = object.getString("message");
			response.setResultCode(resultCode);
			response.setResultDesc(resultDesc);
		} catch (JSONException e) {
			response.setResultCode(4003);
		}
	}

	/**
	 * 解析账户周期信息
	 */
	private void parseCycleInfo(IResponse response) {
		// Unlike parseArrearMonths, this always sets a list (possibly empty) once the code is 0
		// and "data" exists.
		JSONObject jsonObj = (JSONObject)response.getNetOriginalData();
		if(response.getResultCode() != 0 || !jsonObj.has("data")) {
			return;
		}
		JSONObject data = jsonObj.optJSONObject("data");
		JSONArray cycles = data.optJSONArray("cycleInfo");
		List<BillPrepayArrearMonthV2> monthsList = new ArrayList<>();
		if(cycles != null && cycles.length() > 0) {
			for(int i = 0; i < cycles.length(); i++) {
				BillPrepayArrearMonthV2 monthInfo = new BillPrepayArrearMonthV2();
				JSONObject cycle = cycles.optJSONObject(i);
				monthInfo.cyclePayState = cycle.optString("cyclePayState", "");
				// The paid, discount, total and unpaid amounts default to "0" so that they stay
				// numeric strings. The state and flag fields default to "".
				monthInfo.accctPaidAmount = cycle.optString("accctPaidAmount", "0");
				monthInfo.acctDisAmount = cycle.optString("acctDisAmount", "0");
				monthInfo.cycleAmount = cycle.optString("acctAmount", "0");
				monthInfo.billingCycle = cycle.optString("billCycle", "");
				monthInfo.acctUnAmount = cycle.optString("acctUnAmount", "0");
				monthInfo.payFlag = cycle.optString("payFlag", "");
				// A six-character cycle splits into a four-character year and a two-character
				// month. A month part such as "07" becomes "7", while "11" is unchanged. Cycles of
				// any other length leave the year and month fields unset.
				if (monthInfo.billingCycle != null && monthInfo.billingCycle.length() == 6) {
					monthInfo.billingCycleYear = monthInfo.billingCycle.substring(0, 4);
					String tmp = monthInfo.billingCycle.substring(4, 6);
					if (tmp.startsWith("0")) {
						tmp = tmp.replace("0", "");
					}
					monthInfo.billingCycleMonth = tmp;
				}
				JSONArray detailArr = cycle.optJSONArray("detail");
				// Unlike the other arrays, an empty detail array needs no length check; the loop
				// simply runs zero times.
				if(detailArr != null) {
					for(int j = 0; j < detailArr.length(); j++) {
						JSONObject detail = detailArr.optJSONObject(j);
						BillFeeItemV2 feeItemInfo = parseFeeItem(detail, false);
						monthInfo.mFeeItems.add(feeItemInfo);
					}
				}
				monthsList.add(monthInfo);
			}
		}
		response.setResultData(monthsList);
	}

	private void parseArrearDetail(IResponse response) {
		// Shared by the owed-bill and future-bill actions. It builds one detail object holding the
		// account totals, the per-month bills with their fee items, and the per-house discount
		// lists.
		JSONObject jsonObj = (JSONObject)response.getNetOriginalData();
		if(response.getResultCode() != 0 || !jsonObj.has("data")) {
			return;
		}
		BillPrepayArrearDetailV2 billArrearDetail = new BillPrepayArrearDetailV2();
		JSONObject data = jsonObj.optJSONObject("data");
		billArrearDetail.acctAmount = data.optString("acctAmount", "0");  // 账户欠费合计
		billArrearDetail.disAmount = data.optString("disAmount", "0");   // 最新优惠金额
		// payAmount defaults to "" while the other two amounts default to "0".
		billArrearDetail.payAmount = data.optString("payAmount", "");  // 应缴费
		billArrearDetail.ruleName = data.optString("ruleName", ""); // 最新优惠 – 优惠前置规则Name

		billArrearDetail.ruleId = data.optString("ruleId", "");    // 最新优惠 – 优惠前置规则ID
		JSONArray billArrayJson = data.optJSONArray("billDetail");
		if (billArrayJson != null && billArrayJson.length() > 0) {
			for (int i = 0; i < billArrayJson.length(); i++) {
				JSONObject jsonObject = billArrayJson.optJSONObject(i);
				BillPrepayArrearMonthV2 info = new BillPrepayArrearMonthV2();
				info.billingCycle = jsonObject.optString("billingCycle", "");   // 账单周期
				info.billingStr = jsonObject.optString("billingStr", ""); // 账单周期描述
				info.cycleAmount = jsonObject.optString("cycleAmount", "0"); //账单周期费用
				// Same year and month split as in parseCycleInfo.
				if (info.billingCycle != null && info.billingCycle.length() == 6) {
					info.billingCycleYear = info.billingCycle.substring(0, 4);
					String tmp = info.billingCycle.substring(4, 6);
					if (tmp.startsWith("0")) {
						tmp = tmp.replace("0", "");
					}
					info.billingCycleMonth = tmp;
				}
				JSONArray detailArrayJson = jsonObject.optJSONArray("monthDetail");
				if (null != detailArrayJson) {
					for (int j = 0; j < detailArrayJson.length(); j++) {
						JSONObject detailObject = detailArrayJson.optJSONObject(j);
						// true forces each fee item's state to NO_PAYMENT and ignores any
						// billPayState in the JSON.
						BillFeeItemV2 billNowMonthDetail = parseFeeItem(detailObject, true);
						info.mFeeItems.add(billNowMonthDetail);
					}
				}
				billArrearDetail.mBillPrepayArrearMonthV2List.add(info);
			}
		}
		//优惠列表
		JSONArray disInfoArray = data.optJSONArray("disInfo");
		// Each disInfo entry holds one house's discounts; its disFee array is parsed rule by rule
		// through parseRule.
		if (disInfoArray != null && disInfoArray.length() > 0) {
			for (int i = 0; i < disInfoArray.length(); i++) {
				JSONObject disInfo = disInfoArray.optJSONObject(i);
				BillDisInfoV2 billDisInfoV2 = new BillDisInfoV2();
				billDisInfoV2.houseId = disInfo.optString("houseId", "");  // 房产ID
				JSONArray disFeeArray = disInfo.optJSONArray("disFee");
				if(disFeeArray != null) {
					for(int j = 0; j < disFeeArray.length(); j++) {
						BillRuleInfo ruleInfo = parseRule(disFeeArray.optJSONObject(j));
						billDisInfoV2.mRuleList.add(ruleInfo);
					}
				}
				billArrearDetail.mBillDisInfoV2List.add(billDisInfoV2);
			}
		}
		response.setResultData(billArrearDetail);
	}

	/**
	 * 解析账单费用项信息
	 */
	private BillFeeItemV2 parseFeeItem(JSONObject feeObject, boolean isFutureBill) {
		// Every string field defaults to "", except the amount fields fee, lfree, paidFee and
		// paidLfree, which default to "0".
		BillFeeItemV2 feeItemInfo = new BillFeeItemV2();
		feeItemInfo.acctBeginTime = feeObject.optString("acctBeginTime", "");//费用周期的开始日期
		feeItemInfo.acctEndTime = feeObject.optString("acctEndTime", ""); //费用周期的结束日期
		feeItemInfo.acctItemStr = feeObject.optString("acctItemStr", "");//费用周期描述
		feeItemInfo.fee = feeObject.optString("fee", "0");//单月费用
		feeItemInfo.feeItemTypeId = feeObject.optString("feeItemTypeId", "");//费用项类型
		feeItemInfo.feeItemTypeName = feeObject.optString("feeItemTypeName", "");//费用项类型名称
		feeItemInfo.lfree = feeObject.optString("lfree", "0");
		feeItemInfo.paidFee = feeObject.optString("paidFee", "0");//已支付金额
		feeItemInfo.paidLfree = feeObject.optString("paidLfree", "0");
		feeItemInfo.payLimitId = feeObject.optString("payLimitId", "");//付款限制ID
		feeItemInfo.payLimitName = feeObject.optString("payLimitName", "");//付款限制名称
		feeItemInfo.taxFee = feeObject.optString("taxFee", "");//税金
		feeItemInfo.taxRate = feeObject.optString("taxRate", "");//税率
		if (isFutureBill) { //默认为未缴费
			feeItemInfo.billPayState = BillPayStatusEnums.NO_PAYMENT.value();
		} else {
			feeItemInfo.billPayState = feeObject.optString("billPayState", "");//费用项缴费状态
		}
		feeItemInfo.lfreePayState = feeObject.optString("lfreePayState", "");

		// The comparison is on the exact string, so only "0" skips the addition. For example, fee
		// "100" with lfree "5" gives addPrice("100","5"), and an lfree of "0.00" still goes
		// through addPrice.
		if (!"0".equals(feeItemInfo.lfree)) {
			feeItemInfo.totalFee = PriceFormatter.addPrice(feeItemInfo.fee, feeItemInfo.lfree);
		} else {
			feeItemInfo.totalFee = feeItemInfo.fee;
		}
		return feeItemInfo;
	}


	/**
	 * 解析优惠规则
	 */
	private BillRuleInfo parseRule(JSONObject disFeeObject) {
		// Reads a fixed set of rule fields, each defaulting to "" when absent. This helper is
		// shared by the rule list and the discount list.
		BillRuleInfo ruleInfo = new BillRuleInfo();
		ruleInfo.groupId = disFeeObject.optString("groupId", ""); // 缴费组ID
		ruleInfo.ruleId = disFeeObject.optString("ruleId", "");  //  优惠前置规则ID
		ruleInfo.ruleName = disFeeObject.optString("ruleName", "");  // 优惠前置规则Name
		ruleInfo.houseId = disFeeObject.optString("houseId", ""); // 房产ID
		ruleInfo.acctItemTypeId = disFeeObject.optString("acctItemTypeId", ""); // 费用项ID
		ruleInfo.feeItemTypeId = disFeeObject.optString("feeItemTypeId", ""); // 费用项类型
		ruleInfo.disFee = disFeeObject.optString("disFee", ""); // 优惠本金
		ruleInfo.disLfree = disFeeObject.optString("disLfree", "");
		ruleInfo.cycles = disFeeObject.optString("cycles", ""); // 优惠周期
		ruleInfo.disType = disFeeObject.optString("disType", ""); //优惠类型
		ruleInfo.billList = disFeeObject.optString("billList", ""); //涉及月账单编号
		ruleInfo.ruleEndCycleId = disFeeObject.optString("ruleEndCycleId", ""); //规则结束周期ID
		ruleInfo.ruleBeginCycleId = disFeeObject.optString("ruleBeginCycleId", "");  //规则开始周期ID
		ruleInfo.ruleConditionId = disFeeObject.optString("ruleConditionId", ""); //条件ID
		return ruleInfo;
	}

	/**
	 * 解析优惠规则详情
	 */
	private void parseRuleDetail(IResponse response) {
		// Reads only the ruleId, ruleName, disFee and disLfree fields. The other rule fields keep
		// their model defaults.
		JSONObject jsonObj = (JSONObject)response.getNetOriginalData();
		if(response.getResultCode() != 0 || !jsonObj.has("data")) {
			return;
		}
		JSONObject data = jsonObj.optJSONObject("data");
		BillRuleInfo ruleInfo = new BillRuleInfo();
		ruleInfo.ruleId = data.optString("ruleId", "");  //  优惠前置规则ID
		ruleInfo.ruleName = data.optString("ruleName", "");  // 优惠前置规则Name
		ruleInfo.disFee = data.optString("disFee", ""); // 优惠本金
		ruleInfo.disLfree = data.optString("disLfree", "");
		response.setResultData(ruleInfo);
	}

	@Override
	protected Class<? extends ApiRequest> bindRequestSetting() {
		// Binds this processor to BillRequest, whose action ids processBusiness compares against.
		return BillRequest.class;
	}
}
