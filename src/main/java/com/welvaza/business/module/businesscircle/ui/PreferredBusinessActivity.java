/*
 * Hosts two tabs, a merchant list and a discount list, in a ViewPager with a tab strip, and lets
 * the user filter both by business type from a popup. The presenter loads the type list. The popup
 * is built from that list on the first tap of the right-hand button and is refreshed on each
 * onSelectionChanged. Picking a type in onItemClick pushes the type id into both fragments and
 * into the presenter.
 */
package com.welvaza.business.module.businesscircle.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.welvaza.resources.AppResources;
import com.welvaza.baselib.mvp.IBasePresenter;
import com.welvaza.business.module.businesscircle.view.SelectTypePopupWindow;
import com.welvaza.common.base.BaseActivity;
import com.welvaza.common.view.PagerSlidingTabStrip;
import com.welvaza.model.business.businesscircle.model.BusinessTypeInfo;
import com.welvaza.presenter.business.businesscircle.contract.PreferredBusinessViewContract.PreferredBusinessPresenterApi;
import com.welvaza.presenter.business.businesscircle.contract.PreferredBusinessViewContract.PreferredBusinessView;
import com.welvaza.presenter.business.businesscircle.presenter.PreferredBusinessPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 商家列表页面【商家、惠优惠】
 **/
public class PreferredBusinessActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * The order is fixed: index 0 is the merchant fragment and index 1 the discount fragment,
     * matching the tab titles and the casts in onItemClick.
     */
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * The popup is created lazily in onClick and stays null until the presenter has business
     * types.
     */
    private SelectTypePopupWindow typePopup;

    @Override
    protected IBasePresenter createPresenter() {
        return createBusinessPresenter();
    }

    @Override
    protected int getLayoutId() {
        return AppResources.layout.business_activity;
    }

    protected PreferredBusinessPresenterApi createBusinessPresenter() {
        return new PreferredBusinessPresenter(new PreferredBusinessView(this) {
            @Override
            public void onSelectionChanged() {
                super.onSelectionChanged();
                // Before the popup exists there is nothing to update; it reads the current types
                // when it is first built.
                if (typePopup != null) {
                    typePopup.setBusinessTypes(((PreferredBusinessPresenterApi) presenter).getBusinessTypes());
                }
            }
        });
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        PagerSlidingTabStrip tabs = findViewById(AppResources.id.business_activity_tabs);
        ViewPager viewPager = findViewById(AppResources.id.business_activity_viewPager);
        // A fresh list is built here, and instantiateItem later replaces its entries with the
        // fragments the pager actually holds.
        fragments = new ArrayList<>();
        fragments.add(new SellerBusinessListFragment());
        fragments.add(new DiscountBusinessListFragment());
        FragmentManager fm = getSupportFragmentManager();
        MyPagerAdapter pagerAdapter = new MyPagerAdapter(fm);
        viewPager.setAdapter(pagerAdapter);
        tabs.setViewPager(viewPager);
        // The merchant tab is selected first.
        viewPager.setCurrentItem(0);
        pagerAdapter.notifyDataSetChanged();
        tabs.setTextSize(getResources().getDimensionPixelSize(AppResources.dimen.x32));
        TextView rightButton = findViewById(AppResources.id.RButton);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setText(AppResources.string.business_type);
        rightButton.setTextColor(getResources().getColor(AppResources.color.color_theme));
        rightButton.setOnClickListener(this);
        Button backButton = findViewById(AppResources.id.LButton);
        // The back button shows the title field when it has text, and otherwise the default
        // business title string.
        backButton.setText(TextUtils.isEmpty(title) ? getResources().getString(AppResources.string.business_title) : title);
        backButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        ((PreferredBusinessPresenterApi) presenter).loadBusinessTypes();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == AppResources.id.LButton) {
            finish();
        } else if (id == AppResources.id.RButton) {
            // The popup is built once, and only after the types have loaded; before that, a tap
            // does nothing. Later type changes reach it through onSelectionChanged.
            if (((PreferredBusinessPresenterApi) presenter).getBusinessTypes() != null && typePopup == null) {
                typePopup = new SelectTypePopupWindow(this, ((PreferredBusinessPresenterApi) presenter).getBusinessTypes());
            }
            if (typePopup != null) {
                typePopup.showAsDropDown(findViewById(AppResources.id.headRy));
            }
        }
    }

    public class MyPagerAdapter extends FragmentPagerAdapter {
        /**
         * The two titles fix getCount at 2, so fragments must hold at least two entries for
         * getItem; the titles are read through the outer activity's resources when the adapter is
         * created.
         */
        private final String[] titles = {getResources().getString(AppResources.string.business_tab_seller),
                getResources().getString(AppResources.string.business_tab_discount)};

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // After a recreate the pager shows the restored fragment, so the list holds that one.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            fragments.set(position, fragment);
            return fragment;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (typePopup != null) {
            typePopup.dismissPopup();
        }
        // Guards against a null type list or a position past its end; for example, with three
        // types, position 3 returns without changing the filter. The popup is dismissed first in
        // every case.
        if (((PreferredBusinessPresenterApi) presenter).getBusinessTypes() == null
                || ((PreferredBusinessPresenterApi) presenter).getBusinessTypes().size() <= position) {
            return;
        }
        // The same type id goes to the merchant fragment via updateQuery, to the discount fragment
        // via setBusinessType, and to the presenter, relying on the fixed fragment order.
        String typeId = ((BusinessTypeInfo) ((PreferredBusinessPresenterApi) presenter).getBusinessTypes().get(position)).id;
        ((SellerBusinessListFragment) fragments.get(0)).updateQuery( typeId );
        ((DiscountBusinessListFragment) fragments.get(1)).setBusinessType( typeId );
        ((PreferredBusinessPresenterApi) presenter).selectBusinessType(typeId);
    }

    @Override
    public boolean isImmersive() {
        return false;
    }
}
