/*
 * Builds a full-screen share popup that previews a help card (an optional rounded image, the label
 * drawn as a badge in front of the content, and optional contact-name and contact rows) above a
 * row of share-channel buttons. The constructor stores the card data, the channel list, an
 * already-prepared bitmap and the callback, then initView fills the card and hands the button row
 * to addShareChannels, which creates one button per channel through addShareChannelView. Each
 * button carries its channel as a tag. One shared click listener reads that tag, notifies the
 * callback, sends the stored bitmap to that channel through members inherited from
 * SharePopupWindow, and then dismisses the popup.
 */
package com.welvaza.socialcontact.module.ugc.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.framework.lib.image.ImageLoader;
import com.tencent.connect.share.QQShare;
import com.welvaza.baselib.config.ShareChanel;
import com.welvaza.baselib.utils.BitmapUtils;
import com.welvaza.baselib.utils.ToastUtils;
import com.welvaza.baselib.utils.ViewBitmapUtils;
import com.welvaza.baselib.view.span.DrawableSpan;
import com.welvaza.baselib.view.widget.LineSizeTextView;
import com.welvaza.common.view.share.ShareItem;
import com.welvaza.common.view.share.ShareListener;
import com.welvaza.common.view.share.SharePopupWindow;
import com.welvaza.model.common.UHomeInitializer;
import com.welvaza.model.social.module.ugc.model.HelpCardInfo;
import com.welvaza.socialcontact.R;

/**
 * 描述：求助名片弹框
 */

