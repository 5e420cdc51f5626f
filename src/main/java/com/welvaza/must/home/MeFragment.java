/*
 * Shows the "me" tab: the signed-in user's avatar, name, level badge, auth label, gender and
 * community, a points total, and a server-configured menu with red-point badges. initData binds
 * the header from cached user info and requests the menu. When offline, or when the server request
 * fails or returns a nonzero code, it falls back to a silent local menu request. lazyLoad
 * schedules refreshTask after 500 ms to fetch fresh user info and the coupon list, and their
 * results redraw the header and the points text. Push events, successful menu loads and lazyLoad
 * all post message 0 after 300 ms, which reapplies red-point state to menuGroups and refreshes the
 * built widgets.
 */
package com.welvaza.must.home;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.framework.lib.image.ImageLoader;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.lib.util.NetworkUtils;
import com.raltero.analysis.event.BehaviorsEventEnum;
import com.welvaza.baselib.anno.TabFragment;
import com.welvaza.baselib.config.AppConfig;
import com.welvaza.baselib.utils.PriceFormatter;
import com.welvaza.baselib.utils.WeakHandler;
import com.welvaza.common.base.BaseFragment;
import com.welvaza.common.view.MenuWidgetBuilder;
import com.welvaza.model.base.notice.PushEventListener;
import com.welvaza.model.base.notice.preferences.RedPointSharedPreferences;
import com.welvaza.model.base.notice.utils.PushEventListenerManager;
import com.welvaza.model.base.preferences.MenuPreferences;
import com.welvaza.model.base.preferences.UserInfoPreferences;
import com.welvaza.model.common.action.IntegralRequestSetting;
import com.welvaza.model.common.enums.UserAuthEnums;
import com.welvaza.model.common.enums.UserSexEnums;
import com.welvaza.model.common.logic.IntegralProcessor;
import com.welvaza.model.common.model.CouponInfo;
import com.welvaza.model.common.model.UserInfo;
import com.welvaza.model.must.home.action.MenuRequestSetting;
import com.welvaza.model.must.home.logic.MenuProcessor;
import com.welvaza.model.must.home.model.MenuInfoGroupParent;
import com.welvaza.model.must.owner.action.UserActionType;
import com.welvaza.model.must.owner.logic.OwnerProcessor;
import com.welvaza.model.utils.AnalysisSdkUtil;
import com.welvaza.must.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@TabFragment("TAB_ME")
public class MeFragment extends BaseFragment implements View.OnClickListener, WeakHandler.MessageListener,PushEventListener {
	/**
	 * Holds the groups from the last successful menu response. Each successful load clears and
	 * refills it, and the red-point pass in onMessage replaces it with the list that the
	 * preferences return.
	 */
	private ArrayList<MenuInfoGroupParent> menuGroups = new ArrayList<>();
	private TextView userNameView , communityNameView;
	private ImageView userIconView;
	/**
	 * Created lazily by showMenuView on the first non-empty menu. Until then it is null and
	 * updateMenuView skips every refresh.
	 */
	private MenuWidgetBuilder menuView;

	/**
	 * Delivers both the delayed red-point message 0 and refreshTask to this fragment, so onDestroy
	 * can drop both with one call.
	 */
	private WeakHandler<MeFragment> handler = new WeakHandler<>(this);

	@Override
	public void onMessage(android.os.Message msg) {
		// Only message 0 is handled: it swaps in the red-point-updated list and redraws the
		// existing widgets without rebuilding the menu.
		switch (msg.what) {
			case 0:
				menuGroups = RedPointSharedPreferences.getInstance().refreshRedPointByMenuInfoGroupList(menuGroups);
				updateMenuView();
				break;
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.home_my;
	}

	@Override
	protected void showMessageDialog(CharSequence message) {

	}

	@Override
	protected void lazyLoad() {
		// If the tab is hidden within these 500 ms, onHiddenChanged cancels the task, so no
		// user-info or coupon request is made for it.
		handler.postDelayed(refreshTask,500);//进行延迟加载
		UserInfo user = UserInfoPreferences.getInstance().getUserInfo();
		// Only the community name is refreshed here from the cache; the rest of the header waits
		// for the user-info response.
		communityNameView.setText(user.communityName);
		//更新红点
		handler.sendEmptyMessageDelayed(0, 300);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		if (!hidden) {
			super.onHiddenChanged(false);
		} else {
			// Hiding drops a still-pending refreshTask; red-point messages that are already queued
			// still run.
			handler.removeCallbacks(refreshTask);
		}
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);

		// initViews binds the header fields before loadMenu starts a request whose results write
		// into them.
		initViews();
		loadMenu();
	}

