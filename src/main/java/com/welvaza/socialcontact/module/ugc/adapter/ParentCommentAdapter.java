/*
 * Binds one top-level comment row: the author's avatar and name, the comment text, a praise count
 * with a liked or unliked icon, a formatted time, a community name, and a nested list of child
 * comments. The user block, content, praise button and "more" link all share the single listener
 * given to the constructor. Each of them carries the row's UserInfo or ParentComment as its tag,
 * so that listener can tell which row and which target was hit. The adapter-level type string
 * decides whether the praise button is shown. Child comments after the third stay hidden until the
 * comment's isOpen field is non-empty.
 */
package com.welvaza.socialcontact.module.ugc.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.framework.lib.image.ImageLoader;
import com.welvaza.baselib.utils.NumberFormatUtil;
import com.welvaza.baselib.view.widget.UhomeHeaderImageView;
import com.welvaza.common.adapter.CommonListAdapter;
import com.welvaza.common.adapter.ViewHolder;
import com.welvaza.model.base.enums.UGCTypeEnums;
import com.welvaza.model.common.model.UserInfo;
import com.welvaza.model.social.module.ugc.model.ChildComment;
import com.welvaza.model.social.module.ugc.model.ParentComment;
import com.welvaza.model.social.module.ugc.model.ParentCommentInfo;
import com.welvaza.model.utils.ConvertTimeFormat;
import com.welvaza.socialcontact.R;
import com.welvaza.socialcontact.module.ugc.view.ListCommentView;

import java.util.ArrayList;
import java.util.List;

/**
 * 一级评论适配器，同时包含二级评论
 */
public class ParentCommentAdapter extends CommonListAdapter<ParentComment> {
	private Context mContext;
	private View.OnClickListener clickListener;
	/**
	 * Only ever compared against the string form of UGCTypeEnums.IDLE's value in bindView.
	 */
	private String type;

	public ParentCommentAdapter(Context context, List<ParentComment> items, String type, int layoutId, View.OnClickListener clickListener) {
		super(context, items, layoutId);
		this.mContext = context;
		this.clickListener = clickListener;
		this.type = type;
	}

	@Override
	public void bindView(ViewHolder helper, ParentComment item) {
		UserInfo user = item.user;
		final ParentCommentInfo commentInfo = item.comment;

		RelativeLayout userLayout = (RelativeLayout) helper.findView(R.id.user_lay);
		UhomeHeaderImageView userIcon = (UhomeHeaderImageView) helper.findView(R.id.join_user_icon);
		ImageView userGender = (ImageView) helper.findView(R.id.join_user_sex);
		TextView userName = (TextView) helper.findView(R.id.join_user_name);
		// The size is applied in raw pixels taken straight from the dimension, so it is not scaled
		// a second time as sp.
		userName.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(R.dimen.x26));
		final TextView praiseCount = (TextView) helper.findView(R.id.attion_btn);
		TextView commentTime = (TextView) helper.findView(R.id.time_tv);
		TextView communityName = (TextView) helper.findView(R.id.community_name);
		helper.findView(R.id.join_user_status).setVisibility(View.GONE);
		helper.findView(R.id.join_user_level).setVisibility(View.GONE);
		//设置用户信息
		userLayout.setTag(user);
		// The tag is the UserInfo rather than the row item, so the shared listener can open that
		// user's page.
		userLayout.setOnClickListener(clickListener);
		ImageLoader.loadImageFade(mContext, userIcon, "" + user.ico, R.drawable.headportrait_default_80x80);
		userName.setText(user.nickName);

		TextView contentTv = (TextView) helper.findView(R.id.content);

		// For the IDLE type the praise button is hidden and bottom padding takes its place. The
		// else branch resets both because rows are recycled.
		if (String.valueOf(UGCTypeEnums.IDLE.value()).equals(type)) {//闲置
			helper.findView(R.id.attion_btn).setVisibility(View.GONE);
			contentTv.setPadding(0, 0, 0, mContext.getResources().getDimensionPixelOffset(R.dimen.x25));
		} else {
			helper.findView(R.id.attion_btn).setVisibility(View.VISIBLE);
			contentTv.setPadding(0, 0, 0, 0);
		}

		contentTv.setText(item.comment.content);
		contentTv.setTag(item);
		contentTv.setOnClickListener(clickListener);

		praiseCount.setTag(item);
		praiseCount.setOnClickListener(clickListener);
		// A zero count shows blank text rather than "0".
		if (commentInfo.praiseCount != 0) {
			praiseCount.setText(String.valueOf(commentInfo.praiseCount));
		} else {
			praiseCount.setText("");
		}
		// Any non-empty isPraise value counts as liked.
		if (!commentInfo.isPraise.equals("")) {
			Drawable isLike = mContext.getResources().getDrawable(R.drawable.btn_list_zan_pre);
			// setCompoundDrawables draws nothing useful without explicit bounds, so the bounds are
			// set to the drawable's minimum size first.
			isLike.setBounds(0, 0, isLike.getMinimumWidth(), isLike.getMinimumHeight());
			praiseCount.setCompoundDrawables(isLike, null, null, null);
		} else {
			Drawable isLike = mContext.getResources().getDrawable(R.drawable.btn_list_zan_nor);
			isLike.setBounds(0, 0, isLike.getMinimumWidth(), isLike.getMinimumHeight());
			praiseCount.setCompoundDrawables(isLike, null, null, null);
		}

		if (item.comment.time != null && !TextUtils.isEmpty(item.comment.time)) {
			commentTime.setVisibility(View.VISIBLE);
			// The time string holds seconds and is scaled to milliseconds; for example
			// "1500000000" becomes 1500000000000.
			commentTime.setText(ConvertTimeFormat.formatTime2TZY(Long.valueOf(Long.parseLong(item.comment.time) * 1000)));
		} else {
			commentTime.setVisibility(View.GONE);
		}

		if (item.comment.communityName != null && !TextUtils.isEmpty(item.comment.communityName)) {
			communityName.setVisibility(View.VISIBLE);
			communityName.setText(NumberFormatUtil.format(item.comment.communityName));
		} else {
			communityName.setVisibility(View.GONE);
		}
		LinearLayout ugcCommentLayout = (LinearLayout) helper.findView(R.id.ugc_comment_lay);
		TextView moreCommentTv = (TextView) helper.findView(R.id.open_more_comment_tv);
		moreCommentTv.setOnClickListener(clickListener);
		ArrayList<ChildComment> childComments = item.comment.childComment;
		if (childComments != null && childComments.size() > 0) {//二级评论
			ugcCommentLayout.setVisibility(View.VISIBLE);
			//评论LISTVIEW
			ListCommentView commentView = (ListCommentView) helper.findView(R.id.comment_list);
			// The child list receives the row position along with the shared listener.
			commentView.addChildComments(childComments, position, clickListener);
			// An empty isOpen means collapsed. With 5 children, indices 3 and 4 are hidden, the
			// first three stay visible, and the "more" link is shown with the item as its tag.
			if (childComments.size() > 3 && "".equals(item.comment.isOpen)) {
				for (int i = 3; i < childComments.size(); i++) {
					commentView.getChildAt(i).setVisibility(View.GONE);
				}
				moreCommentTv.setTag(item);
				moreCommentTv.setVisibility(View.VISIBLE);
			} else {
				moreCommentTv.setVisibility(View.GONE);
			}
		} else {
			ugcCommentLayout.setVisibility(View.GONE);
		}
	}
}
