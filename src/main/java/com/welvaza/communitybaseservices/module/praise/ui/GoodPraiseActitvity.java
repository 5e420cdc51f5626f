/*
 * Shows praise records in a pull-to-refresh list that the presenter fills one page at a time.
 * onCreate sets up the list, binds PraiseDetailAdapter to praiseList and asks for page "1". A
 * pull-down reloads page 1, and a pull-up asks for the next page. The presenter answers through
 * the view callbacks built in createPraisesPresenter, which replace or extend praiseList. Those
 * callbacks also store the returned page numbers as a PageInfo tag on listView, and the pull-up
 * handler reads that tag to decide whether more pages exist.
 */
package com.welvaza.communitybaseservices.module.praise.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.framework.view.refresh.PullToRefreshBase;
import com.framework.view.refresh.PullToRefreshListView;
import com.welvaza.baselib.mvp.IBasePresenter;
import com.welvaza.common.base.BaseActivity;
import com.welvaza.communitybaseservices.AppResources;
import com.welvaza.communitybaseservices.module.praise.adapter.PraiseDetailAdapter;
import com.welvaza.model.common.model.PageInfo;
import com.welvaza.model.services.praise.model.PraiseDetailInfo;
import com.welvaza.model.services.praise.model.PraiseDetailListInfo;
import com.welvaza.presenter.services.praise.contract.PraisesContract;
import com.welvaza.presenter.services.praise.presenter.PraisesPresenter;

import java.util.ArrayList;
import java.util.List;

public class GoodPraiseActitvity extends BaseActivity {
	private PullToRefreshListView listView;
	private PraiseDetailAdapter adapter;
	/**
	 * The adapter holds this same list object, so rows change only by clearing or appending here
	 * and then calling notifyDataSetChanged; the field is never reassigned.
	 */
	private List<PraiseDetailInfo> praiseList = new ArrayList<PraiseDetailInfo>();
	
	
	@Override
	protected IBasePresenter createPresenter() {
		return createPraisesPresenter();
	}

	protected PraisesContract.PraiseIPresenter createPraisesPresenter() {
		return new PraisesPresenter(new PraisesContract.PraisesView(this) {

			@Override
			public void showPraises(PraiseDetailListInfo info) {
				super.showPraises(info);
				if(listView!=null){
					PageInfo pageInfo = new PageInfo();
					pageInfo.pageNo = info.pageNo;
					pageInfo.totalPage = info.totalPage;
					listView.setTag(pageInfo);
					// Page 1 comes from the first load or a pull-down, so it replaces the list;
					// any later page is appended. Example: pages 1, 2 and 3 in turn leave the rows
					// of all three.
					if(1==info.pageNo){
						listView.onPullDownRefreshComplete();
						praiseList.clear();
					}else{
						listView.onPullUpRefreshComplete();
					}
					praiseList.addAll(info.praiseDetailInfos);
					adapter.notifyDataSetChanged();
				}
			}

			@Override
			public void showLoadFailed() {
				super.showLoadFailed();
				if(listView!=null){
					listView.onPullUpRefreshComplete();
					listView.onPullDownRefreshComplete();
				}
			}
			
		});
	}
	
	@Override
	protected int getLayoutId() {
		return AppResources.LayoutRes.act_goodpraise;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 下拉列表初始化设置
		listView = this.findViewById(AppResources.IdRes.listview);
		listView.setPullLoadEnabled(true);
		listView.setScrollLoadEnabled(false);
		listView.setOnRefreshListener(refreshListener);

		// 获取ListView对象
		ListView refreshableView = listView.getRefreshableView();
		// 滑动的时候背景为透明色
		refreshableView.setCacheColorHint(getResources().getColor(AppResources.ColorRes.transparent));
		// 去除滚动条
		refreshableView.setVerticalScrollBarEnabled(false);
		// 上拉加载数据为空时显示的控件资源id
		refreshableView.setEmptyView(findViewById(AppResources.IdRes.empty_layout));
		refreshableView.setDivider(getResources().getDrawable(AppResources.DrawableRes.line));
		
		adapter = new PraiseDetailAdapter(this, praiseList);
		refreshableView.setAdapter(adapter);
		((TextView)findViewById(AppResources.IdRes.LButton)).setText("住户好评");
		findViewById(AppResources.IdRes.LButton).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		showLoadingRes(true, AppResources.StringRes.loading);
		((PraisesContract.PraiseIPresenter) presenter).loadPraises("1");
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	/**
	 * 列表刷新接口
	 */
	private PullToRefreshBase.OnRefreshListener<ListView> refreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {
		// 下拉刷新
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			onListRefresh(listView);
			((PraisesContract.PraiseIPresenter) presenter).loadPraises("1");
		}

		// 上拉加载更多
		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			// The tag is null until the first page arrives; without a page count the pull-up just
			// ends with no request.
			Object tag = listView.getTag();
			if (tag != null) {
				PageInfo pageInfo = (PageInfo) tag;
				// Example: a tag of pageNo 2 and totalPage 3 requests page "3"; pageNo 3 of 3 ends
				// the pull-up without a request.
				if (pageInfo.pageNo < pageInfo.totalPage) {
					((PraisesContract.PraiseIPresenter) presenter).loadPraises((pageInfo.pageNo + 1) + "");
				} else {
					listView.onPullUpRefreshComplete();
				}
			} else {
				listView.onPullUpRefreshComplete();
			}
		}
	};
	
}