	private void loadMenu() {
		Map<String,String> params = new HashMap<String,String>();
		// Both ids are looked up under the TAB_ME menu action, the same key that showMenuView
		// passes to MenuWidgetBuilder.
		params.put("menuVersion", "1");
		params.put("" , MenuPreferences.getInstance().getMenuSidByMenuAction("TAB_ME"));
		params.put("settingsId", MenuPreferences.getInstance().getSettingsIdByMenuAction("TAB_ME"));
		params.put("appCode", "");
		// Online, the server menu is requested with normal request handling; offline, the local
		// menu is requested silently.
		if(NetworkUtils.isNetworkAvailable()){
			request(MenuProcessor.getInstance(), MenuRequestSetting.MENU_LIST_NEW, params);
		}else{
			requestSilently(MenuProcessor.getInstance(), MenuRequestSetting.GET_ACTIVITY_MENU_LOCAL, params);
		}
	}

	private void initViews() {
		userNameView = (TextView) findView(R.id.join_user_name);
		userIconView = (ImageView) findView(R.id.join_user_icon);
		communityNameView = (TextView) findView(R.id.join_user_community_name);

		findView(R.id.my_account).setOnClickListener(this);
		findView(R.id.integral_view).setOnClickListener(this);
		findView(R.id.community_view).setOnClickListener(this);

		refreshUserInfo();

		// Stays registered until onDestroy; each push raise or removal posts a red-point refresh.
		PushEventListenerManager.addListener(this);
	}

	private void refreshUserInfo() {
		UserInfo user = UserInfoPreferences.getInstance().getUserInfo();
		//头像
		ImageLoader.loadImage(getContext(), userIconView, user.ico + "", R.drawable.headportrait_default_130x130, getResources().getDimensionPixelOffset(R.dimen.x10));
		userNameView.setText(user.nickName);
		final ImageView labelView = (ImageView) findView(R.id.join_user_status);
		final ImageView levelView = (ImageView) findView(R.id.join_user_level);
		// The level badge becomes visible only after its bitmap has loaded. With a null or empty
		// level URL it is hidden at once.
		if (user.levelUrl != null && !TextUtils.isEmpty(user.levelUrl)) {
			ImageLoader.loadBitmapInto(getContext(),  user.levelUrl + "", new SimpleTarget<Bitmap>() {
				@Override
				public void onResourceReady(Bitmap resource, Transition<? super Bitmap> glideAnimation) {
					levelView.setVisibility(View.VISIBLE);
					levelView.setImageBitmap(resource);
				}
			});
		}else{
			levelView.setVisibility(View.GONE);
		}
		// An authType that matches none of the four enum values leaves the label's visibility and
		// image as they were.
		if (UserAuthEnums.AUTH_DEFAULT.value() == user.authType) {
			labelView.setVisibility(View.GONE);
		} else if (UserAuthEnums.AUTH_USER.value() == user.authType) {
			labelView.setImageResource(R.drawable.label_household);
			labelView.setVisibility(View.VISIBLE);
		} else if (UserAuthEnums.AUTH_SERVICE.value() == user.authType) {
			labelView.setImageResource(R.drawable.label_servicer);
			labelView.setVisibility(View.VISIBLE);
		} else if (UserAuthEnums.AUTH_OFFIC.value() == user.authType) {
			labelView.setImageResource(R.drawable.label_official);
			labelView.setVisibility(View.VISIBLE);
		}
		/**设置性别**/
		ImageView genderImg = (ImageView) findView(R.id.img_gender);
		// The gender icon shows only for the man or woman value; null, empty or any other string
		// hides it.
		if(user.sex != null && !TextUtils.isEmpty(user.sex)){
			genderImg.setVisibility(View.VISIBLE);
			if(UserSexEnums.SEX_MAN.value().equals(user.sex)){
				genderImg.setImageResource(R.drawable.icon_man);
			}else if(UserSexEnums.SEX_WOMAN.value().equals(user.sex)){
				genderImg.setImageResource(R.drawable.icon_woman);
			}
			else{
				genderImg.setVisibility(View.GONE);
			}
		}else{
			genderImg.setVisibility(View.GONE);
		}



		// The community menu entry shows the same community name under its own description view.
		TextView txt = (TextView) findView(R.id.community_menu_desc);
		txt.setText(user.communityName);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Opens the personal homepage by intent action with the user id. Any exception here, such
		// as ActivityNotFoundException, is printed and swallowed.
		if (id == R.id.my_account) {
			try {
				Intent intent = new Intent("com.hdwy.uhome.action.PERSONAL_HOMEPAGE");
				intent.putExtra("extra_data1",UserInfoPreferences.getInstance().getUserInfo().userId);
				startActivity(intent);

			} catch (Exception exp) {
				exp.printStackTrace();
			}

		} else if (id == R.id.community_view) {
			startActivity(new Intent("com.hdwy.uhome.action.COMMUNITY_LIST"));

		} else if (id == R.id.integral_view) {
			// The tap is logged as an analytics event before the activity starts, and the H5 page
			// URL is built from the API base URL.
			AnalysisSdkUtil.saveEventLog(getContext(), BehaviorsEventEnum.CLK_MALL);
			Intent intent = new Intent("");
			intent.putExtra("params_url", AppConfig.apiBaseUrl + "h5/bonuses-h5-v2/index.html#/");
			startActivity(intent);
		}
	}

