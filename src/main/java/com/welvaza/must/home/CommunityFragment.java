/*
 * Shows the TAB_COMMUNITY menu grid inside a pull-to-refresh scroll view. The menu loads in
 * initListener, on pull-down and whenever a SwitchCommunityMessage arrives on the event bus. With
 * a network, MenuProcessor is asked for the network menu; with no network, or when the network
 * reply has a non-zero result code, the local menu is requested instead. Each code-0 reply refills
 * menuGroups, rebuilds the views through tabHelper and posts a handler message. About 300 ms later
 * that message applies red-point state to the groups and refreshes the widgets. Push events post
 * the same delayed pass, and onDestroy removes the listeners and any pending messages.
 */
package com.welvaza.must.home;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.lib.util.NetworkUtils;
import com.framework.view.refresh.PullToRefreshBase;
import com.framework.view.refresh.PullToRefreshScrollView;
import com.welvaza.baselib.anno.TabFragment;
import com.welvaza.baselib.message.SwitchCommunityMessage;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The tab key "TAB_COMMUNITY" is repeated in the MenuPreferences lookups and in the
 * MenuWidgetBuilder below, so keep every copy identical when changing it.
 */
@TabFragment("TAB_COMMUNITY")
public class CommunityFragment extends BaseFragment implements WeakHandler.MessageListener, PushEventListener {

    private PullToRefreshScrollView refreshScrollView;

    /**
     * Inflated once in initData with no parent, then added back to scrollView on every render; it
     * is the container that tabHelper builds the menu into.
     */
    private LinearLayout contentLayout;
    private ScrollView scrollView;
    /**
     * Holds the current menu data. It is cleared whenever a menu reply arrives, refilled from a
     * code-0 result, and replaced by the list that the red-point pass returns.
     */
    private ArrayList<MenuInfoGroupParent> menuGroups=new ArrayList<MenuInfoGroupParent>();
    /**
     * Delivers message 0 back to onMessage; every path that changes menu data or red-point state
     * posts it with a 300 ms delay.
     */
    private WeakHandler<CommunityFragment> handler = new WeakHandler<CommunityFragment>(this);
    private MenuWidgetBuilder tabHelper;

