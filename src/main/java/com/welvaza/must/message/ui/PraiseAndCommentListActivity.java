/*
 * Lists like or comment messages. The title depends on the presenter's getTitle: "LIKE" shows the
 * praise string, "COMMENT" shows the reply string, and any other value leaves it empty. initData
 * asks the presenter to load; the presenter then calls showCommentList, which installs a new
 * CommentMessageAdapter over its messages, or onRefresh, which hides the list and shows the empty
 * view. The title button finishes the activity.
 */
package com.welvaza.must.message.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.welvaza.baselib.mvp.IBasePresenter;
import com.welvaza.common.base.BaseActivity;
import com.welvaza.must.R;
import com.welvaza.must.message.adapter.CommentMessageAdapter;
import com.welvaza.presenter.ResourceIds;
import com.welvaza.presenter.must.message.PraiseAndCommentContract;
import com.welvaza.presenter.must.message.PraiseAndCommentPresenter;

/**
 * 点赞与评论消息列表
 */
public class PraiseAndCommentListActivity extends BaseActivity implements View.OnClickListener {

	private ListView listView;

	@Override
	protected IBasePresenter createPresenter() {
		return createPraisePresenter();
	}

	protected PraiseAndCommentContract.PraiseAndCommentPresenterApi createPraisePresenter() {
		return new PraiseAndCommentPresenter(new PraiseAndCommentContract.PraiseAndCommentView(this) {

			@Override
			public void onRefresh() {
				// The empty state hides the list itself rather than relying on a ListView empty
				// view.
				listView.setVisibility(View.GONE);
				findViewById(ResourceIds.id.refresh_empty).setVisibility(View.VISIBLE);
			}
			@Override
			public void showCommentList() {
				// A new adapter is set on every call, and it receives the same title string used
				// for the heading.
				listView.setAdapter(new CommentMessageAdapter(PraiseAndCommentListActivity.this,
						((PraiseAndCommentContract.PraiseAndCommentPresenterApi) presenter).getMessages(),
						R.layout.message_praise_comment_list,
						((PraiseAndCommentContract.PraiseAndCommentPresenterApi) presenter).getTitle()));
			}
		});
	}

	@Override
	protected int getLayoutId() {
		return R.layout.common_page_with_lv;
	}

	@Override
	protected void restoreState(Bundle savedInstanceState) {
		// Stays empty when the title is neither "LIKE" nor "COMMENT".
		String titleStr = "";
		if ("LIKE".equals(((PraiseAndCommentContract.PraiseAndCommentPresenterApi) presenter).getTitle())) {
			titleStr = getResources().getString(R.string.praise_only);
		} else if ("COMMENT".equals(((PraiseAndCommentContract.PraiseAndCommentPresenterApi) presenter).getTitle())) {
			titleStr = getResources().getString(R.string.reply);
		}
		Button titleTv = (Button) findViewById(R.id.LButton);
		titleTv.setText(titleStr);

		listView = (ListView) findViewById(R.id.list);
		// A transparent selector so tapped rows show no highlight.
		listView.setSelector(getResources().getDrawable(R.drawable.transparent));
	}

	@Override
	protected void initListeners() {
		findViewById(R.id.LButton).setOnClickListener(this);
	}

	@Override
	protected void initData() {
		((PraiseAndCommentContract.PraiseAndCommentPresenterApi) presenter).loadMessages();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.LButton) {
			finish();
		}
	}

}
