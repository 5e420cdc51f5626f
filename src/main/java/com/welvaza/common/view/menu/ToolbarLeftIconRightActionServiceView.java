/*
 * Builds a toolbar whose visible content is the current community name, taken from user
 * preferences. setItems needs at least one menu item, but uses it only for the background colour
 * and the divider style. The name is then filled in and wired to open the community-list screen.
 * The colours and line values come from inherited fields that applyAttributes prepares in
 * createContentView.
 */
package com.welvaza.common.view.menu;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvaza.baselib.view.widget.ToolbarRelativeLayout;
import com.welvaza.common.AppResources;
import com.welvaza.model.base.preferences.UserInfoPreferences;
import com.welvaza.model.must.home.model.MenuInfoGroup;
import com.welvaza.model.must.home.model.NewMenuInfo;

import java.util.List;

/**
 *
 * 左边图片树脂地址的工具条
 *
 */
public class ToolbarLeftIconRightActionServiceView extends AbsToolbarMenuView {

    public ToolbarLeftIconRightActionServiceView(Context context) {
        super(context);
    }

    public ToolbarLeftIconRightActionServiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ToolbarLeftIconRightActionServiceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ToolbarLeftIconRightActionServiceView(Context context, MenuInfoGroup group, WidgetViewPadding viewPadding, Bundle params) {
        super(context, group, viewPadding, params);
        // Only this four-argument constructor sets the fixed tag string.
        setTag("99004");
    }

    @Override
    protected View createContentView(Context context, Bundle params) {
        // Attributes are applied from params before inflating, so setItems can read the inherited
        // colours.
        applyAttributes(params);
        return LayoutInflater.from(context).inflate(AppResources.Layout.toolbar_left_icon_right_action, null);
    }

    @Override
    public void setItems(List<NewMenuInfo> items) {
        // Only the first item counts; an empty list returns early and keeps the previous look.
        this.items.clear();
        if(items.size() > 0) {
            this.items.add(items.get(0));
        }
        if (this.items.size() == 0) {
            return;
        }

        // Both this lookup and text_community_name below return the same view: one gets the
        // colour, the other the text and click.
        TextView titleTv = (TextView) contentView.findViewById(AppResources.Id.community_name);




        // Theme colour is checked first, so an item flagged both themed and transparent is themed.
        if (this.items.get(0).isShowThemeColor == 1) {
            contentView.setBackgroundColor(getResources().getColor(AppResources.Color.color_theme));
            titleTv.setTextColor(getResources().getColor(themeTextColor));
        } else if (this.items.get(0).isTransparent == 1) {
            contentView.setBackgroundColor(Color.TRANSPARENT);
            // The empty listener lets the transparent bar consume taps rather than pass them to
            // views behind it.
            contentView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            titleTv.setTextColor(getResources().getColor(transparentTextColor));
        } else {
            contentView.setBackgroundColor(Color.WHITE);
            // Removing the listener undoes any tap-swallowing left by an earlier transparent item.
            contentView.setOnClickListener(null);
            titleTv.setTextColor(getResources().getColor(textColor));
        }

        /** 适配状态栏 */
        if (contentView instanceof ToolbarRelativeLayout) {
            /** 调整顶部间距 */
            ToolbarRelativeLayout layout = (ToolbarRelativeLayout) contentView;
            // The first child's top margin equals the status bar height, pushing the content below
            // it.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) layout.getChildAt(0).getLayoutParams();
            lp.setMargins(0, statusBarHeight, 0, 0);

            /** 调整底部分隔线 */
            layout.setTransparentLine(this.items.get(0).isTransparent == 1);
            layout.setLineColor(getResources().getColor(bottomLineColor));
            layout.setLineHeight(bottomLineHeight);
            layout.setLineLeftRightMargin(bottomLineMargin);
            // The divider shows for isShowLine 0 or 1 and is hidden for any other value.
            if (this.items.get(0).isShowLine == 0) {
                layout.showLine();
            } else if(this.items.get(0).isShowLine == 1){
                layout.showLine();
            }else{
                layout.hideLine();
            }
        }


        TextView text_community_name = (TextView)contentView.findViewById(AppResources.Id.community_name);
        // The name comes from stored user info and is refreshed on every setItems call.
        text_community_name.setText(UserInfoPreferences.getInstance().getUserInfo().communityName);
        text_community_name.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the name starts the community-list activity by its action string.
                getContext().startActivity(new Intent("com.hdwy.uhome.action.COMMUNITY_LIST"));
            }
        });
    }

    @Override
    public void clearItems(List<NewMenuInfo> items) {
        setItems(items);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onNotify(int priority) {

    }

}
