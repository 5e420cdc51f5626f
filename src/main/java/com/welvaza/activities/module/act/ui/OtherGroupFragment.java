/*
 * Shows a list of activity entries fetched by a presenter and opens a detail screen when one is
 * tapped. initData builds the ListView and its adapter, and initListener asks the presenter for
 * data. The presenter answers through the anonymous view's showActivities, which swaps the list
 * into the adapter. The list is requested again on every onResume. The activities field holds the
 * last list delivered, and the click handler indexes into it.
 */
package com.welvaza.activities.module.act.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.welvaza.activities.R;
import com.welvaza.activities.module.act.adapter.ActivityListAdapter;
import com.welvaza.baselib.mvp.IBasePresenter;
import com.welvaza.common.base.BaseFragment;
import com.welvaza.model.activities.act.model.ActivityInfo;
import com.welvaza.presenter.activities.act.contract.OtherGroupContract;
import com.welvaza.presenter.activities.act.presenter.OtherGroupPresenter;

import java.util.ArrayList;
import java.util.List;

public class OtherGroupFragment extends BaseFragment implements AbsListView.OnScrollListener {


    private ListView listView;
    /**
     * Starts null, becomes an empty list in initListView, and is then replaced by whatever list
     * showActivities receives.
     */
    private List<ActivityInfo> activities = null;
    private ActivityListAdapter adapter;

    @Override
    protected IBasePresenter createPresenter() {
        return createOtherGroupPresenter();
    }

    protected OtherGroupContract.OtherGroupIPresenter createOtherGroupPresenter(){
        // The anonymous view is the presenter's way back to this fragment; showActivities assumes
        // initListView has already created the adapter.
        return new OtherGroupPresenter(new OtherGroupContract.OtherGroupView(this) {
            @Override
            public void showActivities(List<ActivityInfo> ilist) {
                activities = ilist;
                // A null or empty result still replaces the field, but the adapter keeps showing
                // its previous rows.
                if(null != activities && activities.size()>0){
                    adapter.setItems(activities);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.common_listview;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        initListView();
    }
    @Override
    protected void initListener() {
        super.initListener();
        ((OtherGroupContract.OtherGroupIPresenter)presenter).loadOtherGroups();

    }

    @Override
    public void onResume() {
        super.onResume();
        ((OtherGroupContract.OtherGroupIPresenter)presenter).loadOtherGroups();
    }

    private void initListView() {
        activities = new ArrayList<>();
        listView = (ListView) findView(R.id.normal_list);
        adapter = new ActivityListAdapter(getActivity(), activities);
        listView.setAdapter(adapter);
        // ListView shows this view whenever the adapter reports no items, for example before the
        // first non-empty load.
        listView.setEmptyView(findView(R.id.refresh_empty));
        listView.setOnItemClickListener(itemClickListener);
        listView.setOnScrollListener(this);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }


    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Only positions inside the last delivered list open details; with 3 items, positions
            // 0 to 2 are handled and position 3 is ignored.
            if((activities.size()-1) >= position){
                Intent in = new Intent(getActivity(), ActDetailActivity.class);
                // The detail screen receives the tapped entry's serviceId under "extra_data1".
                in.putExtra("extra_data1", activities.get(position).serviceId);
                startActivity(in);
            }
        }
    };

    @Override
    protected void showLoading(boolean show, CharSequence tip) {

    }

    @Override
    protected void lazyLoad() {

    }
}
