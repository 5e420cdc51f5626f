/*
 * Supplies every template view with colors, sizes, text sizes, gravity and base URLs, and with the
 * page-navigation object given at construction. A small set of base getters returns defaults that
 * subclasses can override. The many derived getters call those base getters through virtual calls,
 * so overriding one base value changes all of its aliases at once. Resource-based sizes are read
 * from the held Context on every call and are never cached.
 */
package com.framework.template.config;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.Gravity;

import androidx.core.content.ContextCompat;

import com.framework.template.R;
import com.framework.template.model.page.GoPageInterface;

/**
 * 模板控件的样式（尺寸、颜色、字体）和页面跳转。App 继承它给出自己的样式。
 */
public abstract class TemplateContext {

    /**
     * The Context is held for this object's whole lifetime and serves every resource lookup, so an
     * Activity passed here stays reachable as long as this object is.
     */
    private final Context context;
    private final GoPageInterface goPageInterface;

    public TemplateContext(Context context, GoPageInterface goPageInterface) {
        this.context = context;
        this.goPageInterface = goPageInterface;
    }

    public Context getContext() {
        return context;
    }

    public Resources getResources() {
        return context.getResources();
    }

    public int getPixelSize(int dimenRes) {
        // getDimensionPixelSize rounds to whole pixels and makes any nonzero size at least one
        // pixel; every dimension alias below ends here.
        return context.getResources().getDimensionPixelSize(dimenRes);
    }

    public int getColorValue(int colorRes) {
        // Returns a packed ARGB int, not a resource id; the methods ending in Res return ids that
        // must pass through here before use as colors.
        return ContextCompat.getColor(context, colorRes);
    }

    public int getDimen(int dimenRes) {
        return getPixelSize(dimenRes);
    }

    public int getDimension(int dimenRes) {
        return getPixelSize(dimenRes);
    }

    public int getDimensionPixel(int dimenRes) {
        return getPixelSize(dimenRes);
    }

    public int getDimensionPixelSize(int dimenRes) {
        return getPixelSize(dimenRes);
    }

    /* ---------- 页面跳转 ---------- */

    public GoPageInterface getNavigator() {
        // All five navigator getters return the same GoPageInterface given to the constructor;
        // nothing is created or checked here.
        return goPageInterface;
    }

    public GoPageInterface getActionHandler() {
        return goPageInterface;
    }

    public GoPageInterface getJumper() {
        return goPageInterface;
    }

    public GoPageInterface getTemplateNavigator() {
        return goPageInterface;
    }

    public GoPageInterface getPageNavigator() {
        return goPageInterface;
    }

    /* ---------- 样式，子类可覆盖 ---------- */

    public int getBackgroundColorRes() {
        return R.color.white;
    }

    public int getItemBackgroundColorRes() {
        return R.color.white;
    }

    /** 布局类型：1 紧凑，2 标题在左、内容在右 */
    public int getLayoutType() {
        // 2 is the only value the code here tests: getContentGravity right-aligns content for 2
        // and left-aligns it for any other value.
        return 2;
    }

    public int getTitleWidth() {
        return getPixelSize(R.dimen.x188);
    }

    public int getContentWidth() {
        return -1;
    }

    public int getItemHeight() {
        return getPixelSize(R.dimen.x88);
    }

    public float getTitleTextSize() {
        return getPixelSize(R.dimen.x32);
    }

    public int getTitleTextColor() {
        // The hex strings are parsed again on every call.
        return Color.parseColor("#333333");
    }

    public float getContentTextSize() {
        return getPixelSize(R.dimen.x32);
    }

    public int getContentTextColor() {
        return Color.parseColor("#333333");
    }

    public int getHintTextColor() {
        return Color.parseColor("#999999");
    }

    public int getMarkColor() {
        return Color.RED;
    }

    public int getGroupDividerColorRes() {
        return R.color.white;
    }

    public float getGroupDividerHeight() {
        return getPixelSize(R.dimen.x20);
    }

    public int getDividerColorRes() {
        return R.color.white;
    }

    public float getDividerHeight() {
        return getPixelSize(R.dimen.x1);
    }

