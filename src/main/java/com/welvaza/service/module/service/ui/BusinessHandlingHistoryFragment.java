/*
 * Shows the list of handled business items in a pull-to-refresh list backed by one shared
 * ArrayList. A pull-down asks for page 1. A pull-up reads the PaginatorInfo kept in the list
 * view's tag and asks for the next page. A successful QUERY_BUS_ORDER_LIST result replaces the
 * items on page 1, appends them on later pages, and stores the new paginator in the tag.
 * loadHistory only builds the query object with community, user, page length 10 and page number.
 */
package com.welvaza.service.module.service.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.view.refresh.PullToRefreshBase;
import com.framework.view.refresh.PullToRefreshBase.OnRefreshListener;
import com.framework.view.refresh.PullToRefreshListView;
import com.welvaza.common.base.BaseFragment;
import com.welvaza.model.base.preferences.UserInfoPreferences;
import com.welvaza.service.AppResources;
import com.welvaza.service.module.service.adapter.BusinessHandlingAdapter;
import com.welvaza.service.module.service.model.BusinessHandlingInfo;
import com.welvaza.service.module.service.model.BusinessHandlingList;
import com.welvaza.service.module.service.model.PaginatorInfo;
import com.welvaza.service.module.service.order.api.OrderRequest;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 业务办理页：已办理tab
 */
public class BusinessHandlingHistoryFragment extends BaseFragment {
	private PullToRefreshListView listView;
	private BusinessHandlingAdapter adapter;
	/**
	 * The adapter holds this same list instance, so the list is changed in place and then
	 * notifyDataSetChanged is called.
	 */
	private ArrayList<BusinessHandlingInfo> businessHandlingInfos = new ArrayList<BusinessHandlingInfo>();
	public static  BusinessHandlingHistoryFragment newInstance(Context context,
			String instCode) {
		BusinessHandlingHistoryFragment fragment = new BusinessHandlingHistoryFragment();
		Bundle args = new Bundle();
		args.putString("inst_code", instCode);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	protected int getLayoutId() {
		return AppResources.LayoutIds.common_refreshlistview;
	}
	
	@Override
	protected void lazyLoad() { }
	
	@Override
	protected void showLoading(boolean show, CharSequence info) { }
	
	@Override
	protected void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		listView = (PullToRefreshListView) findView(AppResources.ViewIds.refresh_list);
		// Pull-up loading is on and automatic loading on scroll is off, so a further page is
		// requested only by an explicit pull-up.
		listView.setPullLoadEnabled(true);
		listView.setScrollLoadEnabled(false);
		ListView myListView = listView.getRefreshableView();
		myListView.setCacheColorHint(getResources().getColor(
				AppResources.ColorIds.transparent));
		myListView.setVerticalScrollBarEnabled(false);
		myListView.setOnItemClickListener(itemClickListener);
		myListView.setDivider(getResources().getDrawable(
				AppResources.DrawableIds.line));
		myListView
				.setSelector(AppResources.DrawableIds.selector_listview_item);
		listView.setOnRefreshListener(refreshListener);
		// Items use the appointment_history_item row layout and are bound to the shared list.
		adapter = new BusinessHandlingAdapter(getActivity(), businessHandlingInfos, AppResources.LayoutIds.appointment_history_item);
		myListView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		// The first page is prepared right after the list is set up, because lazyLoad is empty.
		loadHistory(1);
	}

	/**
	 * Taps on rows do nothing.
	 */
	private OnItemClickListener itemClickListener = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
		}
	};
	private OnRefreshListener refreshListener = new OnRefreshListener() {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase refreshView) {
			loadHistory(1);
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase refreshView) {
			Object object = listView.getTag();
			if (object != null && object instanceof PaginatorInfo) {
				PaginatorInfo info = (PaginatorInfo) object;
				// Example: a stored pageNo of "2" gives page 3, and an empty pageNo gives 0. A
				// non-numeric value makes parseInt throw NumberFormatException.
				int pageNo = TextUtils.isEmpty(info.pageNo) ? 0 : Integer
						.parseInt(info.pageNo) + 1;
				loadHistory(pageNo);
			} else {
				// With no paginator received yet, the pull-up indicator is completed at once so it
				// does not keep spinning.
				listView.onPullUpRefreshComplete();
			}
		}

	};

	private void loadHistory(int pageNo) {
		try {
			JSONObject object = new JSONObject();
			object.put("communityId", UserInfoPreferences.getInstance().getUserInfo().communityId);
			object.put("userId", UserInfoPreferences.getInstance().getUserInfo().userId);
			// The page length is sent as the string "10", while pageNo is sent as an int.
			object.put("pageLength", "10");
			object.put("pageNo", pageNo);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onProcessSuccessResult(IRequest request, IResponse response) {
		super.onProcessSuccessResult(request, response);
		dismissDialog();
		// Both indicators are completed whichever direction started the request.
		if (listView != null) {
			listView.onPullDownRefreshComplete();
			listView.onPullUpRefreshComplete();
		}
		if (response.getResultCode() == 0) {
			if (request.getActionId() == OrderRequest.QUERY_BUS_ORDER_LIST) {
				if (response.getResultData() != null) {
					BusinessHandlingList businessHandlingList = (BusinessHandlingList) response.getResultData();
					if (businessHandlingList.mPaginatorInfo != null) {
						if (listView != null) {
							// Keeps the latest paginator for the next pull-up.
							listView.setTag(businessHandlingList.mPaginatorInfo);
						}
						// Page "1" means a refresh, so the old items are dropped first. Any other
						// page is appended.
						if (businessHandlingList.mPaginatorInfo.pageNo.equals("1")) {
							businessHandlingInfos.clear();
						}
						businessHandlingInfos.addAll(businessHandlingList.mAceneServiceInfos);
						// The empty placeholder is attached only when the combined list has no
						// items.
						if (businessHandlingInfos.size() == 0 && listView != null) {
							listView.getRefreshableView()
									.setEmptyView(findView(AppResources.ViewIds.refresh_empty));
						}
					}
					onDataChanged();
				}
				// Runs even when the result data is null, so the list redraws in either case.
				adapter.notifyDataSetChanged();
			}
		} else {
			// Falls back to the generic failure text when the server gives no description.
			showToast(TextUtils.isEmpty(response.getResultDesc()) ? getString(AppResources.StringIds.req_fail) : response.getResultDesc());
		}
	}

	@Override
	public void onProcessFailResult(IRequest request, IResponse response) {
		super.onProcessFailResult(request, response);
		// On failure both pull indicators are reset, but the items already shown are kept.
		listView.onPullDownRefreshComplete();
		listView.onPullUpRefreshComplete();
	}

	private void onDataChanged() { }
}
