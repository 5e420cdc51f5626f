/*
 * Draws the message-group list for each MessageInfo row. Each row gets a time label with an
 * updateTime fallback, an unread badge, and HTML content text. The sender label, avatar and often
 * the content are then chosen by group type, falling back to businessType and then to item.type.
 * Top and bottom decorations depend on the row's position. The service number info is read from
 * preferences at construction and re-read on every notifyDataSetChanged, so a renamed service
 * number appears after the next refresh.
 */
package com.welvaza.must.message.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.framework.lib.image.ImageLoader;
import com.welvaza.baselib.utils.DateUtils2;
import com.welvaza.baselib.utils.ThreadSafeDateFormat;
import com.welvaza.baselib.view.widget.UhomeHeaderImageView;
import com.welvaza.common.adapter.CommonListAdapter;
import com.welvaza.common.adapter.ViewHolder;
import com.welvaza.model.base.preferences.ServiceNumberPreferences;
import com.welvaza.model.must.message.model.MessageInfo;
import com.welvaza.model.must.property.model.ServiceNumberInfo;
import com.welvaza.must.R;

import java.util.Date;
import java.util.List;

public class MessageGroupAdapter extends CommonListAdapter<MessageInfo> {
    /**
     * Supplies the sender name for fixedGroup rows; it is assumed non-null.
     */
    private ServiceNumberInfo serviceNumberInfo;

    public MessageGroupAdapter(Context context, List<MessageInfo> items, int itemLayoutId) {
        super(context, items, itemLayoutId);
        serviceNumberInfo = ServiceNumberPreferences.getInstance().getServiceNumberInfo();
    }

