/*
 * Binds shopping messages into list rows: the message time, title, order date, a rounded product
 * image, the content and the order status. The sub-message is optional, and each field read from
 * it has a fallback.
 */
package com.welvaza.must.message.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.framework.lib.image.ImageLoader;
import com.welvaza.baselib.utils.DateUtils2;
import com.welvaza.baselib.utils.ThreadSafeDateFormat;
import com.welvaza.common.adapter.CommonListAdapter;
import com.welvaza.common.adapter.ViewHolder;
import com.welvaza.model.must.message.model.MessageInfo;
import com.welvaza.must.R;

import java.util.Date;
import java.util.List;

/**
 * 类描述：购物消息
 */
public class ShoppingMessageAdapter extends CommonListAdapter<MessageInfo> {

    public ShoppingMessageAdapter(Context context, List<MessageInfo> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void bindView(ViewHolder convertView, MessageInfo item) {
        // formatTime is epoch milliseconds as text; empty, "0" or unparsable values show
        // updateTime.
        if (!TextUtils.isEmpty(item.formatTime) && !"0".equals(item.formatTime)) {
            try {
                long time = Long.parseLong(item.formatTime);
                if (DateUtils2.isToday(time)) {
                    convertView.setText(R.id.shopping_item_time, ThreadSafeDateFormat.format("", new Date(time)));
                } else if (DateUtils2.isSameYear(time)) {
                    convertView.setText(R.id.shopping_item_time, ThreadSafeDateFormat.format("", new Date(time)));
                } else {
                    convertView.setText(R.id.shopping_item_time, ThreadSafeDateFormat.format("yyyy年MM月dd日 HH:mm", new Date(time)));
                }
            } catch (Exception e) {
                e.printStackTrace();
                convertView.setText(R.id.shopping_item_time,  item.updateTime);
            }
        } else {
            convertView.setText(R.id.shopping_item_time, item.updateTime);
        }
        convertView.setText(R.id.title, item.title);
        if(item.submsgObject != null && !TextUtils.isEmpty(item.submsgObject.orderTime) && !"0".equals(item.submsgObject.orderTime)){
            try{
                // 下单时间以秒为单位
                long time = Long.parseLong(item.submsgObject.orderTime);
                // orderTime is in seconds, so it is scaled to milliseconds: "1500000000" becomes
                // 1500000000000 before the Date is built.
                convertView.setText(R.id.time, ThreadSafeDateFormat.format("yyyy/MM/dd", new Date(time * 1000)));
            }catch(Exception e){
                e.printStackTrace();
                // A non-numeric orderTime falls back to updateTime, as does a missing sub-message
                // or an empty or "0" order time.
                convertView.setText(R.id.time, item.updateTime);
            }
        }else{
            convertView.setText(R.id.time, item.updateTime);
        }
        ImageView img = (ImageView) convertView.findView(R.id.img);
        // A missing sub-message passes null as the image source; the corner radius is the x10
        // dimension in pixels.
        ImageLoader.loadRoundedImage(context, img, item.submsgObject == null ? null : item.submsgObject.pic, R.drawable.pic_default_142x142, context.getResources().getDimensionPixelOffset(R.dimen.x10));
        convertView.setText(R.id.content, item.content);
        // Without a sub-message the status is set to an empty string, so no old text remains in
        // the view.
        convertView.setText(R.id.status, item.submsgObject == null ? "" : item.submsgObject.orderStatus);

    }
}
