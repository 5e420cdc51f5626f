/*
 * Arrears page that requests the amount a house owes through the owesBillId action. A house passed
 * under "house_tag" by BillActivity's pay button is fixed: the change marker is hidden and address
 * taps are ignored. Otherwise the default house is shown and the house picker stays available.
 */
package com.welvaza.pay.moudle.bill.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.welvaza.model.base.preferences.UserInfoPreferences;
import com.welvaza.model.must.numeric.model.HouseInfo;
import com.welvaza.pay.moudle.R2;
import com.welvaza.pay.moudle.bill.request.BillRequest;
import com.welvaza.pay.moudle.bill.net.BillResponseProcessor;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 预付费应缴费用详情，
 * 进入缴费
 * 
 */
public class BillArrearsActivity extends BillPayBaseActivity {

	//账单查询传入的房子信息
	private HouseInfo houseFromIntent;

	@Override
	protected void restoreState(Bundle savedInstanceState) {
		super.restoreState(savedInstanceState);
		// 接收intent传入的house-->进入交费
		Intent intent = getIntent();
		if(intent != null) {
            houseFromIntent = (HouseInfo) intent.getSerializableExtra("house_tag");
		}
		backButton.setText(TextUtils.isEmpty(title) ? getResources().getString(
				R2.string.payment) : title);
		titleView.setText(R2.string.bill_arrears_fee_name);
		findViewById(R2.id.address_layout).setOnClickListener(this);
		if(houseFromIntent != null) {
			houseView.setTag(houseFromIntent);
			houseView.setText(houseFromIntent.houseInfo);
			findViewById(R2.id.change).setVisibility(View.GONE);
			// Loads right away by house id and skips showDefaultHouse, so the passed house is not
			// replaced by the default one.
			addLayoutByIdInternal(houseFromIntent.houseId);
		} else {
			showDefaultHouse();
			// When the user has no houses the tag stays unset, and this check skips loading.
			if (houseView != null && houseView.getTag() != null && houseView.getTag() instanceof HouseInfo) {
				HouseInfo info = (HouseInfo) houseView.getTag();
				addLayoutByIdInternal(info.houseId);
			}
		}
	}
	@Override
	public void onClick(View v) {
		if(R2.id.address_layout == v.getId()) {
			// A passed-in house cannot be switched, so the picker is not opened.
			if(houseFromIntent != null) {
				//从别的界面传进来，不做房子切换
				return;
			}
			chooseHouse();
		}else {
			super.onClick(v);
		}
	}

	@Override
	protected void onHouseSelected(HouseInfo info) {
		// Sends the arrears request for the selected house without billing cycles. A JSONException
		// is only logged.
		showLoadingDialog();
        try {
            JSONObject object = new JSONObject();
            object.put("houseId", info.houseId);
            object.put("custId", info.custId);
            object.put("custType", info.custType);
            object.put("communityId", UserInfoPreferences.getInstance().getUserInfo().communityId);
            sendRequest(BillResponseProcessor.getShared(), BillRequest.owesBillId, object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
	}
}
