/*
 * Lets the user pick one of their houses and returns it to the caller. The list shown is the
 * presenter's own house list, which restoreState wraps in HouseSelectAdapter. initData asks the
 * presenter to load the houses, and the presenter's showSelectedHouse callback highlights a house
 * by id. Tapping a row highlights it, sets RESULT_OK with the chosen HouseInfo under "extra_data1"
 * and closes the screen. The back button closes the screen without a result.
 */
package com.welvaza.communitybaseservices.module.visitor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.welvaza.baselib.mvp.IBasePresenter;
import com.welvaza.common.base.BaseActivity;
import com.welvaza.communitybaseservices.AppResources;
import com.welvaza.communitybaseservices.module.visitor.adapter.HouseSelectAdapter;
import com.welvaza.model.base.preferences.UserInfoPreferences;
import com.welvaza.model.must.numeric.model.HouseInfo;
import com.welvaza.presenter.common.house.HouseChooseContract;
import com.welvaza.presenter.common.house.HouseChoosePresenterImpl;

import java.util.ArrayList;
import java.util.List;

public class HouseChoseActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private List<HouseInfo> houseList = new ArrayList<HouseInfo>();
	private HouseSelectAdapter adapter;

	@Override
	protected IBasePresenter createPresenter() {
		return new HouseChoosePresenterImpl(new HouseChooseContract.HouseChooseView(this) {
			@Override
			public void showSelectedHouse(String selectedId) {
				// The adapter is created in restoreState; a selection that arrives before then is
				// dropped.
				if (adapter != null) {
					adapter.setSelectedHouseId(selectedId);
				}
			}
		});
	}

	@Override
	protected int getLayoutId() {
		return AppResources.LayoutRes.common_page_with_lv;
	}

	@Override
	protected void restoreState(Bundle savedInstanceState) {
		Button btn_back = findViewById(AppResources.IdRes.LButton);
		btn_back.setText(AppResources.StringRes.choose_room_number_new);
		btn_back.setOnClickListener(this);

		// The presenter loads the owner's houses into its own list, which the adapter shows.
		houseList = ((HouseChooseContract.IHouseChoosePresenter) presenter).getHouseList();
		ListView listview = findViewById(AppResources.IdRes.list);
		listview.setOnItemClickListener(this);
		// The adapter and the activity share the list object returned by the presenter, so
		// onItemClick's position indexes the same items the rows show.
		adapter = new HouseSelectAdapter(this, houseList, AppResources.LayoutRes.house_chose_item);
		listview.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void initData() {
		((HouseChooseContract.IHouseChoosePresenter) presenter).loadHouses();
	}

	private void loadHouses() {
		houseList.addAll(UserInfoPreferences.getInstance().getOwnerHouseList());

		if (houseList != null && houseList.size() > 0) {
			String selectedId = getIntent().getStringExtra("extra_data1");
			if (adapter != null) {
				adapter.setSelectedHouseId(selectedId);
			}
		} else {
			showToastRes(AppResources.StringRes.bill_no_house_tips);
		}
	}

	@Override
	protected void initListeners() {
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();

		if (id == AppResources.IdRes.LButton) {
			finish();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		if (adapter != null) {
			adapter.setSelectedHouseId(String.valueOf(houseList.get(position).houseId));
		}
		Intent data = new Intent();
		// VisitorAccessActivity reads this HouseInfo back as a Serializable extra; the same key
		// carries the preselected id string into this screen.
		data.putExtra("extra_data1", houseList.get(position));
		setResult(RESULT_OK, data);
		finish();
	}

}
