/*
 * Binds one chat row for a message from another person, taking the text and the sender's avatar
 * from the MessageInfo. bind stores the sender id on the avatar view as a keyed tag, and one
 * shared click listener reads it back. A tap therefore reports the sender the row currently shows
 * to the listener with code 2.
 */
package com.welvaza.common.adapter.chat;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.framework.lib.image.ImageLoader;
import com.welvaza.baselib.view.widget.UhomeHeaderImageView;
import com.welvaza.common.AppResources;
import com.welvaza.common.adapter.MessageClickListener;
import com.welvaza.model.must.message.model.MessageInfo;

/**
 * @描述：会话消息显示item Holder
 */
public class FriendMessageHolder {
    private Context context;
    private UhomeHeaderImageView headImage; // 头像
    private TextView contentText; // 文本信息
    private MessageClickListener listener;

    /**
     * 消息布局初始化
     *
     * @param view itemView
     */
    public FriendMessageHolder(Context context, View view, MessageClickListener listener) {
        this.context = context;
        this.listener = listener;
        // 消息布局初始化
        headImage = view.findViewById(AppResources.Id.chat_item_head);
        contentText = view.findViewById(AppResources.Id.chat_item_content);
    }

    /**
     * 初始化数据
     *
     * @param info 消息对象
     */
    public void bind(final MessageInfo info) {
        //填充数据
        contentText.setText(info.content);
        headImage.setBorderWidth(0);
        ImageLoader.loadImageFade(context, (ImageView) headImage, (Object) ("" + info.senderHeadImg), AppResources.Drawables.headportrait_default_80x80);
        // The tag is overwritten on every bind, so a reused row reports the sender of its current
        // message, not an earlier one.
        headImage.setTag(AppResources.Id.chat_item_head, info.senderId);
        headImage.setOnClickListener(headClickListener);
    }

    View.OnClickListener headClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (listener != null) {
                // The id is read from the clicked view, so the listener holds no message of its
                // own.
                listener.onItemClick(2, v.getTag(AppResources.Id.chat_item_head));
            }
        }
    };
}
