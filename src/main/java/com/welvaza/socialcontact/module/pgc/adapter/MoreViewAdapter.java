/*
 * Binds each RecomInfo.MoreViewBean to one list row: it fills the title, the channel name, the
 * formatted like and comment counts and a thumbnail image. It then hides the like count, the
 * comment count or the channel label when they are zero or empty. bindView fills every view first
 * and calls updateVisibility last. Each of those three views is set to either VISIBLE or GONE on
 * every bind, so a reused row does not keep the state left by an earlier item.
 */
package com.welvaza.socialcontact.module.pgc.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.framework.lib.image.ImageLoader;
import com.welvaza.baselib.utils.NumberFormatUtil;
import com.welvaza.common.adapter.CommonListAdapter;
import com.welvaza.common.adapter.ViewHolder;
import com.welvaza.model.social.module.pgc.model.RecomInfo;
import com.welvaza.socialcontact.R;

import java.util.List;

public class MoreViewAdapter extends CommonListAdapter<RecomInfo.MoreViewBean> {

    public MoreViewAdapter(Context context, List<RecomInfo.MoreViewBean> data, int resId) {
        super(context, data, resId);
    }

    @Override
    public void bindView(ViewHolder holder, RecomInfo.MoreViewBean item) {
        TextView mContent = (TextView) holder.findView(R.id.pgc_one_small_content);
        TextView mSource = (TextView) holder.findView(R.id.channel_name);
        TextView parise_total = (TextView) holder.findView(R.id.parise_total);
        TextView comment_total = (TextView) holder.findView(R.id.comment_total);

        mContent.setText(item.title);
        mSource.setText(item.channelName);
        // 点赞和评论数量
        parise_total.setText(context.getString(R.string.pgc_like_tip, NumberFormatUtil.formatNumber(item.likeItTotal + "")));
        comment_total.setText(context.getString(R.string.pgc_comment_tip, NumberFormatUtil.formatNumber(item.commentTotal + "")));
        //图片
        ImageView mImageView = (ImageView) holder.findView(R.id.pgc_one_small_iv);
        // The pic value is concatenated into a String before it is passed with the
        // pic_default_170x120 drawable resource.
        ImageLoader.loadImage(context, mImageView, item.pic + "", R.drawable.pic_default_170x120);

        // Runs after all texts are set, so the visibility matches the item just bound rather than
        // whatever the recycled row last showed.
        updateVisibility(item, parise_total, comment_total, mSource);
    }

    /**
     * 更新点赞，评论，频道名称
     *
     * @param item
     * @param parise_total
     * @param comment_total
     * @param mSource
     */
    private void updateVisibility(RecomInfo.MoreViewBean item,
                                  TextView parise_total,
                                  TextView comment_total,
                                  TextView mSource) {

        // A zero count hides its label instead of showing a formatted zero. For example,
        // likeItTotal 0 gives GONE, while 3 gives VISIBLE with the formatted text set above.
        if (item.likeItTotal == 0) {
            parise_total.setVisibility(View.GONE);
        } else {
            parise_total.setVisibility(View.VISIBLE);
        }
        if (item.commentTotal == 0) {
            comment_total.setVisibility(View.GONE);
        } else {
            comment_total.setVisibility(View.VISIBLE);
        }

        // TextUtils.isEmpty is true for null as well as zero-length text, so a missing channel
        // name also hides the source label.
        if (TextUtils.isEmpty(item.channelName)) {
            mSource.setVisibility(View.GONE);
        } else {
            mSource.setVisibility(View.VISIBLE);
        }
    }
}
