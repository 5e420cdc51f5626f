/*
 * Binds one chat row for a message the current user sent. The text comes from the message, the
 * avatar and click id come from the current user, and a status icon is chosen by sendStatus. The
 * user object is fetched once from OwnerProcessor when the holder is created and kept for every
 * later bind. A tap on the avatar reports that user's id to the listener with code 2.
 */
package com.welvaza.common.adapter.chat;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.framework.lib.image.ImageLoader;
import com.welvaza.baselib.view.widget.UhomeHeaderImageView;
import com.welvaza.common.AppResources;
import com.welvaza.common.adapter.MessageClickListener;
import com.welvaza.model.common.model.UserInfo;
import com.welvaza.model.must.message.model.MessageInfo;
import com.welvaza.model.must.owner.logic.OwnerProcessor;

/**
 * @描述：会话消息显示item Holder
 */
public class MineMessageHolder {
    private Context context;
    private UhomeHeaderImageView headImage; // 头像
    private TextView contentText; // 文本信息
    private ImageView statusImage; // 发送状态
    private MessageClickListener listener;
    /**
     * This is read at construction. Both bind and the click listener dereference it, so it must be
     * non-null.
     */
    private UserInfo currentUser = OwnerProcessor.getInstance().getCurrentUser();

    /**
     * 消息布局初始化
     *
     * @param view itemView
     */
    public MineMessageHolder(Context context, View view, MessageClickListener listener) {
        this.context = context;
        this.listener = listener;
        // 消息布局初始化
        headImage = view.findViewById(AppResources.Id.chat_item_head);
        contentText = view.findViewById(AppResources.Id.chat_item_content);
        statusImage = view.findViewById(AppResources.Id.chat_item_status);
    }

    /**
     * 初始化数据
     *
     * @param info 消息对象
     */
    public void bind(final MessageInfo info) {
        //填充数据
        headImage.setBorderWidth(0);
        // The 84x84 default portrait is the placeholder while the user's icon loads.
        ImageLoader.loadImageFade(context, (ImageView) headImage, (Object) ("" + currentUser.ico), AppResources.Drawables.headportrait_default_84x84);
        contentText.setText(info.content);
        headImage.setOnClickListener(clickListener);
        // Status -1 sets the failure icon as the background. Status 0 starts the animation already
        // set as the background, which must be an AnimationDrawable. Status 1 hides the status
        // view. Any other value leaves the view as it was.
        if (info.sendStatus == -1) {
            // 消息发送失败
            statusImage.setBackgroundResource(AppResources.Drawables.im_contact_chat_prompt_icon);
        } else if (info.sendStatus == 0) {
            AnimationDrawable animationDrawable = (AnimationDrawable) statusImage.getBackground();
            animationDrawable.start();
        } else if (info.sendStatus == 1) {
            statusImage.setVisibility(View.GONE);
        }

    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (listener != null) {
                // Reports the id of the user held at creation, not anything from the bound
                // message.
                listener.onItemClick(2, currentUser.userId);
            }

        }
    };
}
