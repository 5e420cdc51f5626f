/*
 * RelativeLayout that shrinks to 90% around its center with animateShrink, also fading to half
 * opacity when the fade is enabled. animateRestore grows it back, and isMoved records which of the
 * two was started last. The layout registers itself as its own click listener, so a click while
 * shrunk plays the restore animation.
 */
package com.welvaza.baselib.view.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.RelativeLayout;

/**
 * 用于从整体收缩到中心的动画
 */
public class NarrowRelativeLayout extends RelativeLayout implements View.OnClickListener {
	private boolean isMoved = false;
	private boolean isNeedHoverView = false;

	public NarrowRelativeLayout(Context paramContext) {
		super(paramContext);
		// Both constructors enable the fade and install the self click listener.
		this.setNeedHoverView(true);
	}

	public NarrowRelativeLayout(Context paramContext, AttributeSet paramAttributeSet) {
		super(paramContext, paramAttributeSet);
		this.setNeedHoverView(true);
	}

	/**
	 * 是否需要透明度变化
	 * 
	 * @param value 是否需要透明度变化
	 */
	private void setNeedHoverView(boolean value) {
		this.isNeedHoverView = value;
		// Registering a click listener also makes the view clickable; setLayoutClickable can turn
		// that off again.
		this.setOnClickListener(this);

	}

	/**
	 * 向中心收缩动画
	 */
	public void animateShrink() {
		AlphaAnimation alphaa = null;
		if (isNeedHoverView) {
			alphaa = new AlphaAnimation(1.0f, 0.5f);
		}
		ScaleAnimation scalea = new ScaleAnimation(1.0f, 0.9f, 1.0f, 0.9f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
		AnimationSet set = new AnimationSet(true);
		if (alphaa != null) {
			set.addAnimation(alphaa);
		}
		set.addAnimation(scalea);
		set.setFillAfter(true); // 停留在动画结束的位置
		set.setDuration(500);
		this.startAnimation(set);
		// Set when the animation starts, not when it ends.
		this.isMoved = true;
	}

	/**
	 * 还原动画
	 */
	public void animateRestore() {
		AlphaAnimation alphaa = null;
		if (isNeedHoverView) {
			alphaa = new AlphaAnimation(0.5f, 1.0f);
		}
		// Starts from the shrunk scale and half opacity, which match the end state that the shrink
		// animation's fill-after keeps.
		ScaleAnimation scalea = new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
		AnimationSet set = new AnimationSet(true);
		if (alphaa != null) {
			set.addAnimation(alphaa);
		}
		set.addAnimation(scalea);
		set.setFillAfter(true);
		set.setDuration(500);
		this.startAnimation(set);
		this.isMoved = false;
	}

	/**
	 * 是否处于收缩状态
	 * 
	 * @return 是否已收缩
	 */
	public boolean getIsMoved() {
		return this.isMoved;
	}

	@Override
	public void onClick(View arg0) {
		// Clicks at full size do nothing.
		if (this.isMoved) {
			this.animateRestore();
		}
	}

	public void setLayoutClickable(boolean clickableView) {
		setClickable(clickableView);
	}
}
