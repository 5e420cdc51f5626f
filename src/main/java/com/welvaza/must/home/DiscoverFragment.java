/*
 * Shows the TAB_SERVICE screen: a header button labelled with the user's communityName that starts
 * an activity by intent action, and a menu grid built by MenuWidgetBuilder into variable_view. The
 * menu is fetched in lazyLoad only while menuGroups is empty. A connected device sends the network
 * request behind a dialog; no connection, a non-zero result code or a failed request each lead to
 * the local menu request. Each code-0 reply refills menuGroups, builds or rebuilds the grid and
 * queues a red-point pass 300 ms later through the weak handler. Push events queue the same pass,
 * and onDestroy clears messages, the push listener and the builder.
 */
package com.welvaza.must.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.lib.util.NetworkUtils;
import com.welvaza.baselib.anno.TabFragment;
import com.welvaza.baselib.callback.Refreshable;
import com.welvaza.baselib.utils.WeakHandler;
import com.welvaza.common.base.BaseFragment;
import com.welvaza.common.utils.DialogUtils;
import com.welvaza.common.view.MenuWidgetBuilder;
import com.welvaza.model.base.notice.PushEventListener;
import com.welvaza.model.base.notice.preferences.RedPointSharedPreferences;
import com.welvaza.model.base.notice.utils.PushEventListenerManager;
import com.welvaza.model.base.preferences.MenuPreferences;
import com.welvaza.model.base.preferences.UserInfoPreferences;
import com.welvaza.model.must.home.action.MenuRequestSetting;
import com.welvaza.model.must.home.logic.MenuProcessor;
import com.welvaza.model.must.home.model.MenuInfoGroupParent;
import com.welvaza.must.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The tab key "TAB_SERVICE" is repeated in the MenuPreferences lookups and in the
 * MenuWidgetBuilder, so keep every copy identical.
 */
@TabFragment("TAB_SERVICE")
public class DiscoverFragment extends BaseFragment implements View.OnClickListener, Refreshable, WeakHandler.MessageListener, PushEventListener {
    /**
     * Created on the first code-0 menu reply and reused afterwards; it is null before that, which
     * every caller checks.
     */
    private MenuWidgetBuilder menuView = null;
    /**
     * Null until initListener creates it; lazyLoad treats null and empty alike as nothing loaded
     * yet.
     */
    private ArrayList<MenuInfoGroupParent> menuGroups;
    private WeakHandler<DiscoverFragment> handler = new WeakHandler<DiscoverFragment>(this);

