/*
 * Fixed style values for template forms in the default variant. Backgrounds are white, and layout
 * type 2 is used. Titles are 188 units wide, rows are a fixed 88 units high, text is size 32, and
 * groups are separated by 20-unit gaps while items have 1-unit dividers. These differ from
 * CompactTemplateStyle, which shares the color helpers, padding, theme colors, image addresses and
 * empty-data message. Every value is a constant or comes from the parent's getPixelSize or
 * getColorValue.
 */
package com.welvaza.service.module.service.base;

import android.content.Context;
import android.view.Gravity;

import com.framework.template.config.TemplateContext;
import com.framework.template.model.page.GoPageInterface;
import com.welvaza.service.AppResources;

public class DefaultTemplateStyle extends TemplateContext
{
    /**
     * Arguments go straight to TemplateContext, whose context backs the dimension and color
     * lookups.
     */
    public DefaultTemplateStyle(Context c, GoPageInterface goPageInterface)
    {
        super(c, goPageInterface);
    }

    //重写颜色值
    @Override
    public int getBackgroundColorRes(){return AppResources.ColorIds.white;}

    @Override
    public int getItemBackgroundColorRes(){return AppResources.ColorIds.white;}

    //重写尺寸值
    @Override
    public int getLayoutType() {return 2;}

    /**
     * 188-unit titles, wider than the compact style's 168, leave less room for content.
     */
    @Override
    public int getTitleWidth(){return getPixelSize(AppResources.DimenIds.x188);}

    @Override
    public int getContentWidth(){return -1;}

    /**
     * Rows get a fixed x88 height here, where the compact style returns 0.
     */
    @Override
    public int getItemHeight(){return getPixelSize(AppResources.DimenIds.x88);}

    @Override
    public float getTitleTextSize(){return getPixelSize(AppResources.DimenIds.x32);}

    @Override
    public int getTitleTextColor() {return getColorValue(AppResources.ColorIds.gray1);}

    @Override
    public float getContentTextSize(){return getPixelSize(AppResources.DimenIds.x32);}

    @Override
    public int getContentTextColor() {return getColorValue(AppResources.ColorIds.gray1);}

    /**
     * Hint text uses gray4 here, where the compact style uses grayC.
     */
    @Override
    public int getHintTextColor(){return getColorValue(AppResources.ColorIds.gray4);}

    @Override
    public int getMarkColor(){return getColorValue(AppResources.ColorIds.color_s2);}

    /**
     * Group dividers use more_light_gray and a 20-unit height, giving a visible band between
     * groups.
     */
    @Override
    public int getGroupDividerColorRes(){return AppResources.ColorIds.more_light_gray;}

    @Override
    public float getGroupDividerHeight(){return getPixelSize(AppResources.DimenIds.x20);}

    @Override
    public int getDividerColorRes(){return AppResources.ColorIds.divider_color_l;}

    /**
     * Item dividers are one unit tall in divider_color_l.
     */
    @Override
    public float getDividerHeight(){return getPixelSize(AppResources.DimenIds.x1);}

    @Override
    public float getHorizontalPadding(){return getPixelSize(AppResources.DimenIds.x30);}

    @Override
    public float getVerticalPadding(){return getPixelSize(AppResources.DimenIds.x20);}

    /**
     * Title-to-content spacing is x22 here, against x9 in the compact style.
     */
    @Override
    public float getTitleContentSpacing(){return getPixelSize(AppResources.DimenIds.x22);}

    @Override
    public int getThemeColor() {return getColorValue(AppResources.ColorIds.color_theme);}

    @Override
    public int getSubColor() {return getColorValue(AppResources.ColorIds.color_s3);}

    @Override
    public int getHighlightColor(){return getColorValue(AppResources.ColorIds.color_theme);}

    @Override
    public int getButtonMargin(){return getPixelSize(AppResources.DimenIds.x20);}

    /**
     * Top-left alignment keeps titles level with the first line of multi-line content.
     */
    @Override
    public int getTitleGravity(){return Gravity.LEFT | Gravity.TOP;}

    //重写图片地址值
    @Override
    public String getImageBaseUrl() {return "https://images.example";}

    @Override
    public String getThumbnailBaseUrl() {return "https://images.example/small";}

    //重写错误信息值
    @Override
    public String getEmptyDataMessage() {return "初始化数据为空";}
}
