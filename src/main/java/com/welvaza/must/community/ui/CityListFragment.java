/*
 * Shows the located city above a list of server cities and reports a tapped city to the host
 * CommunityManagerActivityNew. lazyLoad asks the presenter for the list and flags a pending city
 * refresh on the host. A successful response fills the parallel cities list and ArrayAdapter, so a
 * row position maps straight back to its CityInfo. The located-city text may arrive before the
 * view exists, and initData shows it once the view is built.
 */
package com.welvaza.must.community.ui;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.framework.lib.net.model.IResponse;
import com.welvaza.baselib.mvp.IBasePresenter;
import com.welvaza.common.base.BaseFragment;
import com.welvaza.model.must.owner.model.CityInfo;
import com.welvaza.model.must.owner.model.CityListInfo;
import com.welvaza.must.R;
import com.welvaza.presenter.must.community.contract.CommunityManagerContract;
import com.welvaza.presenter.must.community.presenter.CommunityManagerPresenter;

import java.util.ArrayList;

/**
 * 城市页：显示当前定位城市和服务器开通的城市，点选后切换城市
 */
public class CityListFragment extends BaseFragment {

    private String locationCityText;
    /**
     * Kept in the same order as the adapter's names, so cities.get(position) in the click handler
     * returns the tapped city.
     */
    private final ArrayList<CityInfo> cities = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected IBasePresenter createPresenter() {
        return new CommunityManagerPresenter(new CommunityManagerContract.CommunityManagerView(this) {
            @Override
            public void onCityListLoaded(IResponse response) {
                // Only a zero result code with non-null data updates the list; any other response
                // leaves the current rows as they are.
                if (response.getResultCode() == 0 && response.getResultData() != null) {
                    showCities(((CityListInfo) response.getResultData()).cityList);
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.city_list_fragment;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        ListView cityList = (ListView) findView(R.id.city_list);
        adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        cityList.setAdapter(adapter);
        cityList.setOnItemClickListener((parent, view, position, id) -> {
            // The host is cast to CommunityManagerActivityNew without a check, so this fragment
            // works only inside that activity.
            CityInfo city = cities.get(position);
            ((CommunityManagerActivityNew) getActivity()).onCityChanged(city.name, city.code);
        });
        // Shows any text that setLocationCityText stored before the view existed.
        showLocationCity();
    }

    /** 设置定位城市的文字，视图未建好时先保存 */
    public void setLocationCityText(String text) {
        locationCityText = text;
        showLocationCity();
    }

    private void showLocationCity() {
        if (getView() == null) {
            return;
        }
        ((TextView) findView(R.id.location_city)).setText(locationCityText);
    }

    private void showCities(ArrayList<CityInfo> list) {
        // Both lists are cleared first, so each load replaces the rows rather than appending to
        // them; this relies on the adapter created in initData.
        cities.clear();
        adapter.clear();
        for (CityInfo city : list) {
            cities.add(city);
            adapter.add(city.name);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Requests the city list and tells the host a city refresh is pending. The host cast has the
     * same precondition as the click handler.
     */
    @Override
    protected void lazyLoad() {
        ((CommunityManagerContract.CommunityManagerIPresenter) presenter).loadCityList();
        ((CommunityManagerActivityNew) getActivity()).setPendingCityRefresh(true);
    }

    /**
     * Left empty, so no loading state is shown while cities load.
     */
    @Override
    protected void showLoading(boolean isloading, CharSequence msg) {
    }
}
