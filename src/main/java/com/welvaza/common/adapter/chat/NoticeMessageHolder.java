/*
 * Binds the time divider row shown between chat messages. bind reads formatTime as an epoch
 * millisecond value. It uses DateUtils2 to pick one of three formats: one for today, one for
 * earlier this year, and one for other years. An empty or "0" formatTime shows the im_no_more
 * string instead, and a value that fails to parse falls back to the raw updateTime text.
 */
package com.welvaza.common.adapter.chat;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.welvaza.baselib.utils.DateUtils2;
import com.welvaza.common.AppResources;
import com.welvaza.model.must.message.model.MessageInfo;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * @描述：会话消息显示item Holder
 */
public class NoticeMessageHolder {
    private TextView chatTimeText; // 消息提示时间
    private SimpleDateFormat sameDayFormat; // 当天显示时间格式
    private SimpleDateFormat sameYearFormat; // 当年显示时间格式
    /**
     * Year, month and day with Chinese unit characters, then 24-hour hours and minutes.
     */
    private SimpleDateFormat fullFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm"); // 历史信息时间格式

    /**
     * 消息布局初始化
     *
     * @param view itemView
     */
    public NoticeMessageHolder(View view) {
        // 消息布局初始化
        chatTimeText = view.findViewById(AppResources.Id.chat_item_chatTime);
        sameDayFormat = new SimpleDateFormat(""); // 当天时间格式
        sameYearFormat = new SimpleDateFormat(""); // 当年时间格式
    }

    /**
     * 初始化数据
     *
     * @param info 消息对象
     */
    public void bind(final MessageInfo info) {
        //填充数据
        if (!TextUtils.isEmpty(info.formatTime) && !"0".equals(info.formatTime)) {
            try {
                // A non-numeric value throws NumberFormatException here, and the catch below shows
                // updateTime instead.
                long serviceTime = Long.parseLong(info.formatTime);
                if (DateUtils2.isToday(serviceTime)) {
                    //当天
                    chatTimeText.setText(sameDayFormat.format(new Date(serviceTime)));
                } else {
                    //非当天
                    if (DateUtils2.isSameYear(serviceTime)) {
                        //当年
                        chatTimeText.setText(sameYearFormat.format(new Date(serviceTime)));
                    } else {
                        //非当年
                        chatTimeText.setText(fullFormat.format(new Date(serviceTime)));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                chatTimeText.setText(info.updateTime);
            }

        } else {
            chatTimeText.setText(AppResources.StringRes.im_no_more);
        }
    }
}
