/*
 * Shows the prepay entry screen for the selected house. It loads discount rules and chargeable fee
 * items from the server. The user either taps a rule, or picks fee items plus a month count, and
 * the screen then opens BillPrepayActivity with a JSON request built from that choice. The current
 * house is held in houseView's tag, which both requestBillRules and openPayPage read and which a
 * house-picker result replaces. Rule and fee lists are filled in onProcessSuccessResult and
 * emptied when the house changes. Both paths end in openPayPage: calcMethod "1" for fee items and
 * months, "2" for a tapped rule.
 */
package com.welvaza.pay.moudle.bill.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.view.scroll.NoScrollListView;
import com.welvaza.baselib.callback.PairCallback;
import com.welvaza.baselib.utils.DateUtils2;
import com.welvaza.common.adapter.MultiSelectPopup;
import com.welvaza.model.base.preferences.UserInfoPreferences;
import com.welvaza.model.common.model.ViewDataInfo;
import com.welvaza.model.must.numeric.model.HouseInfo;
import com.welvaza.pay.moudle.R2;
import com.welvaza.pay.moudle.bill.adapter.BillRuleAdapter;
import com.welvaza.pay.moudle.bill.request.BillRequest;
import com.welvaza.pay.moudle.bill.enums.BillEntryEnums;
import com.welvaza.pay.moudle.bill.model.BillFeeItemTypeInfo;
import com.welvaza.pay.moudle.bill.model.BillPrepayRuleListInfo;
import com.welvaza.pay.moudle.bill.model.BillRuleInfo;
import com.welvaza.pay.moudle.bill.net.BillResponseProcessor;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 缴费入口 -- 预缴费
 */
public class BillPrepayMainActivity extends AbstractBillActivity implements View.OnClickListener {

	private NoScrollListView ruleListView;
	private BillRuleAdapter ruleAdapter;
	/**
	 * Created on the first tap of the fee row and set back to null on a house change, so the next
	 * tap builds a new popup.
	 */
	private MultiSelectPopup feeDropDown;
	private TextView feeText;
	/**
	 * Backs ruleAdapter directly, so it is cleared and refilled in place rather than replaced.
	 */
	private List<BillRuleInfo> ruleList = new ArrayList<BillRuleInfo>(); // 默认收费规则列表
	private List<BillFeeItemTypeInfo> feeItemList = new ArrayList<BillFeeItemTypeInfo>(); // 收费项目列表
	/**
	 * Name/id pairs mirrored from feeItemList for the popup; each id is a feeItemTypeId that
	 * onClick matches back against feeItemList.
	 */
	private ArrayList<ViewDataInfo> feeViewList = new ArrayList<ViewDataInfo>(); // 收费项目列表

	@Override
	protected void restoreState(Bundle savedInstanceState) {
		super.restoreState(savedInstanceState);

		setContentView(R2.layout.bill_prepay_main_activity);
		Button lbtn = (Button) findViewById(R2.id.LButton);
		lbtn.setText(TextUtils.isEmpty(title) ? getResources().getString(R2.string.prepay_payment) : title);
		houseView = (TextView) findViewById(R2.id.address);
		findViewById(R2.id.LButton).setOnClickListener(this);
		findViewById(R2.id.address_layout).setOnClickListener(this);

		ruleListView = (NoScrollListView) findViewById(R2.id.rule_list);
		// 标题
		TextView text = new TextView(this);
		text.setText(R2.string.bill_prepay_rule_title);
		text.setTextAppearance(this, R2.style.Txt_1_R_30);
		text.getPaint().setFakeBoldText(true);
		text.setPadding(getResources().getDimensionPixelSize(R2.dimen.x30), 0, 0, getResources().getDimensionPixelSize(R2.dimen.x10));
		// The header takes list position 0, which itemClickListener subtracts before indexing
		// ruleList.
		ruleListView.addHeaderView(text);
		ruleAdapter = new BillRuleAdapter(this, ruleList, R2.layout.bill_prepay_rule_item);
		ruleListView.setAdapter(ruleAdapter);
		ruleAdapter.notifyDataSetChanged();
		ruleListView.setOnItemClickListener(itemClickListener);

		feeText = (TextView) findViewById(R2.id.pay_fee);
		findViewById(R2.id.pay_fee_lay).setOnClickListener(this);
		findViewById(R2.id.go_pay).setOnClickListener(this);

		showLoadingRes(true, R2.string.loading);
		showDefaultHouse();
		requestBillRules();
	}

