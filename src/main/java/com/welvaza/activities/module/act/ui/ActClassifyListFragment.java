/*
 * Shows activities in three sections: recommended, for items whose isTop is 2, at most four; hot,
 * for items whose isTop is 1, at most four; and all, showing the first three. initData binds the
 * views and listeners, and the presenter later calls showActivities or showEmpty on the anonymous
 * view, which reads those fields, so it must not call back before initData has run. Tapping a
 * section's count opens ActListActivity with a "top" filter, and tapping a row opens
 * ActDetailActivity for that activity.
 */
package com.welvaza.activities.module.act.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.framework.view.scroll.NoScrollListView;
import com.welvaza.activities.ActivityResources;
import com.welvaza.activities.module.act.adapter.ActivityListAdapter;
import com.welvaza.baselib.mvp.IBasePresenter;
import com.welvaza.common.base.BaseFragment;
import com.welvaza.model.activities.act.model.ActivityInfo;
import com.welvaza.presenter.activities.act.contract.ActClassifyListContract;
import com.welvaza.presenter.activities.act.presenter.ActClassifyListPresenter;

import java.util.ArrayList;

/**
 * Description : 活动分类列表实现类
 */

public class ActClassifyListFragment extends BaseFragment implements View.OnClickListener,
        AbsListView.OnScrollListener, AdapterView.OnItemClickListener {
    private NoScrollListView recommendedList; // 推荐活动列表
    private NoScrollListView hotList;//热门活动列表
    private NoScrollListView allList; // 所有活动列表
    private TextView recommendedNum; //推荐活动个数
    private TextView hotNum; // 热门活动个数
    private TextView allNum; // 所有活动个数

    /**
     * These adapters are replaced with new instances on every showActivities call rather than
     * being updated in place.
     */
    private ActivityListAdapter allAdapter;
    private ActivityListAdapter recommendedAdapter;
    private ActivityListAdapter hotAdapter;
    private ScrollView scrollView;  // 滚动视图
    private View emptyView = null;  //空视图

    @Override
    protected IBasePresenter createPresenter() {
        return createActClassifyListPresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return ActivityResources.ResLayout.act_classify_list;
    }


    /**
     * The anonymous view's callbacks use fields that are only assigned in initData.
     */
    protected ActClassifyListContract.ActClassifyListIPresenter createActClassifyListPresenter() {
        return new ActClassifyListPresenter(new ActClassifyListContract.ActClassifyListView(this) {
            @Override
            public void onLoadError() {

            }

            @Override
            public void showActivities(ArrayList<ActivityInfo> activities) {
                scrollView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
                ArrayList<ActivityInfo> hot = new ArrayList<>();
                ArrayList<ActivityInfo> top = new ArrayList<>();
                // Worked example: with six items whose isTop is 2 and three whose isTop is 1, top
                // keeps the first four in list order and hot keeps all three. Items with any other
                // isTop value are counted only in the all section.
                for (ActivityInfo act : activities) {
                    if(act.isTop == 2){//仅显示推荐活动前四项
                        if( top.size() < 4){
                            top.add(act);
                        }
                    }else if(act.isTop == 1){//仅显示最热活动前四项
                        if( hot.size() < 4){
                            hot.add(act);
                        }
                    }
                }
                // A section with no items is hidden along with its header layout, so no empty
                // header is left on screen.
                if (top.size() == 0){
                    findView(ActivityResources.ResId.recommended_layout).setVisibility(View.GONE);
                    recommendedList.setVisibility(View.GONE);
                }else {
                    recommendedNum.setText(top.size() +"");
                    findView(ActivityResources.ResId.recommended_layout).setVisibility(View.VISIBLE);
                    recommendedList.setVisibility(View.VISIBLE);
                }
                if (hot.size() == 0){
                    findView(ActivityResources.ResId.hot_layout).setVisibility(View.GONE);
                    hotList.setVisibility(View.GONE);
                }else {
                    hotNum.setText(hot.size() +"");
                    hotList.setVisibility(View.VISIBLE);
                    findView(ActivityResources.ResId.hot_layout).setVisibility(View.VISIBLE);
                }
                // When hot is shown but recommended is not, the hot_line view is hidden.
                if (top.size() == 0 && hot.size() !=0){
                    findView(ActivityResources.ResId.hot_line).setVisibility(View.GONE);
                }
                // The count shows the full number of activities, set before the list is cut down
                // to three.
                allNum.setText(activities.size()+"");
                if (activities.size() == 0){
                    findView(ActivityResources.ResId.all_layout).setVisibility(View.GONE);
                }else if (activities.size() > 3){//仅显示所有活动前三项
                    findView(ActivityResources.ResId.all_layout).setVisibility(View.VISIBLE);
                    ArrayList<ActivityInfo> list = new ArrayList<>();
                    list.add(activities.remove(0));
                    list.add(activities.remove(0));
                    list.add(activities.remove(0));
                    activities = list;
                }
                // When the all section is the only one with items, the all_line view is hidden.
                if (top.size() == 0 && hot.size() == 0 && activities.size() != 0){
                    findView(ActivityResources.ResId.all_line).setVisibility(View.GONE);
                }
                // Each list gets a fresh adapter over its own list; top and hot are new lists,
                // while activities is either the caller's list or the three-item copy.
                allAdapter = new ActivityListAdapter(getActivity(), activities);
                allList.setAdapter(allAdapter);
                allAdapter.notifyDataSetChanged();
                recommendedAdapter = new ActivityListAdapter(getActivity(), top);
                recommendedList.setAdapter( recommendedAdapter);
                recommendedAdapter.notifyDataSetChanged();
                hotAdapter = new ActivityListAdapter(getActivity(), hot);
                hotList.setAdapter(hotAdapter);
                hotAdapter.notifyDataSetChanged();

            }

            @Override
            public void showEmpty() {
                // Clearing the adapters and hiding the scroll view leaves only the empty view on
                // screen.
                allList.setAdapter(null);
                recommendedList.setAdapter(null);
                hotList.setAdapter(null);
                scrollView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }
        });

    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        // The views must be found here, before the presenter delivers data, because showActivities
        // and showEmpty use them without null checks.
        recommendedList = (NoScrollListView) findView(ActivityResources.ResId.recommended_list);
        hotList = (NoScrollListView) findView(ActivityResources.ResId.hot_list);
        allList = (NoScrollListView) findView(ActivityResources.ResId.all_list);
        recommendedNum = (TextView) findView(ActivityResources.ResId.recommended_num);
        hotNum = (TextView) findView(ActivityResources.ResId.hot_num);
        allNum = (TextView) findView(ActivityResources.ResId.all_num);
        scrollView = (ScrollView) findView(ActivityResources.ResId.scroll_list);
        emptyView = findView(ActivityResources.ResId.refresh_empty);
        // Each list needs its own footer instance, since a View can have only one parent. The
        // footers are added before the first setAdapter call, which is the order older ListView
        // releases require.
        recommendedList.addFooterView(createFooterView());
        hotList.addFooterView(createFooterView());
        allList.addFooterView(createFooterView());
        // An adapter over a null list reports zero items, so the all list starts empty until
        // showActivities replaces the adapter.
        allList.setAdapter(new ActivityListAdapter(getActivity(), null));

        recommendedNum.setOnClickListener(this);
        hotNum.setOnClickListener(this);
        allNum.setOnClickListener(this);
        recommendedList.setOnItemClickListener(this);
        hotList.setOnItemClickListener(this);
        allList.setOnItemClickListener(this);
        hotList.setOnScrollListener(this);
        allList.setOnScrollListener(this);
    }

    @Override
    protected void lazyLoad() {

    }

    /**
     * 每项item自定义分割线
     */
    private View createFooterView() {
        // The footer is a full-width view one pixel high, filled with the divider colour, and it
        // serves as the line below the last item.
        View footerView = new View(getActivity());
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 1);
        footerView.setLayoutParams(lp);
        footerView.setBackgroundResource(ActivityResources.ResColor.divider_color_l);
        return footerView;
    }

    @Override
    protected void showLoading(boolean cancleable, CharSequence text) {

    }

    @Override
    public void onClick(View view) {
        // The "top" values "2" and "1" match the isTop values that showActivities uses for
        // recommended and hot, while an empty string is used for the all section.
        Intent intent = new Intent(getActivity(), ActListActivity.class);
        int id = view.getId();
        if (id == ActivityResources.ResId.recommended_num) {
            intent.putExtra("top","2");
        } else if (id == ActivityResources.ResId.hot_num) {
            intent.putExtra("top","1");
        } else if (id == ActivityResources.ResId.all_num) {
            intent.putExtra("top","");
        }
        startActivity(intent);
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {

    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Because the lists have footers, ListView wraps the adapter, so parent.getAdapter()
        // returns the wrapper and the position includes the footer row, whose data is null when it
        // is added with addFooterView(View).
        ActivityInfo info = (ActivityInfo) parent.getAdapter().getItem(position);
        // 分割线footer没有数据
        if (info == null) {
            return;
        }
        Intent intent = new Intent(getActivity(), ActDetailActivity.class);
        // The detail screen receives the activity's serviceId under the key "extra_data1".
        intent.putExtra("extra_data1",info.serviceId);
        startActivity(intent);

    }
}
