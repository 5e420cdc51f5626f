/*
 * Shows a single bold gray title for a menu group. The text is set from a group by setCurrentItem,
 * and reset restores the group name captured in the constructor. Background color and text size
 * come from resource names in the bundle. titleView is created in createContentView and must exist
 * before setCurrentItem or reset run.
 */
package com.welvaza.common.view.menu;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.welvaza.baselib.R;
import com.welvaza.model.must.home.model.MenuInfoGroupParent;

import java.util.List;

/**
  * @描述：分组标题展示
*/
public class DisGroupTitleServiceView extends AbsGroupServiceView{
    private String groupName;
    private TextView titleView;
    public DisGroupTitleServiceView(Context context, MenuInfoGroupParent menuInfoGroupParent, WidgetViewPadding viewPadding, Bundle bundle) {
        super(context, menuInfoGroupParent, viewPadding, bundle);
        // Kept so that reset can restore this name after setCurrentItem has shown another group's
        // name.
        groupName = menuInfoGroupParent.disGroupName;
        setTag("10001");
    }

    @Override
    protected View createContentView(Context context, Bundle bundle) {
        titleView = new TextView(getContext());
        titleView.setTextColor(getResources().getColor(R.color.gray1));
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        // With no bundle, neither the background nor the text size is set, so the TextView keeps
        // its defaults for both.
        if (bundle != null) {
            String background = bundle.getString("background");
            if (!TextUtils.isEmpty(background)) {
                // Resource names are resolved at runtime; getIdentifier returns 0 for an unknown
                // name, which falls back to white.
                int backgroundColorId = getResources().getIdentifier(background, "color", getContext().getPackageName());
                if (backgroundColorId == 0) {
                    setBackgroundColor(Color.WHITE);
                } else {
                    setBackgroundColor(getResources().getColor(backgroundColorId));
                }
            } else {
                setBackgroundColor(Color.WHITE);
            }

            String textSize = bundle.getString("textSize");
            if (!TextUtils.isEmpty(textSize)) {
                int textSizeId = getResources().getIdentifier(textSize, "dimen", getContext().getPackageName());
                if (textSizeId == 0) {
                    // An unknown dimen name falls back to the x36 dimension, applied in pixels.
                    titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.x36));
                } else {
                    titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(textSizeId));
                }
            } else {
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.x36));
            }
        }
        return titleView;
    }

    /**
     * Lists are ignored: the title changes only through setCurrentItem and reset, so clearItems
     * has no effect either.
     */
    @Override
    public void setItems(List<MenuInfoGroupParent> menuInfoGroupParentList) {

    }

    @Override
    public void setCurrentItem(MenuInfoGroupParent mMenuInfoGroupParent) {
        // items holds at most the one group whose name is shown.
        items.clear();
        items.add(mMenuInfoGroupParent);
        titleView.setText(items.get(0).disGroupName);
    }

    @Override
    public void reset() {
        items.clear();
        titleView.setText(groupName);
    }

    @Override
    public void clearItems(List<MenuInfoGroupParent> menuInfoGroupParentList) {
        setItems(menuInfoGroupParentList);
    }
}
