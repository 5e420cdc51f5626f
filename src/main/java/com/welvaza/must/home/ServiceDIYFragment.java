/*
 * Shows the service tab as a server-configured menu keyed on TAB_SERVICE. MenuWidgetBuilder builds
 * the menu into variable_view, and when the builder reports the menu enabled, its menu widget is
 * moved into title_content. Each onResume with an empty menuGroups calls loadMenus. loadMenus asks
 * the server when online and the local menu otherwise, and a nonzero server code retries locally.
 * Push events post message 1 after 300 ms, which reapplies red-point state and refreshes the built
 * widgets. The builder's resume, pause and destroy follow the fragment lifecycle.
 */
package com.welvaza.must.home;

import android.os.Handler;
import android.os.Message;
import android.widget.LinearLayout;

import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.lib.util.NetworkUtils;
import com.welvaza.baselib.anno.TabFragment;
import com.welvaza.baselib.utils.WeakHandler;
import com.welvaza.common.base.BaseFragment;
import com.welvaza.common.view.MenuWidgetBuilder;
import com.welvaza.model.base.notice.PushEventListener;
import com.welvaza.model.base.notice.preferences.RedPointSharedPreferences;
import com.welvaza.model.base.notice.utils.PushEventListenerManager;
import com.welvaza.model.base.preferences.MenuPreferences;
import com.welvaza.model.must.home.action.MenuRequestSetting;
import com.welvaza.model.must.home.logic.MenuProcessor;
import com.welvaza.model.must.home.model.MenuInfoGroupParent;
import com.welvaza.must.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@TabFragment("TAB_SERVICE")
public class ServiceDIYFragment extends BaseFragment  implements WeakHandler.MessageListener,PushEventListener {
	/**
	 * Never null. loadMenus empties it before each request, so it stays empty until a result with
	 * groups arrives.
	 */
	private ArrayList<MenuInfoGroupParent> menuGroups = new ArrayList<>();
	private MenuWidgetBuilder menuView;
	/**
	 * Delivers the delayed message 1 to onMessage; onDestroy drops any that are pending.
	 */
	private final Handler handler = new WeakHandler(this);

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_service;
	}

	@Override
	protected void initListener() {
		super.initListener();
		// Registered here and removed in onDestroy.
		PushEventListenerManager.addListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// An empty list, including after a load that returned no groups, triggers another load on
		// every resume.
		if(menuGroups == null || menuGroups.size() == 0){
			loadMenus(false);
		}
		if(menuView != null){
			this.menuView.resume();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if(menuView != null){
			this.menuView.pause();
		}
	}

	@Override
	public void onDestroy() {
		handler.removeCallbacksAndMessages(null);
		PushEventListenerManager.removeListener(this);
		if(menuView != null){
			menuView.destroy();
		}
		super.onDestroy();
	}

	@Override
	public void onProcessSuccessResult(IRequest request, IResponse response) {
		super.onProcessSuccessResult(request, response);
		// Code 0 replaces the groups and builds the menu; any other code forces the local menu. No
		// red-point message is posted here, so badges are reapplied only when push events arrive.
		if (MenuRequestSetting.MENU_LIST_NEW == request.getActionId()) {
			if (response.getResultCode() == 0) {
				menuGroups.clear();
				Object data = response.getResultData();
				if (data != null && data instanceof ArrayList<?>) {
					menuGroups.addAll((ArrayList<MenuInfoGroupParent>) data);
				}
				showMenuView();
				RedPointSharedPreferences.getInstance().refreshMenuResCode();
			} else {
				loadMenus(true);
			}
		} else if (MenuRequestSetting.GET_ACTIVITY_MENU_LOCAL == request.getActionId()) {
			// A nonzero local result has no further fallback, and menuGroups stays as loadMenus
			// cleared it.
			if (response.getResultCode() == 0) {
				menuGroups.clear();
				Object data = response.getResultData();
				if (data != null && data instanceof ArrayList<?>) {
					menuGroups.addAll((ArrayList<MenuInfoGroupParent>) data);
				}
				showMenuView();
				RedPointSharedPreferences.getInstance().refreshMenuResCode();
			}
		}
	}

	/**
	 * bForce skips the network check and requests the local menu; the list is emptied first in
	 * either case.
	 */
	private void loadMenus(boolean bForce) {
		menuGroups.clear();
		Map<String,String> params = new HashMap<String,String>();
		params.put("menuVersion", "1");
		params.put("" , MenuPreferences.getInstance().getMenuSidByMenuAction("TAB_SERVICE"));
		params.put("settingsId", MenuPreferences.getInstance().getSettingsIdByMenuAction("TAB_SERVICE"));
		params.put("appCode", "");
		if (bForce || !NetworkUtils.isNetworkAvailable()) {
			requestSilently(MenuProcessor.getInstance(), MenuRequestSetting.GET_ACTIVITY_MENU_LOCAL, params);
		} else {
			request(MenuProcessor.getInstance(), MenuRequestSetting.MENU_LIST_NEW, params);
		}
	}

	private void showMenuView() {
		// An empty list leaves any built menu untouched. When the menu is enabled, title_content
		// is emptied and the widget is moved into it from its current parent, so each rebuild
		// leaves one copy there.
		if(menuGroups != null && menuGroups.size() > 0){
			if(menuView == null){
				menuView = new MenuWidgetBuilder(getContext(),(LinearLayout)findView(R.id.variable_view),"TAB_SERVICE");
			}else {
				menuView.clear();
			}
			menuView.buildMenu(menuGroups);
			if(menuView.isMenuEnabled() && menuView.getMenuWidget()!= null){
				((LinearLayout)findView(R.id.title_content)).removeAllViews();
				menuView.getMenuWidget().detachFromParent();
				menuView.getMenuWidget().attachTo(((LinearLayout)findView(R.id.title_content)));
			}

		}

	}

	/**
	 * 收到推送事件后刷新红点
	 */
	@Override
	public void onRaised(String name, Object value) {
		// Each event queues its own message 1; events are not merged.
		handler.sendEmptyMessageDelayed(1, 300);
	}

	/**
	 * 推送事件移除后刷新红点
	 */
	@Override
	public void onRemove() {
		handler.sendEmptyMessageDelayed(1, 300);
	}

	@Override
	public void onMessage(Message message) {
		switch (message.what) {
			case 1:
				//更新红点
				menuGroups = RedPointSharedPreferences.getInstance().refreshRedPointByMenuInfoGroupList(menuGroups);
				updateMenuView();
				break;
		}
	}
	private void updateMenuView() {
		// Skips the redraw before the first build and for an empty list.
		if(menuGroups != null && menuGroups.size() > 0 && menuView!= null){
			menuView.refreshWidgets(menuGroups);
		}
	}
}
