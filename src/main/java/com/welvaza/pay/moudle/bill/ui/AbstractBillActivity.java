/*
 * Base screen for the bill pages. It shows a house on the houseView label that subclasses assign,
 * and it launches the house picker. The chosen HouseInfo is stored as the label's tag, and
 * subclasses read that tag to build requests, so houseView must be set before showDefaultHouse
 * runs.
 */
package com.welvaza.pay.moudle.bill.ui;

import android.content.Intent;
import android.widget.TextView;

import com.welvaza.common.base.BaseActivity;
import com.welvaza.model.base.preferences.UserInfoPreferences;
import com.welvaza.model.common.model.UserInfo;
import com.welvaza.model.must.numeric.model.HouseInfo;
import com.welvaza.pay.moudle.R2;

import java.util.List;

public class AbstractBillActivity extends BaseActivity {

	protected TextView houseView;

	/***
	 * 获取默认的房子信息
	 */
	protected void showDefaultHouse() {
		if (houseView == null)
			return;
		List<HouseInfo> houseList = UserInfoPreferences.getInstance()
				.getOwnerHouseList();
		UserInfo userInfo = UserInfoPreferences.getInstance().getUserInfo();
		// With no houses the tag stays unset, so subclass code that checks for a tag loads
		// nothing.
		if (houseList == null || houseList.size() <= 0) {
			houseView.setText(R2.string.bill_no_house);
		} else {
			HouseInfo house = null;
			// The loop does not break, so if several houses match the user's house id, the last
			// one wins.
			for (HouseInfo houseInfo : houseList) {
				if (userInfo.houseId == houseInfo.houseId) {
					house = houseInfo;
				}
			}
			if (house == null) {
				//默认给第一个
				house = houseList.get(0);
			}
			houseView.setText(house.houseInfo);
			houseView.setTag(house);
		}
	}

	/***
	 * 选择房子
	 */
	protected void chooseHouse() {
		Intent intent = new Intent("com.hdwy.uhome.action.HOUSE_LIST");
		if (houseView != null && houseView.getTag() != null) {
			HouseInfo houseInfo = (HouseInfo) houseView.getTag();
			String houseId = String.valueOf(houseInfo.houseId);
			intent.putExtra("extra_data1", houseId);
		}
		// BillActivity.onActivityResult checks for request code 4727, so the two values must stay
		// equal.
		startActivityForResult(intent, 4727);
	}

	@Override
	protected int getLayoutId() {
		return 0;
	}

}
