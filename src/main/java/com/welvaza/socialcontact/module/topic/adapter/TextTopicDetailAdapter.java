/*
 * Shows text-only topic posts as a list in which each row gets a background color picked by its
 * position. bindItem writes the chosen resource id back onto the QuizDetailInfo. It shows the
 * author's rounded avatar and name, the text, and a praise count with an icon. The praise button,
 * the share button and the author area carry the entity as their tag, so one shared click listener
 * can act on the right post.
 */
package com.welvaza.socialcontact.module.topic.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.framework.lib.image.ImageLoader;
import com.welvaza.baselib.view.widget.UhomeHeaderImageView;
import com.welvaza.common.adapter.CommonRecyclerAdapter;
import com.welvaza.common.adapter.RecyclerViewHolder;
import com.welvaza.model.common.model.QuizDetailInfo;
import com.welvaza.socialcontact.R;
import com.welvaza.socialcontact.helper.TopicTextIds;

import java.util.List;

/**
 * 文本主题详情适配器
 */
public class TextTopicDetailAdapter extends CommonRecyclerAdapter<QuizDetailInfo> {
    /**
     * One listener serves the praise button, the share button and the author area of every row,
     * and tells them apart by view and tag.
     */
    private View.OnClickListener clickListener;


    public TextTopicDetailAdapter(Context context, List<QuizDetailInfo> list, int layoutId, View.OnClickListener clickListener) {
        super(context, list, layoutId);
        this.clickListener = clickListener;
    }

    @Override
    protected void bindItem(RecyclerViewHolder holder, int position, final QuizDetailInfo entity) {
        RelativeLayout item = (RelativeLayout) holder.findView(R.id.text_topic_list_item);
        //计算背景颜色
        int backgroundId = TopicTextIds.getTopicTextId(position % TopicTextIds.topicTextIds.length);
        item.setBackgroundResource(backgroundId);
        //记录该主题item的背景颜色
        entity.backgroundColorId = backgroundId;


        RelativeLayout joinLayout = (RelativeLayout) holder.findView(R.id.user_lay);
        UhomeHeaderImageView joinIco = (UhomeHeaderImageView) holder.findView(R.id.join_user_icon);
        TextView joinName = (TextView) holder.findView(R.id.join_user_name);
        TextView contentTv = (TextView) holder.findView(R.id.topic_content);
        TextView attionBtn = (TextView) holder.findView(R.id.attion_btn);
        TextView shareBtn = (TextView) holder.findView(R.id.share_btn);


        // The avatar's corner radius comes from the x4 dimension and is set before the image
        // loads.
        int corner = context.getResources().getDimensionPixelSize(R.dimen.x4);
        joinIco.setmCornerRadius(corner);
        ImageLoader.loadImageFade(context, (ImageView) joinIco, (Object) (entity.joinUserIco + ""),
                R.drawable.headportrait_default_48x48);
        joinName.setText(entity.joinUserName);
        contentTv.setText(entity.quizContent);

        // A praise count of zero shows only the icon with no number.
        if (entity.praiseTotal != 0) {
            attionBtn.setText(String.valueOf(entity.praiseTotal));
        } else {
            attionBtn.setText("");
        }

        Drawable attionDrawable = null;
        // A positive isParise selects the pressed white icon; otherwise the normal white icon is
        // used.
        if (entity.isParise > 0) {
            attionDrawable = context.getResources().getDrawable(R.drawable.btn_huati_zan_white_pre);
        } else {
            attionDrawable = context.getResources().getDrawable(R.drawable.btn_huati_zan_white_nor);
        }
        // setCompoundDrawables draws a drawable at its current bounds, so the bounds are set to
        // the drawable's minimum size first.
        attionDrawable.setBounds(0, 0, attionDrawable.getMinimumWidth(), attionDrawable.getMinimumHeight());
        attionBtn.setCompoundDrawables(attionDrawable, null, null, null);
        attionBtn.setTag(entity);
        attionBtn.setOnClickListener(clickListener);
        shareBtn.setTag(entity);
        shareBtn.setOnClickListener(clickListener);

        joinLayout.setTag(entity);
        joinLayout.setOnClickListener(clickListener);
    }
}
