/*
 * A menu widget that shows one fixed-size picture card per menu item in a horizontal row.
 * createContentView inflates the container and keeps its inner row layout. setItems then rebuilds
 * every card from the list: it sizes each card from the screen width, binds the name, description
 * and icon, and attaches a click listener for the item. clearItems rebuilds the same way from the
 * list it is given.
 */
package com.welvaza.common.view.menu;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.framework.lib.image.ImageLoader;
import com.welvaza.common.R;
import com.welvaza.model.must.home.model.MenuInfoGroup;
import com.welvaza.model.must.home.model.NewMenuInfo;

import java.util.List;

/**
* @描述: 大图横向滚动布局
* 
*/
public class BigPicHorizontalScrollView extends MenuWidget {
    
    /**
     * Assigned in createContentView, so it must exist before setItems runs.
     */
    private LinearLayout layout;
    
    public BigPicHorizontalScrollView(Context context) {
        super(context);
    }

    public BigPicHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BigPicHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public BigPicHorizontalScrollView(Context context, MenuInfoGroup group, WidgetViewPadding padding,
                                      Bundle args) {
        super(context, group, padding, args);
    }

    @Override
    protected View createContentView(Context context, Bundle bundle) {
        View view = LayoutInflater.from(context).inflate(R.layout.big_pic_horizontal_scroll_view,null);
        layout = view.findViewById(R.id.horizontal_menu_layout);
        view.setTag("");
        return view;
    }
    
    

    @Override
    public void setItems(List<NewMenuInfo> objects) {
        // The list is replaced, not merged. A null or empty list leaves no items, and the row ends
        // up empty after removeAllViews.
        this.items.clear();
        if (objects != null && objects.size() > 0) {
            this.items.addAll(objects);
        }
        layout.removeAllViews();
        for (NewMenuInfo info : items){
            View childView = LayoutInflater.from(getContext()).inflate(R.layout.horizontal_scroll_item,null);
            int margin = getResources().getDimensionPixelOffset(R.dimen.x10);
            int screenW = getContext().getResources().getDisplayMetrics().widthPixels;
            // Width is 24.8% of the screen, and height is width divided by 0.5636…. For example, a
            // 1080 px screen gives 267.84 by 475.19, which the int casts truncate to 267 by 475
            // px.
            double childW = 0.248*screenW;
            double childH = childW/0.5636363636363636;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int)childW,(int)childH);
            params.setMargins(margin,0,margin,0);
            childView.setLayoutParams(params);
            ImageView bigPicIv = childView.findViewById(R.id.bg_iv);
            TextView title = childView.findViewById(R.id.title);
            TextView desc = childView.findViewById(R.id.desc);
            title.setText(info.serviceName);
            desc.setText(info.serviceDesc);
            // Concatenating with "" turns a null icon into the text "null" rather than passing
            // null to the loader.
            ImageLoader.loadImage(getContext(),bigPicIv,(Object) (info.androidIcon+""),R.drawable.pic_default_260x390);
            layout.addView(childView);
            // The item stays reachable from its card view.
            childView.setTag(info);
            childView.setOnClickListener(new ServiceView.NewMenuClickListener(getContext(), info));
        }
        layout.invalidate();
    }

    @Override
    public void clearItems(List<NewMenuInfo> objects) {
        // It does not just empty the row; the given list becomes the new contents.
        setItems(objects);
    }
}
