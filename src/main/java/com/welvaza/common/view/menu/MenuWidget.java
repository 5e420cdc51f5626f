/*
 * Base class for widgets that show one configured menu group. It passes the group's disGroup and
 * widgetType up to ServiceView and keeps the group, so reset can rebind its menuInfos through the
 * subclass's setItems.
 */
package com.welvaza.common.view.menu;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;

import com.welvaza.model.must.home.model.MenuInfoGroup;
import com.welvaza.model.must.home.model.NewMenuInfo;

import java.util.List;

/**
 * 功能组件基类<br>
 * 处理一个Group配置一个Widget的View
 */
public abstract class MenuWidget extends ServiceView<NewMenuInfo> {
    /**
     * Stays null for views built with the context and attrs constructors; reset then hands
     * setItems a null list.
     */
    protected MenuInfoGroup groupInfo;

    public MenuWidget(Context context) {
        super(context);
    }

    public MenuWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MenuWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MenuWidget(Context context, MenuInfoGroup groupInfo, WidgetViewPadding padding, Bundle extras) {
        super(context, groupInfo.disGroup, groupInfo.widgetType, padding, extras);
        this.groupInfo = groupInfo;
    }

    @Override
    public final void reset() {
        if (groupInfo == null) {
            setItems((List<NewMenuInfo>) null);
        } else {
            setItems(groupInfo.menuInfos);
        }
    }
}
