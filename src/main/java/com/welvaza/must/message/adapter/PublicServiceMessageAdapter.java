/*
 * Binds public-service notifications into rows of the base adapter's layout: a time label, a
 * title, content handed to the base class's setHtmlText, and a "click to look" marker for a fixed
 * set of message types. Each date is formatted through ThreadSafeDateFormat with its pattern given
 * per call. The inherited position field shows a top gap only on the first row.
 */
package com.welvaza.must.message.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.welvaza.baselib.utils.DateUtils2;
import com.welvaza.baselib.utils.ThreadSafeDateFormat;
import com.welvaza.common.adapter.ViewHolder;
import com.welvaza.model.must.message.model.MessageInfo;
import com.welvaza.must.R;

import java.util.Date;
import java.util.List;

/**
 * 类描述：公共服务号
 */
public class PublicServiceMessageAdapter extends MessageItemBaseAdapter {


    public PublicServiceMessageAdapter(Context context, List<MessageInfo> datas) {
        super(context, datas);
    }

    @Override
    public void bindView(ViewHolder convertView, MessageInfo item) {
        // formatTime is epoch milliseconds as text; an empty value, "0" or an unparsable value
        // shows updateTime instead.
        if (!TextUtils.isEmpty(item.formatTime) && !"0".equals(item.formatTime)) {
            try {
                long time = Long.parseLong(item.formatTime);
                if (DateUtils2.isToday(time)) {
                    convertView.setText(R.id.public_service_item_time, ThreadSafeDateFormat.format("", new Date(time)));
                } else if (DateUtils2.isSameYear(time)) {
                    convertView.setText(R.id.public_service_item_time, ThreadSafeDateFormat.format("", new Date(time)));
                } else {
                    // Only times from another year get the full year-month-day pattern.
                    convertView.setText(R.id.public_service_item_time, ThreadSafeDateFormat.format("yyyy年MM月dd日 HH:mm", new Date(time)));
                }
            } catch (Exception e) {
                e.printStackTrace();
                convertView.setText(R.id.public_service_item_time,  item.updateTime);
            }
        } else {
            convertView.setText(R.id.public_service_item_time, item.updateTime);
        }
        convertView.setText(R.id.public_service_item_title, item.title);
        TextView contentView = (TextView) convertView.findView(R.id.public_service_item_content);
        // Empty content hides the content view completely, so the row collapses to its title and
        // time.
        if (item.content == null || TextUtils.isEmpty(item.content)) {
            contentView.setVisibility(View.GONE);
        } else {
            contentView.setVisibility(View.VISIBLE);
            setHtmlText(contentView, item.content);
        }
        // The listed types get the click_look marker; for them the text_line divider shows only
        // when the sub-message has no picture. Every other type hides both views.
        if("signUp".equals(item.type)||"downgrade".equals(item.type)||"shareGift".equals(item.type)||"invitationSuccess".equals(item.type)
                ||"".equals(item.type)||"exChangeRecord".equals(item.type) || "C_PUSH_YOUZAN".equals(item.type)) {
            convertView.findView(R.id.click_look).setVisibility(View.VISIBLE);
            if(item.submsgObject !=null && !TextUtils.isEmpty(item.submsgObject.picture)){
                convertView.findView(R.id.text_line).setVisibility(View.GONE);
            }else{
                convertView.findView(R.id.text_line).setVisibility(View.VISIBLE);
            }
        }else{
            convertView.findView(R.id.text_line).setVisibility(View.GONE);
            convertView.findView(R.id.click_look).setVisibility(View.GONE);
        }

        // position comes from the base class; row 0 alone shows top_gap, and every other row hides
        // it explicitly.
        if (position == 0) {
            convertView.findView(R.id.top_gap).setVisibility(View.VISIBLE);
        } else {
            convertView.findView(R.id.top_gap).setVisibility(View.GONE);
        }
    }

}
