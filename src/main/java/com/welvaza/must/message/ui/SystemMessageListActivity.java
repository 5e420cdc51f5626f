/*
 * Lists system messages under a title button that finishes the activity. restoreState sets up the
 * title, the back listener and the list; initData asks the presenter to load. Each
 * onMessagesLoaded callback builds a new adapter over the presenter's messages and shows the empty
 * view only when there are none. Tapping a row opens the message through IntentRouter unless its
 * type is empty.
 */
package com.welvaza.must.message.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.welvaza.baselib.mvp.IBasePresenter;
import com.welvaza.common.base.BaseActivity;
import com.welvaza.common.utils.IntentRouter;
import com.welvaza.model.must.message.model.MessageInfo;
import com.welvaza.must.R;
import com.welvaza.must.message.adapter.PublicServiceMessageAdapter;
import com.welvaza.presenter.must.message.SystemMessageListContract;
import com.welvaza.presenter.must.message.SystemMessageListPresenter;

/**
 * 系统消息列表
 */
public class SystemMessageListActivity extends BaseActivity implements View.OnClickListener {
	private ListView listView;
	private PublicServiceMessageAdapter adapter;

	@Override
	protected IBasePresenter createPresenter() {
		return createSystemMessagePresenter();
	}

	protected SystemMessageListContract.SystemMessageListPresenterApi createSystemMessagePresenter() {
		return new SystemMessageListPresenter(new SystemMessageListContract.SystemMessageListView(this) {
			@Override
			public void onMessagesLoaded() {
				// A new adapter is built on every load instead of notifying the old one.
				adapter = new PublicServiceMessageAdapter(SystemMessageListActivity.this,
						((SystemMessageListContract.SystemMessageListPresenterApi) presenter).getMessages());
				listView.setAdapter(adapter);
				// The empty view follows the count: with 0 messages it is shown, with 1 or more it
				// is hidden.
				if (((SystemMessageListContract.SystemMessageListPresenterApi) presenter).getMessages().size() > 0) {
					findViewById(R.id.refresh_empty).setVisibility(View.GONE);
				} else {
					findViewById(R.id.refresh_empty).setVisibility(View.VISIBLE);
				}
			}
		});
	}

	@Override
	protected int getLayoutId() {
		return R.layout.common_page_with_lv;
	}

	@Override
	protected void restoreState(Bundle savedInstanceState) {
		Button titleTv = (Button) findViewById(R.id.LButton);
		titleTv.setText(getString(R.string.system_message));
		findViewById(R.id.LButton).setOnClickListener(this);

		listView = (ListView) findViewById(R.id.list);
		listView.setDividerHeight(0);
		listView.setSelector(getResources().getDrawable(R.drawable.transparent));
		onViewReady(listView);
	}

	@Override
	protected void initListeners() {
		// Rows exist only after onMessagesLoaded has set an adapter, so adapter is assigned by the
		// time any tap arrives.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				MessageInfo message = (MessageInfo) adapter.getItem(position);
				// TextUtils.isEmpty is true for both null and "", so a message with either type is
				// not opened.
				if (!TextUtils.isEmpty(message.type)) {
					IntentRouter.openMessage(SystemMessageListActivity.this, message);
				}
			}
		});
	}

	@Override
	protected void initData() {
		((SystemMessageListContract.SystemMessageListPresenterApi) presenter).loadMessages();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.LButton) {
			// The title button works as a back button.
			finish();
		}
	}

	@Override
	public boolean isImmersive() {
		return false;
	}
}
