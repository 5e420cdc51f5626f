/*
 * Supplies the lookups that the parent menu builder needs: which widget types count as overlays,
 * each widget's padding, its request parameters, and the view classes to create. The last three
 * come from the WidgetConfig and WidgetRegistry singletons. After groups are bound, it scans them
 * for one widget type and exposes the result through createDivider. isMenuEnabled and
 * getMenuWidget only pass on the inherited overlay state.
 */
package com.welvaza.common.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.welvaza.common.utils.WidgetConfig;
import com.welvaza.common.view.menu.AbsGroupServiceView;
import com.welvaza.common.view.menu.MenuWidget;
import com.welvaza.common.view.menu.RequestWidget;
import com.welvaza.common.view.menu.WidgetViewPadding;
import com.welvaza.model.must.home.model.MenuInfoGroup;
import com.welvaza.model.must.home.model.MenuInfoGroupParent;

import java.util.ArrayList;

public class MenuWidgetBuilder extends MenuBuilder {

    /**
     * Written only by onGroupsBound, so it reads false until the first binding pass finishes.
     */
    private boolean specialWidgetFound = false;

    public MenuWidgetBuilder(Context context, ViewGroup layoutView, String menuTags) {
        super(context, layoutView, menuTags);
    }

    @Override
    protected void onGroupsBound(ArrayList<MenuInfoGroupParent> menus) {
        // Reset before each scan so that rebinding a list without the type clears a true left by
        // an earlier list.
        specialWidgetFound = false;
        // The label lets the first match leave both loops at once, since further matches cannot
        // change the result.
        outer:
        for (MenuInfoGroupParent group_parent : menus) {
            for (MenuInfoGroup group : group_parent.menuInfoGroups) {
                // TextUtils.equals returns false for a null widgetType instead of throwing.
                if (TextUtils.equals("20100",  group.widgetType) ) {
                    specialWidgetFound = true;
                    break outer;
                }
            }
        }
    }

    /**
     * Nothing has to happen before binding in this builder, so the hook is left empty.
     */
    @Override
    protected void onGroupsBinding(ArrayList<MenuInfoGroupParent> groupParents) {
    }


    public boolean createDivider() {
        return specialWidgetFound;
    }

    public boolean isMenuEnabled() {
        return hasOverlay;
    }

    public MenuWidget getMenuWidget() {
        return overlayWidget;
    }

    @Override
    protected boolean isOverlayType(String type) {
        // A fixed set of seven type codes. Any other value, null included, is not an overlay, so a
        // new overlay type must be added here.
        return "99003".equals(type)
                || "99004".equals(type)
                || "99002".equals(type)
                || "99001".equals(type)
                || "70002".equals(type)
                || "99005".equals(type)
                || "70001".equals(type);
    }

    @Override
    protected WidgetViewPadding getWidgetPadding(String type, String driverFlag) {
        // The array holds dimen resource names in left, top, right, bottom order. It is read by
        // index 0 to 3, so it must hold at least four entries.
        String[] paddings = WidgetConfig.getInstance().getPadding(type, driverFlag);

        // A type with no padding entry gets zero on all four sides.
        if (paddings == null) {
            return new WidgetViewPadding(0, 0, 0, 0);
        }

        int left = 0;
        int top = 0;
        int right = 0;
        int bottom = 0;

        // Each side is a dimen name resolved at runtime. An empty name, or one with no matching
        // resource (getIdentifier gives 0), leaves that side at 0 pixels.
        if (!TextUtils.isEmpty(paddings[0])) {
            int pid = context.getResources().getIdentifier(paddings[0], "dimen", context.getPackageName());
            if (pid != 0) {
                // getDimensionPixelOffset converts to pixels for the current density and truncates
                // to an int.
                left = context.getResources().getDimensionPixelOffset(pid);
            }
        }

        if (!TextUtils.isEmpty(paddings[1])) {
            int pid = context.getResources().getIdentifier(paddings[1], "dimen", context.getPackageName());
            if (pid != 0) {
                top = context.getResources().getDimensionPixelOffset(pid);
            }
        }

        if (!TextUtils.isEmpty(paddings[2])) {
            int pid = context.getResources().getIdentifier(paddings[2], "dimen", context.getPackageName());
            if (pid != 0) {
                right = context.getResources().getDimensionPixelOffset(pid);
            }
        }

        if (!TextUtils.isEmpty(paddings[3])) {
            int pid = context.getResources().getIdentifier(paddings[3], "dimen", context.getPackageName());
            if (pid != 0) {
                bottom = context.getResources().getDimensionPixelOffset(pid);
            }
        }

        return new WidgetViewPadding(left, top, right, bottom);
    }

    @Override
    protected Bundle getBundle(String widgetType, String widgetStyle) {
        // The Bundle of request parameters is keyed by both type and style, so one type can send
        // different parameters per style.
        return WidgetConfig.getInstance().getRequestParams(widgetType, widgetStyle);
    }

    @Override
    protected Class<? extends AbsGroupServiceView> getGroupViewClass(String widgetType) {
        // Returns null when the type is unregistered or its class cannot be loaded.
        return WidgetRegistry.getInstance().findMenuClass(widgetType);
    }

    @Override
    protected Class<? extends MenuWidget> getWidgetClass(String type) {
        return WidgetRegistry.getInstance().findWidgetClass(type);
    }

    @Override
    protected Class<? extends RequestWidget> getRequestWidgetClass(String type) {
        return WidgetRegistry.getInstance().findRequestClass(type);
    }
}
