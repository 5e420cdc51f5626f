/*
 * Message center screen: a pull-to-refresh list of message groups from MessageCenterPresenter,
 * where tapping a group updates its status and opens it. With the form argument at 1, as
 * MessageCenterActivity passes, the fragment shows its own title bar and back button; otherwise
 * the title bar is hidden and a menu widget is loaded into the title_content area. The list loads
 * on lazyLoad, on every onResume and on pull-down. The adapter is built over the presenter's list
 * the first time showMessages fires. AppInfoUtils.sNowSite is set while the screen is shown and
 * cleared when it is hidden, and the menu widget follows the fragment's resume, pause and destroy.
 */
package com.welvaza.must.message.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.framework.view.refresh.PullToRefreshBase;
import com.framework.view.refresh.PullToRefreshListView;
import com.welvaza.baselib.anno.TabFragment;
import com.welvaza.baselib.mvp.IBasePresenter;
import com.welvaza.common.base.BaseFragment;
import com.welvaza.common.utils.IntentRouter;
import com.welvaza.common.view.MenuWidgetBuilder;
import com.welvaza.model.base.notice.preferences.RedPointSharedPreferences;
import com.welvaza.model.must.home.model.MenuInfoGroupParent;
import com.welvaza.model.must.message.action.MessageActionType;
import com.welvaza.model.must.message.logic.MessageProcessor;
import com.welvaza.model.must.message.model.MessageInfo;
import com.welvaza.model.utils.AppInfoUtils;
import com.welvaza.must.R;
import com.welvaza.must.message.adapter.MessageGroupAdapter;
import com.welvaza.presenter.must.message.MessageCenterContract;
import com.welvaza.presenter.must.message.MessageCenterPresenter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 消息主页(消息中心)
 *
 */
