/*
 * Picks a row view for each chat message from its adapter view type. Friend text, own text and
 * time notice rows are built by the superclass builders.
 */
package com.welvaza.must.im.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.welvaza.baselib.config.MessageTypeEnum;
import com.welvaza.common.adapter.MessageClickListener;
import com.welvaza.model.must.message.model.MessageInfo;

import java.util.List;

public class MessageListAdapter extends com.welvaza.common.adapter.MessageListAdapter {

    public MessageListAdapter(Context context, List<MessageInfo> messages, MessageClickListener listener) {
        super(context, messages, listener);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rtnView;

        MessageInfo info = getMessage(position);
        // Writes the resolved type back onto the message object itself, so each getView call
        // overwrites info.typeEnum for that position.
        info.typeEnum = MessageTypeEnum.toEnum(getItemViewType(position));

        if (info.typeEnum == MessageTypeEnum.MESSAGETYPE_TEXT_FRIEND) {
            rtnView = getFriendView(convertView, info);

        } else if (info.typeEnum == MessageTypeEnum.MESSAGETYPE_TEXT_MINE) {
            rtnView = getMineView(convertView, info);

        } else if (info.typeEnum == MessageTypeEnum.MESSAGETYPE_TIME) {
            rtnView = getNoticeView(convertView, info);

        } else {
            // Any other type gets a new empty layout, and convertView is not reused for it.
            rtnView = new LinearLayout(context, null);
        }

        return rtnView;
    }
}
