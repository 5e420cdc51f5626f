/*
 * Binds each ParentComment in a RecyclerView to a comment card showing the author avatar,
 * nickname, community name and the comment text sized by LineSizeTextView. The caller supplies one
 * View.OnClickListener, which serves the report button, the delete button and the author header.
 * Each of those views carries a tag for the listener to read back: the ParentComment for report
 * and delete, and the UserInfo for the header. The author's userId is compared with the logged-in
 * user from UserInfoPreferences, so exactly one of the delete and report buttons is visible.
 * Status, level and time views are always hidden on these cards.
 */
package com.welvaza.socialcontact.module.pgc.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.framework.lib.image.ImageLoader;
import com.welvaza.baselib.view.widget.LineSizeTextView;
import com.welvaza.baselib.view.widget.UhomeHeaderImageView;
import com.welvaza.common.adapter.CommonRecyclerAdapter;
import com.welvaza.common.adapter.RecyclerViewHolder;
import com.welvaza.model.base.preferences.UserInfoPreferences;
import com.welvaza.model.common.model.UserInfo;
import com.welvaza.model.social.module.ugc.model.ParentComment;
import com.welvaza.model.social.module.ugc.model.ParentCommentInfo;
import com.welvaza.socialcontact.R;

import java.util.List;

/**
 * 评论item的适配器
 */
public class PgcCommentCardAdapter extends CommonRecyclerAdapter<ParentComment> {

    /**
     * Shared by every card: it is set once in the constructor and attached to three views in each
     * bound row.
     */
    private View.OnClickListener clickListener;

    public PgcCommentCardAdapter(Context context, List<ParentComment> data, int resId, View.OnClickListener listener) {
        super(context, data, resId);
        this.clickListener = listener;
    }

    @Override
    protected void bindItem(RecyclerViewHolder holder, int position, ParentComment parentComment) {

        // Both user and comment are read below without null checks, so every ParentComment passed
        // to this adapter must carry both.
        final UserInfo userInfo = parentComment.user;
        final ParentCommentInfo pci = parentComment.comment;

        // 举报
        ImageView ugc_report = (ImageView) holder.findView(R.id.ugc_report);

        // 删除
        ImageView img_ugc_delete = (ImageView) holder.findView(R.id.img_ugc_delete);

        // 评论内容
        LineSizeTextView comment_tv = (LineSizeTextView) holder.findView(R.id.comment_tv);

        // 评论用户信息
        LinearLayout comment_header_view = (LinearLayout) holder.findView(R.id.comment_header_view);

        // 头像
        UhomeHeaderImageView join_user_icon = (UhomeHeaderImageView) holder.findView(R.id.join_user_icon);
        // 性别
        ImageView join_user_sex = (ImageView) holder.findView(R.id.join_user_sex);

        // (用户昵称)
        TextView join_user_name = (TextView) holder.findView(R.id.join_user_name);
        // (小区)
        TextView community_name = (TextView) holder.findView(R.id.community_name);

        // 举报
        ugc_report.setTag(parentComment);
        // The report handler gets its ParentComment from the view tag set just above, not from the
        // adapter position.
        ugc_report.setOnClickListener(clickListener);

        // 用户信息
        comment_header_view.setTag(userInfo);
        // This tag is a UserInfo, while report and delete carry a ParentComment. The shared
        // listener must therefore tell the views apart by id before casting the tag.
        comment_header_view.setOnClickListener(clickListener);

        // 删除
        img_ugc_delete.setOnClickListener(clickListener);

        // Setting the tag after the listener is harmless, because the tag is only read when a
        // click arrives.
        img_ugc_delete.setTag(parentComment);


        /** 认证状态 */
        holder.findView(R.id.join_user_status).setVisibility(View.GONE);

        /** 用户等级 */
        holder.findView(R.id.join_user_level).setVisibility(View.GONE);

        /** 评论时间 */
        holder.findView(R.id.time_tv).setVisibility(View.GONE);

        // 评论内容
        String content = pci.content;
        comment_tv.setText(content);
        // Called after setText so the size adjustment works on this comment's text rather than on
        // the previously bound one.
        comment_tv.adjustTextSizeOnLayout();

        // The avatar URL is concatenated into a String and loaded with a fade, with
        // headportrait_default_80x80 passed as the drawable resource.
        ImageLoader.loadImageFade(context, join_user_icon, userInfo.ico + "", R.drawable.headportrait_default_80x80);

        // 昵称
        join_user_name.setText(userInfo.nickName);

        // 小区
        String communityName = pci.communityName;
        community_name.setText(communityName);


        // 举报
        // 如果是自己，显示可删除，不是自己，显示可举报
        if (UserInfoPreferences.getInstance().getUserInfo().userId.equals(parentComment.user.userId)) {
            // The ids match, so this is the user's own comment: report is hidden and delete is
            // shown. Any other author gets the reverse. The stored userId is the receiver of
            // equals, so it must be non-null.
            ugc_report.setVisibility(View.GONE);
            img_ugc_delete.setVisibility(View.VISIBLE);
        } else {
            ugc_report.setVisibility(View.VISIBLE);
            img_ugc_delete.setVisibility(View.GONE);
        }


    }


}
