/*
 * Shows an advert in a centred dialog that a tap outside does not close. The dialog window and the
 * advert image are both 75% of the screen width wide, with height set from aspectRatio. onCreate
 * builds the view and loads the advert picture. show() then resizes the window, because window
 * attributes are applied only after super.show(). Tapping the image dismisses the dialog and
 * routes to the advert target through IntentRouter, tapping the close icon only dismisses, and
 * every dismissal marks the advert as read.
 */
package com.welvaza.common.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.framework.lib.image.ImageLoader;
import com.framework.lib.util.ScreenUtils;
import com.welvaza.common.AppResources;
import com.welvaza.common.utils.IntentRouter;
import com.welvaza.model.must.advert.model.AdvertInfo;

/**
 * 功能描述：弹窗广告
 */
public class AdvertDialog extends Dialog {

	// 默认图片比例
	private float aspectRatio = 1.1111112f;
	private Context context;
	private AdvertInfo advertInfo;

	public AdvertDialog(Context context, int theme, AdvertInfo advertInfo) {
		super(context, theme);
		this.advertInfo = advertInfo;
		this.context = context;
		this.setCanceledOnTouchOutside(false);
	}

	@Override
	public void show() {
		super.show();
		// Example: on a 1080-pixel-wide screen the window becomes 810 wide and 810 * 1.1111112 =
		// 900 tall.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		int width = (int) (ScreenUtils.getScreenWidth() * 0.75f);
		lp.height = (int) (width * aspectRatio);
		lp.width = width;
		lp.gravity = Gravity.CENTER;

		getWindow().setAttributes(lp);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(AppResources.Layout.advert_half_screen);

		ImageView advertImg = (ImageView) findViewById(AppResources.Id.advert_img);
		int width = (int) (ScreenUtils.getScreenWidth() * 0.75f);
		advertImg.getLayoutParams().height = (int) (width * aspectRatio);
		advertImg.getLayoutParams().width = width;
		ImageView advertClose = (ImageView) findViewById(AppResources.Id.close_advert_pop);
		advertClose.setOnClickListener(clickListener);
		advertImg.setOnClickListener(clickListener);
		// The AdvertInfo is stored in the image view's tag so the click listener can read it back.
		advertImg.setTag(AppResources.Id.advert_img, advertInfo);

		int radius = context.getResources().getDimensionPixelSize(AppResources.Dimen.x10);
		// String concatenation turns a null picture into the text "null" rather than passing null
		// on.
		ImageLoader.loadRoundedImage(context.getApplicationContext(), advertImg, "" + advertInfo.getPic(), AppResources.Drawables.pic_default_540x600, radius);
	}

	/**
	 * 广告窗口关闭处理
	 */
	@Override
	public void dismiss() {
		super.dismiss();
		// Runs after every dismiss(), whether from the close icon or the image tap, so both paths
		// mark the advert read.
		if (this.advertInfo != null) {
			this.advertInfo.setIsRead(1);
		}
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == AppResources.Id.advert_img) {
				Object tag = v.getTag(AppResources.Id.advert_img);
				// Dismisses before routing, so the advert is marked read even when the tag check
				// below fails.
				AdvertDialog.this.dismiss();
				if (tag != null && tag instanceof AdvertInfo) {
					AdvertInfo advertInfo = (AdvertInfo) tag;
					IntentRouter.routeByCode(AdvertDialog.this.context, advertInfo.getAdvertisingId(), advertInfo.getTypeId(), advertInfo.getHref(),
							advertInfo.getTitle(), null);
				}
			} else if (id == AppResources.Id.close_advert_pop) {
				AdvertDialog.this.dismiss();
			}
		}
	};
}