public class HelpCardShareDialog extends SharePopupWindow implements
		OnClickListener {

	/** 分享平台列表 */
	private ShareChanel[] shareChannels;
	/** 图片 */
	private Bitmap shareBitmap;
	/** 分享回调接口 */
	private ShareListener shareCallback;
	/** 当前请求信息 */
	private HelpCardInfo helpCardInfo;

	/**
	 * 构造方法
	 * 
	 * @param shareCallback
	 *            选择分享平台后的回调
	 */
	public HelpCardShareDialog(Context context, HelpCardInfo model,
			ShareChanel[] channels, Bitmap helpCardBitmap,
			ShareListener shareCallback) {
		super(context);
		// All four fields are assigned before initView runs because it reads helpCardInfo and
		// shareChannels. shareBitmap is not used until a channel button is clicked.
		this.shareChannels = channels;
		this.helpCardInfo = model;
		this.shareBitmap = helpCardBitmap;
		this.shareCallback = shareCallback;
		// 初始化View
		initView();
	}

	/**
	 * 初始化视图
	 */
	private void initView() {
		View contentView = LayoutInflater.from(context).inflate(
				R.layout.help_card, null);
		setContentView(contentView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		setFocusable(true);
		// The window matches the parent in both directions, so this semi-transparent black colour
		// (alpha 0x80) covers the whole screen behind the card.
		setBackgroundDrawable(new ColorDrawable(0x80000000));

		ImageView imgIv = (ImageView) contentView.findViewById(R.id.card_img);
		View imgDviderLine = contentView.findViewById(R.id.card_img_bottom);
		LineSizeTextView textTv = (LineSizeTextView) contentView
				.findViewById(R.id.card_text);
		View textDviderLine = contentView.findViewById(R.id.card_text_top);
		View bottomDviderLine = contentView.findViewById(R.id.card_line);
		TextView nameTv = (TextView) contentView
				.findViewById(R.id.card_contact_name);
		TextView contactTv = (TextView) contentView
				.findViewById(R.id.card_contact);

		contentView.findViewById(R.id.close).setOnClickListener(this);

		// With no image URL, the image and the divider under it are hidden and the divider above
		// the text is shown. The else branch does the reverse, so in both cases exactly one of the
		// two dividers separates the card from the text.
		if (helpCardInfo.imgUrl == null
				|| TextUtils.isEmpty(helpCardInfo.imgUrl)) {
			imgIv.setVisibility(View.GONE);
			imgDviderLine.setVisibility(View.GONE);
			textDviderLine.setVisibility(View.VISIBLE);
		} else {
			imgIv.setVisibility(View.VISIBLE);
			imgDviderLine.setVisibility(View.VISIBLE);
			textDviderLine.setVisibility(View.GONE);
			int radius = context.getResources().getDimensionPixelSize(
					R.dimen.x10);
			ImageLoader.loadRoundedImage(context.getApplicationContext(),
					imgIv, helpCardInfo.imgUrl,
					R.drawable.pic_default_690x460, radius);
		}

		// Example: labelName "Help" and content "Need a ride" give "Help Need a ride". The span
		// set below covers indexes 0 to 4, so only the four label characters are replaced by the
		// badge, and the space stays as ordinary text.
		String testString = helpCardInfo.labelName + " "
				+ helpCardInfo.content;
		SpannableString spanStr = new SpannableString(testString);
		String labelName = helpCardInfo.labelName;

		// The label badge is built as an off-screen TextView with its own background and padding.
		// It is then rendered to a bitmap and used as an inline drawable, so the tag sits inside
		// the same text flow as the content.
		TextView labelTv = new TextView(context);
		labelTv.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		labelTv.setBackgroundResource(R.drawable.shape_rectangle_4px_theme_nor);
		labelTv.setTextAppearance(context, R.style.Txt_1_R_26);
		int padding = context.getResources().getDimensionPixelSize(R.dimen.x12);
		labelTv.setPadding(padding, 0, padding, 0);
		labelTv.setGravity(Gravity.CENTER);
		labelTv.setText(labelName);

		Bitmap bt = ViewBitmapUtils.viewToBitmap(labelTv);
		Drawable db = BitmapUtils.bitmapToDrawable(bt);
		// The width comes from the TextView's measured width, which is available after
		// viewToBitmap has rendered it. The height is always the fixed x36 dimension, whatever the
		// text size.
		db.setBounds(0, 0, labelTv.getMeasuredWidth(),
				context.getResources().getDimensionPixelSize(R.dimen.x36));

		DrawableSpan span = new DrawableSpan(db);
		// labelName must be non-null, because its length sets the end of the span.
		spanStr.setSpan(span, 0, labelName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		textTv.setText(spanStr);
		textTv.setTxtLines(3);
		textTv.setBigSize(16);
		textTv.setSmallSize(13);
		textTv.adjustTextSizeOnLayout();

		// The name row, the contact row and the shared bottom line are only ever switched on here.
		// If both values are empty, they keep the visibility the layout gives them.
		if (helpCardInfo.contactName != null
				&& !TextUtils.isEmpty(helpCardInfo.contactName)) {
			bottomDviderLine.setVisibility(View.VISIBLE);
			nameTv.setVisibility(View.VISIBLE);
			nameTv.setText(String.format(context.getResources().getString(
					R.string.help_card_name), helpCardInfo.contactName));
		}

		if (helpCardInfo.contact != null
				&& !TextUtils.isEmpty(helpCardInfo.contact)) {
			bottomDviderLine.setVisibility(View.VISIBLE);
			contactTv.setVisibility(View.VISIBLE);
			contactTv.setText(String.format(context.getResources().getString(
					R.string.help_card_contact), helpCardInfo.contact));
		}

		LinearLayout shareChannelLayout = (LinearLayout) contentView
				.findViewById(R.id.share_chanel_layout);
		addShareChannels(shareChannelLayout);
	}

	/**
	 * 设置分享的平台
	 * 
	 * @param layout
	 */
	private void addShareChannels(LinearLayout layout) {
		// A null or empty channel array leaves the button row empty, so there is nothing to share
		// to.
		if (this.shareChannels != null && this.shareChannels.length > 0) {
			for (int i = 0; i < this.shareChannels.length; i++) {

				ShareItem shareItem = new ShareItem();
				shareItem.channel = shareChannels[i];
				// Only these three channels get an icon and a label. Any other value leaves icon
				// null, and addShareChannelView needs a non-null icon, so callers must pass only
				// these channels.
				if (shareItem.channel == ShareChanel.SHARE_CHANEL_QQ) {
					shareItem.icon = context.getResources().getDrawable(
							R.drawable.icon_share_qq);
					shareItem.label = context.getResources().getString(
							R.string.share_to_qq);
				} else if (shareItem.channel == ShareChanel.SHARE_CHANEL_WEICHAT) {
					shareItem.icon = context.getResources().getDrawable(
							R.drawable.icon_share_wechat);
					shareItem.label = context.getResources().getString(
							R.string.share_to_wx);
				} else if (shareItem.channel == ShareChanel.SHARE_CHANEL_PYQ) {
					shareItem.icon = context.getResources().getDrawable(
							R.drawable.icon_share_pengyouquan);
					shareItem.label = context.getResources().getString(
							R.string.share_to_pyq);
				}
				addShareChannelView(shareItem, layout);
			}

		}
	}

	/**
	 * 添加一个可视化对象
	 * 
	 * @param shareItem
	 */
	private void addShareChannelView(ShareItem shareItem, LinearLayout layout) {
		TextView textView = new TextView(context);
		textView.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1));
		textView.setText(shareItem.label);
		// setCompoundDrawables draws the drawable using its own bounds, so they are set to its
		// minimum size first. Without this step the icon would not appear.
		shareItem.icon.setBounds(0, 0, shareItem.icon.getMinimumWidth(),
				shareItem.icon.getMinimumHeight());
		textView.setTextAppearance(context, R.style.Txt_1_R_20);
		textView.setCompoundDrawables(null, shareItem.icon, null, null);
		textView.setCompoundDrawablePadding(context.getResources()
				.getDimensionPixelSize(R.dimen.x16));
		textView.setOnClickListener(shareChannelClickListener);
		// The tag is the only link between a button and its channel. The shared listener reads it
		// back with getTag.
		textView.setTag(shareItem.channel);
		textView.setGravity(Gravity.CENTER_HORIZONTAL);
		layout.addView(textView);
	}

	@Override
	public void onClick(View v) {
		// Only the close button is registered with this listener. The channel buttons use
		// shareChannelClickListener instead.
		if (v.getId() == R.id.close) {
			dismiss();
		}
	}
	private OnClickListener shareChannelClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// With no bitmap, a failure toast is shown and the popup stays open so the user can
			// try again.
			if (shareBitmap == null) {
				ToastUtils.showToast("分享失败，请重试");
				return;
			}
			ShareChanel currentChannel = (ShareChanel) v.getTag();
			// The callback is told which channel was chosen before any share attempt, and whatever
			// the outcome of that attempt.
			if (shareCallback != null) {
				shareCallback.onChannelSelected(currentChannel);
			}

			if (currentChannel == ShareChanel.SHARE_CHANEL_WEICHAT) {
				if (TextUtils.isEmpty("YOUR_WX_APP_ID")) {
					ToastUtils.showToastRes(R.string.wx_id_null);
					return;
				}
				if (wxApi.isWXAppInstalled()) {
					shareImage(0, shareBitmap);// 分享到微信好友
				} else {
					ToastUtils.showToast("微信应用还未安装");
				}
			} else if (currentChannel == ShareChanel.SHARE_CHANEL_PYQ) {
				if (TextUtils.isEmpty("YOUR_WX_APP_ID")) {
					ToastUtils.showToastRes(R.string.wx_id_null);
					return;
				}
				if (wxApi.isWXAppInstalled()) {
					// Sharing to Moments additionally requires the installed client's reported API
					// level to be at least this fixed value. Below it, a toast is shown and
					// nothing is shared.
					if (wxApi.getWXAppSupportAPI() >= 0x21020001) {
						shareImage(1, shareBitmap);// 分享到朋友圈
					} else {
						ToastUtils.showToast("您的微信版本不支持分享到朋友圈");
					}
				} else {
					ToastUtils.showToast("微信应用还未安装");
				}
			} else if (currentChannel == ShareChanel.SHARE_CHANEL_QQ) {
				Bundle params = new Bundle();
				// The QQ share takes a local file path rather than a bitmap, so the image is saved
				// to a file first. If no path comes back, the method returns and the popup stays
				// open.
				String localUrl = ViewBitmapUtils.saveBitmapToFile(shareBitmap);
				if(TextUtils.isEmpty(localUrl)){
					return;
				}
				params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE,
						QQShare.SHARE_TO_QQ_TYPE_IMAGE);
				params.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL, localUrl);
				params.putString(
						QQShare.SHARE_TO_QQ_APP_NAME,
						UHomeInitializer.getContext().getResources()
								.getString(R.string.app_name));
				// The cast means the context passed to the constructor must be an Activity
				// whenever QQ is offered.
				tencent.shareToQQ((Activity) context, params, shareListener);
			}
			// Dismissal happens after every attempt that reaches this point, including the "not
			// installed" and "version not supported" toasts. Only the early returns above keep the
			// popup open.
			dismiss();

		}
	};
}
