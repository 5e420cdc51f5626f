/*
 * Builds a visitor access request from a form and submits it through the presenter. restoreState
 * binds the form views and sets the default visit count label, and initData fills the house field
 * from the stored owner houses. The user can change the house through HouseChoseActivity. The door
 * and count pickers are popups built the first time their lists arrive from the presenter, and
 * each stores its choice as a tag on doorView or numView. On submit the inputs are checked, packed
 * into JSON and sent; the presenter's reply opens VisitorAccessResultActivity, and a status of 0
 * triggers a growth award.
 */
package com.welvaza.communitybaseservices.module.visitor.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.framework.lib.util.FileUtils;
import com.welvaza.baselib.callback.PairCallback;
import com.welvaza.baselib.mvp.IBasePresenter;
import com.welvaza.common.adapter.MultiSelectPopup;
import com.welvaza.common.adapter.SingleSelectPopup;
import com.welvaza.common.base.BaseActivity;
import com.welvaza.communitybaseservices.AppResources;
import com.welvaza.model.base.preferences.UserInfoPreferences;
import com.welvaza.model.common.enums.IntegralBussEnums;
import com.welvaza.model.common.model.UserInfo;
import com.welvaza.model.common.model.ViewDataInfo;
import com.welvaza.model.must.numeric.model.HouseInfo;
import com.welvaza.model.services.visitor.model.VisitorAccessInfo;
import com.welvaza.presenter.social.growth.BbsGrowthCallback;
import com.welvaza.presenter.services.visitor.contract.VisitorContract;
import com.welvaza.presenter.services.visitor.presenter.VisitorPresenter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VisitorAccessActivity extends BaseActivity implements View.OnClickListener {

	private EditText nameEdit;
	private EditText telEdit;
	private EditText carNumberEdit;
	private TextView numView;
	/**
	 * Built once, on the first door list from the presenter, then reused for every later door
	 * click.
	 */
	private MultiSelectPopup doorPopup;
	private SingleSelectPopup numPopup;
	private TextView doorView;
	private Button createButton;
	/**
	 * Holds the chosen HouseInfo as its tag; submit reads the house from the tag, not from the
	 * text.
	 */
	private TextView roomView;
	
	@Override
	protected IBasePresenter createPresenter() {
		return createVisitorPresenter();
	}

	@Override
	protected int getLayoutId() {
		return AppResources.LayoutRes.visitor_access;
	}
	
	protected VisitorContract.VisitorIPresenter createVisitorPresenter() {
		return new VisitorPresenter(new VisitorContract.VisitorView(this) {
			@Override
			public void showDoorList(ArrayList<ViewDataInfo> doorsList) {
				super.showDoorList(doorsList);				
				// Only the first list builds the popup, because onClick asks for the list only
				// while doorPopup is null.
				if (doorPopup == null) {
					doorPopup = new MultiSelectPopup(VisitorAccessActivity.this, new PairCallback(){
						@Override
						public void onResult(Object text, Object value) {
							// text is the text to display. value is kept on the tag and sent as
							// "doorsIds".
							doorView.setText((CharSequence) text);
							doorView.setTag(value);
						}
					}, doorsList, VisitorAccessActivity.this.getResources().getString(AppResources.StringRes.visitor_door));
				}
				showDoorPopup();
			}


			@Override
			public void showNumList(ArrayList<ViewDataInfo> list) {
				super.showNumList(list);
				
				// Before the popup is built, the entry whose name equals the count text now shown
				// gets isChecked set to 0.
				for (int i=0; i<list.size(); i++) {
					if (numView.getText().toString().equals(list.get(i).name)) {
						list.get(i).isChecked = 0;
					}
				}
				if (numPopup == null) {
					numPopup = new SingleSelectPopup(VisitorAccessActivity.this, new PairCallback(){
						@Override
						public void onResult(Object text, Object value) {
							numView.setText((CharSequence) text);
							numView.setTag(value);
						}
					}, list);
				}
				showNumPopup();
			}


			@Override
			public void showAccessInfo(VisitorAccessInfo info) {
				super.showAccessInfo(info);
				Intent it = new Intent(VisitorAccessActivity.this, VisitorAccessResultActivity.class);
				it.putExtra("extra_data1", info);
				VisitorAccessActivity.this.startActivity(it);
			}
			
			@Override
			public void showStatus(int status) {
				super.showStatus(status);
				// Only status 0 calls awardGrowth with the VISITOR value; other statuses go only
				// to the base view.
				if(status == 0){
					BbsGrowthCallback.awardGrowth(VisitorAccessActivity.this, IntegralBussEnums.VISITOR.value());
				}
			}
		});
	}
	
	private void showNumPopup() {
		hideKeyboard();
		// The popup is posted 100 ms after the keyboard hide request and drops down under
		// head_line.
		numView.postDelayed(new Runnable() {
			@Override
			public void run() {
				numPopup.showAsDropDown(findViewById(AppResources.IdRes.head_line));
			}
		}, 100);
	}
	
	
	private void showDoorPopup() {
		hideKeyboard();
		doorView.postDelayed(new Runnable() {
			@Override
			public void run() {
				doorPopup.showAsDropDown(findViewById(AppResources.IdRes.head_line));
			}
		}, 100);
	}


	@Override
	protected void restoreState(Bundle savedInstanceState) {
		Button btn_back = findViewById(AppResources.IdRes.LButton);
		Button btn_history = findViewById(AppResources.IdRes.RButton);
		btn_history.setText(AppResources.StringRes.visitor_history);
		btn_history.setVisibility(View.VISIBLE);
		btn_history.setTextColor(getResources().getColor(AppResources.ColorRes.color_theme));
		// A title given to the screen wins; an empty one falls back to the visitor title resource.
		btn_back.setText(TextUtils.isEmpty(title) ? getResources().getString(AppResources.StringRes.visitor_title) : title);

		btn_back.setOnClickListener(this);
		btn_history.setOnClickListener(this);

		nameEdit = findViewById(AppResources.IdRes.name);
		telEdit = findViewById(AppResources.IdRes.tel);
		carNumberEdit = findViewById(AppResources.IdRes.car_number);

		numView = findViewById(AppResources.IdRes.num);
		// This is only the default label; the submitted count comes from numView's tag.
		numView.setText("1次");
		doorView = findViewById(AppResources.IdRes.door);
		createButton = findViewById(AppResources.IdRes.create);
		roomView = findViewById(AppResources.IdRes.room_number);
		roomView.setOnClickListener(this);
		doorView.setOnClickListener(this);
		numView.setOnClickListener(this);
		createButton.setOnClickListener(this);
		
		showLoading(true, (CharSequence)getResources().getString(AppResources.StringRes.loading));
	}

	@Override
	protected void initData() {
		loadDefaultHouse();
	}

	@Override
	protected void initListeners() {
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();

		if (id == AppResources.IdRes.LButton) {
			finish();
		} else if (id == AppResources.IdRes.door) {
			if (doorPopup == null) {
				((VisitorContract.VisitorIPresenter)presenter).loadDoorList();
			} else {
				showDoorPopup();
			}
		
		} else if (id == AppResources.IdRes.num) {
			if (numPopup == null) {
				((VisitorContract.VisitorIPresenter)presenter).loadNumList();
			} else {
				showNumPopup();
			}
		
		} else if (id == AppResources.IdRes.create) {
			// The checks run in order and stop at the first failure: the name must not be blank
			// after trimming, the phone must not be empty by FileUtils.isEmpty, the phone must be
			// exactly 11 characters, and a house must be selected. Example: a 10-digit number
			// shows input_num_tip and nothing is sent.
			if (TextUtils.isEmpty(nameEdit.getText().toString().trim())) {
				showToastRes(AppResources.StringRes.visitor_name_input);
			} else if (FileUtils.isEmpty(telEdit.getText().toString())) {
				showToastRes(AppResources.StringRes.visitor_tel_input);
			} else if (telEdit.getText().length() != 11) {
				showToastRes(AppResources.StringRes.input_num_tip);
			} else {
				UserInfo userInfo = UserInfoPreferences.getInstance().getUserInfo();
				HouseInfo house = (HouseInfo) roomView.getTag();
				if (house == null) {
					showToastRes(AppResources.StringRes.bill_no_house);
					return;
				}
				try {
					JSONObject params = new JSONObject();
					
					// organId and userId come from the stored user info; houseId is the tagged
					// house's id as a string.
					params.put("channelId", "2");
					params.put("organId", userInfo.communityId);
					params.put("userId", userInfo.userId);
					params.put("doorsIds", (String)doorView.getTag());
					params.put("houseId", String.valueOf(house.houseId));
					
					JSONObject customer = new JSONObject();
					customer.put("custName", nameEdit.getText().toString());
					customer.put("tel", telEdit.getText().toString());
					customer.put("carNbr", carNumberEdit.getText().toString());
					// When FileUtils.isEmpty judges the string form of the tag empty, "1" is sent
					// instead.
					if (FileUtils.isEmpty(String.valueOf(numView.getTag()))) {
						customer.put("allowableNum", "1");
					} else {
						customer.put("allowableNum", String.valueOf(numView.getTag()));
					}
					
					
					// The body carries one visitor, as the single element of the vistCusts array.
					JSONArray customers = new JSONArray();
					customers.put(customer);
					params.put("vistCusts", customers);
					
					((VisitorContract.VisitorIPresenter)presenter).createAccess(params.toString());
				} catch (JSONException e) {
					// A JSON error only prints the stack trace; nothing is sent and no message is
					// shown.
					e.printStackTrace();
				}
				
			}
		} else if (id == AppResources.IdRes.RButton) {
			// history
			startActivity(new Intent(this, VisitorAccessHistoryActivity.class));
		} else if (id == AppResources.IdRes.room_number) {
			// house
			Intent intent = new Intent(this, HouseChoseActivity.class);
			// The current house id is passed under extra_data1; with no house tag, no id is
			// passed.
			if (roomView != null && roomView.getTag() != null) {
				intent.putExtra("extra_data1", String.valueOf(((HouseInfo) roomView.getTag()).houseId));
			}
			// onActivityResult matches this request code to take the chosen house.
			startActivityForResult(intent, 4727);
		}
	}
	
	protected void loadDefaultHouse() {
		if (roomView != null) {
			List<HouseInfo> houseList = UserInfoPreferences.getInstance().getOwnerHouseList();
			UserInfo uinfo = UserInfoPreferences.getInstance().getUserInfo();
			if (houseList != null && houseList.size() > 0) {
				HouseInfo h = null;
				// The loop keeps the last house whose id equals the user's houseId, and the first
				// house is used when none match. Example: houses with ids 5 and 8 and a user
				// houseId of 8 pick the second.
				for(HouseInfo tmp : houseList){
					if(uinfo.houseId==tmp.houseId){
						h = tmp;
					}
				}
				if(h==null){
					h = houseList.get(0);
				}
				roomView.setText(h.houseName);
				roomView.setTag(h);

			} else {
				// With no houses the tag is left unset here, so submit stops with bill_no_house.
				roomView.setText(AppResources.StringRes.bill_no_house);
			}
		}
	}
	
	
	
	private void hideKeyboard() {
		// 将键盘隐藏
		InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// getSystemService can return null; then nothing is hidden.
		if (manager == null) {
			return;
		}
		// Hiding needs a focused view that has a window token; without one nothing is done.
		if (manager.isActive() && getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
			manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent it) {
		super.onActivityResult(requestCode, resultCode, it);
		if (requestCode == 4727 && resultCode == RESULT_OK) {
			// The returned HouseInfo replaces both the shown name and the tag that submit reads.
			HouseInfo room = (HouseInfo)it.getSerializableExtra("extra_data1");
			roomView.setText(room.houseName);
			roomView.setTag(room);
		}
	}
	
}
