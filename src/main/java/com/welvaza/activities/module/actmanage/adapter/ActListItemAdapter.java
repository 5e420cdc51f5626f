/*
 * Fills one row of the activity list from an ActListItemInfo: picture, name, date range, read and
 * join counts, a status label and a recommend badge. CommonListAdapter supplies the ViewHolder and
 * calls bindView for each row. This class maps fields to views and styles the status label from
 * actStatus. The row's bottom divider is hidden on the last item by comparing the inherited
 * position with the item count.
 */
package com.welvaza.activities.module.actmanage.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.framework.lib.image.ImageLoader;
import com.welvaza.activities.R;
import com.welvaza.baselib.utils.DateUtils2;
import com.welvaza.baselib.utils.NumberFormatUtil;
import com.welvaza.common.adapter.CommonListAdapter;
import com.welvaza.common.adapter.ViewHolder;
import com.welvaza.model.activities.actmanage.model.ActListItemInfo;

import java.util.List;

/**
 * @des 活动列表适配
 */

public class ActListItemAdapter extends CommonListAdapter<ActListItemInfo> {
    /**
     * Used to load images and to look up strings, colours and drawables during binding.
     */
    private Context context;

    public ActListItemAdapter(Context context, List<ActListItemInfo> items, int layoutId) {
        super(context, items, layoutId);
        this.context = context;
    }

    @Override
    public void bindView(ViewHolder viewHolder, ActListItemInfo bindItem) {
        ImageView actImg = viewHolder.findView(R.id.act_list_img);//活动图片
        TextView actStatus = viewHolder.findView(R.id.act_list_status);//活动状态
        // Only the first picture is shown. A null or empty list falls back to the default
        // drawable, while a list whose first entry is empty leaves the image view untouched.
        if (null != bindItem.actPic && bindItem.actPic.size() > 0) {
            if (!TextUtils.isEmpty(bindItem.actPic.get(0))) {
                ImageLoader.loadImage(context, actImg, (Object) ("" + bindItem.actPic.get(0)), R.drawable.pic_default_720x480);
            }
        } else {
            actImg.setImageDrawable(context.getResources().getDrawable(R.drawable.pic_default_720x480));
        }
        viewHolder.<TextView>findView(R.id.act_list_name).setText(bindItem.actName);//活动名
        //时间
        String sTime = DateUtils2.formatWithPattern(Long.valueOf(String.valueOf(Long.valueOf(String.valueOf(bindItem.startTime)) * 1000)), "yyyy.M.d");
        String eTime = DateUtils2.formatWithPattern(Long.valueOf(String.valueOf(Long.valueOf(String.valueOf(bindItem.endTime)) * 1000)), "yyyy.M.d");

        // The two formatted dates are joined with a single hyphen into one label.
        viewHolder.<TextView>findView(R.id.act_list_time).setText(sTime + "" + "-" + eTime);//活动时间
        // readCount goes through NumberFormatUtil.formatCount, while joinCount is shown as plain
        // digits.
        viewHolder.<TextView>findView(R.id.act_list_read).setText(NumberFormatUtil.formatCount(String.valueOf(bindItem.readCount)));//浏览量
        viewHolder.<TextView>findView(R.id.act_list_join).setText(String.valueOf(bindItem.joinCount));//报名数

        // Statuses "1" and "3" share the gray outline style and differ only in text, and "2" uses
        // the theme colour. Any other value, including null, hides the label, and each branch
        // resets the visibility so recycled rows do not keep a stale state.
        if ("1".equals(bindItem.actStatus)) {//未开始
            actStatus.setText(R.string.act_not);
            actStatus.setTextColor(context.getResources().getColor(R.color.gray3));
            actStatus.setBackground(context.getResources().getDrawable(R.drawable.shape_rectangle_2px_gray3_line));
            actStatus.setVisibility(View.VISIBLE);
        } else if ("2".equals(bindItem.actStatus)) {//进行中
            actStatus.setText(R.string.act_ing);
            actStatus.setTextColor(context.getResources().getColor(R.color.color_theme));
            actStatus.setBackground(context.getResources().getDrawable(R.drawable.shape_rectangle_2px_theme_line));
            actStatus.setVisibility(View.VISIBLE);
        } else if ("3".equals(bindItem.actStatus)) {//已结束
            actStatus.setText(R.string.act_end);
            actStatus.setTextColor(context.getResources().getColor(R.color.gray3));
            actStatus.setBackground(context.getResources().getDrawable(R.drawable.shape_rectangle_2px_gray3_line));
            actStatus.setVisibility(View.VISIBLE);
        } else {
            actStatus.setVisibility(View.GONE);
        }

        ImageView isRcommendImg = viewHolder.findView(R.id.is_recommend);
        // Only the exact string "2" shows the badge; every other value, including null, hides it.
        if ("2".equals(bindItem.isRecommend)) {
            isRcommendImg.setVisibility(View.VISIBLE);
        } else {
            isRcommendImg.setVisibility(View.GONE);
        }
        View bottomLine=viewHolder.findView(R.id.actmanage_list_item_bottom_line);
       // The divider is optional in the layout, hence the null check; with 5 items only position 4
       // hides it.
       if(null!=bottomLine){
           if(items.size()-1==position){
               bottomLine.setVisibility(View.GONE);
           }else {
               bottomLine.setVisibility(View.VISIBLE);
           }
       }
    }
}