@TabFragment(value = "TAB_MESSAGE")
public class MessageCenterDIYFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * 下拉容器
     */
    private PullToRefreshListView pullRefreshListView;
    /**
     * 打开方式，为1时显示标题栏和返回按钮
     */
    private int form = 0;
    /**
     * 列表容器
     */
    private ListView listView;
    /**
     * 构造列表的适配器
     */
    private MessageGroupAdapter adapter;

    /**
     * 菜单
     */
    private MenuWidgetBuilder menuView;

    /**
     * 下拉刷新回调处理
     */
    private PullToRefreshBase.OnRefreshListener refreshListener = new PullToRefreshBase.OnRefreshListener() {
        // Pull-down reloads the whole group list.
        @Override
        public void onPullDownToRefresh(PullToRefreshBase pullToRefreshBase) {
            ((MessageCenterContract.MessageCenterPresenterApi) presenter).loadMessageList();
        }

        // Left empty because initView disables pull-up and scroll loading.
        @Override
        public void onPullUpToRefresh(PullToRefreshBase pullToRefreshBase) {
        }
    };

    @Override
    protected IBasePresenter createPresenter() {
        return createMessagePresenter();
    }

    /**
     * 创建Presenter
     */
    protected MessageCenterContract.MessageCenterPresenterApi createMessagePresenter() {
        return new MessageCenterPresenter(new MessageCenterContract.MessageCenterView(this) {
            @Override
            public void showMessages() {
                // Hides the empty placeholder before filling the list, undoing an earlier
                // onRefresh.
                MessageCenterDIYFragment.this.findView(R.id.refresh_empty).setVisibility(View.GONE);
                updateAdapter();
            }

            @Override
            public void onRefresh() {
                MessageCenterDIYFragment.this.findView(R.id.refresh_empty).setVisibility(View.VISIBLE);
            }

            @Override
            public void finishRefresh() {
                // Both completions are signalled whichever gesture started the refresh, so the
                // header is always reset.
                pullRefreshListView.onPullDownRefreshComplete();
                pullRefreshListView.onPullUpRefreshComplete();
            }

            @Override
            public void showMenu(ArrayList<MenuInfoGroupParent> menuInfoList) {
                // The menu widget is created once; later calls clear and rebuild the same
                // instance.
                if (menuView == null) {
                    menuView = new MenuWidgetBuilder(MessageCenterDIYFragment.this.getContext(), null, "TAB_MESSAGE");
                } else {
                    menuView.clear();
                }
                menuView.buildMenu(menuInfoList);
                // Attaches only when the menu is enabled and a widget exists. The title area is
                // emptied and the widget detached from any previous parent first, so a repeat call
                // can move it without attaching it twice.
                if (menuView.isMenuEnabled() && menuView.getMenuWidget() != null) {
                    LinearLayout layout = (LinearLayout) MessageCenterDIYFragment.this.findView(R.id.title_content);
                    layout.removeAllViews();
                    if (menuView.getMenuWidget().getParent() != null) {
                        menuView.getMenuWidget().detachFromParent();
                    }
                    menuView.getMenuWidget().attachTo(layout);
                }
            }

            // The red-point state is ignored on this screen.
            @Override
            public void setRedPointVisible(boolean state) {
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.home_message_diy;
    }

    @Override
    protected void lazyLoad() {
        // Sets the same site value as onResume; onHiddenChanged clears it when the fragment is
        // hidden.
        AppInfoUtils.sNowSite = "99996";
        //获取消息中心列表数据
        ((MessageCenterContract.MessageCenterPresenterApi) presenter).loadMessageList();
    }

    @Override
    protected void initView() {
        super.initView();

        pullRefreshListView = (PullToRefreshListView) findView(R.id.refresh_list);
        pullRefreshListView.setPullRefreshEnabled(true);
        // Only pull-down is active, which is why onPullUpToRefresh can stay empty.
        pullRefreshListView.setPullLoadEnabled(false);
        pullRefreshListView.setScrollLoadEnabled(false);

        // The inner ListView takes the styling and the item clicks; the wrapper only handles the
        // refresh gesture.
        listView = (ListView) pullRefreshListView.getRefreshableView();
        pullRefreshListView.setOnRefreshListener(refreshListener);


        //listview
        listView.setDivider(getResources().getDrawable(R.drawable.message_item_divider));
        listView.setHeaderDividersEnabled(false);
        listView.setFooterDividersEnabled(false);
        listView.setVerticalScrollBarEnabled(false);
        listView.setCacheColorHint(getResources().getColor(R.color.transparent));
        listView.setSelector(R.drawable.selector_listview_item);

        listView.setOnItemClickListener(this);
    }

    @Override
    protected void initArguments(Bundle bundle) {
        super.initArguments(bundle);
        if (bundle != null) {
            // form stays 0 when the bundle is null or has no form key, which selects the menu mode
            // in initListener.
            form = bundle.getInt("form", 0);
        }
    }

    /**
     * Reads form, so it needs initArguments to have run first.
     */
    @Override
    protected void initListener() {
        if (form == 1) {
            findView(R.id.headRy).setVisibility(View.VISIBLE);
            ((Button) findView(R.id.LButton)).setText(R.string.title_message);
            Button left = (Button) findView(R.id.LButton);
            left.setOnClickListener(this);
        } else {
            // Without the title bar, the menu is requested through both loadLocalMenu and
            // loadMenu. showMenu is built to be called more than once.
            findView(R.id.headRy).setVisibility(View.GONE);
            ((MessageCenterContract.MessageCenterPresenterApi) presenter).loadLocalMenu();
            ((MessageCenterContract.MessageCenterPresenterApi) presenter).loadMenu();
        }

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // super is called only when the fragment becomes visible; when it is hidden, the site
        // value is cleared instead.
        if (!hidden) {
            super.onHiddenChanged(hidden);

        } else {
            AppInfoUtils.sNowSite = "";
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.LButton) {
            getActivity().finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so returning from a group screen refreshes the list.
        AppInfoUtils.sNowSite = "99996";
        ((MessageCenterContract.MessageCenterPresenterApi) presenter).loadMessageList();
        if (menuView != null) {
            menuView.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (menuView != null) {
            menuView.pause();
        }
    }

    @Override
    public void onDestroy() {
        if (menuView != null) {
            menuView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Positions at or beyond the presenter's list size are ignored; with 3 groups, a tap at
        // position 3 does nothing.
        if (i < ((MessageCenterContract.MessageCenterPresenterApi) presenter).getMessageList().size()) {
            String kes = "RES_MESSAGE";
            // Splitting "RES_MESSAGE" on commas gives a one-element array, so red-point settings
            // are cleared for that single res code.
            String[] ids = kes.split(",");
            RedPointSharedPreferences.getInstance().removeMenuSettingsIdByResCode(ids);
            MessageInfo info = (MessageInfo) ((MessageCenterContract.MessageCenterPresenterApi) presenter).getMessageList().get(i);
            HashMap<String, Object> params = new HashMap<>();
            params.put("groupId", info.groupId);
            // The status update for this groupId is sent silently before the group screen opens.
            requestSilently(MessageProcessor.getInstance(), MessageActionType.UPDATE_MESSAGE_STATUS_DB, params);
            IntentRouter.openMessageGroup(getActivity(), info);

        }
    }

    /**
     * 更新创建adapter
     */
    private void updateAdapter() {
        // The adapter is created on the first showMessages, after initView has set listView; later
        // calls only notify it.
        if (adapter == null) {
            adapter = new MessageGroupAdapter(getContext(),
                    ((MessageCenterContract.MessageCenterPresenterApi) presenter).getMessageList(), R.layout.owner_message_center_item);
            listView.setAdapter(adapter);
        }
        adapter.notifyDataSetChanged();
    }


}
