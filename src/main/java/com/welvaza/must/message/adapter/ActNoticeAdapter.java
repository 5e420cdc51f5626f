/*
 * Renders a recycler list of MessageInfo rows in two view types: type 0 is a notice card, and type
 * 1 hosts a native ad. convert and bindMessageItem carry each row from the base adapter to the
 * right view type. The ad row's content comes from the adData field, which setAdData fills and
 * then rebinds the whole list. The ad row borrows its time label from the row before it, so an ad
 * row needs a preceding MessageInfo. onBindViewHolder lets the base class bind first, then forces
 * every row to wrap its content height.
 */
package com.welvaza.must.message.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.framework.lib.adapter.recycler.BaseViewHolder;
import com.framework.lib.image.ImageLoader;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.welvaza.baselib.utils.DateUtils2;
import com.welvaza.baselib.utils.ThreadSafeDateFormat;
import com.welvaza.model.must.message.model.MessageInfo;
import com.welvaza.must.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ActNoticeAdapter extends MessageMultiItemAdapter{
    /**
     * Ad shown in every type 1 row; while it is null those rows are emptied instead of drawn.
     */
    private NativeUnifiedADData adData;

    /**
     * Every item is cast to MessageInfo, so a list holding any other type fails here with
     * ClassCastException.
     */
    @Override
    protected void convert(BaseViewHolder holder, Object item) {
        bindMessageItem(holder, (MessageInfo) item);
    }

    public ActNoticeAdapter(Context context, List<MessageInfo> data) {
        super(context, data);
        // View type 0 is registered by the superclass constructor, so this adds only the ad row
        // layout as type 1.
        addItemType(1, R.layout.aditem_message_act_manager_parent);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // The base bind runs first and the height is then overridden in place, so rows never keep
        // a fixed height from a layout. This expects itemView to already carry layout params.
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    protected void bindMessageItem(BaseViewHolder holder, MessageInfo item) {
        // In the time label, a non-empty formatTime other than "0" is parsed as epoch
        // milliseconds. Today and same-year times share one format call, and older years get year,
        // month, day, hour and minute. Any parse or format exception falls back to the raw
        // updateTime, for example formatTime "abc".
        if (holder.getItemViewType() == 0) {
            if (!TextUtils.isEmpty(item.formatTime) && !"0".equals(item.formatTime)) {
                try {
                    long time = Long.parseLong(item.formatTime);
                    if (DateUtils2.isToday(time)) {
                        holder.setText(R.id.public_service_item_time, ThreadSafeDateFormat.format("", new Date(time)));
                    } else {
                        //如果不是当天的 并且同年
                        if (DateUtils2.isSameYear(time)) {
                            holder.setText(R.id.public_service_item_time, ThreadSafeDateFormat.format("", new Date(time)));
                        } else {
                            holder.setText(R.id.public_service_item_time, ThreadSafeDateFormat.format("yyyy年MM月dd日 HH:mm", new Date(time)));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    holder.setText(R.id.public_service_item_time, item.updateTime);
                }
            } else {
                holder.setText(R.id.public_service_item_time, item.updateTime);
            }
            // With a sub-message, a picture replaces the body text. Without one, the top-level
            // title and content are shown as plain text and the image is hidden.
            if (item.submsgObject != null) {
                holder.setText(R.id.public_service_item_title, item.submsgObject.title);
                if (!TextUtils.isEmpty(item.submsgObject.picture)) {
                    holder.getView(R.id.public_service_item_image).setVisibility(View.VISIBLE);
                    holder.getView(R.id.public_service_item_content).setVisibility(View.GONE);
                    ImageLoader.displayImage(context, (ImageView) holder.getView(R.id.public_service_item_image), "" + item.submsgObject.picture, R.drawable.ad_default_688x180_small);
                } else {
                    holder.getView(R.id.public_service_item_image).setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(item.content)) {
                        holder.getView(R.id.public_service_item_content).setVisibility(View.VISIBLE);
                        setHtmlText((TextView) holder.getView(R.id.public_service_item_content), item.submsgObject.content);
                    } else {
                        holder.getView(R.id.public_service_item_content).setVisibility(View.GONE);
                    }
                }
            } else {
                holder.getView(R.id.public_service_item_image).setVisibility(View.GONE);
                holder.setText(R.id.public_service_item_title, item.title);
                holder.getView(R.id.public_service_item_content).setVisibility(View.VISIBLE);
                holder.setText(R.id.public_service_item_content, item.content);
            }
            // The "view more" row appears only for the listed types, for 50003 with the listed
            // turnTip/turnType pairs, and for C_PUSH_CUSTOM with a real turnType. Its divider is
            // hidden when a picture already separates the card.
            if ("50004".equals(item.type) || "C_PUSH_NOTICE_PRIZE_TOPIC".equals(item.type) || "C_PUSH_NOTICE_PRIZE_ACTIVITY".equals(item.type) || ("50003".equals(item.type) && "2".equals(item.turnTip)) || ("50003".equals(item.type) && "3".equals(item.turnTip) && ("1".equals(item.turnType) || "2".equals(item.turnType))) || "C_PUSH_TOPIC".equals(item.type) || "".equals(item.type) || "C_PUSH_INTEGRAL".equals(item.type) || "C_PUSH_NOTICE_INTEGRAL".equals(item.type) || "C_PUSH_INVITE_NEIGHBOR".equals(item.type) ||
                    ("C_PUSH_CUSTOM".equals(item.type) && item.turnType != null && !TextUtils.isEmpty(item.turnType) && !"null".equals(item.turnType))) {
                holder.getView(R.id.click_look).setVisibility(View.VISIBLE);
                if (item.submsgObject != null && !TextUtils.isEmpty(item.submsgObject.picture)) {
                    holder.getView(R.id.text_line).setVisibility(View.GONE);
                } else {
                    holder.getView(R.id.text_line).setVisibility(View.VISIBLE);
                }
            } else {
                holder.getView(R.id.text_line).setVisibility(View.GONE);
                holder.getView(R.id.click_look).setVisibility(View.GONE);
            }
            // Only the row at layout position 0 gets the top spacer, so the list starts with a
            // gap.
            if (holder.getLayoutPosition() == 0) {
                holder.getView(R.id.top_gap).setVisibility(View.VISIBLE);
            } else {
                holder.getView(R.id.top_gap).setVisibility(View.GONE);
            }
        } else if (holder.getItemViewType() == 1) {
            // A fresh ad view is inflated on every bind. The parent is cleared before adding it so
            // rebinding does not stack copies.
            View view = LayoutInflater.from(context).inflate(R.layout.aditem_message_act_manager, null);
            final FrameLayout adParent = (FrameLayout) holder.getView(R.id.act_message_ad_item_parent);
            if (adData != null) {
                adParent.removeAllViews();
                adParent.addView(view);
                // The ad row takes its time from the previous row, formatted the same way as type
                // 0 rows. At layout position 0 this index would be -1.
                MessageInfo previousItem = (MessageInfo) getData().get(holder.getLayoutPosition() - 1);
                if (!TextUtils.isEmpty(previousItem.formatTime) && !"0".equals(previousItem.formatTime)) {
                    try {
                        long time = Long.parseLong(previousItem.formatTime);
                        if (DateUtils2.isToday(time)) {
                            ((TextView)view.findViewById(R.id.public_service_item_time)).setText(ThreadSafeDateFormat.format("", new Date(time)));
                        } else {
                            //如果不是当天的 并且同年
                            if (DateUtils2.isSameYear(time)) {
                                ((TextView)view.findViewById(R.id.public_service_item_time)).setText(ThreadSafeDateFormat.format("", new Date(time)));
                            } else {
                                ((TextView)view.findViewById(R.id.public_service_item_time)).setText(ThreadSafeDateFormat.format("yyyy年MM月dd日 HH:mm", new Date(time)));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ((TextView)view.findViewById(R.id.public_service_item_time)).setText(previousItem.updateTime);
                    }
                } else {
                    ((TextView)view.findViewById(R.id.public_service_item_time)).setText(previousItem.updateTime);
                }
                NativeAdContainer flContainer = (NativeAdContainer) view.findViewById(R.id.ad_content);
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(((LinearLayout) view.findViewById(R.id.message_item_layout)));
                // The ad SDK places its own overlay at the bottom right of the container, sized
                // x92 by x28 with x30 right and x100 bottom margins. The ad registers clicks only
                // on the message_item_layout.
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(context.getResources().getDimensionPixelOffset(R.dimen.x92), context.getResources().getDimensionPixelOffset(R.dimen.x28));
                params.gravity = Gravity.RIGHT | Gravity.BOTTOM;
                params.rightMargin = context.getResources().getDimensionPixelOffset(R.dimen.x30);
                params.bottomMargin = context.getResources().getDimensionPixelOffset(R.dimen.x100);
                adData.bindAdToView(context, flContainer, params, clickableViews);
                ImageLoader.displayImage(context, (ImageView)view.findViewById(R.id.public_service_item_image), adData.getImgUrl(), R.drawable.pic_default_690x460);
                ((TextView)view.findViewById(R.id.public_service_item_title)).setText(adData.getDesc());
            } else {
                // With no ad, the row is emptied, leaving only its parent layout.
                adParent.removeAllViews();
            }
        }
    }


    /**
     * Rebinds every row so type 1 rows pick up the new ad, or clear themselves when null is
     * passed.
     */
    public void setAdData(NativeUnifiedADData adData) {
        this.adData = adData;
        notifyDataSetChanged();
    }
}