    @Override
    public void onMessage(Message msg) {
        // Message 0 is the only one handled. It recomputes red points on the current groups and
        // pushes them to the existing widgets without rebuilding the layout.
        if (msg.what == 0) {
            menuGroups = RedPointSharedPreferences.getInstance().refreshRedPointByMenuInfoGroupList(menuGroups);
            refreshMenuList();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.community_activity_layout;
    }

    @Override
    protected void initData(Bundle bundle) {
        super.initData(bundle);
        refreshScrollView = (PullToRefreshScrollView) findView(R.id.community_scroll);
        // Only pull-down refresh is enabled; pull-up and scroll-to-load are switched off, which is
        // why onPullUpToRefresh is left empty.
        refreshScrollView.setScrollLoadEnabled(false);
        refreshScrollView.setPullLoadEnabled(false);
        refreshScrollView.setPullRefreshEnabled(true);
        refreshScrollView.setOnRefreshListener(refreshListener);
        scrollView = refreshScrollView.getRefreshableView();
        scrollView.setFillViewport(true);
        scrollView.setSmoothScrollingEnabled(true);
        scrollView.setVerticalScrollBarEnabled(false);
        // Inflated with a null root so that it stays detached until renderMenuViews adds it as the
        // scroll view's single child.
        contentLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.scroll_content_linearlayout, null);
        tabHelper = new MenuWidgetBuilder(getContext(), contentLayout, "TAB_COMMUNITY");

        TextView topTitle = (TextView) findView(R.id.community_title);
        // Looks up the platform's status_bar_height dimension so the title can be pushed below the
        // status bar by writing a top margin into its existing layout params.
        int statusBarHeightId = getContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
        int statusBarHeight =  getContext().getResources().getDimensionPixelSize(statusBarHeightId);

        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)topTitle.getLayoutParams();
        params.topMargin = statusBarHeight;
    }

    @Override
    protected void initView() {
        super.initView();
        // Registered here and unregistered in onDestroy; EventBus accepts the registration because
        // this class has the @Subscribe method below.
        EventBus.getDefault().register(this);
        PushEventListenerManager.addListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // tabHelper stays null until initData has run, hence the null checks here and in onPause.
        if (tabHelper != null) {
            tabHelper.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (tabHelper != null) {
            tabHelper.pause();
        }
    }

    @Override
    public void onDestroy() {
        // Removing pending messages stops a delayed red-point pass from touching views after the
        // fragment is destroyed.
        PushEventListenerManager.removeListener(this);
        handler.removeCallbacksAndMessages(null);

        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void initListener() {
        // First menu load; later loads come from pull-down and from SwitchCommunityMessage.
        loadMenuList();
    }

    private void loadMenuList() {
        Map<String, String> params = new HashMap<String, String>();
        // The network and the local request use the same parameter set, which
        // onProcessSuccessResult builds again for its fallback request.
        params.put("menuVersion", "1");

        String menuSid = MenuPreferences.getInstance().getMenuSidByMenuAction("TAB_COMMUNITY");
        params.put("menuSid", menuSid);
        String settingsId = MenuPreferences.getInstance().getSettingsIdByMenuAction("TAB_COMMUNITY");
        params.put("settingsId", settingsId);
        params.put("appCode", "ahhdwy");

        // With a network the normal request goes out; without one, the local menu is requested
        // through requestSilently instead.
        if (NetworkUtils.isNetworkAvailable(getContext())) {
            request(MenuProcessor.getInstance(), MenuRequestSetting.MENU_LIST_NEW, params);
        } else {
            requestSilently(MenuProcessor.getInstance(), MenuRequestSetting.GET_ACTIVITY_MENU_LOCAL, params);
        }
    }

    private PullToRefreshBase.OnRefreshListener<ScrollView> refreshListener = new PullToRefreshBase.OnRefreshListener<ScrollView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
            loadMenuList();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {

        }
    };

    @Override
    public void onProcessSuccessResult(IRequest request, IResponse response) {
        super.onProcessSuccessResult(request, response);
        int actionId = request.getActionId();
        // Both menu actions clear menuGroups first, and only a result code of 0 refills it.
        if (actionId == MenuRequestSetting.MENU_LIST_NEW) {
            // 网络请求数据
            menuGroups.clear();
            // A network reply with code 0 renders the server menu. Any other code sends the local
            // request, whose reply comes back through this method under GET_ACTIVITY_MENU_LOCAL.
            if (response.getResultCode () == 0 ) {
                handleMenuResponse(response);
            } else {
                // 请求网络菜单，失败时，显示本地菜单
                Map<String, String> params = new HashMap<String, String>();
                params.put("menuVersion", "1");

                String menuSid = MenuPreferences.getInstance().getMenuSidByMenuAction("TAB_COMMUNITY");
                params.put("menuSid", menuSid);
                String settingsId = MenuPreferences.getInstance().getSettingsIdByMenuAction("TAB_COMMUNITY");
                params.put("settingsId", settingsId);
                params.put("appCode", "ahhdwy");
                requestSilently(MenuProcessor.getInstance(), MenuRequestSetting.GET_ACTIVITY_MENU_LOCAL, params);
            }
        } else if (actionId == MenuRequestSetting.GET_ACTIVITY_MENU_LOCAL) {
            // 单纯从本地拿网格数据
            menuGroups.clear();
            if (response.getResultCode () == 0 ) {
                handleMenuResponse(response);
            }
        }
        // Runs for every action, so the pull indicator stops even when the reply was unusable.
        refreshScrollView.onPullDownRefreshComplete();
        refreshScrollView.onPullUpRefreshComplete();
    }

    private void handleMenuResponse(IResponse response) {
        // 获取返回的网格数据
        Object data =  response.getResultData();
        // Data that is null or not an ArrayList leaves menuGroups empty, yet the views are still
        // rebuilt from that empty list.
        if (data != null && data instanceof ArrayList<?>) {
            menuGroups.addAll((ArrayList<MenuInfoGroupParent>)data);
        }
        // Rendering comes before the delayed red-point pass so that refreshWidgets in onMessage
        // has widgets to update.
        renderMenuViews();
        RedPointSharedPreferences.getInstance().refreshMenuResCode();
        handler.sendEmptyMessageDelayed(0,300);
    }

    /**
     * 渲染布局
     */
    private void renderMenuViews() {
        if (tabHelper == null) {
            return;
        }
        tabHelper.clear();
        // A ScrollView holds only one direct child, so the old content is removed before
        // contentLayout is added again.
        scrollView.removeAllViews();
        tabHelper.buildMenu(menuGroups);
        scrollView.addView(contentLayout);
        // Scrolls back to the top after each rebuild.
        scrollView.fullScroll(View.FOCUS_UP);
    }

    private void refreshMenuList() {
        // Skips the refresh when there are no groups or no builder yet.
        if (menuGroups != null && menuGroups.size() > 0 && tabHelper != null) {
            tabHelper.refreshWidgets(menuGroups);
        }
    }

    @Override
    public void onRaised(String configGroup, Object configValue) {
        // Each push event queues another delayed message without removing earlier ones, so a burst
        // of events runs several red-point passes.
        handler.sendEmptyMessageDelayed(0,300);
    }

    @Override
    public void onRemove() {
        handler.sendEmptyMessageDelayed(0,300);
    }


    /**
     * Delivered on the main thread, so loadMenuList and the views it triggers can be touched
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBusEventReceived(SwitchCommunityMessage event) {
        loadMenuList();
    }

}
