/*
 * Renders a chat-style home service message list. It picks one of the base adapter's row builders
 * from each message's view type.
 */
package com.welvaza.others.module.homeservice.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.welvaza.baselib.config.MessageTypeEnum;
import com.welvaza.common.adapter.MessageClickListener;
import com.welvaza.common.adapter.MessageListAdapter;
import com.welvaza.model.must.message.model.MessageInfo;

import java.util.List;

public class HomeServiceMessageAdapter extends MessageListAdapter {


    public HomeServiceMessageAdapter(Context context, List<MessageInfo> messages, MessageClickListener messageClickListener) {
        super(context, messages, messageClickListener);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MessageInfo msg = getMessage(position);
        // The message's typeEnum is overwritten on every call, so the stored value matches what
        // getItemViewType reports for this position when the row is drawn.
        msg.typeEnum = MessageTypeEnum.toEnum(getItemViewType(position));
        MessageTypeEnum type = msg.typeEnum;
        if (type == MessageTypeEnum.MESSAGETYPE_MSG_HOMESERVICE) {
            return getFriendView(convertView, msg);
        } else if (type == MessageTypeEnum.MESSAGETYPE_TEXT_MINE) {
            return getMineView(convertView, msg);
        } else if (type == MessageTypeEnum.MESSAGETYPE_IMG_MINE) {
            return getBusinessRightView(convertView, msg);
        } else if (type == MessageTypeEnum.MESSAGETYPE_TIME) {
            return getNoticeView(convertView, msg);
        } else {
            // Any type outside the four handled above gets a fresh empty LinearLayout. Such a
            // message still takes a row but shows nothing, and convertView is not reused.
            return new LinearLayout(context, null);
        }
    }


}
