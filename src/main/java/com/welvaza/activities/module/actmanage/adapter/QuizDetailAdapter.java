/*
 * Binds one question row: user, avatar, question text, community, time, attached pictures, and
 * comment and praise counts. The attion_view and the question text carry the bound QuizDetailInfo
 * as their tag. The constructor's click listener handles attion_view taps and is also handed to
 * the picture layout. After binding, question text whose type is not one of three excluded ones is
 * cut to two lines once the view knows its line count.
 */
package com.welvaza.activities.module.actmanage.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.framework.lib.image.ImageLoader;
import com.welvaza.activities.R;
import com.welvaza.baselib.utils.NumberFormatUtil;
import com.welvaza.baselib.view.widget.TextViewFixTouchConsume;
import com.welvaza.baselib.view.widget.UhomeHeaderImageView;
import com.welvaza.common.adapter.CommonListAdapter;
import com.welvaza.common.adapter.ViewHolder;
import com.welvaza.common.view.menu.CustomImageLayout;
import com.welvaza.model.base.enums.BbsBussEnums;
import com.welvaza.model.common.model.QuizDetailInfo;
import com.welvaza.model.utils.ConvertTimeFormat;

import java.util.List;

/**
 * Description  提问item适配
 */

public class QuizDetailAdapter extends CommonListAdapter<QuizDetailInfo> {
    private Context context;
    /**
     * Set on every row's attion_view and passed to CustomImageLayout for the pictures.
     */
    private View.OnClickListener clickListener;
    public QuizDetailAdapter(Context context, List<QuizDetailInfo> items, int layoutId, View.OnClickListener clickListener) {
        super(context, items, layoutId);
        this.context=context;
        this.clickListener=clickListener;
    }

    @Override
    public void bindView(ViewHolder viewHolder, QuizDetailInfo bindItem) {
        final UhomeHeaderImageView headImg = viewHolder.findView(R.id.join_user_icon);
        // 群主和嘉宾标签
        viewHolder.findView(R.id.gift_tv).setVisibility(View.GONE);
        // 话题圈子标签
        viewHolder.findView(R.id.link_tv).setVisibility(View.GONE);
        // 用户名
        viewHolder.setText(R.id.join_user_name, bindItem.joinUserName);
        // 加载头像
        if (!TextUtils.isEmpty(bindItem.joinUserIco)) {
            ImageLoader.loadImageFade(context, (ImageView) headImg, (Object) ("" + bindItem.joinUserIco), R.drawable.headportrait_default_80x80);
        } else {
            ((ImageView) headImg).setImageResource(R.drawable.headportrait_default_80x80);
        }

        // The same view is read again at the end of bindView to measure and truncate its text.
        final TextViewFixTouchConsume tvContent = viewHolder.findView(R.id.quiz_title);
        tvContent.setText(bindItem.quizContent);
        viewHolder.setText(R.id.join_user_community_name, NumberFormatUtil.formatName(bindItem.communityName));

        if (!TextUtils.isEmpty(bindItem.createTime)) {
            // The same formatted createTime is written to both join_time and time_view; an empty
            // value sets neither.
            viewHolder.setText(R.id.join_time, ConvertTimeFormat.formatTime2TZY(Long.valueOf(Long.parseLong(bindItem.createTime))));
        }
        tvContent.setTag(bindItem);

        CustomImageLayout imageLayout = viewHolder.findView(R.id.act_pic_view);
        // quizPic is a comma-separated list, so "a.jpg,b.jpg" yields two images; an empty value
        // hides the layout.
        if (TextUtils.isEmpty(bindItem.quizPic)) {
            imageLayout.setVisibility(View.GONE);
        } else {
            imageLayout.setVisibility(View.VISIBLE);
            imageLayout.setImages(context, bindItem.quizPic.split(","), 3, clickListener,0);
        }

        // 时间
        if (!TextUtils.isEmpty(bindItem.createTime)) {
            viewHolder.setText(R.id.time_view, ConvertTimeFormat.formatTime2TZY(Long.valueOf(Long.parseLong(bindItem.createTime))));
        }

        TextView commentBtn = viewHolder.findView(R.id.comment_btn);
        TextView attionBtn = viewHolder.findView(R.id.attion_btn);
        viewHolder.findView(R.id.attion_view).setOnClickListener(clickListener);
        viewHolder.findView(R.id.attion_view).setTag(bindItem);
        // Zero comments shows the comment_for_pictorial label and zero praises shows the
        // praise_only label, instead of the digit 0.
        if (bindItem.commentTotal != 0) {
            commentBtn.setText(String.valueOf(bindItem.commentTotal));
        } else {
            commentBtn.setText(context.getString(R.string.comment_for_pictorial));
        }

        if (bindItem.praiseTotal != 0) {
            attionBtn.setText(String.valueOf(bindItem.praiseTotal));
        } else {
            attionBtn.setText(context.getString(R.string.praise_only));
        }

        // 大于0表示已赞
        if (bindItem.isParise > 0) {
            // setCompoundDrawables draws with the drawable's own bounds, so setBounds to the
            // minimum size is needed for the icon to appear.
            attionBtn.setTextColor(context.getResources().getColor(R.color.color_theme));
            Drawable drawable = context.getResources().getDrawable(R.drawable.praise_icon_pre);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            attionBtn.setCompoundDrawables(drawable, null, null, null);
        } else {
            attionBtn.setTextColor(context.getResources().getColor(R.color.gray3));
            Drawable drawable = context.getResources().getDrawable(R.drawable.praise_icon);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            attionBtn.setCompoundDrawables(drawable, null, null, null);
        }
        // 活动和点赞以外的内容超过两行时截断到第二行末尾
        try {
            // objType is compared as a string against ACTIVITY, ZAN_ZAN and ACTIVITY_MANAGE; those
            // three types are never truncated.
            if (!String.valueOf(BbsBussEnums.ACTIVITY.value()).equals(bindItem.objType) &&
                    !String.valueOf(BbsBussEnums.ZAN_ZAN.value()).equals(bindItem.objType) &&
                    !String.valueOf(BbsBussEnums.ACTIVITY_MANAGE.value()).equals(bindItem.objType)) {
                // getLineCount is 0 until the TextView has been laid out, so a row bound before
                // layout keeps its full text.
                if (tvContent.getLineCount() > 2) {
                    // getLineEnd(1) is the offset just past the second line, and the text is cut
                    // one character before it; an end of 40 keeps characters 0 to 38. Appending ""
                    // turns the result into a plain String. An exception here is caught and
                    // ignored, and the text stays as set.
                    int e = tvContent.getLayout().getLineEnd(1);
                    tvContent.setText(tvContent.getText().subSequence(0, e - 1) + "");
                }
            }
        } catch (Exception e) {
        }
    }
}
