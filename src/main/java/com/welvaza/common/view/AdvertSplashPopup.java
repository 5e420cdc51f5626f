/*
 * Shows an advert full-screen in a PopupWindow, with a seconds countdown that closes it when time
 * runs out. The constructor does all the work: it inflates the layout, loads the picture, shows
 * the popup over parentView and starts the countdown, so creating an instance is what displays it.
 * countdownHandler ticks once per second, decrementing remainSeconds and redrawing the label until
 * the value drops below zero. The advert is marked read as soon as it is shown. Tapping the
 * countdown label closes the popup, and tapping the image closes it and routes to the advert
 * target.
 */
package com.welvaza.common.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.framework.lib.image.ImageLoader;
import com.welvaza.common.AppResources;
import com.welvaza.common.utils.IntentRouter;
import com.welvaza.model.must.advert.model.AdvertInfo;

/**
 * 功能描述：全屏弹窗广告
 */
public class AdvertSplashPopup extends PopupWindow {

	private ImageView advertImage;
	// 显示剩余时间
	private TextView timeText;
	// 剩余秒数
	private int remainSeconds;

	public AdvertSplashPopup(Context context, AdvertInfo advertInfo, View parentView) {
		super(context);

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View popupLayout = inflater.inflate(AppResources.Layout.advert_full_screen, null);
		advertImage = (ImageView) popupLayout.findViewById(AppResources.Id.advert_img);
		timeText = (TextView) popupLayout.findViewById(AppResources.Id.advert_time);

		ImageLoader.loadImage(context, advertImage, (Object) ("" + advertInfo.getPic()), AppResources.Drawables.pic_default_720x360);
		// Example: a value of 3 is shown as 3, then 2, 1 and 0 at one-second ticks, and the fourth
		// tick takes it to -1 and dismisses, about four seconds in all.
		remainSeconds = advertInfo.getRuningSecond();
		updateCountdownText();

		setContentView(popupLayout);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		setFocusable(true);
		setBackgroundDrawable(null);
		// The popup is shown from the constructor and needs parentView's window token, so
		// parentView must already be attached to a window.
		showAtLocation(parentView, Gravity.FILL_VERTICAL, 0, 0);
		// countdownHandler already exists here because field initializers run before this
		// constructor body. Message code 1 is the only one the handler acts on.
		countdownHandler.sendEmptyMessageDelayed(1, 1000);
		// 更新广告信息状态为已读状态
		advertInfo.setIsRead(1);

		advertImage.setTag(AppResources.Id.advert_img, advertInfo);
		timeText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		advertImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				Object tag = v.getTag(AppResources.Id.advert_img);
				if (tag != null && tag instanceof AdvertInfo) {
					AdvertInfo advertInfo = (AdvertInfo) tag;
					IntentRouter.routeByCode(context, advertInfo.getAdvertisingId(), advertInfo.getTypeId(), advertInfo.getHref(), advertInfo.getTitle(),
							null);
				}
			}
		});
	}

	private void updateCountdownText() {
		SpannableString spanText = new SpannableString("" + this.remainSeconds + "");
		int digitCount = ("" + this.remainSeconds).length();
		spanText.setSpan(new AbsoluteSizeSpan(30), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spanText.setSpan(new AbsoluteSizeSpan(24), 2, digitCount + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		timeText.setText(spanText);
	}

	/**
	 * 计时器
	 */
	Handler countdownHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (1 == msg.what) {
				try {
					remainSeconds--;
					updateCountdownText();
					if (remainSeconds < 0) {
						dismiss();
					} else {
						sendEmptyMessageDelayed(1, 1000);
					}
				} catch (Exception exception) {
				}
			}
		};
	};

}
