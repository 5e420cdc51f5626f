/*
 * Home-page toolbar that shows a title, an optional action description and a red dot for the first
 * menu entry it receives. The view is inflated after applyAttributes(args), so the base class's
 * colour, line and status-bar fields are set before setItems reads them. Each setItems call
 * rebinds the view from scratch: background, text colours, divider line, title, description, red
 * dot and click handler. clearItems simply rebinds with whatever list it is given.
 */
package com.welvaza.common.view.menu;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvaza.baselib.view.widget.ToolbarRelativeLayout;
import com.welvaza.common.R;
import com.welvaza.model.must.home.model.MenuInfoGroup;
import com.welvaza.model.must.home.model.NewMenuInfo;

import java.util.List;

/***
 * 主页主标题View
 *
 */
public class ToolbarNormalServiceView extends AbsToolbarMenuView {

    public ToolbarNormalServiceView(Context context) {
        super(context);
    }

    public ToolbarNormalServiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ToolbarNormalServiceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ToolbarNormalServiceView(Context context, MenuInfoGroup group, WidgetViewPadding padding, Bundle args) {
        super(context, group, padding, args);
        // Each concrete menu widget carries its own fixed tag string.
        setTag("99001");
    }

    @Override
    protected View createContentView(Context context, Bundle args) {
        // Must run before inflation, because setItems later reads the colour and line fields it
        // fills in.
        applyAttributes(args);
        return LayoutInflater.from(context).inflate(R.layout.toolbar_normal, null);
    }

    @Override
    public void setItems(List<NewMenuInfo> items) {
        // Only the first entry is kept. For example, a list of three entries binds entry 0 and
        // drops the other two.
        this.items.clear();
        if (items.size() > 0) {
            this.items.add(items.get(0));
        }

        // On an empty list the method returns here, so the last bound visuals stay on screen even
        // though the item list is now empty.
        if (this.items.size() == 0) {
            return;
        }

        TextView title = (TextView) contentView.findViewById(R.id.title);
        TextView desc = (TextView) contentView.findViewById(R.id.action_desc);
        // Theme colour takes precedence over transparency for the background and text colours. The
        // divider's transparent flag below still follows isTransparent alone.
        if(items.get(0).isShowThemeColor==1) {
            contentView.setBackgroundColor(getResources().getColor(R.color.color_theme));
            title.setTextColor(getResources().getColor(themeTextColor));
            desc.setTextColor(getResources().getColor(themeTextColor));
        } else if (items.get(0).isTransparent == 1) {
            contentView.setBackgroundColor(Color.TRANSPARENT);
            // A do-nothing listener makes the transparent bar clickable, so it consumes taps
            // instead of passing them to whatever lies underneath. The white branch removes it
            // again.
            contentView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

            title.setTextColor(getResources().getColor(transparentTextColor));
            desc.setTextColor(getResources().getColor(transparentTextColor));
        } else {
            contentView.setBackgroundColor(Color.WHITE);
            contentView.setOnClickListener(null);

            title.setTextColor(getResources().getColor(textColor));
            desc.setTextColor(getResources().getColor(textColor));
        }

        if (contentView instanceof ToolbarRelativeLayout) {
            ToolbarRelativeLayout contentAsToolbar = (ToolbarRelativeLayout) contentView;
            RelativeLayout.LayoutParams titleParam = (RelativeLayout.LayoutParams) contentAsToolbar.getChildAt(0).getLayoutParams();
            // Pushes the first child down by the status bar height so the title sits below it.
            // This assumes the layout's first child uses RelativeLayout params.
            titleParam.setMargins(0, statusBarHeight, 0, 0);

            contentAsToolbar.setTransparentLine(items.get(0).isTransparent == 1);

            contentAsToolbar.setLineColor(getResources().getColor(bottomLineColor));
            contentAsToolbar.setLineHeight(bottomLineHeight);
            contentAsToolbar.setLineLeftRightMargin(bottomLineMargin);

            // Values 0 and 1 both fix the line in place. Any other value makes it follow
            // scrolling.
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

        View redPoint = contentView.findViewById(R.id.red_point);
        redPoint.setTag(this.items.get(0).settingsId);
        title.setText(this.items.get(0).serviceName);
        // With no description, both the description and the red dot are hidden (GONE). With a
        // description, the dot is shown only when isShowRedPoint is "1". Otherwise it is
        // INVISIBLE, which keeps its space so the layout does not shift.
        if(TextUtils.isEmpty(this.items.get(0).serviceDesc)) {
            redPoint.setVisibility(View.GONE);
            desc.setVisibility(View.GONE);
        } else {
            redPoint.setVisibility(View.VISIBLE);
            desc.setVisibility(View.VISIBLE);
            desc.setText(this.items.get(0).serviceDesc);

            if(items.get(0).isShowRedPoint.equals("1")) {
                redPoint.setVisibility(View.VISIBLE);
            } else {
                redPoint.setVisibility(View.INVISIBLE);
            }
        }

        // Tapping the description, not the whole bar, runs the menu entry's action.
        desc.setOnClickListener(new ServiceView.NewMenuClickListener(getContext(), items.get(0)));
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
    public void onNotify(int keyId) {
    }
}
