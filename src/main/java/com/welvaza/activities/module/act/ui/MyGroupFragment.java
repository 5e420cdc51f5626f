/*
 * Lists the user's own activity groups and opens the detail screen for a tapped row. The
 * presenter's view callback showActivities replaces the list held here and refreshes the adapter.
 * initListener asks the presenter for the groups, and each onResume asks for the local copy. The
 * adapter and the click handler both read the same activities field.
 */
package com.welvaza.activities.module.act.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.welvaza.activities.RES;
import com.welvaza.activities.module.act.adapter.ActivityListAdapter;
import com.welvaza.baselib.mvp.IBasePresenter;
import com.welvaza.common.base.BaseFragment;
import com.welvaza.model.activities.act.model.ActivityInfo;
import com.welvaza.presenter.activities.act.contract.MyGroupContract;
import com.welvaza.presenter.activities.act.presenter.MyGroupPresenter;

import java.util.ArrayList;
import java.util.List;

public class MyGroupFragment extends BaseFragment implements AbsListView.OnScrollListener {

	private ListView listView;
	private ActivityListAdapter adapter; //列表适配器

	/**
	 * Shared by the adapter and the click handler; each showActivities call replaces it.
	 */
	private List<ActivityInfo> activities = null;

	@Override
	protected IBasePresenter createPresenter() {
		return buildPresenter();
	}

	protected MyGroupContract.MyGroupIPresenter buildPresenter() {
		return new MyGroupPresenter(new MyGroupContract.MyGroupView(this) {
			@Override
			public void showActivities(List<ActivityInfo> activities) {
				// The new list is stored here and passed to the adapter, so clicks index into the
				// same rows that are shown.
				MyGroupFragment.this.activities = activities;
				adapter.setItems(MyGroupFragment.this.activities);
				adapter.notifyDataSetChanged();
			}
		});
	}
	@Override
	protected int getLayoutId() {
		return RES.LAYOUT.common_listview;
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);

		initList();
	}
	
	/**
	 * Asks the presenter for the groups once the view is ready.
	 */
	@Override
	protected void initListener() {
		super.initListener();
		((MyGroupContract.MyGroupIPresenter) presenter).loadMyGroups();
	}
	
	/**
	 * Each resume asks for the local copy of the groups.
	 */
	@Override
	public void onResume() {
		super.onResume();
		((MyGroupContract.MyGroupIPresenter) presenter).loadLocalMyGroups();
	}
	
	//初始化列表
	private void initList() {

		// Starts with an empty list so the adapter and the empty view work before any data
		// arrives.
		activities = new ArrayList<ActivityInfo>();
		listView = (ListView) findView(RES.ID.normal_list);
		adapter = new ActivityListAdapter(getActivity(), activities);
		listView.setAdapter(adapter);
		listView.setEmptyView(findView(RES.ID.refresh_empty));
		listView.setOnItemClickListener(itemClickListener);
		listView.setOnScrollListener(this);
	}
	
	@Override
	protected void lazyLoad() {
	}

	@Override
	protected void showLoading(boolean show, CharSequence msg) {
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
			// A tap is handled only when the position is inside the current list, so a list
			// replaced after display cannot be read past its end.
			if (activities != null && activities.size() > 0 && activities.size() - 1 >= position) {
				Intent intent = new Intent(getActivity(), ActDetailActivity.class);
				// The tapped activity's service id goes to ActDetailActivity as the "extra_data1"
				// extra.
				intent.putExtra("extra_data1", activities.get(position).serviceId);
				startActivity(intent);
			}
		}
	};
}
