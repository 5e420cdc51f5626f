/*
 * Grid widget with two entries per row, each cell showing a title, description, picture and red
 * dot. The title and description colours cycle through four colour pairs by cell position.
 * Pictures fall back to a placeholder specific to this layout.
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

public class OneRowTwoServiceView extends GridServiceView {
    public OneRowTwoServiceView(Context context) {
        super(context);
    }

    public OneRowTwoServiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OneRowTwoServiceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public OneRowTwoServiceView(Context context, MenuInfoGroup groupInfo, WidgetViewPadding padding, Bundle extras) {
        super(context, groupInfo, padding, extras);
        setTag("");
    }

    @Override
    protected int resolveItemLayoutId(String disType) {
        return AppResources.Layout.row_two_service;
    }

    @Override
    protected int resolveNumColumns(String disType) {
        return 2;
    }

    @Override
    public void bindItem(ViewHolder holder, NewMenuInfo menuInfo, int position) {
        TextView tvTitle = (TextView) holder.findView(AppResources.Id.row_two_pic_title);
        TextView tvDesc = (TextView) holder.findView(AppResources.Id.row_two_pic_desc);
        ImageView menuIcon = (ImageView) holder.findView(AppResources.Id.menu_icon);
        View ivRedBot = holder.findView(AppResources.Id.iv_red_point);
        ivRedBot.setTag(menuInfo.settingsId);
        // Null-safe check; a hidden dot is INVISIBLE and keeps its space.
        if("".equals(menuInfo.isShowRedPoint)){
            ivRedBot.setVisibility(View.VISIBLE);
        }else{
            ivRedBot.setVisibility(View.INVISIBLE);
        }
        tvTitle.setText(menuInfo.serviceName);
        tvDesc.setText(menuInfo.serviceDesc);
        // position % 4 picks the colour pair. Positions 0 to 3 use pairs 01 to 04, and position 5
        // wraps to pair 02. With two columns, each run of two rows uses all four pairs. The
        // default branch is not reached for non-negative positions.
        switch (position % 4) {
            case 0:
                tvTitle.setTextColor(getResources().getColor(AppResources.Color.one_row_two_title_01));
                tvDesc.setTextColor(getResources().getColor(AppResources.Color.one_row_two_desc_01));
                break;
            case 1:
                tvTitle.setTextColor(getResources().getColor(AppResources.Color.one_row_two_title_02));
                tvDesc.setTextColor(getResources().getColor(AppResources.Color.one_row_two_desc_02));
                break;
            case 2:
                tvTitle.setTextColor(getResources().getColor(AppResources.Color.one_row_two_title_03));
                tvDesc.setTextColor(getResources().getColor(AppResources.Color.one_row_two_desc_03));
                break;
            case 3:
                tvTitle.setTextColor(getResources().getColor(AppResources.Color.one_row_two_title_04));
                tvDesc.setTextColor(getResources().getColor(AppResources.Color.one_row_two_desc_04));
                break;
            default:
                break;
        }
        // The fallback is pic_default_1_row_2_col, not the service icon placeholder the other
        // grids use.
        ImageLoader.loadImage(getContext(), menuIcon, (Object) (menuInfo.androidIcon + ""), AppResources.Drawables.pic_default_1_row_2_col);
        // A new listener on each bind replaces the one a reused convert view held for an earlier
        // entry.
        holder.getConvertView().setOnClickListener(new NewMenuClickListener(getContext(), menuInfo));
    }

}
