/*
 * Abstract base for form fields, built on RelativeLayout. The constructor first reads styling and
 * behavior from XML attributes into protected fields, then builds the layout through init, which
 * calls the four abstract add hooks in a fixed order: top line, title, content, bottom line.
 * Subclasses supply those views and return the user's input through getUserInputData, typed by B.
 */
package com.framework.form.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.framework.form.FormResources;

public abstract class BaseFormView<B> extends RelativeLayout{

    //表单显示模式
    protected int viewModel;
    //横向模式
    public static final int ORIENTATION_HORIZ = 0;
    //纵向模式
    public static final int ORIENTATION_VERT = 1;
    //XML属性：表单排列方式
    protected int orientation;

    //XML属性：顶部分割线高度
    protected int topLineHeight;
    //XML属性：顶部分割线颜色
    protected int topLineColor;
    //XML属性：中间分割线高度
    protected int middleLineHeight;
    //XML属性：中间分割线颜色
    protected int middleLineColor;
    //XML属性：底部分割线高度
    protected int bottomLineHeight;
    //XML属性：底部分割线颜色
    protected int bottomLineColor;
    //XML属性：表单内容左右边距
    protected int paddingHorizontal;
    //XML属性：表单内容上方边距
    protected int paddingTop;
    //XML属性：表单内容下方边距
    protected int paddingBottom;
    //XML属性：必填项错误提示
    protected String errorTip;


    //XML属性：标题显示内容
    protected String titleText;

    //XML属性：标题文本颜色
    protected int titleTextColor;

    //XML属性：标题文本尺寸
    protected int titleTextSize;
    //XML属性：标题视图宽度
    protected int titleWidth;
    //XML属性：标题视图右侧间距
    protected int titlePaddingRight;
    //XML属性：标题文本对齐方式
    protected int titleGravity;
    //XML属性：标题文本是否加粗
    protected boolean titleBold;
    //XML属性：表单控件是否必填项
    protected boolean required;
    //XML属性：表单控件是否显示必填项字样
    protected boolean requiredSign;

    /**
     * Attributes must load before init because the hooks read these fields. The hooks run while
     * this constructor runs, before subclass field initializers, so any subclass field with an
     * initializer is still 0 or null inside them.
     */
    protected BaseFormView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        //解析XML属性
        loadAttributes(context, attrs);
        //初始化布局
        init(context);

    }

    protected void loadAttributes(Context context, AttributeSet attrs){
        // The TypedArray is recycled at the end, so no value may be read from it after that.
        TypedArray ta = context.obtainStyledAttributes(attrs, FormResources.StyleableResources.BaseFormView);
        viewModel = ta.getInt(FormResources.StyleableResources.BaseFormView_formViewModel, 0);
        orientation = ta.getInt(FormResources.StyleableResources.BaseFormView_formOrientation, ORIENTATION_HORIZ);
        topLineHeight = ta.getDimensionPixelSize(FormResources.StyleableResources.BaseFormView_formTopLineHeight, 0);
        // A line color is only read when its height is positive; otherwise it stays 0 and
        // BaseTitledFormView adds no such line.
        if(topLineHeight > 0) {
            topLineColor = ta.getColor(FormResources.StyleableResources.BaseFormView_formTopLineColor, Color.GRAY);
        }
        middleLineHeight = ta.getDimensionPixelSize(FormResources.StyleableResources.BaseFormView_formMiddleLineHeight, 0);
        if(middleLineHeight > 0){
            middleLineColor = ta.getColor(FormResources.StyleableResources.BaseFormView_formMiddleLineColor, Color.GRAY);
        }
        bottomLineHeight = ta.getDimensionPixelSize(FormResources.StyleableResources.BaseFormView_formBottomLineHeight, 0);
        if(bottomLineHeight > 0){
            bottomLineColor = ta.getColor(FormResources.StyleableResources.BaseFormView_formBottomLineColor, Color.GRAY);
        }

        // Defaults passed to getDimensionPixelSize are raw pixels, not dp, so 30, 22 and 22 do not
        // scale with screen density.
        paddingHorizontal = ta.getDimensionPixelSize(FormResources.StyleableResources.BaseFormView_formPaddingLR, 30);
        paddingTop = ta.getDimensionPixelSize(FormResources.StyleableResources.BaseFormView_formPaddingT, 22);
        paddingBottom = ta.getDimensionPixelSize(FormResources.StyleableResources.BaseFormView_formPaddingB, 22);
        // getString returns null when the attribute is absent, so errorTip and titleText may be
        // null.
        errorTip = ta.getString(FormResources.StyleableResources.BaseFormView_formErrorTip);
        titleText = ta.getString(FormResources.StyleableResources.BaseFormView_formTitleTxt);
        titleTextColor = ta.getColor(FormResources.StyleableResources.BaseFormView_formTitleTxtColor, Color.BLACK);
        titleTextSize = ta.getDimensionPixelSize(FormResources.StyleableResources.BaseFormView_formTitleTxtSize, 32);
        titleWidth = ta.getDimensionPixelSize(FormResources.StyleableResources.BaseFormView_formTitleWidth, 198);
        titlePaddingRight = ta.getDimensionPixelSize(FormResources.StyleableResources.BaseFormView_formTitlePaddingRight, 20);
        // Values 0 to 3 pick the title's alignment in BaseTitledFormView; any other value leaves
        // the TextView default.
        titleGravity = ta.getInteger(FormResources.StyleableResources.BaseFormView_formTitleTxtGravity, 0);
        titleBold = ta.getBoolean(FormResources.StyleableResources.BaseFormView_formTitleTxtBold, false);
        required = ta.getBoolean(FormResources.StyleableResources.BaseFormView_formIsRequired, false);
        requiredSign = ta.getBoolean(FormResources.StyleableResources.BaseFormView_formRequiredSign, false);
        // Returns the array to the shared pool, as TypedArray requires after use.
        ta.recycle();
    }

    /**
     * 初始化表单View
     * @param context 环境
     */
    public void init(Context context){
        //添加顶部分割线
        addTopLine(context);
        //添加头部标签
        addTitle(context);
        //添加内容部分
        addContent(context);
        //添加底部分割线
        addBottomLine(context);
    }
    /**
     * The file and image bases return null here.
     */
    protected abstract B getUserInputData();

    /**
     * 获取表单错误提示内容.
     *
     * @return 错误提示内容
     */
    public String getErrorTipContent(){
        // Null when formErrorTip is not set in XML.
        return this.errorTip;
    }

    protected abstract void addTopLine(Context context);

    protected abstract void addTitle(Context context);

    protected abstract void addContent(Context context);

    protected abstract void addBottomLine(Context context);
}
