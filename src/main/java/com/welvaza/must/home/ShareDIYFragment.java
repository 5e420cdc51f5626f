/*
 * Shows the share tab as a server-configured menu keyed on TAB_SHARE. onResume loads the menu when
 * menuGroups is empty, asking the server when online and the local menu otherwise. A nonzero
 * server code or a failed server request retries with the local menu. Each successful load builds
 * the menu into variable_view, moves an enabled menu widget into title_content and posts message 1
 * after 300 ms, as push events also do, to reapply red points. The builder pauses on pause or hide
 * and resumes on resume or lazy load.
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
import com.welvaza.model.activities.actmanage.action.ActManageAction;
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

@TabFragment("TAB_SHARE")
public class ShareDIYFragment  extends BaseFragment implements WeakHandler.MessageListener,PushEventListener {

	/**
	 * Null until initListener creates it. loadMenus and both result handlers call clear on it
	 * directly.
	 */
	private ArrayList<MenuInfoGroupParent> menuGroups;
	private final Handler handler = new WeakHandler(this);
	private MenuWidgetBuilder menuView;

	@Override
	protected int getLayoutId() {
		return R.layout.share_layout_diy;
	}

	@Override
	public void onMessage(Message message) {
		switch (message.what) {
			case 1:
				//更新红点
				RedPointSharedPreferences.getInstance().refreshRedPointByMenuInfoGroupList(menuGroups);
				// Redraws whenever a builder exists, even when the list is empty.
				refreshMenuView();
				break;
		}
	}

	@Override
	protected void initView() {
		// Registered when the view is set up and removed in onDestroy.
		PushEventListenerManager.addListener(this);
	}

	@Override
	protected void initListener() {
		menuGroups = new ArrayList<>();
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
	public void onHiddenChanged(boolean hidden) {
		// Hiding only pauses the builder, without calling the base class; showing again goes to
		// the base class.
		if(hidden){
			if(this.menuView != null){
				this.menuView.pause();
			}
		}else{
			super.onHiddenChanged(false);
		}

	}

	@Override
	protected void lazyLoad() {
		// Before the first build there is no builder, and this does nothing.
		if(menuView != null){
			this.menuView.resume();
		}
	}

	private void loadMenus(boolean bForce) {
		menuGroups.clear();
		Map<String,String> params = new HashMap<String,String>();
		params.put("menuVersion", "1");
		params.put("" , MenuPreferences.getInstance().getMenuSidByMenuAction("TAB_SHARE"));
		params.put("settingsId", MenuPreferences.getInstance().getSettingsIdByMenuAction("TAB_SHARE"));
		params.put("appCode", "");
		// bForce skips the network check and requests the local menu silently; the list was
		// already emptied above.
		if(bForce || !NetworkUtils.isNetworkAvailable()){
			requestSilently(MenuProcessor.getInstance(), MenuRequestSetting.GET_ACTIVITY_MENU_LOCAL, params);
		}else{
			request(MenuProcessor.getInstance(), MenuRequestSetting.MENU_LIST_NEW, params);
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


	private void showMenuView() {
		// An empty list leaves any built menu untouched; otherwise the builder is created once on
		// variable_view or cleared before the rebuild.
		if(menuGroups != null && menuGroups.size() > 0){
			if(menuView == null){
				menuView = new MenuWidgetBuilder(getContext(),(LinearLayout)findView(R.id.variable_view),"TAB_SHARE");
			}else {
				menuView.clear();
			}
			menuView.buildMenu(menuGroups);
			if(menuView.isMenuEnabled() && menuView.getMenuWidget()!= null){
				((LinearLayout)findView(R.id.title_content)).removeAllViews();
				// The menu widget is detached only when it has a parent, then attached to the
				// emptied title_content.
				if (menuView.getMenuWidget().getParent() != null)
					menuView.getMenuWidget().detachFromParent();
				menuView.getMenuWidget().attachTo(((LinearLayout)findView(R.id.title_content)));
			}
		}

	}
	private void refreshMenuView(){
		if(menuView!= null){
			menuView.refreshWidgets(menuGroups);
		}
	}
	@Override
	public void onProcessSuccessResult(IRequest request, IResponse response) {
		super.onProcessSuccessResult(request, response);
		if (MenuRequestSetting.MENU_LIST_NEW == request.getActionId()) {
			// Code 0 replaces the groups, builds the menu and schedules a red-point pass; any
			// other code retries with the local menu.
			if (response.getResultCode() == 0) {
				menuGroups.clear();
				Object data = response.getResultData();
				if (data != null && data instanceof ArrayList<?>) {
					menuGroups.addAll((ArrayList<MenuInfoGroupParent>) data);
				}
				showMenuView();
				//更新红点
				handler.sendEmptyMessageDelayed(1, 300);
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
				//更新红点
				handler.sendEmptyMessageDelayed(1, 300);
			}
		}
	}

	@Override
	public void onProcessFailResult(IRequest request, IResponse response) {
		// A failed server-menu request retries locally without base failure handling. Failures of
		// ACT_MANAGE_IS_SIGN are ignored, and every other failure goes to the base class.
		if (request.getActionId() == MenuRequestSetting.MENU_LIST_NEW) {
			loadMenus(true);
		} else if (request.getActionId() != ActManageAction.ACT_MANAGE_IS_SIGN) {
			super.onProcessFailResult(request, response);
		}
	}
	/**
	 * 收到推送事件后刷新红点
	 */
	@Override
	public void onRaised(String name, Object value) {
		// Each event queues its own message 1, so several events within 300 ms cause several
		// redraws.
		handler.sendEmptyMessageDelayed(1, 300);
	}

	/**
	 * 推送事件移除后刷新红点
	 */
	@Override
	public void onRemove() {
		handler.sendEmptyMessageDelayed(1, 300);
	}
}
