/*
 * Launch screen that starts the presenter's safety checks and then shows whatever the presenter
 * asks for: warning dialogs, the splash advert container or the guide pager. Advert callbacks hand
 * control back to the presenter, either to start the app or to schedule navigation with no delay.
 * The activity listens for touches on the pager, so a tap on the last guide page schedules
 * navigation and records that the guide was shown. When a launcher intent arrives while this
 * activity is not the task root, it marks startup done and finishes at once instead of showing its
 * layout.
 */
package com.welvaza.must.start.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.framework.lib.log.Logger;
import com.framework.view.dialog.listener.ConfirmDialogListener;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.welvaza.baselib.config.AppConfig;
import com.welvaza.baselib.config.TxAdvertConfig;
import com.welvaza.baselib.mvp.IBasePresenter;
import com.welvaza.common.base.BaseActivity;
import com.welvaza.must.R;
import com.welvaza.must.start.adapter.GuidePageAdapter;
import com.welvaza.presenter.must.start.AppStartupPresenter;
import com.welvaza.presenter.must.start.AppStartupViewContract;

import java.util.List;

/**
 * Android app 启动界面
 */
public class AppStartupActivity extends BaseActivity implements View.OnTouchListener, ViewPager.OnPageChangeListener {

	/**
	 * 引导图水平滚动
	 * */
	private ViewPager guidePager;

	/**
	 * 引导图适配器
	 * */
	private GuidePageAdapter guidePageAdapter;

	@Override
	protected IBasePresenter createPresenter() {
		return createAppPresenter();
	}


	protected AppStartupViewContract.IAppPresenter createAppPresenter() {
		// The presenter calls these methods to steer the screen. Several of them cast the
		// activity's presenter field back to the startup API to report user choices.
		return new AppStartupPresenter(new AppStartupViewContract.AppStartupView(this) {
			@Override
			public void hideSplashAd() {
				findViewById(R.id.tx_advert_layout).setVisibility(View.VISIBLE);
			}

			@Override
			public void showSplashAd() {
				findViewById(R.id.tx_advert_layout).setVisibility(View.GONE);
			}

			@Override
			public void enterApp() {
				final ViewGroup container = findViewById(R.id.advert_container);
				container.setVisibility(View.VISIBLE);
				final TextView skipText = (TextView) findViewById(R.id.skip);
				final View logo = findViewById(R.id.logo);
				// The skip text view is handed to the SDK, and the listener updates it on each
				// tick. The ad is shown inside the advert container that was made visible just
				// above.
				SplashAD splashAD = new SplashAD(AppStartupActivity.this, skipText, TxAdvertConfig.AD_ID_START_POP.getAdIdValue(), new SplashADListener() {
					@Override
					public void onADDismissed() {
						Logger.log("TX_AD", "onADDismissed");
						((AppStartupViewContract.IAppPresenter) AppStartupActivity.this.presenter).onStartRequested();
					}

					@Override
					public void onNoAD(AdError adError) {
						Logger.log("TX_AD", "onNoAD : errorCode = " + adError.getErrorCode() + ";errorMsg = " + adError.getErrorMsg());
						((AppStartupViewContract.IAppPresenter) AppStartupActivity.this.presenter).scheduleNavigation(0);
					}

					@Override
					public void onADPresent() {
						Logger.log("TX_AD", "onADPresent");
						logo.setVisibility(View.VISIBLE);
						skipText.setVisibility(View.VISIBLE);
						skipText.setText("跳过");
					}

					@Override
					public void onADClicked() {
						Logger.log("TX_AD", "onADClicked");
					}

					@Override
					public void onADTick(long millisUntilFinished) {
						Logger.log("TX_AD", "onADTick : time = " + millisUntilFinished);
						// The remaining milliseconds are rounded to whole seconds. For example,
						// 2600 becomes 2.6 and then 3, so the label reads the skip word followed
						// by 3.
						skipText.setText(String.format("跳过%s", Math.round(millisUntilFinished / 1000f)));
					}

					@Override
					public void onADExposure() {
						Logger.log("TX_AD", "onADExposure");
					}

					@Override
					public void onADLoaded(long expireTimestamp) {
						Logger.log("TX_AD", "onADLoaded");
					}
				}, 3000);
				splashAD.fetchAndShowIn(container);
			}


			@Override
			public void showGuidePages(List<Integer> guides) {
				// The activity acts as both touch and page-change listener, so onTouch can detect
				// a tap on the last page.
				guidePager = (ViewPager) findViewById(R.id.guidePager);
				guidePager.setOnTouchListener(AppStartupActivity.this);
				guidePager.setVisibility(View.VISIBLE);
				guidePager.addOnPageChangeListener(AppStartupActivity.this);
				guidePageAdapter = new GuidePageAdapter(guides);
				guidePager.setAdapter(guidePageAdapter);
			}


			@Override
			public void showSecurityWarning(String msg) {
				showConfirmDialog("温馨提示", msg, null, "退出程序", new ConfirmDialogListener() {
					@Override
					public void onConfirm() {
						// Confirming this warning closes the launch screen.
						finish();
					}

					@Override
					public void onCancel() {

					}
				}, false);
			}

			@Override
			public void showRootWarning(String msg) {
				showConfirmDialog("温馨提示", msg, null, "确定", new ConfirmDialogListener() {
					@Override
					public void onConfirm() {
						((AppStartupViewContract.IAppPresenter) AppStartupActivity.this.presenter).requestPermissions();
					}

					@Override
					public void onCancel() {

					}
				}, false);
			}
		});
	}


