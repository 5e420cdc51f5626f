/*
 * Binds one public-service message row with a time label, a title, either an image or text
 * content, a click_look hint for certain message types, and a top gap. When a row has a submessage
 * object, its title, picture and content come from that object. Otherwise the message's own title
 * and content are shown as plain text. The time comes from formatTime, read as epoch milliseconds.
 * It falls back to updateTime when formatTime is empty, "0", or cannot be formatted.
 */
package com.welvaza.must.property.publicservice;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.framework.lib.image.ImageLoader;
import com.welvaza.baselib.utils.DateUtils2;
import com.welvaza.baselib.utils.ThreadSafeDateFormat;
import com.welvaza.common.adapter.ViewHolder;
import com.welvaza.model.must.message.model.MessageInfo;
import com.welvaza.must.R;
import com.welvaza.must.message.adapter.MessageItemBaseAdapter;

import java.util.Date;
import java.util.List;

/**
 * Describe: 公共服务消息列表适配器，支持图片消息和文本消息
 */
public class PublicServiceMessageAdapter extends MessageItemBaseAdapter{

    public PublicServiceMessageAdapter(Context context, List<MessageInfo> mDatas) {
        super(context, mDatas);
    }

    @Override
    public void bindView(ViewHolder helper, MessageInfo item) {
        if (!TextUtils.isEmpty(item.formatTime) && !"0".equals(item.formatTime)) {
            try {
                long time = Long.parseLong(item.formatTime);
                // Messages from today, from this year, and from earlier years each get their own
                // pattern. Only the earlier-year case shows the year, month, day and time.
                if (DateUtils2.isToday(time)) {
                    helper.setText(R.id.public_service_item_time, ThreadSafeDateFormat.format("", new Date(time)));
                } else if (DateUtils2.isSameYear(time)) {
                    helper.setText(R.id.public_service_item_time, ThreadSafeDateFormat.format("", new Date(time)));
                } else {
                    helper.setText(R.id.public_service_item_time, ThreadSafeDateFormat.format("yyyy年MM月dd日 HH:mm", new Date(time)));
                }
            } catch (Exception e) {
                // A NumberFormatException from non-numeric formatTime lands here, as does any
                // failure while formatting. Either way, the raw updateTime string is shown
                // instead.
                e.printStackTrace();
                helper.setText(R.id.public_service_item_time, item.updateTime);
            }
        } else {
            helper.setText(R.id.public_service_item_time, item.updateTime);
        }
        if(item.submsgObject!=null){
            helper.setText(R.id.public_service_item_title,item.submsgObject.title);
            // A picture takes precedence over content: when a picture is present, the image is
            // shown and the content view is hidden, even if content also exists.
            if (!TextUtils.isEmpty(item.submsgObject.picture)) {
                helper.findView(R.id.public_service_item_image).setVisibility(View.VISIBLE);
                helper.findView(R.id.public_service_item_content).setVisibility(View.GONE);
                // The picture is passed as an Object together with a default drawable for the
                // loader to use.
                ImageLoader.loadImage(context, (ImageView) helper.findView(R.id.public_service_item_image),
                        (Object) ("" + item.submsgObject.picture), R.drawable.ad_default_688x180_small);
            }else{
                helper.findView(R.id.public_service_item_image).setVisibility(View.GONE);
                // Non-empty submessage content goes through setHtmlText. Empty content hides the
                // view entirely rather than leaving a blank area.
                if (!TextUtils.isEmpty(item.submsgObject.content)) {
                    helper.findView(R.id.public_service_item_content).setVisibility(View.VISIBLE);
                    setHtmlText((TextView)helper.findView(R.id.public_service_item_content), item.submsgObject.content);
                }else{
                    helper.findView(R.id.public_service_item_content).setVisibility(View.GONE);
                }
            }
        } else {
            // Without a submessage there is never an image, and the content is set as plain text
            // without setHtmlText.
            helper.findView(R.id.public_service_item_image).setVisibility(View.GONE);
            helper.setText(R.id.public_service_item_title, item.title);
            helper.findView(R.id.public_service_item_content).setVisibility(View.VISIBLE);
            helper.setText(R.id.public_service_item_content, item.content);
        }
        if (("".equals(item.type)) || ("".equals(item.type))
                || ("".equals(item.type)) || ("".equals(item.type))
                || ("".equals(item.type)) || ("".equals(item.type))
                || ("C_PUSH_TYPE_WJ".equals(item.type)) || ("".equals(item.type))
                || ("B_PUSH_TYPE_CHARING_YKSH".equals(item.type))
                || ("B_PUSH_TYPE_CARD_ACTIVE_REMIND".equals(item.type))
                || ("B_PUSH_TYPE_CARD_EXPIRE_REMIND".equals(item.type))
                || ("B_PUSH_TYPE_CHARING_ADD_CAR".equals(item.type))
                || ("C_LEASE_EXAMINE".equals(item.type))
                || ("C_PARKING_EXAMINE".equals(item.type))
                || ("C_PUSH_OWNER_AUTH".equals(item.type))) {
            {
                // For the listed types, the click_look hint is shown. The text_line divider
                // beneath it appears only when the row has no picture.
                helper.findView(R.id.click_look).setVisibility(View.VISIBLE);
                if(item.submsgObject != null && !TextUtils.isEmpty(item.submsgObject.picture)){
                    helper.findView(R.id.text_line).setVisibility(View.GONE);
                }else{
                    helper.findView(R.id.text_line).setVisibility(View.VISIBLE);
                }
            }
        }else{
            // All other types hide both the hint and the divider.
            helper.findView(R.id.click_look).setVisibility(View.GONE);
            helper.findView(R.id.text_line).setVisibility(View.GONE);
        }
        // Each branch sets visibility explicitly, so the top gap shows only when position is 0 and
        // does not depend on what an earlier bind left in the view.
        if(position == 0){
            helper.findView(R.id.top_gap).setVisibility(View.VISIBLE);
        }else{
            helper.findView(R.id.top_gap).setVisibility(View.GONE);
        }
    }
}
