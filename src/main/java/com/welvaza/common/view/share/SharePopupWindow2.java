/*
 * Builds a full-screen share popup from a list of channels, then carries out the share for
 * whichever channel the user taps. Each constructor stores the content and then calls initView.
 * initView inflates a bottom or centered layout, turns each channel into a labelled icon view
 * through addShareItems and addItemView, and closes the popup on a tap outside the panel. Share
 * channels go to the first row, and action channels such as delete, edit or report go to a second
 * row that only the bottom layout has. A tap first notifies the ShareListener and lets it rewrite
 * targetUrl, then sends a webpage, image, QQ bundle, SMS intent or mini program share and closes
 * the popup.
 */
package com.welvaza.common.view.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvaza.baselib.config.ShareChanel;
import com.welvaza.baselib.session.UserSession;
import com.welvaza.baselib.utils.BitmapUtils;
import com.welvaza.baselib.utils.ToastUtils;
import com.welvaza.common.AppResources.Dimen;
import com.welvaza.common.AppResources.Drawables;
import com.welvaza.common.AppResources.Id;
import com.welvaza.common.AppResources.Layout;
import com.welvaza.common.AppResources.StringRes;
import com.welvaza.common.AppResources.Style;
import com.welvaza.common.utils.UrlPlaceholderUtils;
import com.welvaza.model.common.UHomeInitializer;

