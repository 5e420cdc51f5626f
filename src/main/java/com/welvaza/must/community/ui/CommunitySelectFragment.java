/*
 * Lists hot communities supplied by the host through setHotCities and selects the tapped one.
 * Selection goes either through the host, carrying its registration state, or through the
 * presenter. When the presenter route is taken, its onCommunityChanged callback asks the host to
 * post a refresh event. hotCities is the only source of rows, and showHotCities rebuilds the
 * adapter from it when data arrives and again when the view is built.
 */
package com.welvaza.must.community.ui;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.welvaza.baselib.mvp.IBasePresenter;
import com.welvaza.common.base.BaseFragment;
import com.welvaza.model.must.owner.model.HotCityInfo;
import com.welvaza.must.R;
import com.welvaza.presenter.must.community.contract.CommunityManagerContract;
import com.welvaza.presenter.must.community.presenter.CommunityManagerPresenter;

import java.util.ArrayList;

/**
 * 社区选择页：列出热门社区，点选后与搜索结果一样选中该社区
 */
public class CommunitySelectFragment extends BaseFragment {

    private ListView hotList;
    /**
     * Kept in adapter order so the clicked position indexes straight into it. It fills even before
     * the view exists.
     */
    private final ArrayList<HotCityInfo> hotCities = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected IBasePresenter createPresenter() {
        return new CommunityManagerPresenter(new CommunityManagerContract.CommunityManagerView(this) {
            @Override
            public void onCommunityChanged() {
                // Skipped once the fragment is detached, since there is then no host to notify.
                if (getActivity() != null) {
                    ((CommunityManagerActivityNew) getActivity()).postRefreshEvent();
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.community_select_fragment;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        hotList = (ListView) findView(R.id.hot_community_list);
        adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        hotList.setAdapter(adapter);
        hotList.setOnItemClickListener((parent, view, position, id) -> select(hotCities.get(position)));
        showHotCities();
    }

    /** 显示热门社区，视图未建好时先保存，建好后再显示 */
    public void setHotCities(ArrayList<HotCityInfo> cities) {
        hotCities.clear();
        // A null list just clears the rows.
        if (cities != null) {
            hotCities.addAll(cities);
        }
        showHotCities();
    }

    private void showHotCities() {
        // adapter is null until initData runs, so data that arrives earlier waits in hotCities and
        // is shown by the call at the end of initData.
        if (adapter == null) {
            return;
        }
        adapter.clear();
        for (HotCityInfo city : hotCities) {
            adapter.add(city.communityName);
        }
        adapter.notifyDataSetChanged();
    }

    private void select(HotCityInfo city) {
        // Does nothing outside CommunityManagerActivityNew, unlike CityListFragment, which casts
        // without checking.
        if (!(getActivity() instanceof CommunityManagerActivityNew)) {
            return;
        }
        CommunityManagerActivityNew activity = (CommunityManagerActivityNew) getActivity();
        // 从注册页面进入时由页面带着注册信息选中社区，否则切换当前社区
        if (activity.getFromSource() == 1000) {
            // The host receives the id converted with String.valueOf, while the presenter receives
            // communityId directly.
            activity.selectCommunity(String.valueOf(city.communityId));
        } else {
            ((CommunityManagerContract.CommunityManagerIPresenter) presenter).selectCommunity(city.communityId);
        }
    }

    /**
     * Nothing to fetch here, because rows come only from setHotCities.
     */
    @Override
    protected void lazyLoad() {
    }

    @Override
    protected void showLoading(boolean isloading, CharSequence msg) {
    }
}