    @Override
    protected int getLayoutId() {
        return R.layout.act_discover;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Named rightButton but bound to R.id.LButton; its text is the current user's
        // communityName, and clicks are handled in onClick.
        Button rightButton = (Button) findView(R.id.LButton);
        rightButton.setText(UserInfoPreferences.getInstance().getUserInfo().communityName);
        rightButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_qiehuanxiaoqu, 0);
        rightButton.setCompoundDrawablePadding(getResources().getDimensionPixelOffset(R.dimen.x10));
        rightButton.setOnClickListener(this);
        showLoadingRes(false, R.string.loading);
        View top_layout=findView(R.id.headRy);
        // Reads the platform status_bar_height dimension and uses it as the header's top margin so
        // the header sits below the status bar.
        int statusBarHeightId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        int statusBarHeight = getResources().getDimensionPixelSize(statusBarHeightId);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)top_layout.getLayoutParams();
        params.topMargin=statusBarHeight;
    }

    @Override
    protected void initView() {
        PushEventListenerManager.addListener(this);
    }


    @Override
    protected void initListener() {
        // A fresh empty list means the next lazyLoad will request the menu.
        menuGroups = new ArrayList<MenuInfoGroupParent>();
    }

    @Override
    protected void lazyLoad() {
        // Only an empty list triggers a load, so showing the tab again after a successful load
        // just resumes the widgets; the red-point pass is queued every time.
        if (menuGroups == null || menuGroups.size() == 0) {
            loadMenu();
        }
        if (menuView != null) {
            menuView.resume();
        }

        handler.sendEmptyMessageDelayed(0,300);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Hiding pauses the widgets without calling super; only the shown case is passed on to the
        // base class.
        if (hidden) {
            if (menuView != null) {
                menuView.pause();
            }
        } else {
            super.onHiddenChanged(false);
        }
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);

        PushEventListenerManager.removeListener(this);

        // The builder is destroyed after pending messages are removed, so no delayed refresh
        // reaches a destroyed builder.
        if (menuView != null) {
            menuView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.LButton) {
            // Opens another screen through an implicit intent action string rather than a class
            // reference.
            Intent it=new Intent("com.hdwy.uhome.action.COMMUNITY_LIST");
            startActivity(it);
        }
    }

    // 加载网格图，若网络获取失败加载本地网格图文件
    private void loadMenu() {
        // requestMenuList returns false only when there is no connection, and in that case the
        // local menu is requested directly.
        if (!requestMenuList()) {
            loadLocalMenu();
        }
    }

    private boolean requestMenuList() {
        // 请求网络获取网格构造数据
        if (!NetworkUtils.isNetworkConnected()) {
            return false;
        }
        // The dialog shown here is dismissed in both onProcessSuccessResult and
        // onProcessFailResult for MENU_LIST_NEW.
        showDialog();
        // Clearing here empties the data while the request is pending, though the widgets already
        // built stay on screen.
        menuGroups.clear();
        Map<String, String> params = new HashMap<String, String>();
        params.put("menuVersion", "1");
        // 网格版本号
        String menuSid = MenuPreferences.getInstance().getMenuSidByMenuAction("TAB_SERVICE");
        params.put("menuSid", menuSid);

        String settingsId = MenuPreferences.getInstance().getSettingsIdByMenuAction("TAB_SERVICE");
        params.put("settingsId", settingsId);
        // app应用编码
        params.put("appCode", "ahhdwy");
        // 去网络请求
        request(MenuProcessor.getInstance(), MenuRequestSetting.MENU_LIST_NEW, params);
        return true;
    }

    // 加载本地菜单
    private void loadLocalMenu() {
        menuGroups.clear();
        // Sends the same menuSid and settingsId as the network request, but no appCode is sent on
        // this path.
        Map<String, String> params = new HashMap<String, String>();
        // 网格版本号
        params.put("menuVersion", "1");

        String menuSid = MenuPreferences.getInstance().getMenuSidByMenuAction("TAB_SERVICE");
        params.put("menuSid", menuSid);
        String settingsId = MenuPreferences.getInstance().getSettingsIdByMenuAction("TAB_SERVICE");
        params.put("settingsId", settingsId);

        // The reply comes back through onProcessSuccessResult under GET_ACTIVITY_MENU_LOCAL.
        requestSilently(MenuProcessor.getInstance(), MenuRequestSetting.GET_ACTIVITY_MENU_LOCAL, params);

    }

    // 加载菜单布局
    private void showMenuView() {
        // The first call creates the builder on variable_view; later calls clear it and build
        // again into the same layout.
        if (menuView == null) {
            menuView = new MenuWidgetBuilder(getContext(),  (LinearLayout) findView(R.id.variable_view), "TAB_SERVICE");
        } else {
            menuView.clear();
        }
        menuView.buildMenu(menuGroups);
    }

    // 更新菜单view
    private void updateMenuView() {
        // Updates existing widgets only, and does nothing before the first build.
        if (menuView != null) {
            menuView.refreshWidgets(menuGroups);
        }
    }

    @Override
    public void onProcessSuccessResult(IRequest request, IResponse response) {
        super.onProcessSuccessResult(request, response);
        // A network reply with code 0 shows the server menu. Any non-zero code calls
        // loadLocalMenu, whose reply returns here through the second branch.
        if (MenuRequestSetting.MENU_LIST_NEW == request.getActionId()) {
            dismissDialog();
            // 获取网络请求的菜单
            if (response.getResultCode () == 0) {
                menuGroups.clear();
                Object data = response.getResultData();
                // A null or non-list result leaves the list empty, and showMenuView still runs
                // with that empty list.
                if (data instanceof ArrayList<?>) {
                    menuGroups.addAll((ArrayList<MenuInfoGroupParent>)data);

                }
                showMenuView();
                RedPointSharedPreferences.getInstance().refreshMenuResCode();
                handler.sendEmptyMessageDelayed(0,300);
            } else {
                // 网络请求菜单失败，从本地获取菜单
                loadLocalMenu();
            }
        } else if (MenuRequestSetting.GET_ACTIVITY_MENU_LOCAL == request.getActionId()) {
            // 获取本地菜单返回
            if (response.getResultCode () == 0) {
                menuGroups.clear();
                Object data = response.getResultData();
                if (data instanceof ArrayList<?>) {
                    menuGroups.addAll((ArrayList<MenuInfoGroupParent>)data);
                }
                showMenuView();
                RedPointSharedPreferences.getInstance().refreshMenuResCode();
                handler.sendEmptyMessageDelayed(0,300);
            }
        }
    }

    @Override
    public void onProcessFailResult(IRequest request, IResponse response) {
        int actionId = request.getActionId();
        // A failed network request falls back to the local menu without calling super, so base
        // failure handling is skipped for this action only.
        if (actionId == MenuRequestSetting.MENU_LIST_NEW) {
            // 网络请求菜单失败，从本地获取菜单
            dismissDialog();
            loadLocalMenu();
        } else {
            super.onProcessFailResult(request, response);
        }
    }

    @Override
    public void onMessage(Message msg) {
        if (msg.what ==0) {
            // The list returned by the red-point pass replaces menuGroups before the widgets are
            // refreshed.
            menuGroups = RedPointSharedPreferences.getInstance().refreshRedPointByMenuInfoGroupList(menuGroups);
            updateMenuView();//把有改动的网格刷新到页面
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
    public void refresh() {
        // Refresh requests do not reload the menu; they only show a confirm dialog using the
        // purview_tips, cancel and call_manager strings.
        DialogUtils.showConfirmDialog(getContext(), R.string.purview_tips, R.string.cancel, R.string.call_manager);
    }
}