public class SharePopupWindow2 extends SharePopupWindow implements
		View.OnClickListener {

	private View contentView;

	/**
	 * The text constructors cut both to their first 100 characters; the image-only constructor
	 * leaves them null.
	 */
	private String title, summary;// 标题，内容
	private String imageUrl;// 图片地址

	/**
	 * When this is null or empty, the WeChat and QQ branches share shareImage instead of a
	 * webpage. initView appends platform parameters to it, and when a listener is set, each
	 * WeChat, QQ or mini program tap replaces it with the URL the listener rebuilds.
	 */
	private String targetUrl;
	private String smsContent;

	/**
	 * It is assigned before initView in the constructor that takes it, because initView picks the
	 * layout from it and addItemView sizes the items by it.
	 */
	private boolean centered = false;// 是否居中显示

	/**
	 * Only the image constructor sets this, and it is sent only when targetUrl is empty.
	 */
	private Bitmap shareImage;// 分享图片

	/**
	 * Array order is the display order within each row; a null or empty array adds no items.
	 */
	private ShareChanel[] channels;// 渠道列表
	private ShareListener listener;// 回调

	private String miniProgramUserName;
	/**
	 * Zero, the value whenever the resource-id constructor is not used, makes a mini program share
	 * use imageUrl instead.
	 */
	private int imageResId;
	private String miniProgramPath;
    private String miniProgramExtra;

	// 底部添加view的布局
	private LinearLayout firstViewLayout;
	/**
	 * These second-row fields stay null in the centered layout, so action channels get no icon,
	 * label or place there.
	 */
	private LinearLayout secondViewLayout;

	// 底部添加view的list
	private LinearLayout shareListLayout;
	private LinearLayout secondListLayout;

	/**
	 * title and summary must not be null, since their length is read to cap them at 100
	 * characters; a 150-character title keeps characters 0 to 99.
	 */
	public SharePopupWindow2(Context context, String title, String summary,
			String imageUrl, String targetUrl, String smsContent, ShareChanel[] channels, ShareListener listener) {
		super(context);
		this.context = context;
		this.title = title.length() > 100 ? title.substring(0, 100) : title;
		this.summary = summary.length() > 100 ? summary.substring(0, 100) : summary;
		this.imageUrl = imageUrl;
		this.targetUrl = targetUrl;
		this.smsContent = smsContent;
		this.channels = channels;
		this.listener = listener;
		initView();
	}

	/**
	 * Same as the first constructor, but it may choose the centered layout, where items share the
	 * row width equally and action channels are not shown.
	 */
	public SharePopupWindow2(Context context, String title, String summary,
			String imageUrl, String targetUrl, String smsContent, ShareChanel[] channels, boolean centered,
			ShareListener listener) {
		super(context);
		this.context = context;
		this.title = title.length() > 100 ? title.substring(0, 100) : title;
		this.summary = summary.length() > 100 ? summary.substring(0, 100) : summary;
		this.imageUrl = imageUrl;
		this.targetUrl = targetUrl;
		this.smsContent = smsContent;
		this.channels = channels;
		this.listener = listener;
		this.centered = centered;
		initView();
	}

	/**
	 * Image-only share: title, summary, smsContent and targetUrl start null, so the SMS entry only
	 * closes the popup, and the WeChat and QQ entries fall back to shareImage while the URL stays
	 * empty.
	 */
	public SharePopupWindow2(Context context, Bitmap shareImage, ShareChanel[] channels,
			ShareListener listener) {
		super(context);
		this.context = context;
		this.shareImage = shareImage;
		this.channels = channels;
		this.listener = listener;
		initView();
	}

	/**
	 * Mini program share with a drawable resource as its thumbnail; imageUrl stays null, so the
	 * image comes from the resource only when imageResId is nonzero.
	 */
	public SharePopupWindow2(Context context, String title, String summary,
			String targetUrl, String smsContent, String miniProgramUserName, int imageResId,
			String miniProgramPath, String miniProgramExtra, ShareChanel[] channels, ShareListener listener) {
		super(context);
		this.context = context;
		this.title = title.length() > 100 ? title.substring(0, 100) : title;
		this.summary = summary.length() > 100 ? summary.substring(0, 100) : summary;
		this.targetUrl = targetUrl;
		this.smsContent = smsContent;
		this.miniProgramUserName = miniProgramUserName;
		this.imageResId = imageResId;
		this.miniProgramPath = miniProgramPath;
		this.miniProgramExtra = miniProgramExtra;
		this.channels = channels;
		this.listener = listener;
		initView();
	}

	/**
	 * Mini program share whose thumbnail comes from imageUrl, because imageResId stays 0.
	 */
	public SharePopupWindow2(Context context, String title, String summary,
			String imageUrl, String targetUrl, String smsContent,
			String miniProgramUserName, String miniProgramPath, String miniProgramExtra,
			ShareChanel[] channels, ShareListener listener) {
		super(context);
		this.context = context;
		this.title = title.length() > 100 ? title.substring(0, 100) : title;
		this.summary = summary.length() > 100 ? summary.substring(0, 100) : summary;
		this.targetUrl = targetUrl;
		this.smsContent = smsContent;
		this.miniProgramUserName = miniProgramUserName;
		this.imageUrl = imageUrl;
		this.miniProgramPath = miniProgramPath;
		this.miniProgramExtra = miniProgramExtra;
		this.channels = channels;
		this.listener = listener;
		initView();
	}

	/**
	 * Must run after the fields are set, since the layout choice, the item list and the URL
	 * rewrite at the end all read them.
	 */
	private void initView() {
		if (!centered) {
			contentView = LayoutInflater.from(context).inflate(
					Layout.share_popupwindow, null);
			secondViewLayout = (LinearLayout) contentView
					.findViewById(Id.share_second_view);
			secondListLayout = (LinearLayout) contentView
					.findViewById(Id.share_second_list);
		} else {
			contentView = LayoutInflater.from(context).inflate(
					Layout.share_popupwindow_center, null);
		}

		shareListLayout = (LinearLayout) contentView
				.findViewById(Id.share_list);
		firstViewLayout = (LinearLayout) contentView
				.findViewById(Id.share_first_view);

		// Runs after both row layouts are looked up, because addShareItems makes those rows
		// visible and addItemView adds views into them.
		addShareItems();

		contentView.findViewById(Id.cancel).setOnClickListener(this);

		// 设置弹出窗体的View
		this.setContentView(contentView);
		// 设置弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0x80000000);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);

		// Closes the popup when a finger lifts above the top of pop_layout. With that top at 800
		// px, lifting at y 300 dismisses and lifting at y 900 does not. Returning true consumes
		// every touch that reaches contentView.
		contentView.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {

				int height = contentView.findViewById(Id.pop_layout)
						.getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				return true;
			}
		});

		// Runs once per popup, after the item views are built; the WeChat, QQ and mini program
		// taps pass this result to buildShareUrl.
		targetUrl = UrlPlaceholderUtils.appendPlatformParamsWithScheme(targetUrl);
	}

	/**
	 * Builds a ShareItem for each channel, picks its icon and label, and shows the row it belongs
	 * to. Only a disabled QQ entry is skipped; every other channel reaches addItemView, and one
	 * with no matching branch keeps a null label and icon.
	 */
	private void addShareItems() {
		if (channels != null && channels.length > 0) {
			shareListLayout = (LinearLayout) contentView
					.findViewById(Id.share_list);
			for (int i = 0; i < channels.length; i++) {
				ShareItem item = new ShareItem();
				item.channel = channels[i];

				if (item.channel == ShareChanel.SHARE_CHANEL_QQ) {
					// 未开启时隐藏QQ分享
					if (!UserSession.isQqShareEnabled()) {
						continue;
					}

					// findViewById returns null when the inflated layout has no share_first_view;
					// the item then keeps a null icon and label but is still added.
					if (firstViewLayout != null) {
						firstViewLayout.setVisibility(View.VISIBLE);
						item.icon = contentView.getContext().getResources()
								.getDrawable(Drawables.icon_share_qq);
						item.label = contentView.getContext().getResources()
								.getString(StringRes.share_to_qq);
					}

				} else if (item.channel == ShareChanel.SHARE_CHANEL_WEICHAT) {
					if (firstViewLayout != null) {
						firstViewLayout.setVisibility(View.VISIBLE);
						item.icon = contentView.getContext().getResources()
								.getDrawable(Drawables.icon_share_wechat);
						item.label = contentView.getContext().getResources()
								.getString(StringRes.share_to_wx);
					}

				} else if (item.channel == ShareChanel.SHARE_CHANEL_PYQ) {
					if (firstViewLayout != null) {
						firstViewLayout.setVisibility(View.VISIBLE);
						item.icon = contentView.getContext().getResources()
								.getDrawable(Drawables.icon_share_pengyouquan);
						item.label = contentView.getContext().getResources()
								.getString(StringRes.share_to_pyq);
					}
				} else if (item.channel == ShareChanel.SHARE_CHANEL_SMS) {
					if (firstViewLayout != null) {
						firstViewLayout.setVisibility(View.VISIBLE);
						item.icon = contentView.getContext().getResources()
								.getDrawable(Drawables.icon_share_message);
						item.label = contentView.getContext().getResources()
								.getString(StringRes.share_to_sms);
					}
				} else if (item.channel == ShareChanel.SHARE_CHANEL_UGC) {
					if (firstViewLayout != null) {
						firstViewLayout.setVisibility(View.VISIBLE);
						item.icon = contentView.getContext().getResources()
								.getDrawable(Drawables.icon_share_linliquan);
						item.label = contentView.getContext().getResources()
								.getString(StringRes.ugc_list_title);
					}
				} else if (item.channel == ShareChanel.SHARE_CHANEL_DELETE) {
					// Delete and the actions below belong to the second row, which only the bottom
					// layout has; in the centered layout these checks fail and addItemView finds
					// no list for them.
					if (secondViewLayout != null) {
						secondViewLayout.setVisibility(View.VISIBLE);
						item.icon = contentView.getContext().getResources()
								.getDrawable(Drawables.icon_share_del);
						item.label = contentView.getContext().getResources()
								.getString(StringRes.delete);
					}
				} else if (item.channel == ShareChanel.SHARE_CHANEL_UNINTERESTED) {
					if (secondViewLayout != null) {
						secondViewLayout.setVisibility(View.VISIBLE);
						item.icon = contentView.getContext().getResources()
								.getDrawable(Drawables.icon_share_nointerest);
						item.label = contentView.getContext().getResources()
								.getString(StringRes.ugc_list_uninterested);
					}
				} else if (item.channel == ShareChanel.SHARE_CHANEL_SHELVES) {
					if (secondListLayout != null) {
						secondViewLayout.setVisibility(View.VISIBLE);
						item.icon = contentView.getContext().getResources()
								.getDrawable(Drawables.icon_share_again);
						item.label = contentView.getContext().getResources()
								.getString(StringRes.share_to_shelves);
					}
				} else if (item.channel == ShareChanel.SHARE_CHANEL_SELLOUT) {
					if (secondListLayout != null) {
						secondViewLayout.setVisibility(View.VISIBLE);
						item.icon = contentView.getContext().getResources()
								.getDrawable(Drawables.icon_share_sellout);
						item.label = contentView.getContext().getResources()
								.getString(StringRes.share_to_sellout);
					}
				} else if (item.channel == ShareChanel.SHARE_CHANEL_EDIT) {
					if (secondListLayout != null) {
						secondViewLayout.setVisibility(View.VISIBLE);
						item.icon = contentView.getContext().getResources()
								.getDrawable(Drawables.icon_share_edit);
						item.label = contentView.getContext().getResources()
								.getString(StringRes.edit);
					}
				} else if (item.channel == ShareChanel.SHARE_CHANEL_REPORT) {
					if (secondListLayout != null) {
						secondViewLayout.setVisibility(View.VISIBLE);
						item.icon = contentView.getContext().getResources()
								.getDrawable(Drawables.icon_share_report);
						item.label = contentView.getContext().getResources()
								.getString(StringRes.ugc_report);
					}
				} else if (item.channel == ShareChanel.SHARE_MINI_PROGRAM) {
					if (firstViewLayout != null) {
						firstViewLayout.setVisibility(View.VISIBLE);
						item.icon = contentView.getContext().getResources()
								.getDrawable(Drawables.icon_share_wechat);
						item.label = contentView.getContext().getResources()
								.getString(StringRes.share_to_wx);
					}
				}

				addItemView(item);
			}
		}
	}

	/**
	 * Creates the clickable text-and-icon view for one item, tags it with its channel so
	 * itemClickListener can read the channel back, and adds it to the row that channel belongs to.
	 */
	private void addItemView(ShareItem item) {
		TextView tv = new TextView(context);
		LinearLayout.LayoutParams params ;

		int padding = context.getResources().getDimensionPixelSize(Dimen.x44);
		// In the bottom layout each item gets fixed horizontal padding; in the centered layout
		// each gets weight 1, so four items each take a quarter of the row.
		if (!centered) {
			params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			tv.setPadding(padding, 0, padding, 0);
		} else {
			params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT, 1);
		}
		tv.setLayoutParams(params);

		tv.setText(item.label);
		
		// setCompoundDrawables draws with the drawable's own bounds, so they are set to its
		// minimum size here; without bounds the icon would not be visible.
		if (item.icon != null) {
			item.icon.setBounds(0, 0, item.icon.getMinimumWidth(),
					item.icon.getMinimumHeight());
		}
		tv.setTextAppearance(context,
				Style.Txt_1_R_22);
		tv.setCompoundDrawables(null, item.icon, null, null);
		tv.setCompoundDrawablePadding(context.getResources()
				.getDimensionPixelSize(Dimen.x16));
		tv.setOnClickListener(itemClickListener);
		tv.setTag(item.channel);
		tv.setGravity(Gravity.CENTER_HORIZONTAL);

		// These six action channels go to the second list; when that list is null (centered
		// layout), the view is created but never shown.
		if (item.channel == ShareChanel.SHARE_CHANEL_DELETE
				|| item.channel == ShareChanel.SHARE_CHANEL_UNINTERESTED
				|| item.channel == ShareChanel.SHARE_CHANEL_SHELVES
				|| item.channel == ShareChanel.SHARE_CHANEL_SELLOUT
				|| item.channel == ShareChanel.SHARE_CHANEL_EDIT
				|| item.channel == ShareChanel.SHARE_CHANEL_REPORT) {
			if (secondListLayout != null) {
				secondListLayout.addView(tv);
			}
		} else {
			if (shareListLayout != null) {
				shareListLayout.addView(tv);
			}
		}
	}

	/**
	 * Handles a tap on any channel item. onChannelSelected runs first for every channel, including
	 * action channels, which have no branch here and only close the popup. Branches that return
	 * early skip dismiss(), so the popup stays open.
	 */
	private View.OnClickListener itemClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			ShareChanel channel = (ShareChanel) v.getTag();

			if (listener != null) {
				listener.onChannelSelected(channel);
			}

			if (channel == ShareChanel.SHARE_CHANEL_WEICHAT) {
				if (TextUtils.isEmpty("YOUR_WX_APP_ID")) {
					ToastUtils.showToastRes(StringRes.wx_id_null);
					return;
				}

				if (listener != null) {
					// The result replaces targetUrl, so a later tap hands the already rebuilt URL
					// back to the listener.
					targetUrl = listener.buildShareUrl(targetUrl, ShareChanel.SHARE_CHANEL_WEICHAT);
				}

				// When WeChat is not installed, only a toast appears, and the popup still closes.
				if (wxApi.isWXAppInstalled()) {
					// 场景 0：微信会话
					if (targetUrl == null || TextUtils.isEmpty(targetUrl)) {
						// With neither a URL nor an image there is nothing to send, and returning
						// here leaves the popup open.
						if (shareImage == null) {
							return;
						}
						shareImage(0,
								shareImage);
					} else {
						shareWebpage(0,
								targetUrl, title, summary, imageUrl);
					}
				} else {
					ToastUtils.showToast("微信应用还未安装");
				}
			} else if (channel == ShareChanel.SHARE_CHANEL_PYQ) {
				if (TextUtils.isEmpty("YOUR_WX_APP_ID")) {
					ToastUtils.showToastRes(StringRes.wx_id_null);
					return;
				}

				if (listener != null) {
					targetUrl = listener.buildShareUrl(targetUrl, ShareChanel.SHARE_CHANEL_PYQ);
				}

				if (wxApi.isWXAppInstalled()) {
					// Sharing to Moments needs the installed WeChat to report at least this API
					// level; older versions get a toast instead.
					if (wxApi.getWXAppSupportAPI() >= 0x21020001) {
						// 场景 1：朋友圈
						if (targetUrl == null
								|| TextUtils.isEmpty(targetUrl)) {
							if (shareImage == null) {
								return;
							}
							shareImage(1,
									shareImage);
						} else {
							shareWebpage(1,
									targetUrl, title, summary, imageUrl);
						}
					} else {
						ToastUtils.showToast("您的微信版本不支持分享到朋友圈");
					}
				} else {
					ToastUtils.showToast("微信应用还未安装");
				}
			} else if (channel == ShareChanel.SHARE_CHANEL_QQ) {
				if (listener != null) {
					targetUrl = listener.buildShareUrl(targetUrl, ShareChanel.SHARE_CHANEL_QQ);
				}

				// Argument bundle for tencent.shareToQQ. An image-only request needs a local file,
				// so shareImage is first written to disk, and an empty path aborts without closing
				// the popup.
				Bundle params = new Bundle();
				if (targetUrl == null || TextUtils.isEmpty(targetUrl)) {
					if (shareImage == null) {
						return;
					}

					String imageLocalUrl = BitmapUtils
							.saveBitmapToFile(shareImage);
					if (TextUtils.isEmpty(imageLocalUrl)) {
						return;
					}
					// 类型 5：纯图片分享
					params.putInt("req_type", 5);
					params.putString("imageLocalUrl",
							imageLocalUrl);
				} else {
					// 类型 1：图文分享
					params.putInt("req_type", 1);
					params.putString("title", title);
					params.putString("summary", summary);
					params.putString("targetUrl", targetUrl);
					params.putString("imageUrl", imageUrl);
				}

				// Added in both cases, after the keys for the chosen request type.
				params.putString(
						"appName",
						UHomeInitializer.getContext().getResources().getString(StringRes.app_name));

				// The cast requires the Context given to the constructor to be an Activity, since
				// contentView was inflated from it; any other Context throws ClassCastException
				// here.
				tencent.shareToQQ((Activity) contentView.getContext(), params,
						shareListener);
			} else if (channel == ShareChanel.SHARE_CHANEL_SMS) {
				// A null or empty smsContent skips the SMS app, and the tap only closes the popup.
				if (!TextUtils.isEmpty(smsContent)) {
					try {
						// smsto: with no number opens an SMS composer with sms_body filled in.
						// Failures such as no app handling the intent are caught and printed, and
						// the popup still closes.
						Uri smsToUri = Uri.parse("smsto:");
						Intent intent = new Intent(Intent.ACTION_SENDTO,
								smsToUri);

						intent.putExtra("sms_body", smsContent);
						contentView.getContext().startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			} else if (channel == ShareChanel.SHARE_MINI_PROGRAM) {
                if (TextUtils.isEmpty("YOUR_WX_APP_ID")) {
                    ToastUtils.showToastRes(StringRes.wx_id_null);
                    return;
                }

                if (listener != null) {
                    // The listener is given SHARE_CHANEL_WEICHAT rather than the mini program
                    // channel, so the URL is built as for a WeChat chat share.
                    targetUrl = listener.buildShareUrl(targetUrl, ShareChanel.SHARE_CHANEL_WEICHAT);
                }

                if (wxApi.isWXAppInstalled()) {
                    // A nonzero imageResId, which only the resource constructor sets, selects the
                    // drawable thumbnail; otherwise imageUrl is used.
                    if (imageResId != 0) {
                        shareMiniProgram(targetUrl, miniProgramPath, miniProgramExtra, miniProgramUserName, title, summary, imageResId);
                    } else {
                        shareMiniProgramWithImageUrl(targetUrl, miniProgramPath, miniProgramExtra, miniProgramUserName, title, summary, imageUrl);
                    }
                } else {
                    ToastUtils.showToast("微信应用还未安装");
                }
            }
			dismiss();
		}

	};

	@Override
	public void onClick(View v) {
		if (v.getId() == Id.cancel) {
			dismiss();
		}
	}
}
