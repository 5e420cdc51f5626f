/*
 * Binds one row of a personal content timeline from a UGCModelInfo. operationType selects a panel:
 * share and collection, help, idle, topic, or the normal text panel, with most of the other panels
 * hidden. After the content, the method fills the praise and comment counts and then builds a date
 * header. The header hides repeated year, month and day parts by comparing this row's time with
 * the previous item in the list, so it reads the items list and position inherited from the base
 * adapter. Clicks on the row, the shared card, the channel and the topic tag all go to one
 * listener, and the tags tell them apart.
 */
package com.welvaza.socialcontact.module.ugc.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.framework.lib.image.ImageLoader;
import com.welvaza.baselib.utils.BitmapUtils;
import com.welvaza.baselib.utils.DateUtils;
import com.welvaza.baselib.utils.DateUtils2;
import com.welvaza.baselib.view.span.DrawableSpan;
import com.welvaza.common.adapter.CommonListAdapter;
import com.welvaza.common.adapter.ViewHolder;
import com.welvaza.common.view.menu.CustomImageLayout;
import com.welvaza.model.base.enums.UGCTypeEnums;
import com.welvaza.model.social.module.idle.enums.IdleTypeEnums;
import com.welvaza.model.social.module.ugc.enums.TopicTypeEnums;
import com.welvaza.model.social.module.ugc.model.UGCModelInfo;
import com.welvaza.socialcontact.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class UgcAdapter extends CommonListAdapter<UGCModelInfo> {
	/**
	 * The tags that distinguish clicks are the position on the row and the shared card, the
	 * channel id on the channel text, and the item on the topic tag.
	 */
	private View.OnClickListener clickListener;

	public UgcAdapter(Context context, List<UGCModelInfo> items, int layoutId, View.OnClickListener clickListener) {
		super(context, items, layoutId);
		this.clickListener = clickListener;
	}

	@Override
	public void bindView(ViewHolder helper, UGCModelInfo item) {
		helper.findView(R.id.show_share_pop).setVisibility(View.GONE);
		View commonLayout = helper.findView(R.id.common_ugc_layout);
		TextView yearTv = (TextView) helper.findView(R.id.year_tv);
		TextView dayTv = (TextView) helper.findView(R.id.day_tv);
		TextView monthTv = (TextView) helper.findView(R.id.month_tv);
		TextView dateToday = (TextView) helper.findView(R.id.date_today);

		TextView ugcTypeTv = (TextView) helper.findView(R.id.ugc_type_tv);
		/*--------------------------------------普通内容-----------------------------------*/
		View normalLayout = helper.findView(R.id.ugc_normal);
		TextView ugcContentTv = (TextView) helper.findView(R.id.ugc_content);
		CustomImageLayout imageLayout = (CustomImageLayout) helper.findView(R.id.ugc_pic);
		/*--------------------------------------分享/收藏-----------------------------------*/
		View shareLayout = helper.findView(R.id.pgc_share);
		ImageView shareImg = (ImageView) helper.findView(R.id.pgc_share_pic);
		View pgcLayout = helper.findView(R.id.pgc_view);
		TextView shareTitleTv = (TextView) helper.findView(R.id.pgc_share_title);
		TextView shareContentTv = (TextView) helper.findView(R.id.pgc_share_content);
		TextView shareChannelTv = (TextView) helper.findView(R.id.pgc_share_channel);
		/*--------------------------------------闲置分享-----------------------------------*/
		View idleLayout = helper.findView(R.id.idle_share);
		TextView idleTitleTv = (TextView) helper.findView(R.id.ugc_idle_title);
		TextView idleMoneyTv = (TextView) helper.findView(R.id.ugc_idle_price);
		ImageView idleImg = (ImageView) helper.findView(R.id.ugc_idle_img);
		TextView idleContentTv = (TextView) helper.findView(R.id.ugc_idle_content);
		/*--------------------------------------话题内容-----------------------------------*/
		View topicLayout = helper.findView(R.id.ugc_topic_item);
		//文字无图片模式
		RelativeLayout textLayout = (RelativeLayout) helper.findView(R.id.text_topic_lay);
		TextView textModeTv = (TextView) helper.findView(R.id.text_topic_tv);
		//文字有图片模式
		LinearLayout imageModeLayout = (LinearLayout) helper.findView(R.id.image_topic_lay);
		TextView imageModeContent = (TextView) helper.findView(R.id.image_topic_content);
		CustomImageLayout imageModeImage = (CustomImageLayout) helper.findView(R.id.image_topic_pic);

		TextView topicTag = (TextView) helper.findView(R.id.topic_tag);
		/*--------------------------------------点赞评论-----------------------------------*/
		View praiseCommentLayout = helper.findView(R.id.praise_comment);
		TextView praiseTv = (TextView) helper.findView(R.id.attion_btn);
		TextView commentTv = (TextView) helper.findView(R.id.comment_btn);
		/*--------------------------数据绑定部分-------------------------------------*/
		String operationType = item.operationType;
		ArrayList<String> picList = item.picture;
		ugcContentTv.setText(item.content);
		// Pictures are handled before the type branches. PGCSHARE and IDLE show only the first URL
		// in their own image views, while every other type fills the image grid.
		if (picList != null && picList.size() > 0) {
			if (String.valueOf(UGCTypeEnums.PGCSHARE.value()).equals(operationType)) {
				imageLayout.setVisibility(View.GONE);
				ImageLoader.loadImage(context, shareImg, "" + picList.get(0), R.drawable.pic_default_150x110);

			} else if (String.valueOf(UGCTypeEnums.IDLE.value()).equals(operationType)) {
				imageLayout.setVisibility(View.GONE);
				ImageLoader.loadImage(context, idleImg, "" + picList.get(0), R.drawable.pic_default_150x110);
			} else {
				imageLayout.setVisibility(View.VISIBLE);
				String[] imgUrl = picList.toArray(new String[0]);
				imageLayout.setImages(context, imgUrl, 3, null, context.getResources().getDimensionPixelSize(R.dimen.x488));
			}
		} else {
			imageLayout.setVisibility(View.GONE);
		}
		/*-----------------------------分享部分------------------------*/
		if (String.valueOf(UGCTypeEnums.COLLECTION.value()).equals(operationType) ||
				String.valueOf(UGCTypeEnums.PGCSHARE.value()).equals(operationType)) {
			// Collection and PGCSHARE share one panel. PGCSHARE additionally shows the content and
			// the praise bar, while collection hides both.
			topicTag.setVisibility(View.GONE);
			topicLayout.setVisibility(View.GONE);
			imageLayout.setVisibility(View.GONE);
			normalLayout.setVisibility(View.GONE);
			idleLayout.setVisibility(View.GONE);
			shareLayout.setVisibility(View.VISIBLE);
			pgcLayout.setTag(position);
			pgcLayout.setOnClickListener(clickListener);

			// For PGCSHARE this reloads shareImg from sharePicture, replacing the first picture
			// loaded above. When sharePicture is empty the image is hidden.
			if (item.sharePicture != null && !TextUtils.isEmpty(item.sharePicture)) {
				shareImg.setVisibility(View.VISIBLE);
				ImageLoader.loadImage(context, shareImg, "" + item.sharePicture, R.drawable.pic_default_150x110);
			} else {
				shareImg.setVisibility(View.GONE);
			}
			shareTitleTv.setText(item.shareTitle);
			if (String.valueOf(UGCTypeEnums.PGCSHARE.value()).equals(operationType)) {
				shareContentTv.setVisibility(View.VISIBLE);
				shareContentTv.setText(item.content);
				ugcTypeTv.setText(R.string.personal_ugc_type_share);
				praiseCommentLayout.setVisibility(View.VISIBLE);
			} else {
				shareContentTv.setVisibility(View.GONE);
				ugcTypeTv.setText(R.string.personal_ugc_type_collection);
				praiseCommentLayout.setVisibility(View.GONE);
			}
			if (item.channelName != null && !TextUtils.isEmpty(item.channelName)) {
				shareChannelTv.setVisibility(View.VISIBLE);
				shareChannelTv.setText(context.getString(R.string.pgc_channel_name, item.channelName));
				// The tag is the channel id, not the position, so the listener can open the
				// channel directly.
				shareChannelTv.setTag(item.channelId);
				shareChannelTv.setOnClickListener(clickListener);
			} else {
				shareChannelTv.setVisibility(View.GONE);
			}
		} else if (String.valueOf(UGCTypeEnums.HELP.value()).equals(operationType)) {//求助
			topicTag.setVisibility(View.GONE);
			topicLayout.setVisibility(View.GONE);
			normalLayout.setVisibility(View.VISIBLE);
			shareLayout.setVisibility(View.GONE);
			idleLayout.setVisibility(View.GONE);
			praiseCommentLayout.setVisibility(View.VISIBLE);
			ugcTypeTv.setText(R.string.personal_ugc_type_help);
			// The content is rebuilt only for broadcast help posts. Otherwise it keeps the plain
			// content set before the branches.
			if (item.isBroadCast > 0) {
				String contact = "";
				String tel = "";
				if (item.contacts != null && !TextUtils.isEmpty(item.contacts) && !"".equals(item.contacts)) {
					contact = contact + item.contacts;
				}
				if (item.tel != null && !TextUtils.isEmpty(item.tel) && !"".equals(item.tel)) {
					tel = tel + item.tel;
				}
				// Contact and phone are appended with no separator; for example, content "Need
				// help", contacts "A" and tel "123" give "Need helpA123".
				String content = item.content + contact + tel;
				if (item.labelName != null && !TextUtils.isEmpty(item.labelName)) {
					String topicName = item.labelName + " " + content;
					SpannableString str = new SpannableString(topicName);
					// An off-screen TextView is styled as a label and rendered to a bitmap. That
					// bitmap becomes a drawable span placed over the label characters, so the
					// label appears as a badge in front of the text.
					TextView textView = new TextView(context);
					LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					textView.setLayoutParams(labelParams);
					textView.setBackgroundResource(R.drawable.shape_rectangle_4px_theme_nor);
					textView.setTextAppearance(context, R.style.Txt_1_R_26);
					int padding = context.getResources().getDimensionPixelSize(R.dimen.x8);
					textView.setPadding(padding, 0, padding, 0);
					textView.setGravity(Gravity.CENTER);
					textView.setText(item.labelName);
					Bitmap bitmap = BitmapUtils.viewToBitmap(textView);
					Drawable drawableNew = BitmapUtils.toDrawable(bitmap);
					// The width comes from the label view's measured width and the height from the
					// x36 dimension.
					drawableNew.setBounds(0, 0, textView.getMeasuredWidth(),
							context.getResources().getDimensionPixelSize(R.dimen.x36));
					DrawableSpan imageSpan = new DrawableSpan(drawableNew);
					// The span covers exactly the label characters, from 0 to labelName.length().
					// The space added after the label keeps the badge apart from the content.
					str.setSpan(imageSpan, 0, item.labelName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					ugcContentTv.setText(str);
				} else {
					ugcContentTv.setText(content);
				}
			}

		} else if (String.valueOf(UGCTypeEnums.IDLE.value()).equals(operationType)) {//闲置
			// Idle posts hide the praise bar, which also gives the card the extra bottom padding
			// below.
			imageLayout.setVisibility(View.GONE);
			topicLayout.setVisibility(View.GONE);
			normalLayout.setVisibility(View.GONE);
			shareLayout.setVisibility(View.GONE);
			praiseCommentLayout.setVisibility(View.GONE);
			idleLayout.setVisibility(View.VISIBLE);
			idleTitleTv.setText(item.title);
			// LEND shows the rent followed by the unit name, GIFT shows no price, and any other
			// market type shows the sale price through a string resource.
			if (String.valueOf(IdleTypeEnums.LEND.value()).equals(item.marketType)) {
				idleMoneyTv.setVisibility(View.VISIBLE);
				idleMoneyTv.setText(String.valueOf(item.rent + item.unitName));
			} else if (String.valueOf(IdleTypeEnums.GIFT.value()).equals(item.marketType)) {
				idleMoneyTv.setVisibility(View.GONE);
			} else {
				idleMoneyTv.setVisibility(View.VISIBLE);
				idleMoneyTv.setText(context.getString(R.string.payment_record_count, item.salePrice));
			}
			idleContentTv.setText(item.content);
			ugcTypeTv.setText(R.string.personal_ugc_type_idle);
		} else if (String.valueOf(UGCTypeEnums.TOPIC.value()).equals(operationType)) {//话题
			topicLayout.setVisibility(View.VISIBLE);
			normalLayout.setVisibility(View.GONE);
			shareLayout.setVisibility(View.GONE);
			idleLayout.setVisibility(View.GONE);
			praiseCommentLayout.setVisibility(View.VISIBLE);
			// pgcType chooses between the image layout and the text-only layout.
			if (TopicTypeEnums.TOPIC_IMAGE.value() == item.pgcType) {//有图片模式
				textLayout.setVisibility(View.GONE);
				imageModeLayout.setVisibility(View.VISIBLE);
				if (item.content != null && !TextUtils.isEmpty(item.content)) {
					imageModeContent.setVisibility(View.VISIBLE);
					imageModeContent.setText(item.content);
				} else {
					imageModeContent.setVisibility(View.GONE);
				}
				if (picList != null && picList.size() > 0) {
					imageModeImage.setVisibility(View.VISIBLE);
					String[] imgUrl = picList.toArray(new String[0]);

					// The width is the screen width minus twice x30, x76 and x12. If those
					// resolved to 30, 76 and 12 px on a 1080 px screen, the width would be 1080 −
					// 60 − 76 − 12 = 932.
					int width = context.getResources().getDisplayMetrics().widthPixels- context.getResources().getDimensionPixelSize(R.dimen.x30)*2-
							context.getResources().getDimensionPixelSize(R.dimen.x76)- context.getResources().getDimensionPixelSize(R.dimen.x12);
					imageModeImage.setImages(context, imgUrl, 3, null, width);
				} else {
					imageModeImage.setVisibility(View.GONE);
				}
			} else {
				textLayout.setVisibility(View.VISIBLE);
				imageModeLayout.setVisibility(View.GONE);
				textModeTv.setText(item.content);
			}
			if (item.shareTitle != null && !TextUtils.isEmpty(item.shareTitle)) {
				topicTag.setVisibility(View.VISIBLE);
				topicTag.setText(item.shareTitle);
			} else {
				// An empty title only clears the text and leaves the tag's visibility as it was.
				topicTag.setText("");
			}
			topicTag.setTag(item);
			topicTag.setOnClickListener(clickListener);
			ugcTypeTv.setText(R.string.personal_ugc_type_topic);
		} else {
			// Any other operationType falls back to the normal panel with no type label.
			normalLayout.setVisibility(View.VISIBLE);
			shareLayout.setVisibility(View.GONE);
			idleLayout.setVisibility(View.GONE);
			ugcTypeTv.setText("");
		}
		/*-----------------------评论/点赞部分-------------------------*/
		if (praiseCommentLayout.getVisibility() == View.VISIBLE) {
			// When the praise bar is hidden, x30 of bottom padding replaces it to keep the spacing
			// between cards.
			commonLayout.setPadding(0, 0, 0, 0);
		} else {
			commonLayout.setPadding(0, 0, 0, context.getResources().getDimensionPixelOffset(R.dimen.x30));
		}

		// commentCount is a string, so an empty value shows blank and skips the icon padding.
		if (item.commentCount != null && !TextUtils.isEmpty(item.commentCount) && !"".equals(item.commentCount)) {
			commentTv.setText(item.commentCount);
			commentTv.setCompoundDrawablePadding(context.getResources().getDimensionPixelSize(R.dimen.x10));
		} else {
			commentTv.setText("");
		}
		// A zero praise count shows blank rather than "0".
		if (item.praiseCount != 0) {
			praiseTv.setText(String.valueOf(item.praiseCount));
		} else {
			praiseTv.setText("");
		}
		// item.time holds seconds; it is multiplied by 1000 before each date conversion.
		if (null != item.time && item.time != 0) {
			int year = DateUtils.getYear(DateUtils.fromMillis(item.time * 1000));
			int month = DateUtils.getMonth(DateUtils.fromMillis(item.time * 1000));
			int day = DateUtils.getDay(DateUtils.fromMillis(item.time * 1000));
			yearTv.setText(String.valueOf(year));
			monthTv.setText(context.getResources().getString(R.string.personal_page_month, DateUtils.formatMonth(month)));
			dayTv.setText(DateUtils.formatDay(day));
			// The cast requires yearTv's parent to be a LinearLayout.
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) yearTv.getLayoutParams();
			int botMargin = context.getResources().getDimensionPixelSize(R.dimen.x40);
			int topMargin = context.getResources().getDimensionPixelSize(R.dimen.x20);
			//02.当天只显示"今天"，不显示年、月、日
			if (DateUtils2.dateFormat.format(new Date()).equals(DateUtils2.dateFormat.format(item.time * 1000))) {
				dateToday.setVisibility(View.VISIBLE);
				yearTv.setVisibility(View.GONE);
				monthTv.setVisibility(View.GONE);
				dayTv.setVisibility(View.GONE);
			} else {
				//03.非当天 显示月，日
				dateToday.setVisibility(View.GONE);
				monthTv.setVisibility(View.VISIBLE);
				dayTv.setVisibility(View.VISIBLE);
				//04.非当年，显示年
				if (year != DateUtils2.currentYear()) {
					yearTv.setVisibility(View.VISIBLE);
					topMargin = 0;
				} else {
					yearTv.setVisibility(View.GONE);
				}
			}
			//05.listview非第一条
			if (position > 0 && items.get(position - 1).time != null) {
				dateToday.setVisibility(View.GONE);
				UGCModelInfo lastUgc = items.get(position - 1);
				int yearLast = DateUtils.getYear(DateUtils.fromMillis(lastUgc.time * 1000));
				int monthLast = DateUtils.getMonth(DateUtils.fromMillis(lastUgc.time * 1000));
				int dayLast = DateUtils.getDay(DateUtils.fromMillis(lastUgc.time * 1000));
				//06.年，如果不同显示年
				if (year != yearLast) {
					yearTv.setVisibility(View.VISIBLE);
					topMargin = context.getResources().getDimensionPixelSize(R.dimen.x20);
				} else {
					yearTv.setVisibility(View.GONE);
					//07.月日 01.相同月日，月日不显示- 02，不同月日，月日显示
					if (month != monthLast || day != dayLast) {
						monthTv.setVisibility(View.VISIBLE);
						dayTv.setVisibility(View.VISIBLE);
					} else {
						monthTv.setVisibility(View.GONE);
						dayTv.setVisibility(View.GONE);
					}
				}
			}
			// The margins are applied last so topMargin reflects whichever branch ran.
			params.setMargins(0, topMargin, 0, botMargin);
			yearTv.setLayoutParams(params);
		} else {
			dateToday.setVisibility(View.GONE);
			yearTv.setVisibility(View.GONE);
			monthTv.setVisibility(View.GONE);
			dayTv.setVisibility(View.GONE);
		}
		/*-------------------------------------条目点击部分-----------------------------*/
		LinearLayout ugcLayout = (LinearLayout) helper.findView(R.id.personal_ugc_view);
		// The row tag is its position, which the shared listener can use to look up the item.
		ugcLayout.setTag(position);
		ugcLayout.setOnClickListener(clickListener);
	}
}
