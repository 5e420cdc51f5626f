/*
 * Grid widget that lays a group's entries out four to a row. The two resolve overrides fix the
 * cell layout and column count regardless of disType, and bindItem fills each cell with a title,
 * icon, red dot and click listener.
 */
package com.welvaza.common.view.menu;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.framework.lib.image.ImageLoader;
import com.welvaza.common.AppResources;
import com.welvaza.common.adapter.ViewHolder;
import com.welvaza.model.must.home.model.MenuInfoGroup;
import com.welvaza.model.must.home.model.NewMenuInfo;

public class OneRowFourServiceView extends GridServiceView {
    public OneRowFourServiceView(Context context) {
        super(context);
    }

    public OneRowFourServiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OneRowFourServiceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public OneRowFourServiceView(Context context, MenuInfoGroup groupInfo, WidgetViewPadding padding, Bundle extras) {
        super(context, groupInfo,padding,extras);
        setTag("");
    }

    @Override
    protected int resolveItemLayoutId(String disType) {
        // OneRowFiveServiceView uses this same layout, so a change to row_four_service affects
        // both widgets.
        return AppResources.Layout.row_four_service;
    }

    @Override
    protected int resolveNumColumns(String disType) {
        return 4;
    }

    /**
     * position is unused, so every cell is bound the same way. The red-dot check calls equals on
     * isShowRedPoint, so that field has to be non-null.
     */
    @Override
    public void bindItem(ViewHolder holder, NewMenuInfo menuInfo, int position) {
        TextView tvTitle = (TextView) holder.findView(AppResources.Id.row_two_pic_title);
        ImageView menuIcon = (ImageView) holder.findView(AppResources.Id.menu_icon);
        View ivRedBot = holder.findView(AppResources.Id.iv_red_point);
        ivRedBot.setTag(menuInfo.settingsId);
        if(menuInfo.isShowRedPoint.equals("")){
            ivRedBot.setVisibility(View.VISIBLE);
        }else{
            ivRedBot.setVisibility(View.INVISIBLE);
        }
        tvTitle.setText(menuInfo.serviceName);
        ImageLoader.loadImage(getContext(), menuIcon, (Object) (menuInfo.androidIcon + ""), AppResources.Drawables.service_icon_default);
        // A new listener on each bind replaces the one a reused convert view held for an earlier
        // entry.
        holder.getConvertView().setOnClickListener(new NewMenuClickListener(getContext(), menuInfo));
    }

}
