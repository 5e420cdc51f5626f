/*
 * Shows a paged activity list. The arguments from newInstance go unchanged to the presenter with
 * each page request. The presenter's showActList callback replaces the list on page 1 or appends
 * later pages, then records the page counters that pull-up uses to ask for the next page.
 * Pull-down always reloads page 1, and pull-up past the last page only closes its indicator. Taps
 * open the tapped activity's detail screen.
 */
package com.welvaza.activities.module.actmanage.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.framework.view.refresh.PullToRefreshBase;
import com.framework.view.refresh.PullToRefreshListView;
import com.welvaza.activities.R;
import com.welvaza.activities.module.actmanage.adapter.ActListItemAdapter;
import com.welvaza.common.base.BaseFragment;
import com.welvaza.common.utils.IntentRouter;
import com.welvaza.model.activities.actmanage.model.ActListInfo;
import com.welvaza.model.activities.actmanage.model.ActListItemInfo;
import com.welvaza.presenter.activities.actmanage.contract.ActListContract;
import com.welvaza.presenter.activities.actmanage.presenter.ActListPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * @des 活动列表页：按推荐标识和"我的"标识分页加载活动，点击打开活动详情
 */
public class ActListFragment extends BaseFragment<ActListContract.ActListIPresenter> implements AdapterView.OnItemClickListener {

    private PullToRefreshListView listView;
    private ActListItemAdapter adapter;
    private final List<ActListItemInfo> items = new ArrayList<>();
    /**
     * The page the server last returned, not the page requested; pull-up asks for pageNo + 1.
     */
    private int pageNo;
    /**
     * Zero until the first reply, so a pull-up before any data arrives closes the indicator
     * without loading.
     */
    private int totalPage;

    /**
     * @param isRecommend 推荐标识，空为全部
     * @param isMine      "1" 我参与的，"2" 全部
     */
    public static ActListFragment newInstance(Context context, String isRecommend, String isMine) {
        ActListFragment fragment = new ActListFragment();
        Bundle args = new Bundle();
        args.putString("is_recommend", isRecommend);
        args.putString("is_mine", isMine);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected ActListContract.ActListIPresenter createPresenter() {
        return new ActListPresenter(new ActListContract.ActListView(this) {
            @Override
            public void showActList(ActListInfo actListInfo) {
                // Both indicators are closed because a reply may answer either pull.
                listView.onPullDownRefreshComplete();
                listView.onPullUpRefreshComplete();
                pageNo = actListInfo.pageNo;
                totalPage = actListInfo.totalPage;
                // A reply for page 1 (or 0) drops the old items before adding its own; a reply for
                // page 2 appends to them.
                if (pageNo <= 1) {
                    items.clear();
                }
                // A null list still updates the counters and refreshes the view.
                if (actListInfo.actInfoList != null) {
                    items.addAll(actListInfo.actInfoList);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void endPullRefresh() {
                listView.onPullDownRefreshComplete();
                listView.onPullUpRefreshComplete();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.common_refreshlistview;
    }

    @Override
    protected void initView() {
        listView = findView(R.id.refresh_list);
        listView.setPullRefreshEnabled(true);
        listView.setPullLoadEnabled(true);
        adapter = new ActListItemAdapter(getActivity(), items, R.layout.communiyty_act_list_item);
        ListView dataList = listView.getRefreshableView();
        dataList.setAdapter(adapter);
        dataList.setOnItemClickListener(this);
        // The empty view shows while items is empty, including before the first reply.
        dataList.setEmptyView(findView(R.id.refresh_empty));
    }

    @Override
    protected void initListener() {
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadPage(1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // With pageNo 2 and totalPage 5 this loads page 3; with pageNo 5 it only closes
                // the indicator.
                if (pageNo < totalPage) {
                    loadPage(pageNo + 1);
                } else {
                    listView.onPullUpRefreshComplete();
                }
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        loadPage(1);
    }

    private void loadPage(int page) {
        // Passes the whole argument bundle, with its is_recommend and is_mine keys, or an empty
        // one when there are none, so the presenter reads the filters itself.
        presenter.loadActList(String.valueOf(page), getArguments() != null ? getArguments() : new Bundle());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // getItemAtPosition accounts for any header or footer rows; a row that is not an
        // ActListItemInfo, such as a footer, is ignored.
        Object item = parent.getItemAtPosition(position);
        if (item instanceof ActListItemInfo) {
            IntentRouter.openActivityDetail(getActivity(), String.valueOf(((ActListItemInfo) item).actId), false);
        }
    }
}
