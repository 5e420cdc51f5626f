/*
 * Binds one answer row: author name, community, time, reply target, praise count and state, and
 * avatar. The praise view carries both the shared click listener and the bound AnswerInfo as its
 * tag. That lets the listener given to the constructor tell which answer was tapped.
 */
package com.welvaza.activities.module.actmanage.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.framework.lib.image.ImageLoader;
import com.welvaza.activities.R;
import com.welvaza.baselib.utils.NumberFormatUtil;
import com.welvaza.baselib.view.widget.UhomeHeaderImageView;
import com.welvaza.common.adapter.CommonListAdapter;
import com.welvaza.common.adapter.ViewHolder;
import com.welvaza.model.activities.actmanage.model.AnswerInfo;
import com.welvaza.model.utils.ConvertTimeFormat;

import java.util.List;

/**
 * Description  回答item适配
 */

public class AnswerAdapter extends CommonListAdapter<AnswerInfo> {
    /**
     * Shared by the praise view of every row, which carries the row's AnswerInfo as its tag.
     */
    private View.OnClickListener clickListener;
    private Context context;

    public AnswerAdapter(Context context, List<AnswerInfo> items, int layoutId, View.OnClickListener clickListener) {
        super(context, items, layoutId);
        this.clickListener = clickListener;
        this.context = context;
    }

    @Override
    public void bindView(ViewHolder viewHolder, AnswerInfo bindItem) {

        viewHolder.setText(R.id.join_user_name, bindItem.answNick);
        viewHolder.setText(R.id.join_user_community_name, NumberFormatUtil.formatName(bindItem.answCommunityName));

        // createTime is parsed as a long and formatted by formatTime2TZY; when it is empty,
        // join_time is not set in this call.
        if (!TextUtils.isEmpty(bindItem.createTime)) {
            viewHolder.setText(R.id.join_time, ConvertTimeFormat.formatTime2TZY(Long.valueOf(Long.parseLong(bindItem.createTime))));
        }
        // A count of zero shows the praise_only label instead of the digit 0.
        if (bindItem.praiseTotal != 0) {
            viewHolder.setText(R.id.praise_total, String.valueOf(bindItem.praiseTotal));
        } else {
            viewHolder.setText(R.id.praise_total, context.getResources().getString(R.string.praise_only));
        }

        // Without a reply target the answer text is shown as is. With one, the review_content
        // string is filled with the target's nick and the text and passed through Html.fromHtml,
        // so markup in that string takes effect.
        if (TextUtils.isEmpty(bindItem.byReviewNick)) {
            viewHolder.setText(R.id.comment_content, bindItem.answContent);
        } else {
            String content = context.getResources().getString(R.string.review_content, bindItem.byReviewNick, bindItem.answContent);
            TextView tvContent = (TextView) viewHolder.findView(R.id.comment_content);
            tvContent.setText(Html.fromHtml(content));
        }

        // The listener and the tag go on the same view so a tap delivers this AnswerInfo. The icon
        // and colour below are set on every bind, so a recycled row never keeps another answer's
        // praise state.
        viewHolder.findView(R.id.praise_total).setOnClickListener(clickListener);
        viewHolder.findView(R.id.praise_total).setTag(bindItem);

        // 大于0表示已赞
        if (bindItem.isPraise > 0) {
            ((TextView) viewHolder.findView(R.id.praise_total)).setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.praise_icon_pre), null, null, null);
            ((TextView) viewHolder.findView(R.id.praise_total)).setTextColor(context.getResources().getColor(R.color.color_theme));
        } else {
            ((TextView) viewHolder.findView(R.id.praise_total)).setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.praise_icon), null, null, null);
            ((TextView) viewHolder.findView(R.id.praise_total)).setTextColor(context.getResources().getColor(R.color.gray3));
        }
        final UhomeHeaderImageView headImg = viewHolder.findView(R.id.join_user_icon);
        // An empty iconUrl sets the default head portrait directly instead of going through the
        // image loader.
        if (!TextUtils.isEmpty(bindItem.iconUrl)) {
            ImageLoader.loadImageFade(context, (ImageView) headImg, (Object) ("" + bindItem.iconUrl), R.drawable.headportrait_default_80x80);
        } else {
            ((ImageView) headImg).setImageResource(R.drawable.headportrait_default_80x80);
        }
    }
}
