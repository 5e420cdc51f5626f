/*
 * Lists shopping messages under a title button that finishes the activity. restoreState builds the
 * list and an adapter over the presenter's message list, and initData asks the presenter to load.
 * The onMessagesLoaded callback only notifies the adapter, so loaded messages appear through the
 * list object the adapter was given. Tapping a row opens that message through IntentRouter.
 */
package com.welvaza.must.message.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.framework.view.refresh.PullToRefreshListView;
import com.welvaza.baselib.mvp.IBasePresenter;
import com.welvaza.common.base.BaseActivity;
import com.welvaza.common.utils.IntentRouter;
import com.welvaza.must.R;
import com.welvaza.must.message.adapter.ShoppingMessageAdapter;
import com.welvaza.presenter.must.message.ShoppingMessageContract;
import com.welvaza.presenter.must.message.ShoppingMessagePresenter;

/**
 * 消息组列表Activity
 */
public class MessageShoppingCenterActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private PullToRefreshListView refreshList;
	private ShoppingMessageAdapter adapter;

	@Override
	protected IBasePresenter createPresenter() {
		return createShoppingPresenter();
	}

	protected ShoppingMessageContract.ShoppingMessagePresenterApi createShoppingPresenter() {
		return new ShoppingMessagePresenter(new ShoppingMessageContract.ShoppingMessageView(this) {
			@Override
			public void onMessagesLoaded() {
				// Uses the adapter created in restoreState; no new adapter is built here.
				adapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	protected int getLayoutId() {
		return R.layout.common_page_with_refreshlv;
	}

	@Override
	protected void restoreState(Bundle savedInstanceState) {
		super.restoreState(savedInstanceState);
		Button titleTv = (Button) findViewById(R.id.LButton);
		titleTv.setText(getResources().getString(R.string.message_group_shop));
		View emptyView = findViewById(R.id.refresh_empty);
		refreshList = (PullToRefreshListView) findViewById(R.id.refresh_list);
		refreshList.setScrollLoadEnabled(false);
		refreshList.setPullLoadEnabled(false);
		// All three gestures are off, so the refresh view only serves as a container for the list.
		refreshList.setPullRefreshEnabled(false);
		ListView listView = (ListView) refreshList.getRefreshableView();
		listView.setVerticalScrollBarEnabled(false);
		listView.setDivider(null);
		listView.setDividerHeight(0);
		listView.setCacheColorHint(getResources().getColor(R.color.transparent));
		// The ListView shows this view by itself whenever the adapter has no rows.
		listView.setEmptyView(emptyView);
		adapter = new ShoppingMessageAdapter(this,
				((ShoppingMessageContract.ShoppingMessagePresenterApi) presenter).getMessages(),
				R.layout.message_shopping_item);
		listView.setAdapter(adapter);
		titleTv.setOnClickListener(this);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// No header is added, so the list position is the adapter position.
		IntentRouter.openMessage(this, adapter.getItem(position));
	}

	@Override
	protected void initData() {
		super.initData();
		((ShoppingMessageContract.ShoppingMessagePresenterApi) presenter).loadMessages();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.LButton) {
			// The title button works as a back button.
			finish();
		}
	}

}
