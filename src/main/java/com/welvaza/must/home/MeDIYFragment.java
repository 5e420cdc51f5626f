/*
 * Shows the TAB_ME menu grid in me_menulayout and, when the built menu offers a menu widget, moves
 * that widget into the title_content bar. Loading starts in initData: a connected device requests
 * the network menu, otherwise the local one. A non-zero network result code or a failed network
 * request also falls back to the local request. A code-0 reply refills menuGroups, rebuilds
 * through MenuWidgetBuilder and queues a red-point pass 300 ms later; push events queue the same
 * pass. Resuming or lazy-loading resumes the builder, and onDestroy removes pending messages and
 * the push listener.
 */
package com.welvaza.must.home;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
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

@TabFragment("TAB_ME")
public class MeDIYFragment extends BaseFragment implements View.OnClickListener, WeakHandler.MessageListener, PushEventListener {
    /**
     * Created by the first showMenuView call with a non-empty list, and null until then.
     */
    private MenuWidgetBuilder menuView;

    // 网格
    private ArrayList<MenuInfoGroupParent> menuGroups = new ArrayList<MenuInfoGroupParent>();

    /**
     * Delivers message 0 to onMessage; menu replies and push events post it with a 300 ms delay,
     * and onDestroy removes any still pending.
     */
    private WeakHandler<MeDIYFragment> handler = new WeakHandler<MeDIYFragment>(this);


    @Override
    public void onMessage(Message msg) {
        if (msg.what == 0) {
            // The return value is not assigned, so menuGroups keeps its current list object before
            // the widgets are refreshed.
            RedPointSharedPreferences.getInstance().refreshRedPointByMenuInfoGroupList(menuGroups);
            refreshMenuView();
        }
    }


