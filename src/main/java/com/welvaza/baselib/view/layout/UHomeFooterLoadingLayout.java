/*
 * Pull-up footer for a refreshable list built on LoadingLayout. createLoadingView supplies the
 * footer layout, and init finds the spinner image and hint text and puts the footer in RESET.
 * After that, each state hook sets the hint text and runs the spinner. onStateChanged hides both
 * views before calling the superclass, so a state shows only what its hook makes visible again.
 */
package com.welvaza.baselib.view.layout;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.framework.view.refresh.ILoadingLayout;
import com.framework.view.refresh.LoadingLayout;
import com.welvaza.baselib.R;

/**
 * 通用底部上拉加载Footer View. 处理pull刷新view的显示效果.
 */
public class UHomeFooterLoadingLayout extends LoadingLayout {
	private ImageView mProgressBar;
	private TextView mHintView;
	AnimationDrawable mProgressAnim;

	public UHomeFooterLoadingLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public UHomeFooterLoadingLayout(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		mProgressBar = (ImageView) findViewById(R.id.pull_to_load_footer_progressbar);
		// The spinner image's drawable must be an AnimationDrawable; this cast and the ones in
		// onReset and onRefreshing expect it.
		mProgressAnim = (AnimationDrawable) mProgressBar.getDrawable();
		mHintView = (TextView) findViewById(R.id.pull_to_load_footer_hint_textview);
		// The initial state is set only after both views are found, because state handling touches
		// them.
		setState(ILoadingLayout.State.RESET);
	}

	@Override
	protected View createLoadingView(Context context, AttributeSet attrs) {
		return LayoutInflater.from(context).inflate(R.layout.pull_updown_footer_for_uhome_new, null);
	}

	@Override
	public void setLastUpdatedLabel(CharSequence label) {
		// The footer shows no last-updated label.
		return;
	}

	@Override
	public int getContentSize() {
		View view = findViewById(R.id.pull_to_load_footer_content);
		if (null != view) {
			return view.getHeight();
		}

		// Falls back to 40 dp in pixels when the content view is absent; density 2.0 gives 80.
		return (int) (getResources().getDisplayMetrics().density * 40);
	}

	@Override
	protected void onStateChanged(ILoadingLayout.State curState, ILoadingLayout.State oldState) {
		mProgressBar.setVisibility(View.GONE);
		mHintView.setVisibility(View.INVISIBLE);

		super.onStateChanged(curState, oldState);
	}

	@Override
	protected void onReset() {
		AnimationDrawable ad = (AnimationDrawable) mProgressBar.getDrawable();
		if (ad.isRunning()) {
			ad.stop();
		}
		// Visibility is left unchanged here; only the text is set.
		mHintView.setText(R.string.pull_to_refresh_header_hint_loading);
	}

	@Override
	protected void onPullToRefresh() {
		mHintView.setVisibility(View.VISIBLE);
		mHintView.setText(R.string.pull_to_refresh_header_hint_normal2);
		
	}

	@Override
	protected void onReleaseToRefresh() {
		mHintView.setVisibility(View.VISIBLE);
		mHintView.setText(R.string.pull_to_refresh_header_hint_ready);
	}

	@Override
	protected void onRefreshing() {
		// 显示ProgressBar动画
		mProgressBar.setVisibility(View.VISIBLE);
		AnimationDrawable ad = (AnimationDrawable) mProgressBar.getDrawable();
		// AnimationDrawable.start does nothing while the animation is running, so stopping first
		// restarts the frames from the beginning.
		if (ad.isRunning()) {
			ad.stop();
		}
		ad.start();
		
		mHintView.setVisibility(View.VISIBLE);
		mHintView.setText(R.string.pull_to_refresh_header_hint_loading);
	}

	@Override
	protected void onNoMoreData() {
		mHintView.setVisibility(View.VISIBLE);
		// The spinner stays hidden, so only the no-more-data hint shows.
		mHintView.setText(R.string.pushmsg_center_no_more_msg);
	}
}
