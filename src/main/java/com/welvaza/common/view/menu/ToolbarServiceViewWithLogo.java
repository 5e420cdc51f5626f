/*
 * Home-page toolbar with a logo layout that shows the user's community name as its title. It is
 * styled from the first menu entry's transparency and line flags, plus the attribute fields the
 * base class fills in through applyAttributes. Tapping the title opens the community list. It has
 * no red dot or message button, and notifications are ignored.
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
import com.welvaza.common.R;
import com.welvaza.model.base.preferences.UserInfoPreferences;
import com.welvaza.model.must.home.model.MenuInfoGroup;
import com.welvaza.model.must.home.model.NewMenuInfo;

import java.util.List;

/***
 * 主页主标题View
 *
 */
public class ToolbarServiceViewWithLogo extends AbsToolbarMenuView {

    public ToolbarServiceViewWithLogo(Context context) {
        super(context);
    }

    public ToolbarServiceViewWithLogo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ToolbarServiceViewWithLogo(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ToolbarServiceViewWithLogo(Context context, MenuInfoGroup group, WidgetViewPadding padding, Bundle args) {
        super(context, group, padding, args);
        setTag("70002");
    }

    @Override
    protected View createContentView(Context context, Bundle args) {
        // Reads attributes before inflating, so setItems can rely on statusBarHeight and the
        // bottom line settings.
        applyAttributes(args);
        return LayoutInflater.from(context).inflate(R.layout.tool_bar_view, null);
    }

    @Override
    public void setItems(List<NewMenuInfo> items) {
        // Only the first entry is used. For an empty list the view keeps its previous look.
        this.items.clear();
        if (items.size() > 0) {
            this.items.add(items.get(0));
        }

        if (this.items.size() == 0) {
            return;
        }

        final TextView title = (TextView) contentView.findViewById(R.id.community_name);
        if (items.get(0).isTransparent == 1) {
            contentView.setBackgroundColor(Color.TRANSPARENT);
            // The empty listener makes a transparent bar swallow taps meant for the content behind
            // it.
            contentView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

            title.setTextColor(getResources().getColor(R.color.white));
        } else {
            contentView.setBackgroundColor(Color.WHITE);
            contentView.setOnClickListener(null);

            title.setTextColor(getResources().getColor(R.color.gray1));
        }

        if (contentView instanceof ToolbarRelativeLayout) {
            ToolbarRelativeLayout contentAsToolbar = (ToolbarRelativeLayout) contentView;
            RelativeLayout.LayoutParams titleParam = (RelativeLayout.LayoutParams) contentAsToolbar.getChildAt(0).getLayoutParams();
            // Offsets the first child by the status bar height so the title is not drawn under the
            // status bar.
            titleParam.setMargins(0, statusBarHeight, 0, 0);

            contentAsToolbar.setTransparentLine(items.get(0).isTransparent == 1);

            contentAsToolbar.setLineColor(getResources().getColor(bottomLineColor));
            contentAsToolbar.setLineHeight(bottomLineHeight);
            contentAsToolbar.setLineLeftRightMargin(bottomLineMargin);

            // Both 0 and 1 give a fixed line. Any other value ties the line to scrolling.
            if (items.get(0).isShowLine == 0) {
                contentAsToolbar.setLineFixed();
            } else if (items.get(0).isShowLine == 1) {
                //显示
                contentAsToolbar.setLineFixed();
            } else {
                //跟随滚动
                contentAsToolbar.setLineFollowScroll();
            }
        }

        // The title is the stored community name, not a field of the menu entry.
        title.setText(UserInfoPreferences.getInstance().getUserInfo().communityName);
        title.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent("com.hdwy.uhome.action.COMMUNITY_LIST");
                getContext().startActivity(intent);
            }
        });
    }

    @Override
    public void clearItems(List<NewMenuInfo> items) {
        setItems(items);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int getDrawingCacheQuality() {
        return super.getDrawingCacheQuality();
    }

    @Override
    protected void onNotify(int keyId) {

    }
}
