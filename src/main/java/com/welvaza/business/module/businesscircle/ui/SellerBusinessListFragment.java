/*
 * Shows a pull-to-refresh list of sellers whose rows live in the presenter. initData binds an
 * adapter to the presenter's seller list, initListener clears the stored paging markers and starts
 * a refresh, and the two refresh callbacks ask the presenter to load either from the start or from
 * the last scroll marker. The presenter reports back through the anonymous view built in
 * newPresenter, which closes the matching refresh indicator, toggles the refresh_empty view and
 * repaints the adapter. updateQuery swaps the merchant-type filter and reloads, and tapping a row
 * opens SellerDetailActivity for that seller's sid.
 */
package com.welvaza.business.module.businesscircle.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.framework.view.refresh.PullToRefreshBase;
import com.framework.view.refresh.PullToRefreshListView;
import com.welvaza.res.AppResources;
import com.welvaza.baselib.mvp.IBasePresenter;
import com.welvaza.business.module.businesscircle.adapter.SellerAdapter;
import com.welvaza.common.base.BaseFragment;
import com.welvaza.model.base.preferences.RefreshTimePreferences;
import com.welvaza.model.business.businesscircle.model.SellerInfo;
import com.welvaza.presenter.business.businesscircle.contract.SellerBusinessListViewContract;
import com.welvaza.presenter.business.businesscircle.presenter.SellerBusinessListPresenter;

public class SellerBusinessListFragment extends BaseFragment implements AdapterView.OnItemClickListener {


    private PullToRefreshListView refreshListView;
    private SellerAdapter adapter;
    /**
     * Both callbacks cast presenter to the seller-list API that newPresenter supplies; pull-down
     * passes an empty marker, while pull-up passes the one saved in RefreshTimePreferences.
     */
    private PullToRefreshBase.OnRefreshListener refreshListener = new PullToRefreshBase.OnRefreshListener() {
        // Pull down: reload from the start
        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            ((SellerBusinessListViewContract.SellerBusinessListViewPresenterApi) presenter).loadSellers("");
        }


        // Pull up: load more only when there is more than one page
        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            // With totalPage of 1 or less no request is sent, so the footer must be closed here;
            // without that call nothing would end the pull-up indicator's loading state.
            if (((SellerBusinessListViewContract.SellerBusinessListViewPresenterApi) presenter).getPageInfo().totalPage > 1) {
                ((SellerBusinessListViewContract.SellerBusinessListViewPresenterApi) presenter)
                        .loadSellers(RefreshTimePreferences.getInstance().getSellerLastScroll());
            } else {
                refreshListView.onPullUpRefreshComplete();
            }

        }
    };

    @Override
    protected IBasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected int getLayoutId() {
        return AppResources.layout.common_refreshlistview;
    }

    /**
     * Each override first runs the contract view's own handling through super, then adjusts this
     * fragment's widgets.
     */
    protected SellerBusinessListViewContract.SellerBusinessListViewPresenterApi newPresenter() {
        return new SellerBusinessListPresenter(
                new SellerBusinessListViewContract.SellerBusinessListView(this) {


                    // onRefresh shows the refresh_empty view and onSwipeBack hides it again.
                    @Override
                    public void onRefresh() {
                        super.onRefresh();
                        SellerBusinessListFragment.this.findView(AppResources.id.refresh_empty).setVisibility(View.VISIBLE);


                    }

                    @Override
                    public void onSwipeBack() {
                        super.onSwipeBack();
                        SellerBusinessListFragment.this.findView(AppResources.id.refresh_empty).setVisibility(View.GONE);
                    }

                    // onReload ends the pull-down indicator and onEmptyData ends the pull-up one,
                    // so each kind of request closes its own spinner.
                    @Override
                    public void onReload() {
                        super.onReload();
                        refreshListView.onPullDownRefreshComplete();
                    }

                    @Override
                    public void onEmptyData() {
                        super.onEmptyData();
                        refreshListView.onPullUpRefreshComplete();
                    }

                    @Override
                    public void onListLoaded() {
                        super.onListLoaded();
                        // The adapter was built in initData on the presenter's getSellerInfos()
                        // result, so it is refreshed after every load.
                        adapter.notifyDataSetChanged();
                    }
                }
        );
    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        // refreshListView is assigned only here, yet initListener, the refresh callbacks and
        // updateQuery all use it, so they depend on initData having run first.
        refreshListView = this.findView(AppResources.id.refresh_list);
        refreshListView.setPullRefreshEnabled(true);
        refreshListView.setPullLoadEnabled(false);
        refreshListView.setScrollLoadFooter(false);
        refreshListView.setScrollLoadEnabled(true);
        ListView lv = (ListView) refreshListView.getRefreshableView();

        lv.setSelector(AppResources.drawable.transparent);
        lv.setDivider(getResources().getDrawable(AppResources.color.divider_color_l));
        lv.setDividerHeight(1);
        lv.setOnItemClickListener(this);
        lv.setVerticalScrollBarEnabled(false);

        // Rows come straight from the list returned by getSellerInfos(); onListLoaded only
        // notifies the adapter, so loaded sellers appear only if they land in this same list.
        adapter = new SellerAdapter(getActivity(),
                ((SellerBusinessListViewContract.SellerBusinessListViewPresenterApi) presenter).getSellerInfos(),
                AppResources.layout.business_seller_item);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(this);
        onViewReady(lv);
        ((TextView) findView(AppResources.id.emptytxt))
                .setText(AppResources.string.data_null);
        refreshListView.setOnRefreshListener(refreshListener);
    }


    @Override
    protected void initListener() {
        super.initListener();
        // Both stored markers are blanked before the first refresh so paging starts from the first
        // page rather than from a marker saved earlier.
        RefreshTimePreferences.getInstance().setSellerLastReflesh("");
        RefreshTimePreferences.getInstance().setSellerLastScroll("");
        refreshListView.doPullRefreshing(true, 300);

    }

    public void updateQuery(String shops) {
        // The list reloads only when the query actually changes, and an equal string does nothing.
        // getMerchantType() must not return null here or equals throws. A null argument compares unequal
        // and is stored as the new query.
        if (!((SellerBusinessListViewContract.SellerBusinessListViewPresenterApi) presenter).getMerchantType().equals(shops)) {
            ((SellerBusinessListViewContract.SellerBusinessListViewPresenterApi) presenter).setMerchantType(shops);
            // The refresh reloads the list under the new merchant type, and the adapter is
            // notified at once so the rows it currently holds are redrawn.
            refreshListView.doPullRefreshing(true, 300);
            adapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // position indexes the presenter's list, the same one the adapter shows; sid is sent as a
        // string because SellerDetailActivity reads seller_id with getStringExtra.
        Intent intent = new Intent(getActivity(), SellerDetailActivity.class);
        intent.putExtra("seller_id", String.valueOf(((SellerInfo) ((SellerBusinessListViewContract.SellerBusinessListViewPresenterApi) presenter)
                .getSellerInfos().get(position)).sid));
        startActivity(intent);

    }

}
