/*
 * Shows a house's bills for a chosen period. The radio group picks the last three months, the last
 * six months or all bills; the year picker picks one calendar year. Each choice builds a JSON
 * request from the HouseInfo in houseView's tag. monthBillId replies carry a month list, and
 * owesBillId replies carry an arrears detail that also sets the amount due and the pay button.
 * Both are grouped by year and drawn as one expandable list per year. Picking a new house resets
 * the amount and reloads through the first radio button.
 */
package com.welvaza.pay.moudle.bill.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.view.picker.num.CustomNumPickerDialog;
import com.framework.view.picker.num.PickerEnum;
import com.framework.view.scroll.NoScrollExpandableListView;
import com.welvaza.baselib.utils.DateUtils2;
import com.welvaza.baselib.utils.PriceFormatter;
import com.welvaza.model.base.preferences.UserInfoPreferences;
import com.welvaza.model.must.numeric.model.HouseInfo;
import com.welvaza.pay.moudle.R2;
import com.welvaza.pay.moudle.bill.request.BillRequest;
import com.welvaza.pay.moudle.bill.adapter.BillExpandableAdapter;
import com.welvaza.pay.moudle.bill.model.BillPrepayArrearDetailV2;
import com.welvaza.pay.moudle.bill.model.BillPrepayArrearMonthV2;
import com.welvaza.pay.moudle.bill.model.BillYearFee;
import com.welvaza.pay.moudle.bill.net.BillResponseProcessor;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *账单查看
 */
