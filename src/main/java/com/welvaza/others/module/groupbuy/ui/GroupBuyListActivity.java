/*
 * Shows a pull-to-refresh list of group-buy entries plus a cart-count badge in the title bar.
 * initViews wires the buttons, list and adapter, asks for the cart count, then setupRefresh
 * installs the pull listeners: pull-down sends listAction with no parameters, and pull-up sends
 * listPagedAction with a URL-encoded moreTime value read from RefreshTimePreferences. Every
 * response comes back through onProcessSuccessResult, which branches on the action id to replace,
 * prepend to or append to groupBuyList. That list is shared by the adapter and by item clicks,
 * which open one of two detail screens depending on the entry's type.
 */
package com.welvaza.others.module.groupbuy.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.view.refresh.PullToRefreshBase;
import com.framework.view.refresh.PullToRefreshListView;
import com.welvaza.common.base.BaseActivity;
import com.welvaza.model.base.preferences.RefreshTimePreferences;
import com.welvaza.others.R;
import com.welvaza.others.module.cart.request.CartRequest;
import com.welvaza.others.module.cart.processor.CartListProcessor;
import com.welvaza.others.module.cart.ui.ShoppingCartActivity;
import com.welvaza.others.module.groupbuy.a.GroupPurchaseSetting;
import com.welvaza.others.module.groupbuy.b.GroupBuyListAdapter;
import com.welvaza.others.module.groupbuy.c.GroupBuyProcessor;
import com.welvaza.others.module.groupbuy.model.NewGroupBuyBean;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 团购一级列表
 */