	@Override
	public void onProcessSuccessResult(IRequest request, IResponse response) {
		// The base class handles the result first; the branches below dispatch on the finished
		// request's action id.
		super.onProcessSuccessResult(request, response);

		if (request.getActionId() == MenuRequestSetting.MENU_LIST_NEW) {
			// Only result code 0 replaces the menu. A null or non-ArrayList payload leaves
			// menuGroups empty, and showMenuView then builds nothing.
			if(response.getResultCode() == 0){
				menuGroups.clear();
				Object data = response.getResultData();
				if(data != null && data instanceof ArrayList<?>){
					menuGroups.addAll((ArrayList<MenuInfoGroupParent>)data);
				}
				showMenuView();
				RedPointSharedPreferences.getInstance().refreshMenuResCode();
				//更新红点
				handler.sendEmptyMessageDelayed(0, 300);
			}else{				//如果接口请求失败，则尝试加载本地数据
				// A nonzero server code retries with the local menu; unlike loadMenu, this
				// parameter set has no appCode entry.
				Map<String,String> params = new HashMap<String,String>();
				params.put("menuVersion", "1");
				params.put("" , MenuPreferences.getInstance().getMenuSidByMenuAction("TAB_ME"));
				params.put("settingsId", MenuPreferences.getInstance().getSettingsIdByMenuAction("TAB_ME"));
				requestSilently(MenuProcessor.getInstance(), MenuRequestSetting.GET_ACTIVITY_MENU_LOCAL, params);
			}
		}else if(request.getActionId() == UserActionType.GET_USER_INFO_V3){
			// The payload is only type-checked. refreshUserInfo rereads UserInfoPreferences, so
			// the header shows whatever the preferences hold at this point.
			if (response.getResultCode() == 0 && response.getResultData()!=null && response.getResultData() instanceof UserInfo) {
				refreshUserInfo();
			}
		}else if(request.getActionId() == IntegralRequestSetting.GET_COUPON_LIST){
			TextView txt = (TextView) findView(R.id.integral_menu_desc);
			// Points are the sum of balance over coupons whose balanceType is 5. For example,
			// balances 120 and 30 of type 5 plus 50 of type 1 give 150. A failed or empty result
			// shows the formatted 0.
			int adviceIntegral = 0;
			if (response.getResultCode() == 0 && response.getResultData()!=null) {
				List<CouponInfo> couponList = (List<CouponInfo>) response.getResultData();
				for (int i = 0; i < couponList.size(); i++) {
					if (5 == couponList.get(i).balanceType) {
						adviceIntegral += couponList.get(i).balance;
					} else if (1 == couponList.get(i).balanceType) {

					}

				}
				txt.setText(PriceFormatter.format(adviceIntegral));
			} else {
				txt.setText(PriceFormatter.format(adviceIntegral));
			}
		}
		else if (request.getActionId() == MenuRequestSetting.GET_ACTIVITY_MENU_LOCAL) {
			// A nonzero local result has no further fallback, so menuGroups and the built menu
			// stay as they were.
			if (response.getResultCode() == 0) {
				menuGroups.clear();
				Object data = response.getResultData();
				if(data != null && data instanceof ArrayList<?>){
					menuGroups.addAll((ArrayList<MenuInfoGroupParent>)data);
				}
				showMenuView();
				RedPointSharedPreferences.getInstance().refreshMenuResCode();
				//更新红点
				handler.sendEmptyMessageDelayed(0, 300);
			}
		}
	}

