/*
 * Base for group-level service views, whose current item is a whole menu group rather than a
 * single menu entry. The constructor hands the group's disGroup and disGroupWidgetType to
 * ServiceView, and reset() clears the current item by passing null.
 */
package com.welvaza.common.view.menu;

import android.content.Context;
import android.os.Bundle;

import com.welvaza.model.must.home.model.MenuInfoGroupParent;

public abstract class AbsGroupServiceView extends ServiceView<MenuInfoGroupParent> {

    public AbsGroupServiceView(Context context, MenuInfoGroupParent parent, WidgetViewPadding padding, Bundle args) {
        super(context, parent.disGroup, parent.disGroupWidgetType, padding, args);
    }

    @Override
    public void reset() {
        // The cast selects the MenuInfoGroupParent overload of setCurrentItem for the null
        // argument.
        setCurrentItem((MenuInfoGroupParent) null);
    }

    @Override
    protected void setCurrentItem(MenuInfoGroupParent item) {
        super.setCurrentItem(item);
    }
}