public class BillActivity extends AbstractBillActivity implements
		View.OnClickListener {

	private RadioGroup billSearchGroup;

	/**
	 * Holds the radio id handled last. It starts at 0, so the first check of a real button always
	 * loads data.
	 */
	private int lastCheckedId = 0;

	/**
	 * Ignores changes until a house is in the tag, and ignores repeats of the handled id.
	 * clearCheck from the year picker calls this with -1, which matches no branch in
	 * addLayoutByIdInternal but updates lastCheckedId, so tapping the previous period again
	 * reloads it.
	 */
	private RadioGroup.OnCheckedChangeListener checkedChangeListener = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			if (houseView == null || houseView.getTag() == null)
				return;
			if (checkedId == lastCheckedId) {
				return;
			}
			lastCheckedId = checkedId;
			addLayoutByIdInternal(checkedId);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R2.layout.bill_v2);
		setupViews();
	}

	/***
	 * 初始化控件
	 */
	private void setupViews() {
		Button titleLabel = (Button) findViewById(R2.id.LButton);
		titleLabel
				.setText(TextUtils.isEmpty(title) ? getResources().getString(
						R2.string.bill_search_title) : title);
		houseView = (TextView) findViewById(R2.id.address);
		findViewById(R2.id.LButton).setOnClickListener(this);
		findViewById(R2.id.address_layout).setOnClickListener(this);

		billSearchGroup = (RadioGroup) findViewById(R2.id.bill_search);
		billSearchGroup.setOnCheckedChangeListener(checkedChangeListener);
		findViewById(R2.id.choose_year).setOnClickListener(this);
		findViewById(R2.id.go_pay).setOnClickListener(this);
		this.showLoadingRes(true, R2.string.loading);
		showDefaultHouse();
		// Checking the first button fires the listener, which sends the first request only if
		// showDefaultHouse has set a tag; otherwise nothing loads.
		if (billSearchGroup.getChildCount() != 0) {
			((RadioButton) billSearchGroup.getChildAt(0)).setChecked(true);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R2.id.LButton) {
			finish();
		} else if (id == R2.id.address_layout) {
			// 选择房子
			chooseHouse();
		} else if (id == R2.id.go_pay) {
			// 进入缴费页面
			if (houseView == null || houseView.getTag() == null)
				return;
			// BillArrearsActivity.restoreState reads the "house_tag" key, so both keys must match;
			// HouseInfo is passed as a Serializable.
			Intent intent = new Intent(this, BillArrearsActivity.class);
			intent.putExtra("house_tag",
					(Serializable) houseView.getTag());
			startActivity(intent);
		} else if (id == R2.id.choose_year) {
			// 选择年份
			if (houseView == null || houseView.getTag() == null)
				return;
			// The house is captured when the dialog opens, so the year request uses that house
			// even if the tag changes later.
			final HouseInfo house = (HouseInfo) houseView.getTag();
			final View view = v;
			new CustomNumPickerDialog(this,
					getString(R2.string.bill_search_year_dialog_title),
					PickerEnum.YYYY, new CustomNumPickerDialog.NumPickerListener() {
						@Override
						public void timeSelectedCallBack(String year,
								String month, String day, String hour,
								String minute) {
							// Requests January through December of the picked year: year Y gives
							// cycles Y01 to Y12, which are already six characters and are not
							// padded.
							requestBillsByCycle(house, year + "01", year + "12");
							((TextView) view).setText(year + "年");
							((TextView) view)
									.setTextColor(getResources().getColor(
											R2.drawable.theme));
							// Unchecking the radio buttons shows that the year, not a period, is
							// now active.
							billSearchGroup.clearCheck();
						}
					}, "").show();
		}
	}


	/**
	 * 设置 3个月，6个月，全部数据 布局
	 * 
	 * @param id
	 */
	private void addLayoutByIdInternal(int id) {

		HouseInfo house = (HouseInfo) houseView.getTag();
		// The end cycle is the current year followed by the unpadded month, so month 3 gives a
		// five-character yyyy3 that requestBillsByCycle pads to yyyy03. The start comes from
		// DateUtils2.monthOffsetString(2).
		if (id == R2.id.three_month) {
			requestBillsByCycle(house,
					DateUtils2.monthOffsetString(2),
					String.valueOf(DateUtils2.currentYear())
							+ String.valueOf(DateUtils2.currentMonth()));
			((TextView) findViewById(R2.id.choose_year))
					.setText(R2.string.bill_search_time04);
			((TextView) findViewById(R2.id.choose_year))
					.setTextColor(getResources().getColor(R2.drawable.gray1));
		} else if (id == R2.id.six_month) {
			// Works like the three-month case but passes offset 5.
			requestBillsByCycle(house,
					DateUtils2.monthOffsetString(5),
					String.valueOf(DateUtils2.currentYear())
							+ String.valueOf(DateUtils2.currentMonth()));
			((TextView) findViewById(R2.id.choose_year))
					.setText(R2.string.bill_search_time04);
			((TextView) findViewById(R2.id.choose_year))
					.setTextColor(getResources().getColor(R2.drawable.gray1));
		} else if (id == R2.id.search_all) {
			// All bills go through the arrears query, so the reply also updates the amount due and
			// the pay button.
			requestAllBills(house);
			((TextView) findViewById(R2.id.choose_year))
					.setText(R2.string.bill_search_time04);
			((TextView) findViewById(R2.id.choose_year))
					.setTextColor(getResources().getColor(R2.drawable.gray1));
		}
	}

	/*
	 * 获取全部账单
	 */
	private void requestAllBills(HouseInfo mHouseInfo) {
		// The month view stays hidden until a reply is shown. This request sends no cycle fields.
		showLoadingDialog();
		findViewById(R2.id.month_bill_view).setVisibility(View.GONE);

		try {
			JSONObject object = new JSONObject();
			object.put("houseId", mHouseInfo.houseId);
			object.put("custId", mHouseInfo.custId);
			object.put("custType", mHouseInfo.custType);
			object.put("communityId", UserInfoPreferences.getInstance().getUserInfo().communityId);
			sendRequest(BillResponseProcessor.getShared(),
					BillRequest.owesBillId,
					object.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Dismisses the loading dialog for every action, then branches on action id. monthBillId
	 * expects a List of months and owesBillId a BillPrepayArrearDetailV2; any other data shows the
	 * no-data view. A non-zero result code shows a toast, and the month branch falls back to a
	 * fixed message when the description is null or empty.
	 */
	@Override
	public void onProcessSuccessResult(IRequest request, IResponse response) {
		super.onProcessSuccessResult(request, response);
		dismissLoadingDialog();
		int actionId = request.getActionId();
		if (actionId == BillRequest.monthBillId) {
			if (response.getResultCode() == 0) {
				Object object = response.getResultData();
				if (object != null && (object instanceof List)) {
					ArrayList<BillYearFee> temp = groupBillsByYear((List<BillPrepayArrearMonthV2>) object);
					showBillYears(temp);
				} else {
					// 设置布局为未获取到费用数据
					findViewById(R2.id.no_bill_data_view).setVisibility(
							View.VISIBLE);
				}
			} else {
				// 账单获取失败
				showToast4(response.getResultDesc() == null
						|| response.getResultDesc().isEmpty() ? "获取账单数据失败"
						: response.getResultDesc());
			}
		} else if (actionId == BillRequest.owesBillId) {
			if (response.getResultCode() == 0) {
				Object object = response.getResultData();
				if (object != null
						&& (object instanceof BillPrepayArrearDetailV2)) {
					BillPrepayArrearDetailV2 temp = (BillPrepayArrearDetailV2) object;
					TextView shouldMoneyView = (TextView) findViewById(R2.id.should_payment);
					shouldMoneyView.setText(PriceFormatter
							.formatPrice(temp.acctAmount));
					// Only null, empty or the exact string "0" hides the pay button; a spelling
					// such as "0.00" keeps it visible.
					if (temp.acctAmount == null
							|| TextUtils.isEmpty(temp.acctAmount)
							|| "0".equals(temp.acctAmount)) {
						findViewById(R2.id.go_pay).setVisibility(View.GONE);
					} else {
						findViewById(R2.id.go_pay).setVisibility(View.VISIBLE);
					}
					// Grouping removes the months from temp.mBillPrepayArrearMonthV2List, so that
					// list is empty afterwards.
					ArrayList<BillYearFee> billYears = groupBillsByYear(temp.mBillPrepayArrearMonthV2List);
					showBillYears(billYears);
				} else {
					// 设置布局为未获取到费用数据
					findViewById(R2.id.no_bill_data_view).setVisibility(
							View.VISIBLE);
				}
			} else {
				// 账单获取失败
				showToast4(response.getResultDesc());
			}
		}
	}

	/**
	 * 按年份分组
	 * 
	 * @param billsByYear
	 *            月账单列表
	 * @return 按年份分组的月账单
	 */
	private ArrayList<BillYearFee> groupBillsByYear(
			List<BillPrepayArrearMonthV2> billsByYear) {
		// Returns null for a null or empty list, and showBillYears treats null as no data.
		if (null != billsByYear && billsByYear.size() > 0) {
			ArrayList<BillYearFee> billYears = new ArrayList<BillYearFee>();

			// Collects distinct years in first-seen order, so the groups follow the server's
			// ordering. With years [A, B, A], orderList is [A, B]; group A gets months 0 and 2,
			// and group B gets month 1.
			List<String> orderList = new ArrayList<String>();
			for (BillPrepayArrearMonthV2 bills : billsByYear) {
				if (!orderList.contains(bills.billingCycleYear)) {
					orderList.add(bills.billingCycleYear);
				}
			}
			if (orderList.size() > 0) {
				for (int i = 0; i < orderList.size(); i++) {
					BillYearFee billYear = new BillYearFee();
					billYear.billCycleYear = orderList.get(i);
					// j advances only when nothing is removed, because a removal shifts the next
					// month into slot j. Every month is moved out, so the caller's list ends
					// empty.
					for (int j = 0; j < billsByYear.size();) {
						if (billYear.billCycleYear
								.equals(billsByYear.get(j).billingCycleYear)) {
							billYear.billMoonthItem.add(billsByYear.get(j));
							billsByYear.remove(j);
						} else {
							j++;
						}
					}
					billYears.add(billYear);
				}
			}
			return billYears;
		}

		return null;
	}

	/**
	 * 显示月账单
	 * 
	 * @param billYears
	 *            账单列表
	 */
	private void showBillYears(ArrayList<BillYearFee> billYears) {
		// Rebuilds the container from scratch on each call. It removes the old rows and inflates
		// one row per year, each with its own adapter over that year's months. A null or empty
		// input shows the no-data layout instead.
		LinearLayout linearLayout = (LinearLayout) findViewById(R2.id.month_bill_view);
		LinearLayout noBillLinearLayout = (LinearLayout) findViewById(R2.id.no_bill_data_view);
		if (null != billYears && billYears.size() > 0) {
			linearLayout.setVisibility(View.VISIBLE);
			noBillLinearLayout.setVisibility(View.GONE);
			linearLayout.removeAllViews();
			// 显示费用列表
			for (BillYearFee billYear : billYears) {
				View view = LayoutInflater.from(this).inflate(
						R2.layout.bill_v2_item, null);
				((TextView) view.findViewById(R2.id.bill_year)).setText(
						getString(R2.string.bill_year_name,
								billYear.billCycleYear));
				NoScrollExpandableListView mExpandableListView = (NoScrollExpandableListView) view
						.findViewById(R2.id.bill_year_detail);
				final BillExpandableAdapter mExpandableAdapter = new BillExpandableAdapter(
						this, billYear.billMoonthItem);
				mExpandableListView.setAdapter(mExpandableAdapter);
				mExpandableAdapter.notifyDataSetChanged();
				linearLayout.addView(view);
			}
		} else {
			linearLayout.setVisibility(View.GONE);
			noBillLinearLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 获取账单
	 * 
	 * @param houseId
	 *            房子Id
	 * @param acctId
	 *            业主Id
	 * @param acctType
	 *            业主类型 (户， 用户)
	 * @param communityId
	 *            小区Id
	 * @param billingCycle
	 *            开始帐期
	 * @param endCycleId
	 *            结束帐期
	 */
	private void requestBillList(String houseId, String acctId,
			String acctType, String communityId, String billingCycle,
			String endCycleId) {
		// The cycles arrive already padded by requestBillsByCycle. A JSONException is only logged,
		// and the loading dialog is then never dismissed.
		showLoadingDialog();
		try {
			JSONObject object = new JSONObject();
			object.put("houseId", houseId);
			object.put("custId", acctId);
			object.put("custType", acctType);
			object.put("billingCycle", billingCycle);
			object.put("communityId", communityId);
			object.put("endCycleId", endCycleId);
			sendRequest(BillResponseProcessor.getShared(),
					BillRequest.monthBillId,
					object.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Handles the picker started by chooseHouse with request code 4727; the picked HouseInfo
		// comes back under "extra_data1".
		if (requestCode == 4727
				&& resultCode == RESULT_OK) {
			HouseInfo info = (HouseInfo) data
					.getSerializableExtra("extra_data1");
			// 更新选择的房子，重置应缴金额
			houseView.setText(info.houseInfo);
			houseView.setTag(info);
			TextView shouldMoneyView = (TextView) findViewById(R2.id.should_payment);
			// The amount due is reset here because only an owesBillId reply sets it again.
			shouldMoneyView.setText("0");
			// 请求数据
			if (billSearchGroup.getChildCount() != 0) {
				((RadioButton) billSearchGroup.getChildAt(0)).setChecked(true);
				// When the first button was already checked, setChecked fires no change, and this
				// lastCheckedId check reloads the bills for the new house.
				if (lastCheckedId == billSearchGroup.getChildAt(0).getId()) {
					addLayoutByIdInternal(lastCheckedId);
				}
			}
		}
	}

	/**
	 * 获取指定帐期的月账单
	 * 
	 * @param info
	 *            房子信息
	 * @param starCycle
	 *            开始帐期
	 * @param endCycle
	 *            结束帐期
	 */
	private void requestBillsByCycle(final HouseInfo info, String starCycle,
			String endCycle) {
		// A null house sends no request.
		if (null != info) {
			findViewById(R2.id.month_bill_view).setVisibility(View.GONE);
			// 月份只有一位时补零
			if (!TextUtils.isEmpty(starCycle) && starCycle.length() == 5) {
				starCycle = starCycle.substring(0, 4) + "0"
						+ starCycle.substring(4, 5);
			}
			if (!TextUtils.isEmpty(endCycle) && endCycle.length() == 5) {
				endCycle = endCycle.substring(0, 4) + "0"
						+ endCycle.substring(4, 5);
			}
			requestBillList(String.valueOf(info.houseId), info.custId,
					info.custType, UserInfoPreferences.getInstance()
							.getUserInfo().communityId, starCycle, endCycle);
		}
	}
}