	@Override
	protected void onCreate(Bundle saveInstanceState) {
		super.onCreate(saveInstanceState);

	}

	@Override
	protected void showMessage(CharSequence msg) {

	}

	@Override
	protected int getLayoutId() {
		// A launcher MAIN intent while this activity is not the task root means the task already
		// holds other activities. The screen finishes and returns 0 instead of a layout.
		if (!isTaskRoot()) {
			if (getIntent() != null && getIntent().getAction() != null && getIntent().getAction().equals(Intent.ACTION_MAIN) && getIntent().hasCategory(Intent.CATEGORY_LAUNCHER)) {
				((AppStartupViewContract.IAppPresenter) presenter).markStartupDone();
				finish();
				return 0;
			}
		}
		return R.layout.welcome;
	}

	@Override
	protected void initData() {
		((AppStartupViewContract.IAppPresenter) presenter).runSafetyChecks();
	}

	private float downX;
	private float downY;

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN: {
				downX = event.getX();
				downY = event.getY();
				break;
			}
			case MotionEvent.ACTION_UP: {
				float upX = event.getX();
				float upY = event.getY();
				// A press and release that move less than 50 pixels on each axis count as a tap.
				// For example, down at (100,200) and up at (130,220) gives deltas of 30 and 20, so
				// it counts. The tap acts only on the last page and waits 500 ms before
				// navigation.
				if (Math.abs(upX - downX) < 50 && Math.abs(upY - downY) < 50 && guidePager.getCurrentItem() == guidePageAdapter.getCount() - 1) {
					// 显示完最后一页就进入主窗口
					((AppStartupViewContract.IAppPresenter) presenter).scheduleNavigation(500);
					((AppStartupViewContract.IAppPresenter) presenter).markGuideShown();
				}
				break;
			}
		}
		// Returning false leaves the event to the pager, so swiping between pages still works.
		return false;
	}


	@Override
	public boolean isImmersive() {
		return false;
	}

	@Override
	protected boolean isFullscreen() {
		return false;
	}

	@Override
	protected int getStatusBarColor() {
		// Below KitKat the status bar colour is 0, so no colour is applied there.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
			return 0;
		return super.getStatusBarColor();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (AppConfig.featureEnabled) {
			// While AppConfig.featureEnabled is true, back and home key presses are consumed here
			// and never reach the default handling.
			if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onPageScrolled(int i, float v, int i1) {

	}

	@Override
	public void onPageSelected(int i) {
	}

	@Override
	public void onPageScrollStateChanged(int i) {

	}

}
