/*
 * Binds public-service notice rows: a time label with the shared today, same-year and other-year
 * rule, the title, and the content as plain text. The content view is tagged with its MessageInfo.
 * A "view more" row appears only for items whose type is an empty string, and its divider is
 * hidden when the sub-message carries a picture. The top spacer is shown only on the first row.
 */
package com.welvaza.must.message.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.welvaza.baselib.utils.DateUtils2;
import com.welvaza.baselib.utils.ThreadSafeDateFormat;
import com.welvaza.common.adapter.ViewHolder;
import com.welvaza.model.must.message.model.MessageInfo;
import com.welvaza.must.R;

import java.util.Date;
import java.util.List;

public class PublicServiceAdapter extends MessageItemBaseAdapter {

    public PublicServiceAdapter(Context context, List<MessageInfo> data) {
        super(context, data);
    }

    @Override
    public void bindView(ViewHolder holder, MessageInfo item) {
        // An empty, "0" or unparsable formatTime falls back to updateTime; a parsable value is
        // read as epoch milliseconds.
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
        holder.setText(R.id.public_service_item_title, item.title);
        holder.setText(R.id.public_service_item_content, item.content);


        // Stores the row's MessageInfo on the content view so any code holding that view can read
        // it back with getTag.
        holder.findView(R.id.public_service_item_content).setTag(item);

        // Only rows with an empty type get the "view more" row; all other types hide it.
        if ("".equals(item.type)) {
            holder.findView(R.id.click_look).setVisibility(View.VISIBLE);
            if (item.submsgObject != null && !TextUtils.isEmpty(item.submsgObject.picture)) {
                holder.findView(R.id.text_line).setVisibility(View.GONE);
            } else {
                holder.findView(R.id.text_line).setVisibility(View.VISIBLE);
            }
        } else {
            holder.findView(R.id.click_look).setVisibility(View.GONE);
        }

        // The spacer shows only when position is 0, so the list starts with a gap and recycled
        // rows lose it again.
        if (position == 0) {
            holder.findView(R.id.top_gap).setVisibility(View.VISIBLE);
        } else {
            holder.findView(R.id.top_gap).setVisibility(View.GONE);
        }
    }
}
