/*
 * Binds one incoming business notice row in the message centre. The constructor looks up the row's
 * views once, and bind fills them from a MessageInfo each time the row is shown. A message with an
 * empty turnType shrinks to its content text alone and has no click action. Any other turnType
 * shows time, title, content and tip, and a tap on the turn area sends the message to the listener
 * with code 3 through onTurn. Content and tip are shown as HTML by setHtmlText.
 */
package com.welvaza.common.adapter.chat;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.framework.lib.image.ImageLoader;
import com.welvaza.baselib.view.widget.UhomeHeaderImageView;
import com.welvaza.common.AppResources;
import com.welvaza.common.adapter.MessageClickListener;
import com.welvaza.model.must.message.model.MessageInfo;

/**
 * @描述：消息中心
 */
public class BusinessLeftHolder {
    private Context context;
    private TextView timeText;// 处理时间
    private TextView titleText;// 消息标题
    private TextView contentText;// 提示内容
    private TextView goText;// 提示语
    private UhomeHeaderImageView headImage;// 头像
    private LinearLayout turnLayout;
    private MessageClickListener listener;

    /**
     * The view must contain all six ids looked up below. The views are kept in fields so that each
     * bind reuses them without searching again.
     */
    public BusinessLeftHolder(Context context, View view, MessageClickListener listener) {
        this.context = context;
        this.listener = listener;
        // 消息布局初始化
        timeText = view.findViewById(AppResources.Id.notice_time);
        titleText = view.findViewById(AppResources.Id.notice_title);
        contentText = view.findViewById(AppResources.Id.notice_content);
        goText = view.findViewById(AppResources.Id.btn_go);
        headImage = view.findViewById(AppResources.Id.header_icon_max);
        turnLayout = view.findViewById(AppResources.Id.btn_turn);
    }

    /**
     * 初始化数据
     *
     * @param info 消息对象
     */
    public void bind(final MessageInfo info) {
        // 填充数据
        timeText.setVisibility(View.VISIBLE);
        // All four text views are made visible first because a reused row may still be hidden from
        // an earlier message with an empty turnType.
        titleText.setVisibility(View.VISIBLE);
        contentText.setVisibility(View.VISIBLE);
        goText.setVisibility(View.VISIBLE);
        timeText.setText(info.updateTime);
        titleText.setText(info.title);
        // New wrap-content parameters replace the content view's own and give it a top margin of
        // the x36 dimension. The same object is changed and applied again below for the shrunken
        // case.
        LinearLayout.LayoutParams contentPadding = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int leftPadding = (int) context.getResources().getDimension(AppResources.Dimen.x36);
        contentPadding.setMargins(0, leftPadding, 0, 0);
        contentText.setLayoutParams(contentPadding);
        setHtmlText(contentText, info.content);
        if (!"".equals(info.turnTip)) {
            setHtmlText(goText, info.turnTip);
        }
        headImage.setBorderWidth(0);
        // Joining an empty string turns a null head image URL into the text "null" instead of
        // passing null. The default portrait is the placeholder.
        ImageLoader.loadImageFade(context, (ImageView) headImage, (Object) ("" + info.senderHeadImg), AppResources.Drawables.headportrait_default_80x80);
        // With an empty turnType, only the content stays visible, the turn area loses its click
        // handler, and the top margin drops to zero so the text sits at the top.
        if (info.turnType.equals("")) {
            timeText.setVisibility(View.GONE);
            titleText.setVisibility(View.GONE);
            contentText.setVisibility(View.VISIBLE);
            goText.setVisibility(View.GONE);
            turnLayout.setOnClickListener(null);
            contentPadding.setMargins(0, 0, 0, 0);
            // The changed object is applied again so the zero margin takes effect.
            contentText.setLayoutParams(contentPadding);
        } else {
            // Calling findViewById on turnLayout returns turnLayout itself, because a view matches
            // its own id, so the handler goes on the turn area.
            turnLayout.findViewById(AppResources.Id.btn_turn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTurn(info);
                }
            });
        }
    }

    /**
     * Ignores a null message; otherwise it passes the message to the listener, if one is set, with
     * code 3.
     */
    private void onTurn(MessageInfo info) {
        if (info == null) {
            return;
        }
        if (listener != null) {
            listener.onItemClick(3, info);
        }
    }

    private void setHtmlText(TextView textView, String text) {
        // A null or empty string becomes empty text, so Html.fromHtml always gets a string.
        textView.setText(Html.fromHtml(TextUtils.isEmpty(text) ? "" : text));
    }
}