	// 默认数据请求
	private void requestBillRules() {
		// Without a HouseInfo tag no request is sent and the loading state is left as is.
		if (houseView == null || houseView.getTag() == null || !(houseView.getTag() instanceof HouseInfo)) {
			return;
		}
		HouseInfo house = (HouseInfo) houseView.getTag();
		try {
			showLoadingDialog();
			JSONObject dataObj = new JSONObject();
			dataObj.put("houseId", house.houseId);
			dataObj.put("communityId", UserInfoPreferences.getInstance().getUserInfo().communityId);
			sendRequestSimple(BillResponseProcessor.getShared(), BillRequest.discRuleQueryId, dataObj.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (R2.id.LButton == id) {
			finish();

		} else if (R2.id.address_layout == id) {
			chooseHouse();

		} else if (R2.id.pay_fee_lay == id) {
			if (feeDropDown == null) {
				// 收费项目
				feeDropDown = new MultiSelectPopup(BillPrepayMainActivity.this, new PairCallback() {
					@Override
					public void onResult(Object key, Object value) {
						feeText.setText((CharSequence) key);
						feeText.setTag(value);
					}
				}, feeViewList, getResources().getString(R2.string.bill_prepay_fee_item_title));
			}
			feeDropDown.showAsDropDown(findViewById(R2.id.head_line));

		} else if (R2.id.go_pay == id) {
			// The tag is null until the popup returns a choice, and it is reset to null after a
			// house change.
			if (feeText.getTag() == null) {
				showToastRes(R2.string.bill_prepay_fee_input_tips);
				return;
			}
			String month = ((EditText) findViewById(R2.id.pay_month)).getText().toString();
			if (TextUtils.isEmpty(month)) {
				showToastRes(R2.string.bill_prepay_fee_month_input_tips01);
				return;
			}
			// Accepted range is 1 to 36 inclusive: "0" shows tips02 and "37" shows tips03.
			if (Integer.parseInt(month) <= 0) {
				showToastRes(R2.string.bill_prepay_fee_month_input_tips02);
				return;
			}
			if (Integer.parseInt(month) > 36) {
				showToastRes(R2.string.bill_prepay_fee_month_input_tips03);
				return;
			}

			if (feeItemList != null && feeItemList.size() > 0) {
				List<BillFeeItemTypeInfo> data = new ArrayList<>();
				// For example, tag "A,B" against feeItemList [A, B, C] gives data [A, B] in tag
				// order; an id not found in feeItemList is skipped.
				String[] str = ((String)feeText.getTag()).split(",");
				if (str.length > 0) {
					for (String aStr : str) {
						for (BillFeeItemTypeInfo aFeeItemList : feeItemList) {
							if (aStr.equals(aFeeItemList.feeItemTypeId)) {
								data.add(aFeeItemList);
							}
						}
					}
				}
				// If no fee items were loaded, the tap opens nothing.
				openPayPage("1", data, Integer.parseInt(month), null);
			}
		}
	}

	// 跳转到缴费页面
	private void openPayPage(String calcMethod, List<BillFeeItemTypeInfo> data, int month, BillRuleInfo ruleInfo) {
		if (houseView == null || houseView.getTag() == null || !(houseView.getTag() instanceof HouseInfo)) {
			return;
		}
		HouseInfo house = (HouseInfo) houseView.getTag();
		try {
			JSONObject dataObj = new JSONObject();
			dataObj.put("houseId", house.houseId);
			dataObj.put("communityId", UserInfoPreferences.getInstance().getUserInfo().communityId);
			dataObj.put("custId", house.custId);
			dataObj.put("custType", house.custType);
			dataObj.put("prepayitemflag", "0");
			dataObj.put("realCalcMethod", calcMethod);

			if ("1".equals(calcMethod)) {
				JSONArray realTimeCalcArray = new JSONArray();
				if (data != null && data.size() > 0) {
					for (BillFeeItemTypeInfo fee : data) {
						JSONObject realTimeCalcObj = new JSONObject();
						// The offset is month - 1 because the start cycle is itself counted: month
						// 1 passes offset 0 from minUnpayCycle, and month 3 passes offset 2.
						realTimeCalcObj.put("endBillingCycle", DateUtils2.addMonths(fee.minUnpayCycle, month - 1));
						realTimeCalcObj.put("startBillingCycle", fee.minUnpayCycle);
						realTimeCalcObj.put("instId", fee.ruleInstId);
						realTimeCalcObj.put("feeItemTypeId", fee.feeItemTypeId);
						realTimeCalcArray.put(realTimeCalcObj);
					}
				}
				dataObj.put("realTimeCalc", realTimeCalcArray);
			} else {
				JSONObject disInfo = new JSONObject();
				disInfo.put("disInstId", ruleInfo.ruleId);
				disInfo.put("feeItemTypeId", ruleInfo.feeItemTypeId);
				disInfo.put("ruleConditionId", ruleInfo.ruleConditionId);
				disInfo.put("ruleBeginCycleId", ruleInfo.ruleBeginCycleId);
				disInfo.put("ruleEndCycleId", ruleInfo.ruleEndCycleId);
				dataObj.put("disInfo", disInfo);
			}
			Intent intent = new Intent(BillPrepayMainActivity.this, BillPrepayActivity.class);
			intent.putExtra("param", dataObj.toString());
			intent.putExtra("house", house);
			intent.putExtra("entry", "1".equals(calcMethod) ? BillEntryEnums.BILL_PREPAY_ENTRY.value() : BillEntryEnums.BILL_RULE.value());
			startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onProcessSuccessResult(IRequest request, IResponse response) {
		super.onProcessSuccessResult(request, response);
		dismissLoadingDialog();
		int actionId = request.getActionId();
		// Only the rule query is handled here; a nonzero result code leaves the current lists
		// unchanged.
		if (BillRequest.discRuleQueryId == actionId) {
			if (response.getResultCode() == 0) {
				Object responseData = response.getResultData();
				if (responseData != null && responseData instanceof BillPrepayRuleListInfo) {
					BillPrepayRuleListInfo data = (BillPrepayRuleListInfo) responseData;

					// Cleared before refilling, so an empty billDetail hides the list instead of
					// showing the previous house's rules.
					ruleList.clear();
					if (data.billDetail != null && data.billDetail.size() > 0) {
						ruleListView.setVisibility(View.VISIBLE);
						ruleList.addAll(data.billDetail);
						ruleAdapter.notifyDataSetChanged();
					} else {
						ruleListView.setVisibility(View.GONE);
					}

					feeItemList.clear();
					feeViewList.clear();
					if (data.feeItemTypeInfo != null && data.feeItemTypeInfo.size() > 0) {
						feeItemList.addAll(data.feeItemTypeInfo);

						// Copies each fee type's name and id into feeViewList, which is the list
						// the popup displays.
						for (int i = 0; i < feeItemList.size(); i++) {
							BillFeeItemTypeInfo feeItemType = feeItemList.get(i);
							ViewDataInfo feeItem = new ViewDataInfo();
							feeItem.name = feeItemType.feeItemTypeName;
							feeItem.id = feeItemType.feeItemTypeId;
							feeViewList.add(feeItem);
						}
					}
				}
			}
		}
	}

	@Override
	public void onProcessFailResult(IRequest request, IResponse response) {
		super.onProcessFailResult(request, response);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 4727 with RESULT_OK is handled. A new house resets every value derived
		// from the old one and then refetches.
		if (requestCode == 4727 && resultCode == RESULT_OK) {
			HouseInfo house = (HouseInfo) data.getSerializableExtra("extra_data1");
			houseView.setText(house.houseInfo);
			houseView.setTag(house);

			ruleListView.setVisibility(View.GONE);
			ruleList.clear();
			feeItemList.clear();
			feeViewList.clear();
			feeText.setText("");
			feeText.setTag(null);
			// Dropping the popup forces it to be rebuilt on the next tap.
			feeDropDown = null;
			((EditText)findViewById(R2.id.pay_month)).setText("");
			findViewById(R2.id.pay_month).clearFocus();
			requestBillRules();
		}
	}

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Converts the list position to a ruleList index; a negative index means the title
			// header was tapped.
			int index = position - ruleListView.getHeaderViewsCount();
			// 点击的是标题，不处理
			if (index < 0) {
				return;
			}
			openPayPage("2", null, 0, ruleList.get(index));
		}
	};
}