    public float getHorizontalPadding() {
        return getPixelSize(R.dimen.x30);
    }

    public float getVerticalPadding() {
        return getPixelSize(R.dimen.x20);
    }

    public float getTitleContentSpacing() {
        return getPixelSize(R.dimen.x22);
    }

    public int getThemeColor() {
        return Color.parseColor("#FF6A3D");
    }

    public int getSubColor() {
        return Color.parseColor("#666666");
    }

    public int getHighlightColor() {
        // Highlight falls back to the theme color, so a subclass that overrides only getThemeColor
        // recolors highlights, accent text and links together.
        return getThemeColor();
    }

    public int getButtonMargin() {
        return getPixelSize(R.dimen.x20);
    }

    public int getTitleGravity() {
        return Gravity.LEFT | Gravity.CENTER_VERTICAL;
    }

    public String getImageBaseUrl() {
        return "";
    }

    public String getThumbnailBaseUrl() {
        return getImageBaseUrl();
    }

    public String getEmptyDataMessage() {
        return "";
    }

    /* ---------- 由上面的样式得到的值 ---------- */

    public int getMode() {
        return getLayoutType();
    }

    public int getLayout() {
        return getLayoutType();
    }

    public float getTextSize() {
        return getContentTextSize();
    }

    public float getSmallTextSize() {
        // This uses float arithmetic, so nothing is truncated: a content size of 30 px gives 22.5
        // px, and 32 px gives 24.
        return getContentTextSize() * 3 / 4;
    }

    public float getTipTextSize() {
        return getSmallTextSize();
    }

    public int getTextColor() {
        return getContentTextColor();
    }

    public int getValueTextColor() {
        return getContentTextColor();
    }

    public int getTipTextColor() {
        return getHintTextColor();
    }

    public int getAccentTextColor() {
        return getHighlightColor();
    }

    public int getLinkColor() {
        return getThemeColor();
    }

    /** 控件背景的资源 id */
    public int getItemBackground() {
        // Returns the color resource id unchanged, while getItemBackgroundColor and
        // getContentBackground return the resolved ARGB int; mixing them up gives a wrong color
        // rather than an error.
        return getItemBackgroundColorRes();
    }

    public int getItemBackgroundColor() {
        return getColorValue(getItemBackgroundColorRes());
    }

    public float getDrawablePadding() {
        // This follows getIconPadding, which truncates the vertical padding to int: a vertical
        // padding of 20.7 px becomes 20, then 20.0.
        return getIconPadding();
    }

    public int getContentBackground() {
        return getItemBackgroundColor();
    }

    public int getDividerColor() {
        return getColorValue(getDividerColorRes());
    }

    public int getContentGravity() {
        // With the default layout type 2 the result is RIGHT | CENTER_VERTICAL; a subclass that
        // returns 1 gets LEFT | CENTER_VERTICAL.
        return getLayoutType() == 2 ? Gravity.RIGHT | Gravity.CENTER_VERTICAL : Gravity.LEFT | Gravity.CENTER_VERTICAL;
    }

    public int getTextGravity() {
        return getContentGravity();
    }

    public int getSpacing() {
        // The cast drops the fraction, so a spacing of 22.9 px becomes 22.
        return (int) getTitleContentSpacing();
    }

    public float getItemMargin() {
        return getTitleContentSpacing();
    }

    public float getItemPaddingHorizontal() {
        return getHorizontalPadding();
    }

    public float getItemPaddingVertical() {
        return getVerticalPadding();
    }

    public float getDefaultPadding() {
        return getHorizontalPadding();
    }

    public int getDefaultHeight() {
        return getItemHeight();
    }

    public int getIconPadding() {
        return (int) getVerticalPadding();
    }

    public String getBaseUrl() {
        return getImageBaseUrl();
    }

    public String getImageUrlPrefix() {
        // The image, thumbnail, base and file URLs all resolve to getImageBaseUrl; if a subclass
        // overrides getThumbnailBaseUrl, only getImageUrlPrefix follows that override.
        return getThumbnailBaseUrl();
    }

    public String getFileBaseUrl() {
        return getImageBaseUrl();
    }
}
