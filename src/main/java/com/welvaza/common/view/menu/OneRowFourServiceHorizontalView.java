/*
 * Lays a group's entries out side by side in one horizontal row, inflating every item fresh and
 * sizing it to a fixed share of the screen width. createContentView inflates the container and
 * caches menuLayout with x20 horizontal padding. setItems copies the list into items, clears
 * menuLayout and builds one child per entry with its name, icon, red dot and click listener.
 * clearItems rebinds the given list the same way.
 */
package com.welvaza.common.view.menu;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.framework.lib.image.ImageLoader;
import com.welvaza.common.AppResources;
import com.welvaza.model.must.home.model.MenuInfoGroup;
import com.welvaza.model.must.home.model.NewMenuInfo;

import java.util.List;

/**
 * 一行横向排列的菜单视图<br>
 * 每项宽度为屏幕宽度的 4/18.75
 */
public class OneRowFourServiceHorizontalView extends MenuWidget {
    /**
     * Only setItems fills it, and it removes all children first, so repeated calls do not stack
     * rows.
     */
    private LinearLayout menuLayout;

    public OneRowFourServiceHorizontalView(Context context) {
        super(context);
    }

    public OneRowFourServiceHorizontalView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OneRowFourServiceHorizontalView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public OneRowFourServiceHorizontalView(Context context, MenuInfoGroup groupInfo, WidgetViewPadding padding, Bundle extras) {
        super(context, groupInfo, padding, extras);
        setTag("");
    }


    @Override
    protected View createContentView(Context context, Bundle extras) {
        // Inflated without a parent, so layout attributes on the XML root are not applied to root.
        View root = LayoutInflater.from(context).inflate(AppResources.Layout.one_row_horizontal_view, null);
        menuLayout = (LinearLayout) root.findViewById(AppResources.Id.horizontal_menu_layout);
        int padding = context.getResources().getDimensionPixelSize(AppResources.Dimen.x20);
        menuLayout.setPadding(padding,0,padding,0);
        return root;
    }

    @Override
    public void setItems(List<NewMenuInfo> itemList) {
        items.clear();
        if(itemList != null && itemList.size() > 0){
            items.addAll(itemList);
        }

        menuLayout.removeAllViews();

        if(itemList != null){
            for(NewMenuInfo menuInfo : itemList){
                View item = LayoutInflater.from(getContext()).inflate(AppResources.Layout.one_row_horizontal_item , null);
                // 0.21333… is 4/18.75. On a 1080 px wide screen each item is (int)(1080 × 0.21333)
                // = 230 px wide, so four items take 920 px before the x20 padding.
                item.setLayoutParams(new LinearLayout.LayoutParams((int)(getContext().getResources().getDisplayMetrics().widthPixels * 0.21333333333333335),
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                ImageView ivMenuIcon = (ImageView) item.findViewById(AppResources.Id.menu_icon);
                TextView tvMenuDesc = (TextView) item.findViewById(AppResources.Id.menu_desc);
                ImageView ivRedPoint = (ImageView) item.findViewById(AppResources.Id.iv_red_point);
                tvMenuDesc.setText(menuInfo.serviceName);

                ImageLoader.loadImage(getContext(), ivMenuIcon, (Object) (menuInfo.androidIcon + ""), AppResources.Drawables.service_icon_default);

                ivRedPoint.setTag(menuInfo.settingsId);
                // Unlike the grid widgets, this check is null-safe and a hidden dot is GONE, so it
                // frees its space.
                int visibility = "".equals(menuInfo.isShowRedPoint) ? View.VISIBLE : View.GONE;
                ivRedPoint.setVisibility(visibility);
                menuLayout.addView(item);
                // The item's tag holds its NewMenuInfo, while the dot's tag holds settingsId.
                item.setTag(menuInfo);
                item.setOnClickListener(new NewMenuClickListener(getContext(), menuInfo));
            }
        }
        menuLayout.requestLayout();
    }

    @Override
    public void clearItems(List<NewMenuInfo> itemList) {
        setItems(itemList);
    }
}
