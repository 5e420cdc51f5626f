/*
 * Pull-to-refresh header on LoadingLayout. It inflates a gradient header, then answers the base
 * class's state callbacks by switching a hint text, toggling the GradientView icon, scaling its
 * progress and arrow alpha with pull distance, and spinning it while refreshing. Every callback
 * shares the views that init finds once.
 */
package com.welvaza.baselib.view.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.framework.view.refresh.LoadingLayout;
import com.welvaza.baselib.R;
import com.welvaza.baselib.view.xlistview.GradientView;

public class UHomeHeaderLayout extends LoadingLayout {

    private RotateAnimation mRotateAnimation;
    private GradientView mGradientView;
    private TextView mGradientTxt;
    private RelativeLayout mHeaderContainer;
    private TextView ringRefreshStatus;
    
    
    public UHomeHeaderLayout(Context context) {
		super(context);
		init();
	}

	public UHomeHeaderLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	/**
	 * Runs after the superclass constructor, so it relies on the layout from createLoadingView
	 * already being in the hierarchy; a missing gradient_header_view would fail at setProgress.
	 * The starting progress of 90 matches the cap that onPull applies.
	 */
	private void init() {
		mHeaderContainer = (RelativeLayout) findViewById(R.id.header_content);
		mGradientView = (GradientView) findViewById(R.id.gradient_header_view);
		ringRefreshStatus = (TextView) findViewById(R.id.gradient_header_hint_text);
		mGradientTxt = (TextView) findViewById(R.id.gradient_txt);
		mRotateAnimation =(RotateAnimation) AnimationUtils.loadAnimation(
				mContext,R.anim.rotating);
		// Linear interpolation keeps the refresh spin at a constant speed.
		LinearInterpolator lir = new LinearInterpolator();
		mRotateAnimation.setInterpolator(lir);
        mGradientView.setProgress(90);
	}
	
	@Override
	public int getContentSize() {
		if (mHeaderContainer != null) {
			return mHeaderContainer.getHeight();
        }
        // Fallback when the container was not found: 60dp in pixels, so density 2.0 gives 120.
        return (int) (getResources().getDisplayMetrics().density * 60);
	}
	
	@Override
	protected View createLoadingView(Context context, AttributeSet attrs) {
		final View container = LayoutInflater.from(context).inflate(
				R.layout.vw_header_v2_gradient, null);
		return container;
	}

	/**
	 * The hint texts come from string resources in the state callbacks, so labels passed to these
	 * three setters are dropped.
	 */
	@Override
	public void setPullLabel(CharSequence pullLabel) {
	}

	@Override
	public void setRefreshingLabel(CharSequence refreshingLabel) {
	}

	@Override
	public void setReleaseLabel(CharSequence releaseLabel) {
	}

	@Override
	public void onPullToRefresh() {
		ringRefreshStatus.setText(R.string.header_hint_refresh_normal);
		mGradientView.setIsShowIcon(true);
	}

	@Override
	public void onReleaseToRefresh() {
		ringRefreshStatus.setText(R.string.header_hint_refresh_ready);
		mGradientView.setIsShowIcon(false);
	}

	@Override
	public void onPull(float scaleOfLayout) {
		setViewVisibility();
		// The scale is capped at 1. For example, 0.5 gives alpha 50, progress 50 and arrow alpha
		// 155, while 1.3 gives alpha 100, progress held at 90 and arrow alpha 255.
		float scale = scaleOfLayout > 1 ? 1 : scaleOfLayout;
		int alpha = (int) (100 * scale);
		mGradientView.setProgress(alpha > 90 ? 90 : alpha);
		mGradientView.setArrowAlpha(55 + alpha * 2);
	}

	@Override
	public void onRefreshing() {
		setViewVisibility();
		mGradientView.setIsShowIcon(false);
		ringRefreshStatus.setText(R.string.header_hint_refresh_loading);
		mGradientView.startAnimation(mRotateAnimation);
	}

	@Override
	public void onReset() {
        mGradientView.clearAnimation();
	}

	/**
	 * Shared by onPull and onRefreshing: shows the ring and hint and blanks the gradient text over
	 * a transparent background.
	 */
	private void setViewVisibility() {
		mGradientView.setVisibility(View.VISIBLE);
		ringRefreshStatus.setVisibility(View.VISIBLE);
        mGradientTxt.setText("");
		mGradientTxt.setBackgroundColor(ContextCompat.getColor(mContext, R.color.refresh_transparent));
	}

}
