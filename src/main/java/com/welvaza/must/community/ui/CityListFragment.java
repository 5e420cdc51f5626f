package com.welvaza.must.community.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.welvaza.common.base.BaseFragment;
import com.welvaza.must.R;

/**
 * 城市页：显示当前定位城市
 */
public class CityListFragment extends BaseFragment {

    private String locationCityText;

    @Override
    protected int getLayoutId() {
        return R.layout.city_list_fragment;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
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

    @Override
    protected void lazyLoad() {
    }

    @Override
    protected void showLoading(boolean isloading, CharSequence msg) {
    }
}