    /**
     * Overridden with an empty body, so any message dialog the base class would show through this
     * method does not appear on this tab.
     */
    @Override
    protected void showMessageDialog(CharSequence msg) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.home_my_diy;
    }


    /**
     * Only resumes the builder; no load happens here because loading already starts in initData.
     */
    @Override
    protected void lazyLoad() {
        if (menuView != null) {
            menuView.resume();
        }
    }


    @Override
    public void onResume() {
        // Resume is also called from lazyLoad, so the builder may be resumed twice in a row.
        super.onResume();
        if (menuView != null) {
            menuView.resume();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Only the shown case is passed to super; hiding does nothing, and the builder is not
        // paused.
        if (!hidden) {
            super.onHiddenChanged(false);
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);


        // The push listener registered here is removed in onDestroy, and the menu load starts at
        // once rather than waiting for lazyLoad.
        PushEventListenerManager.addListener(this);
        loadMenu();
    }

    @Override
    public void onClick(View v) {

    }

    private void loadMenu() {
        //请求数据
        Map<String, String> params = new HashMap<String, String>();
        // 网格版本
        params.put("menuVersion", "1");

        // 网格版本号
        String menuSid = MenuPreferences.getInstance().getMenuSidByMenuAction("TAB_ME");
        params.put("menuSid", menuSid);
        // settings Id
        String settingsId = MenuPreferences.getInstance().getSettingsIdByMenuAction("TAB_ME");
        params.put("settingsId", settingsId);

        params.put("appCode", "ahhdwy");

        // With a connection the network menu is requested; without one, the local menu is
        // requested silently.
        if (NetworkUtils.isNetworkConnected()) {
            request(MenuProcessor.getInstance(), MenuRequestSetting.MENU_LIST_NEW, params);
        } else {
            requestSilently(MenuProcessor.getInstance(), MenuRequestSetting.GET_ACTIVITY_MENU_LOCAL, params);
        }
    }

    @Override
    public void onProcessSuccessResult(IRequest request, IResponse response) {
        super.onProcessSuccessResult(request, response);
        int actionId = request.getActionId();
        if (actionId == MenuRequestSetting.MENU_LIST_NEW) {
            // Only code 0 replaces the data; any other code builds the local request below.
            if (response.getResultCode() == 0) {
                menuGroups.clear();
                Object data = response.getResultData();
                // A null or non-list result leaves the list empty, and showMenuView then leaves
                // the views unchanged.
                if (data != null && data instanceof ArrayList<?>) {
                    menuGroups.addAll((ArrayList<MenuInfoGroupParent>) data);
                }
                showMenuView();
                RedPointSharedPreferences.getInstance().refreshMenuResCode();
                handler.sendEmptyMessageDelayed(0, 300);
            } else {
                // 获取本地菜单
                //请求数据
                Map<String, String> params = new HashMap<String, String>();
                // 网格版本
                params.put("menuVersion", "1");

                // 网格版本号
                String menuSid = MenuPreferences.getInstance().getMenuSidByMenuAction("TAB_ME");
                params.put("menuSid", menuSid);
                // settings Id
                String settingsId = MenuPreferences.getInstance().getSettingsIdByMenuAction("TAB_ME");
                params.put("settingsId", settingsId);

                // This fallback sends menuSid and settingsId without appCode, while the failure
                // path in onProcessFailResult includes it.
                requestSilently(MenuProcessor.getInstance(), MenuRequestSetting.GET_ACTIVITY_MENU_LOCAL, params);
            }
        } else if (actionId == MenuRequestSetting.GET_ACTIVITY_MENU_LOCAL) {
            if (response.getResultCode() == 0) {
                menuGroups.clear();
                Object data = response.getResultData();
                if (data != null && data instanceof ArrayList<?>) {
                    menuGroups.addAll((ArrayList<MenuInfoGroupParent>) data);
                }
                showMenuView();
                RedPointSharedPreferences.getInstance().refreshMenuResCode();
                handler.sendEmptyMessageDelayed(0, 300);
            }
        }
    }

    @Override
    public void onProcessFailResult(IRequest request, IResponse response) {
        // super runs first; then a failed network request falls back to the local menu, while
        // failures of other actions go only to super.
        super.onProcessFailResult(request, response);
        int actionId = request.getActionId();
        if (actionId == MenuRequestSetting.MENU_LIST_NEW) {
            // 获取本地菜单
            //请求数据
            Map<String, String> params = new HashMap<String, String>();
            // 网格版本
            params.put("menuVersion", "1");

            // 网格版本号
            String menuSid = MenuPreferences.getInstance().getMenuSidByMenuAction("TAB_ME");
            params.put("menuSid", menuSid);
            // settings Id
            String settingsId = MenuPreferences.getInstance().getSettingsIdByMenuAction("TAB_ME");
            params.put("settingsId", settingsId);

            params.put("appCode", "ahhdwy");

            requestSilently(MenuProcessor.getInstance(), MenuRequestSetting.GET_ACTIVITY_MENU_LOCAL, params);
        }
    }

    private void refreshMenuView() {
        // Does nothing without groups or before the builder exists.
        if (menuGroups != null && menuGroups.size() > 0 && menuView != null) {
            menuView.refreshWidgets(menuGroups);
        }
    }

    private void showMenuView() {
        // An empty list returns without touching the views, so the previous grid stays on screen.
        if (menuGroups != null && menuGroups.size() > 0) {
            if (menuView == null) {
                menuView = new MenuWidgetBuilder(getContext(), (LinearLayout) findView(R.id.me_menulayout), "TAB_ME");
            } else {
                menuView.clear();
            }

            menuView.buildMenu(menuGroups);

            // Only when the builder reports its menu as enabled and offers a widget is
            // title_content cleared and the widget moved into it.
            if (menuView.isMenuEnabled() && menuView.getMenuWidget() != null) {
                ((LinearLayout)findView(R.id.title_content)).removeAllViews();
                // The widget is detached from any current parent before attachTo, because every
                // rebuild attaches it again.
                if (menuView.getMenuWidget().getParent() != null) {
                    menuView.getMenuWidget().detachFromParent() ;
                }
                menuView.getMenuWidget().attachTo((LinearLayout)findView(R.id.title_content));
            }
        }
    }

    @Override
    public void onRaised(String configGroup, Object configValue) {
        // Each push event queues another delayed red-point pass; onRemove does the same.
        handler.sendEmptyMessageDelayed(0,300);
    }

    @Override
    public void onRemove() {
        handler.sendEmptyMessageDelayed(0,300);
    }

    @Override
    public void onDestroy() {

        // Pending red-point messages are removed first so that none runs after the fragment is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
        PushEventListenerManager.removeListener(this);
        super.onDestroy();
    }
}
