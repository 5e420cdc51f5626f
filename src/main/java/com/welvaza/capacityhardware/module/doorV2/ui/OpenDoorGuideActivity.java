/*
 * A guide screen about opening the door, whose tip text and optional action button depend on the
 * stored user's sign and userType. From it the user can go to UnderstandOpenDoorActivity, open the
 * approval flow through IntentRouter, or close it. Closing hides the close icon with a rotate
 * animation and posts message 0 to GuideActivityHandler 200 ms later. The handler then finishes
 * the activity with a fade-in and slide-to-bottom transition, and onDestroy drops that message if
 * it is still queued.
 */
package com.welvaza.capacityhardware.module.doorV2.ui;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.framework.immersionbar.ImmersionBar;
import com.welvaza.capacityhardware.R;
import com.welvaza.common.base.BaseActivity;
import com.welvaza.common.utils.IntentRouter;
import com.welvaza.model.base.preferences.UserInfoPreferences;
import com.welvaza.model.common.model.UserInfo;

import java.lang.ref.WeakReference;

/**
 * @Description 开门引导界面
 */
public class OpenDoorGuideActivity extends BaseActivity implements View.OnClickListener{

	private Handler handler = new GuideActivityHandler(this);
	private TextView nextButton;
	private ImageView closeImage;
	private TextView tipsText;


	@Override
	protected void setPortraitOrientation() {
		// Portrait is locked on every version except API 26 (Android O), where the requested
		// orientation is left unchanged.
		if (Build.VERSION_CODES.O != Build.VERSION.SDK_INT){
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}

	// 处理管理消息的Handler
	private static final class GuideActivityHandler extends Handler {
		/**
		 * A weak reference lets a finished activity be collected even while a delayed message is
		 * still queued; once it is gone, handleMessage does nothing.
		 */
		WeakReference<OpenDoorGuideActivity> activityRef;

		GuideActivityHandler(OpenDoorGuideActivity activity) {
			this.activityRef = new WeakReference<OpenDoorGuideActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			if (activityRef.get() != null) {
				activityRef.get().handleExitMessage(msg);
			}
		}
	}

	// 处理退出的消息
	private void handleExitMessage(Message msg) {
		//  关闭并退出Activity
		if (msg.what == 0) {
			// A what of 0 is the only message handled; it is the one posted from onClick after the
			// close icon is tapped.
			finish();
			overridePendingTransition(android.R.anim.fade_in,
					R.anim.v_slide_out_to_bottom);
		}
	}

	@Override
	protected void restoreState(Bundle savedInstanceState) {
		tipsText = (TextView) findViewById(R.id.tx_tips);
		nextButton = (TextView) findViewById(R.id.next);
		closeImage = (ImageView) findViewById(R.id.img_close);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.open_door_guide_act;
	}

	@Override
	protected void initListeners() {
		findViewById(R.id.known_open_door_container).setOnClickListener(this);
		closeImage.setOnClickListener(this);
		nextButton.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		UserInfo userInfo = UserInfoPreferences.getInstance().getUserInfo();
		// A null sign, or any value other than "1" compared ignoring case, takes this branch. With
		// sign "1" the tip changes only for userType 5; for any other type the layout's own text
		// and button state stay.
		if(!"1".equalsIgnoreCase(userInfo.sign)){
			tipsText.setTextAppearance(this,R.style.Txt_1_R_30);
			tipsText.setText(R.string.open_door_guide_tips02);
		}else if(5 == userInfo.userType){
			tipsText.setTextAppearance(this,R.style.Txt_1_R_26);
			tipsText.setText(R.string.open_door_guide_tips01);
			nextButton.setVisibility(View.VISIBLE);
			nextButton.setText(R.string.open_door_guide_auth);
		}
	}


	@Override
	protected void onResume() {
		super.onResume();
		setCloseButtonVisibility(View.VISIBLE);
	}

	private void setCloseButtonVisibility(int visibleType) {
		if (closeImage != null) {
			// Visibility and animation change only when the new value differs, so repeated
			// onResume calls do not replay the display animation.
			if (closeImage.getVisibility() != visibleType) {
				closeImage.setVisibility(visibleType);
				if (View.GONE ==  visibleType) {
					Animation anim = AnimationUtils.loadAnimation(this, R.anim.button_rotate_hide);
					closeImage.setAnimation(anim);
				} else {
					Animation anim = AnimationUtils.loadAnimation(this, R.anim.button_rotate_display);
					closeImage.setAnimation(anim);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {

		int id = v.getId();
		if (id == R.id.img_close) {
			setCloseButtonVisibility(View.GONE);
			// The 200 ms delay gives the hide animation time to run before handleExitMessage
			// finishes the activity.
			handler.sendEmptyMessageDelayed(0, 200);
		} else if (id == R.id.known_open_door_container) {
			startActivity(new Intent(OpenDoorGuideActivity.this, UnderstandOpenDoorActivity.class));
			finish();
		} else if (id == R.id.next) {
			IntentRouter.openApproval(this);
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		// Removes the pending exit message so it is not delivered after destruction.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
	/**
	 * 初始化状态栏
	 */
	@Override
	protected void initImmersionBar() {
		ImmersionBar.with(this).statusBarDarkFont(true).init();
	}
	/**
	 * 默认不可以沉侵式
	 */
	@Override
	public boolean isImmersive(){
		return false;
	}

	@Override
	protected boolean isFullscreen(){
		return false;
	}
}
