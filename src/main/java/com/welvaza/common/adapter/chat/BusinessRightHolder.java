/*
 * Binds one outgoing picture message row. bind shows a placeholder and loads the picture named by
 * the message content into a Glide target. When the picture arrives, the picture view and its
 * background are resized to match its aspect ratio. The imageTarget field is the only state kept
 * between binds, so the next bind can cancel a load still running for this row. Taps on the send
 * area reach the listener with code 4, and the avatar shows the stored user's icon from
 * UserInfoPreferences.
 */
package com.welvaza.common.adapter.chat;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.framework.lib.image.ImageLoader;
import com.welvaza.baselib.view.widget.UhomeHeaderImageView;
import com.welvaza.common.AppResources;
import com.welvaza.common.adapter.MessageClickListener;
import com.welvaza.model.base.preferences.UserInfoPreferences;
import com.welvaza.model.must.message.model.MessageInfo;

/**
 * @描述：消息中心
 */
public class BusinessRightHolder {
    private Context context;
    private ImageView sendImage;// 请求消息
    private View sendLayout;// 发送布局
    private ImageView bgImage;// 发送背景
    private UhomeHeaderImageView headImage;// 用户头像
    private MessageClickListener listener;
    /**
     * Holds the load started by the most recent bind; it is null until the first bind.
     */
    private SimpleTarget<Bitmap> imageTarget;// 发送图片的加载

    public BusinessRightHolder(Context context, View view, MessageClickListener listener) {
        this.context = context;
        this.listener = listener;
        headImage = view.findViewById(AppResources.Id.iv_user_icon);
        sendImage = view.findViewById(AppResources.Id.biv_send);
        sendLayout = view.findViewById(AppResources.Id.layout_send);
        bgImage = view.findViewById(AppResources.Id.iv_bg);
    }

    public void bind(final MessageInfo info) {
        // The callback captures this parameters object and applies it to both the picture and its
        // background once it is sized, so the two share one size.
        final ViewGroup.LayoutParams layoutParams = sendImage.getLayoutParams();
        // The placeholder fills the gap until the new picture arrives, so a reused row does not
        // keep showing the earlier picture while the new one loads.
        sendImage.setImageResource(AppResources.Drawables.service_icon_default);
        if (imageTarget != null) {
            // A recycled row cancels the earlier message's load, so its late picture does not land here.
            Glide.with(context).clear(imageTarget);
        }
        imageTarget = new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                int bitmapW = bitmap.getWidth();
                int bitmapH = bitmap.getHeight();
                // A portrait picture gets width x248 and a height scaled to keep its ratio. For
                // example, if x248 is 248 px, a 124 by 300 picture gives scale 2.0 and height 600.
                if (bitmapH > bitmapW) {
                    layoutParams.width = context.getResources().getDimensionPixelSize(AppResources.Dimen.x248);
                    float scale = (float) layoutParams.width / bitmapW;
                    layoutParams.height = (int) (scale * bitmapH);
                } else if (bitmapH < bitmapW) {
                    // A landscape picture gets width x450. If x450 is 450 px, a 900 by 600 picture
                    // gives scale 0.5 and height 300. The int cast drops any fraction.
                    layoutParams.width = context.getResources().getDimensionPixelSize(AppResources.Dimen.x450);
                    float scale = (float) layoutParams.width / bitmapW;
                    layoutParams.height = (int) (scale * bitmapH);
                } else {
                    // A square picture keeps its own pixel size without scaling.
                    layoutParams.width = bitmapW;
                    layoutParams.height = bitmapH;
                }
                sendImage.setLayoutParams(layoutParams);
                bgImage.setLayoutParams(layoutParams);
                sendImage.setImageBitmap(bitmap);
            }
        };
        // The message content is used as the picture location; joining an empty string turns null
        // into "null".
        ImageLoader.loadBitmapInto(context, "" + info.content, imageTarget);
        sendLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSendClick(info);
            }
        });
        headImage.setBorderWidth(0);
        // The avatar comes from the stored user profile, not from the message.
        ImageLoader.loadImageFade(context, (ImageView) headImage, (Object) ("" + UserInfoPreferences.getInstance().getUserInfo().ico), AppResources.Drawables.headportrait_default_80x80);
    }

    private void onSendClick(MessageInfo info) {
        if (listener != null) {
            listener.onItemClick(4, info);
        }
    }

}