	@Override
	public void onProcessFailResult(IRequest request, IResponse response) {
		super.onProcessFailResult(request, response);
		//如果接口请求失败，则尝试加载本地数据
		if (request.getActionId() == MenuRequestSetting.MENU_LIST_NEW) {
			// Only a failed server-menu request is retried, silently against the local menu; other
			// failures get just the base handling.
			Map<String,String> params = new HashMap<String,String>();
			params.put("menuVersion", "1");
			params.put("" , MenuPreferences.getInstance().getMenuSidByMenuAction("TAB_ME"));
			params.put("settingsId", MenuPreferences.getInstance().getSettingsIdByMenuAction("TAB_ME"));
			params.put("appCode", "");
			requestSilently(MenuProcessor.getInstance(), MenuRequestSetting.GET_ACTIVITY_MENU_LOCAL, params);
		}
	}

	private void updateMenuView() {
		// Does nothing until a menu has been built, and also does nothing for an empty list.
		if(menuGroups != null && menuGroups.size() > 0 && menuView!= null){
			menuView.refreshWidgets(menuGroups);
		}
	}

	private void showMenuView() {
		// An empty list neither builds nor clears, so a previously built menu stays on screen. The
		// builder is created once on me_menulayout and cleared before each rebuild.
		if(menuGroups != null && menuGroups.size() > 0){
			if(menuView == null){
				menuView = new MenuWidgetBuilder(getContext(),(LinearLayout)findView(R.id.me_menulayout),"TAB_ME");
			}else {
				menuView.clear();
			}
			menuView.buildMenu(menuGroups);
		}

	}

	/**
	 * 收到推送事件后刷新红点
	 */
	@Override
	public void onRaised(String name, Object value) {
		// Each event queues its own message; several events within 300 ms cause several red-point
		// passes.
		handler.sendEmptyMessageDelayed(0, 300);
	}

	/**
	 * 推送事件移除后刷新红点
	 */
	@Override
	public void onRemove() {
		handler.sendEmptyMessageDelayed(0, 300);
	}

	Runnable refreshTask=new Runnable() {//获取个人信息

		@Override
		public void run() {
			//请求个人信息
			if (NetworkUtils.isNetworkAvailable()) {
				// Each request has its own network check, and the two results arrive independently
				// in onProcessSuccessResult.
				request(OwnerProcessor.getInstance(), UserActionType.GET_USER_INFO_V3, null);
			}
			if (NetworkUtils.isNetworkAvailable()) {
				request(IntegralProcessor.getInstance(), IntegralRequestSetting.GET_COUPON_LIST, null);
			}
		}
	};

	@Override
	public void onDestroy() {
		// Queued messages and refreshTask are dropped and the push listener removed before base
		// teardown, so none of them call back after this point.
		handler.removeCallbacksAndMessages(null);
		PushEventListenerManager.removeListener(this);
		super.onDestroy();
	}
}
