/*
 * Holds the shared styling values for toolbar-style menu widgets built on MenuWidget.
 * applyAttributes fills them from a Bundle and falls back to app colors and dimensions for any key
 * that is absent. Subclasses read the protected fields, so applyAttributes has to run before they
 * are used; until then every int field is 0.
 */
package com.welvaza.common.view.menu;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;

import com.welvaza.common.AppResources;
import com.welvaza.model.must.home.model.MenuInfoGroup;

public abstract class AbsToolbarMenuView extends MenuWidget {
    
    /**
     * Defaults to white, as does transparentTextColor, when the Bundle has no matching key.
     */
    protected int themeTextColor;
    
    protected int transparentTextColor;
    
    /**
     * 文字
     */
    protected int textColor;
    
    /**
     * 导航底边线颜色
     */
    protected int bottomLineColor;
    /**
     * 导航底边线高度
     */
    protected int bottomLineHeight;
    /**
     * 导航底边线边距
     */
    protected int bottomLineMargin;
    
    protected int statusBarHeight;
    
    /**
     * 从Bundle中加载属性
     */
    protected final void applyAttributes(Bundle attrs) {
        
        // Looks up the platform's own status bar height dimension by name at runtime, so the value
        // in pixels matches the current device.
        int id = getContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
        statusBarHeight = getContext().getResources().getDimensionPixelSize(id);
        
        themeTextColor = getColorId(attrs, "themeTextColor", AppResources.Color.white);
        transparentTextColor = getColorId(attrs, "transparentTextColor", AppResources.Color.white);
        
        textColor = getColorId(attrs, "textColor", AppResources.Color.gray1);
        
        bottomLineColor = getColorId(attrs, "bottomLineColor", AppResources.Color.gray5);
        
        // The fallback thickness is the app's x1 dimension converted to pixels. The margin below
        // falls back to 0.
        bottomLineHeight = getDimenPixel(attrs, "bottomLineHeight", getResources().getDimensionPixelSize(AppResources.Dimen.x1));
        
        bottomLineMargin = getDimenPixel(attrs, "bottomLineMargin", 0);
    }
    
    public AbsToolbarMenuView(Context context) {
        super(context);
    }
    
    public AbsToolbarMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public AbsToolbarMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AbsToolbarMenuView(Context context, MenuInfoGroup menuInfo, WidgetViewPadding padding, Bundle attrs) {
        super(context, menuInfo, padding, attrs);
    }
}