public class GroupBuyListActivity extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener,
AdapterView.OnItemClickListener {

	/**
	 * Processor singleton that receives every list request; it is assigned in initViews before
	 * setupRefresh, whose listeners and initial refresh depend on it.
	 */
	private GroupBuyProcessor groupBuyApi;
    /** 查询列表 */
    private PullToRefreshListView refreshListView; 
    /** 商品列表 */ 
    private ListView listView;
    /** 适配器 */ 
    private GroupBuyListAdapter adapter;
    /** 列表数据 */
    private List<NewGroupBuyBean> groupBuyList;
    /**
     * Cart badge in the title bar, shown only when the fetched count is above zero.
     */
    private TextView cartCountView;

	@Override
	protected int getLayoutId() {
		return R.layout.common_page_with_refreshlv;
	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		initViews();
	}

	protected void initViews() {

        Button backButton = (Button) this.findViewById(R.id.LButton);
        Button cartButton = (Button) this.findViewById(R.id.RButton);
        backButton.setTextColor(getResources().getColor(R.color.gray1));
        // The back button doubles as the page title: it shows the inherited title when that is
        // non-empty, otherwise the default group-buy title string.
        backButton.setText(TextUtils.isEmpty(title) ? getResources().getString(R.string.groupbuy_title)
                : title);
        backButton.setOnClickListener(this);
        Drawable d = getResources().getDrawable(R.drawable.navbar_btn_cart);
        // setCompoundDrawables draws nothing unless the drawable has bounds, so they are set to
        // its minimum size first; the back icon below needs the same step.
        d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
        cartButton.setCompoundDrawables(null, null, d, null);
        // Text is cleared so the cart button shows only its icon.
        cartButton.setText("");
        cartButton.setVisibility(View.VISIBLE);
        cartButton.setOnClickListener(this);
        Drawable backDrawable = getResources().getDrawable(R.drawable.btn_back);
        backDrawable.setBounds(0, 0, backDrawable.getMinimumWidth(), backDrawable.getMinimumHeight());
        backButton.setCompoundDrawables(backDrawable, null, null, null);
        // 第一步，初始化
        groupBuyApi = GroupBuyProcessor.sharedInstance();
        refreshListView = (PullToRefreshListView) this.findViewById(R.id.refresh_list);
        // More pages load only when the user pulls up, not automatically on reaching the end of
        // the list.
        refreshListView.setPullLoadEnabled(true);
        refreshListView.setScrollLoadEnabled(false);
        listView = refreshListView.getRefreshableView();
        listView.setCacheColorHint(getResources().getColor(R.color.transparent));
        listView.setVerticalScrollBarEnabled(false);
        listView.setSelector(R.drawable.selector_listview_item);
        listView.setDivider(getResources().getDrawable(R.color.white));
        listView.setDividerHeight(2);    		
        listView.setOnItemClickListener(this);

        // groupBuyList is still null here; data reaches the adapter only through setItems in
        // onProcessSuccessResult.
        adapter = new GroupBuyListAdapter(this, groupBuyList, R.layout.groupbuy_item);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(this);
        cartCountView = (TextView) this.findViewById(R.id.common_num);

        // The count comes back in the countAction branch of onProcessSuccessResult, which updates
        // cartCountView.
        sendRequest(CartListProcessor.getShared(), CartRequest.countAction, null);
        // 设置可刷新
        setupRefresh();
    }

	@Override
	protected void onRestart() {
		super.onRestart();
        // Re-fetches the badge count each time the activity comes back after being stopped, since
        // other screens such as the cart may have changed it.
        sendRequest(CartListProcessor.getShared(), CartRequest.countAction, null);
	}

	private void setupRefresh() {
		// 刷线时间工具
        RefreshTimePreferences.getInstance().setGroupStartLastReflesh("");
        RefreshTimePreferences.getInstance().setGroupStartLastScroll("");
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // 下拉刷新，更新最新数据
                sendRequest(groupBuyApi, GroupPurchaseSetting.listAction, null);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // 上拉加载，加载更多数据
                Map<String, String> params = new HashMap<>();
                try {
                    // UTF-8 is always supported on the Java platform, so the catch branch is not
                    // reached in practice.
                    params.put("moreTime", URLEncoder.encode(RefreshTimePreferences.getInstance().getGroupStartLastScroll(), "utf-8"));
                    sendRequest(groupBuyApi, GroupPurchaseSetting.listPagedAction, params);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        });

        // No other code here sends listAction directly, so the first list load depends on this
        // programmatic refresh reaching onPullDownToRefresh.
        refreshListView.doPullRefreshing(true, 300);
    }

    @Override
    public void onProcessSuccessResult(IRequest req, IResponse resp) {
        super.onProcessSuccessResult(req, resp);
        // A result code of 0 means success; any other code shows the server message unless it is
        // 1000000, which stays silent.
        if (resp.getResultCode() == 0) {
            if (req.getActionId() == GroupPurchaseSetting.listAction) {
                onListRefresh(refreshListView);
                // A list response replaces groupBuyList outright. A null or empty response leaves
                // the adapter's items unchanged, even though groupBuyList is still replaced.
                groupBuyList = (List<NewGroupBuyBean>) resp.getResultData();
                if(null != groupBuyList && groupBuyList.size() > 0){
                    adapter.setItems(groupBuyList);
                }
                if(listView.getEmptyView() == null){
                    // The empty placeholder is attached only after the first list response, so it
                    // does not appear before any data has loaded.
                    listView.setEmptyView(findViewById(R.id.refresh_empty));
                }
            } else if(req.getActionId() == GroupPurchaseSetting.ruleAction) {
                onListRefresh(refreshListView);
                // Rule data goes in front of the current entries; for example, 2 new items plus 5
                // existing ones give 7, with the new items at positions 0 and 1.
                List<NewGroupBuyBean> dataList = (List<NewGroupBuyBean>) resp.getResultData();
                if(null != dataList && dataList.size() > 0){
                    dataList.addAll(groupBuyList);
                    groupBuyList = dataList;
                    adapter.setItems(groupBuyList);
                }
            } else if (req.getActionId() == GroupPurchaseSetting.listPagedAction) {
                // Paged data is appended, or becomes the list if nothing has loaded yet. An empty
                // page tells the view there is no more data, which stops further pull-up loading.
                List<NewGroupBuyBean> dataList = (List<NewGroupBuyBean>) resp.getResultData();
                if(null != dataList && dataList.size() > 0){
                    if (null == groupBuyList) {
                        groupBuyList = dataList;
                    } else {
                        groupBuyList.addAll(dataList);
                    }
                    adapter.setItems(groupBuyList);
                } else {
                    refreshListView.setHasMoreData(false);
                }
            } else if (req.getActionId() == CartRequest.countAction) {
                if (resp.getResultCode() == 0 && resp.getResultData() != null) {
                    int cartCount = (Integer) resp.getResultData();
                    // For example, 42 shows "42", 120 shows "..", and 0 hides the badge.
                    if (cartCount > 0) {
                        cartCountView.setVisibility(View.VISIBLE);
                        if (cartCount > 99) {
                            cartCountView.setText("..");
                        } else {
                            cartCountView.setText(Integer.toString(cartCount));
                        }
                    } else {
                        cartCountView.setVisibility(View.GONE);
                    }
                }
            }
        } else if (1000000 != resp.getResultCode()) {
            this.showMessage(resp.getResultDesc());
        }

        // Both indicators are completed after every success response, including cart-count
        // responses, so any finished request ends whichever refresh animation is pending.
        refreshListView.onPullUpRefreshComplete();
        refreshListView.onPullDownRefreshComplete();
    }

    @Override
    public void onProcessFailResult(IRequest req, IResponse resp) {
        super.onProcessFailResult(req, resp);
        // Failures also close both indicators so the list never stays stuck in a loading state.
        refreshListView.onPullDownRefreshComplete();
        refreshListView.onPullUpRefreshComplete();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The position is checked against the list size before lookup. Type 1 opens the
        // convenience detail screen with an "ID" extra, type 2 opens the group-buy detail screen
        // with "extra_data1", and any other type does nothing.
        if (groupBuyList != null && groupBuyList.size() > position) {
            NewGroupBuyBean info = groupBuyList.get(position);
            if (info.type == 1) {
                Intent intent = new Intent(this, ConvenienceDetailActivity.class);
                intent.putExtra("ID", info.ID);
                intent.putExtra("extra_name", info.name);
                this.startActivity(intent);
            }else if (info.type == 2){
            	Intent intent = new Intent(this, GroupBuyDetailActivity.class);
                intent.putExtra("extra_data1", info.ID);
                intent.putExtra("extra_name", info.name);
                this.startActivity(intent);
            }
        }
    }

	@Override
	public void onClick(View v) {
        int id = v.getId();
        // The right button opens the cart; the left button closes this screen.
        if (id == R.id.RButton) { // 购物车
            Intent intent = new Intent(this, ShoppingCartActivity.class);
            this.startActivity(intent);
        } else if (id == R.id.LButton) {
            this.finish();
        }
	}
}
