/*
 * Grid widget with three entries per row, using row_three_service cells. bindItem sets a
 * description only when the cell has a view for it. When an entry has neither a name nor an icon,
 * bindItem hides that entry's title and icon but still gives the cell a click listener.
 */
package com.welvaza.common.view.menu;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.framework.lib.image.ImageLoader;
import com.welvaza.common.AppResources;
import com.welvaza.common.adapter.ViewHolder;
import com.welvaza.model.must.home.model.MenuInfoGroup;
import com.welvaza.model.must.home.model.NewMenuInfo;

public class OneRowThreeServiceView extends GridServiceView {
    public OneRowThreeServiceView(Context context) {
        super(context);
    }

    public OneRowThreeServiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OneRowThreeServiceView(Context content, AttributeSet attrs, int defStyle) {
        super(content, attrs, defStyle);
    }

    public OneRowThreeServiceView(Context context, MenuInfoGroup groupInfo, WidgetViewPadding padding, Bundle extras) {
        super(context, groupInfo,padding,extras);
        setTag("");
    }

    @Override
    protected int resolveItemLayoutId(String disType) {
        return AppResources.Layout.row_three_service;
    }

    @Override
    protected int resolveNumColumns(String disType) {
        return 3;
    }

    @Override
    public void bindItem(ViewHolder holder, NewMenuInfo menuInfo, int position) {
        TextView tvTitle = (TextView) holder.findView(AppResources.Id.row_two_pic_title);
        TextView tvDesc = (TextView) holder.findView(AppResources.Id.row_three_desc);
        ImageView menuIcon = (ImageView) holder.findView(AppResources.Id.menu_icon);
        View ivRedBot = holder.findView(AppResources.Id.iv_red_point);
        ivRedBot.setTag(menuInfo.settingsId);
        if(menuInfo.isShowRedPoint.equals("")){
            ivRedBot.setVisibility(View.VISIBLE);
        }else{
            ivRedBot.setVisibility(View.INVISIBLE);
        }
        // findView can return null for this id, and the check lets such a cell bind without a
        // description.
        if(tvDesc != null){
            tvDesc.setText(menuInfo.serviceDesc);
        }
        // Both fields must be empty to blank the cell. An entry with a name but no icon still
        // shows its name with the placeholder icon. INVISIBLE keeps the blank cell's space in the
        // grid.
        if(TextUtils.isEmpty(menuInfo.serviceName) && TextUtils.isEmpty(menuInfo.androidIcon)){
            tvTitle.setVisibility(View.INVISIBLE);
            menuIcon.setVisibility(View.INVISIBLE);
        }else{
            // Visibility is set back explicitly because a reused cell may have been blanked for an
            // earlier entry.
            tvTitle.setVisibility(View.VISIBLE);
            menuIcon.setVisibility(View.VISIBLE);
            tvTitle.setText(menuInfo.serviceName);
            ImageLoader.loadImage(getContext(), menuIcon, (Object) (menuInfo.androidIcon+""), AppResources.Drawables.service_icon_default,AppResources.Drawables.service_icon_default);
        }
        // Blank cells get a listener too, so they stay clickable.
        holder.getConvertView().setOnClickListener(new NewMenuClickListener(getContext(), menuInfo));
    }

}