    @Override
    public void bindView(ViewHolder holder, MessageInfo item) {
        // Same time rule as the notice lists, except other-year dates show only year-month-day. An
        // empty, "0" or unparsable formatTime shows updateTime instead.
        if (!TextUtils.isEmpty(item.formatTime) && !"0".equals(item.formatTime)) {
            try {
                long time = Long.parseLong(item.formatTime);
                //如果是当天
                if (DateUtils2.isToday(time)) {
                    holder.setText(R.id.comment_time, ThreadSafeDateFormat.format("", new Date(time)));
                } else {
                    //如果不是当天的 并且同年
                    if (DateUtils2.isSameYear(time)) {
                        holder.setText(R.id.comment_time, ThreadSafeDateFormat.format("", new Date(time)));
                    } else {
                        holder.setText(R.id.comment_time, ThreadSafeDateFormat.format("yyyy-MM-dd", new Date(time)));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                holder.setText(R.id.comment_time, item.updateTime);
            }
        } else {
            holder.setText(R.id.comment_time, item.updateTime);
        }

        TextView tv_unread_count = (TextView) holder.findView(R.id.tv_unread_count);
        if (item.unReadCount != 0) {
            // Counts above 99 are capped, so 150 shows "99+" while 5 shows "5". A zero count hides
            // the badge as INVISIBLE, which keeps its space so the row layout does not shift.
            String unRead = (item.unReadCount > 99 ? "99+" : "" + item.unReadCount);
            tv_unread_count.setText(unRead);
            tv_unread_count.setVisibility(View.VISIBLE);
        } else
            tv_unread_count.setVisibility(View.INVISIBLE);


        // contentType 2 rows start with blank content; most group branches below replace the text
        // anyway.
        String content = item.contentType == 2 ? "" : item.content;


        TextView mcontent = (TextView) holder.findView(R.id.comment_content);
        // The text style is reset on every bind because recycled rows may carry another row's
        // state. The HTML content set here survives only in branches that do not call
        // mcontent.setText.
        mcontent.setTextAppearance(context, R.style.Txt_3_R_26);
        setHtmlText(mcontent, content);


        mcontent.setVisibility(View.VISIBLE);


        UhomeHeaderImageView avatar = (UhomeHeaderImageView) holder.findView(R.id.header_icon);
        avatar.setBorderWidth(0);
        String groupType = item.getMessageGroupType();
        // fixedGroup prefers the configured service number name and falls back to the sender when
        // the name is empty.
        if ("fixedGroup".equals(groupType)) {// 常驻
            if (TextUtils.isEmpty(serviceNumberInfo.serviceNumberName)) {
                holder.setText(R.id.comment_creator, item.senderName);
            } else {
                holder.setText(R.id.comment_creator, serviceNumberInfo.serviceNumberName);
            }
            ImageLoader.displayImage(context, avatar, "" + item.senderHeadImg, R.drawable.icon_message_wuye);
            mcontent.setText(item.title);
        } else if ("SYSTEM".equals(groupType)) {// 系统
            holder.setText(R.id.comment_creator, context.getResources().getString(R.string.system_message));
            ImageLoader.displayImage(context, avatar, "", R.drawable.icon_message_xitong);
            mcontent.setText(item.title);
        } else if ("LIKE".equals(groupType)) {// 赞
            holder.setText(R.id.comment_creator, context.getResources().getString(R.string.praise_only));
            ImageLoader.displayImage(context, avatar, "", R.drawable.icon_message_zan);
            mcontent.setText(item.senderName + item.content);
        } else if ("COMMENT".equals(groupType)) {// 评论 回复
            holder.setText(R.id.comment_creator, context.getResources().getString(R.string.reply));
            ImageLoader.displayImage(context, avatar, "", R.drawable.icon_message_huifu);
            mcontent.setText(item.senderName + "" + item.content);
        } else if ("RADIOTAG".equals(groupType)) {// 被标记到单广播
            holder.setText(R.id.comment_creator, context.getResources().getString(R.string.open_broadcast));
            ImageLoader.displayImage(context, avatar, "", R.drawable.icon_message_qiuzhu);
        } else if ("ACTIVITYTAG".equals(groupType)) {// 被标记到活动
            holder.setText(R.id.comment_creator, context.getResources().getString(R.string.activity_title));
            ImageLoader.displayImage(context, avatar, "", R.drawable.icon_message_huodong);
        } else if ("PRIZE".equals(groupType)) {// 中奖
            holder.setText(R.id.comment_creator, context.getResources().getString(R.string.winning_title));
            ImageLoader.displayImage(context, avatar, "", R.drawable.icon_message_zhongjiang);
            mcontent.setText(item.content);
        } else if ("PRIZE_TASK".equals(groupType)) {// 任务计划
            holder.setText(R.id.comment_creator, context.getResources().getString(R.string.winning_title_task));
            ImageLoader.displayImage(context, avatar, "", R.drawable.icon_message_renwu);
            mcontent.setText(item.content);
        } else if ("RADIOREVIEW".equals(groupType)) {// 单广播评论
            holder.setText(R.id.comment_creator, item.title);
            ImageLoader.displayImage(context, avatar, "", R.drawable.header_icon_max);
            mcontent.setText(item.content);
        } else if ("SELECTIONRECOMMENDATIONTAG".equals(groupType)) {// PGC
            holder.setText(R.id.comment_creator, context.getResources().getString(R.string.pgc_recommend_title));
            ImageLoader.displayImage(context, avatar, "", R.drawable.icon_message_tuijian);
            mcontent.setText(item.content);
        } else if ("SEGI_OPEN_NOTICE_GROUP".equals(groupType)) {// 开店通知
            holder.setText(R.id.comment_creator, context.getResources().getString(R.string.message_group_shop));
            ImageLoader.displayImage(context, avatar, "", R.drawable.icon_message_shangcheng);
            mcontent.setText(item.content);
        } else if (1 == item.businessType || 2 == item.businessType) {
            holder.setText(R.id.comment_creator, item.senderName);
            ImageLoader.displayRoundedImage(context, avatar, "" + item.senderHeadImg,
                    R.drawable.headportrait_default_96x96,
                    context.getResources().getDimensionPixelOffset(R.dimen.x10));
        } else {
            // For any other row, an empty type shows the sender name and any other type shows the
            // title, both with the default avatar.
            if ("".equals(item.type)) {
                holder.setText(R.id.comment_creator, item.senderName);
            } else {
                holder.setText(R.id.comment_creator, item.title);
            }
            ImageLoader.displayImage(context, avatar, "", R.drawable.header_icon_max);

        }
        View item_top = holder.findView(R.id.message_item_top);
        View item_bottom = holder.findView(R.id.message_item_bottom);
        // In a 3-item list, row 0 shows only the top piece, row 2 only the bottom and row 1
        // neither. A single-row list matches position 0 first, so it gets no bottom piece.
        final int index = 1;
        if (position >= 0 && items.size() > 0) {
            if (position == 0) {
                item_top.setVisibility(View.VISIBLE);
                item_bottom.setVisibility(View.GONE);
            } else if (position == items.size() - index) {
                item_top.setVisibility(View.GONE);
                item_bottom.setVisibility(View.VISIBLE);
            } else {
                item_top.setVisibility(View.GONE);
                item_bottom.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Null or empty content becomes "" before HTML parsing, so the view is cleared rather than
     * left with old text.
     */
    private void setHtmlText(TextView textView, String content) {
        if (TextUtils.isEmpty(content)) {
            content = "";
        }
        textView.setText(Html.fromHtml(content));
    }

    @Override
    public void notifyDataSetChanged() {
        // The preferences are re-read before the rebind, so every row sees the same current
        // service number name.
        serviceNumberInfo = ServiceNumberPreferences.getInstance().getServiceNumberInfo();
        super.notifyDataSetChanged();
    }
}
