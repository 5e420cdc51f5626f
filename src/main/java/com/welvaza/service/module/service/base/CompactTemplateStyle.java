/*
 * Fixed style values for template forms in a compact variant. Backgrounds are white, and layout
 * type 1 is used. Titles are 168 units wide, item height is 0, dividers are turned off, text is
 * size 30, and there are image base addresses and an empty-data message. Each getter returns a
 * constant or a resource lookup through the parent's getPixelSize and getColorValue, so values
 * follow the device's resources.
 */
package com.welvaza.service.module.service.base;

import android.content.Context;
import android.view.Gravity;

import com.framework.template.config.TemplateContext;
import com.framework.template.model.page.GoPageInterface;
import com.welvaza.service.AppResources;

public class CompactTemplateStyle extends TemplateContext
{
    /**
     * Context and navigator pass unchanged to TemplateContext, which uses the context for the
     * resource lookups below.
     */
    public CompactTemplateStyle(Context c, GoPageInterface goPageInterface)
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
    public int getLayoutType() {return 1;}

    @Override
    public int getTitleWidth(){return getPixelSize(AppResources.DimenIds.x168);}

    /**
     * -1 is handed to the framework unchanged as the content width, in both styles.
     */
    @Override
    public int getContentWidth(){return -1;}

    /**
     * Item height 0, unlike DefaultTemplateStyle's fixed x88 rows.
     */
    @Override
    public int getItemHeight(){return 0;}

    /**
     * getPixelSize gives an int that widens to the float the framework expects.
     */
    @Override
    public float getTitleTextSize(){return getPixelSize(AppResources.DimenIds.x30);}

    @Override
    public int getTitleTextColor() {return getColorValue(AppResources.ColorIds.gray2);}

    @Override
    public float getContentTextSize(){return getPixelSize(AppResources.DimenIds.x30);}

    @Override
    public int getContentTextColor() {return getColorValue(AppResources.ColorIds.gray1);}

    @Override
    public int getHintTextColor(){return getColorValue(AppResources.ColorIds.grayC);}

    @Override
    public int getMarkColor(){return getColorValue(AppResources.ColorIds.color_s2);}

    /**
     * Zero color resources and zero heights for both divider kinds mean no divider spacing is set.
     */
    @Override
    public int getGroupDividerColorRes(){return 0;}

    @Override
    public float getGroupDividerHeight(){return 0;}

    @Override
    public int getDividerColorRes(){return 0;}

    @Override
    public float getDividerHeight(){return 0;}

    @Override
    public float getHorizontalPadding(){return getPixelSize(AppResources.DimenIds.x30);}

    @Override
    public float getVerticalPadding(){return getPixelSize(AppResources.DimenIds.x20);}

    @Override
    public float getTitleContentSpacing(){return getPixelSize(AppResources.DimenIds.x9);}

    @Override
    public int getThemeColor() {return getColorValue(AppResources.ColorIds.color_theme);}

    @Override
    public int getSubColor() {return getColorValue(AppResources.ColorIds.color_s3);}

    @Override
    public int getHighlightColor(){return getColorValue(AppResources.ColorIds.color_theme);}

    @Override
    public int getButtonMargin(){return getPixelSize(AppResources.DimenIds.x20);}

    /**
     * Titles align to the top-left, which matters when content rows grow taller than the title.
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
