/*
 * Shows the pull-to-refresh list of discounts and opens a discount's detail page on tap. The
 * presenter owns the data: the adapter is built over the list from getDiscountInfos. The anonymous
 * view given to the presenter turns its callbacks into UI steps such as ending a pull or redrawing
 * rows. Pull-down loads with an empty marker, pull-up pages on with the stored last-scroll marker,
 * and setBusinessType reloads when the filter type changes.
 */
package com.welvaza.business.module.businesscircle.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.framework.view.refresh.PullToRefreshBase;
import com.framework.view.refresh.PullToRefreshListView;
import com.welvaza.resources.AppResources;
import com.welvaza.baselib.mvp.IBasePresenter;
import com.welvaza.business.module.businesscircle.adapter.DiscountAddressAdapter;
import com.welvaza.common.base.BaseFragment;
import com.welvaza.model.base.preferences.RefreshTimePreferences;
import com.welvaza.model.business.businesscircle.model.DiscountInfo;
import com.welvaza.presenter.business.businesscircle.contract.DiscountBusinessListViewContract.DiscountBusinessListView;
import com.welvaza.presenter.business.businesscircle.contract.DiscountBusinessListViewContract.DiscountBusinessListViewPresenterApi;
import com.welvaza.presenter.business.businesscircle.presenter.DiscountBusinessListPresenter;

/**
 * 惠优惠
 **/
public class DiscountBusinessListFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    private PullToRefreshListView listView;
    private DiscountAddressAdapter adapter;

    @Override
    protected IBasePresenter createPresenter() {
        return createListPresenter();
    }

    @Override
    protected int getLayoutId() {
        return AppResources.layout.common_refreshlistview;
    }

    protected DiscountBusinessListViewPresenterApi createListPresenter() {
        // Each override first runs the base view behaviour, then adjusts this fragment's views;
        // listView and adapter are read when the callback fires, so initData must already have set
        // them.
        return new DiscountBusinessListPresenter(new DiscountBusinessListView(this) {
            @Override
            public void onRefresh() {
                // onRefresh shows the refresh_empty view, and onSwipeBack hides it again.
                super.onRefresh();
                findView(AppResources.id.refresh_empty).setVisibility(View.VISIBLE);
            }

            @Override
            public void onSwipeBack() {
                super.onSwipeBack();
                findView(AppResources.id.refresh_empty).setVisibility(View.GONE);
            }

            // onEmptyData ends a pull-up in progress, while onReload ends a pull-down.
            @Override
            public void onEmptyData() {
                super.onEmptyData();
                listView.onPullUpRefreshComplete();
            }

            @Override
            public void onReload() {
                super.onReload();
                listView.onPullDownRefreshComplete();
            }

            @Override
            public void onListLoaded() {
                super.onListLoaded();
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        listView = findView(AppResources.id.refresh_list);
        listView.setPullRefreshEnabled(true);
        listView.setPullLoadEnabled(false);
        listView.setScrollLoadFooter(false);
        listView.setScrollLoadEnabled(true);

        ListView actualListView = (ListView) listView.getRefreshableView();
        actualListView.setSelector(AppResources.drawable.transparent);
        actualListView.setDivider(this.getResources().getDrawable(AppResources.color.divider_color_l));
        actualListView.setDividerHeight(1);
        actualListView.setOnItemClickListener(this);
        actualListView.setVerticalScrollBarEnabled(false);
        // The adapter reads the presenter's discount list, and onItemClick indexes
        // getDiscountInfos by row position, so rows and click targets line up.
        adapter = new DiscountAddressAdapter(getActivity(),
                ((DiscountBusinessListViewPresenterApi) presenter).getDiscountInfos(), AppResources.layout.business_seller_item);
        actualListView.setAdapter(adapter);
        actualListView.setOnItemClickListener(this);
        onViewReady(actualListView);
        showEmptyImageAndText(0, AppResources.string.data_null);

        listView.setOnRefreshListener(refreshListener);
    }

    @Override
    protected void initListener() {
        super.initListener();
        // Both stored discount markers are cleared first, so a pull-up before any load has updated
        // them reads an empty marker.
        RefreshTimePreferences.getInstance().setDiscountLastReflesh("");
        RefreshTimePreferences.getInstance().setDiscountLastScroll("");
        // Starts a pull-down refresh from code so the list loads once the fragment is set up;
        // listView must already be assigned by initData.
        listView.doPullRefreshing(true, 300);
    }

    private PullToRefreshBase.OnRefreshListener refreshListener = new PullToRefreshBase.OnRefreshListener() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            ((DiscountBusinessListViewPresenterApi) presenter).loadDiscounts("");
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            // Paging runs only when the page info reports more than one page; with totalPage 1 the
            // pull-up ends at once and no request is made.
            if( ((DiscountBusinessListViewPresenterApi) presenter).getPageInfo().totalPage > 1 ){
                ((DiscountBusinessListViewPresenterApi) presenter).loadDiscounts( RefreshTimePreferences.getInstance().getDiscountLastScroll() );
            }
            else{
                listView.onPullUpRefreshComplete();
            }
        }
    };

    /**
     * 设置商家类别
     * @param type 商家类别
     */
    public void setBusinessType(String type) {
        // A repeated call with the current type does nothing; a new type is stored in the
        // presenter, and then a pull-down refresh reloads the list for it.
        if(!((DiscountBusinessListViewPresenterApi) presenter).getMerchantType().equals(type)){
            ((DiscountBusinessListViewPresenterApi) presenter).setMerchantType(type);
            listView.doPullRefreshing(true, 300);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), DiscountDetailActivity.class);
        // The sid is passed as a string under discount_id, the key DiscountDetailActivity reads in
        // initData.
        intent.putExtra("discount_id", String.valueOf(
                ((DiscountInfo) ((DiscountBusinessListViewPresenterApi) presenter).getDiscountInfos().get(position)).sid));
        startActivity(intent);
    }
}
