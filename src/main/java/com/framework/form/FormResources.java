/*
 * Gathers the resource ids that form views need from com.framework.view.R into one class, with
 * nested classes for colors, view ids and styleable attributes. Every field only copies its R
 * value, read when its nested class is first used, so it always equals the R of the same build. A
 * resource renamed or removed in R must be changed here too, or this class stops compiling.
 */
package com.framework.form;

import com.framework.view.R;

/**
 * com.framework.form 使用的资源 id
 */
public final class FormResources {

    /**
     * A color resource id, not a color; resolve it through a Context, for example
     * ContextCompat.getColor, before drawing with it.
     */
    public static final class ColorResources {
        public static final int red = R.color.red;
    }

    /**
     * Ids for findViewById; a lookup returns null when the searched view tree has no view with
     * that id.
     */
    public static final class IdResources {
        public static final int form_bottom_line = R.id.form_bottom_line;
        public static final int form_content = R.id.form_content;
        public static final int form_middle_line = R.id.form_middle_line;
        public static final int form_record_again = R.id.form_record_again;
        /**
         * form_requird_sign is spelled as in R; changing the spelling here alone would break the
         * reference.
         */
        public static final int form_requird_sign = R.id.form_requird_sign;
        public static final int form_title = R.id.form_title;
        public static final int form_top_line = R.id.form_top_line;
    }

    /**
     * Each int[] lists the attributes a view declares and is passed to obtainStyledAttributes;
     * each index constant is the position of one attribute inside the TypedArray that array
     * produces.
     */
    public static final class StyleableResources {
        /**
         * Indices named AudioFormView_ are valid only for a TypedArray obtained with this array.
         */
        public static final int[] AudioFormView = R.styleable.AudioFormView;
        public static final int AudioFormView_formAgainTxt = R.styleable.AudioFormView_formAgainTxt;
        public static final int AudioFormView_formAgainTxtBgWidth = R.styleable.AudioFormView_formAgainTxtBgWidth;
        public static final int AudioFormView_formAgainTxtColor = R.styleable.AudioFormView_formAgainTxtColor;
        public static final int AudioFormView_formAgainTxtSize = R.styleable.AudioFormView_formAgainTxtSize;
        /**
         * The content text attributes also appear under EnumFormView with their own index
         * constants, since one attribute can sit at different positions in different arrays.
         */
        public static final int AudioFormView_formContentTxtColor = R.styleable.AudioFormView_formContentTxtColor;
        public static final int AudioFormView_formContentTxtSize = R.styleable.AudioFormView_formContentTxtSize;
        public static final int AudioFormView_formContextTxtBg = R.styleable.AudioFormView_formContextTxtBg;
        public static final int AudioFormView_formContextTxtBgHeight = R.styleable.AudioFormView_formContextTxtBgHeight;
        public static final int AudioFormView_formContextTxtBgWidth = R.styleable.AudioFormView_formContextTxtBgWidth;
        public static final int AudioFormView_formDrawablePadding = R.styleable.AudioFormView_formDrawablePadding;
        public static final int AudioFormView_formPlayRecordTxt = R.styleable.AudioFormView_formPlayRecordTxt;
        public static final int AudioFormView_formRecordPlayAnim = R.styleable.AudioFormView_formRecordPlayAnim;
        public static final int AudioFormView_formStartRecordTxt = R.styleable.AudioFormView_formStartRecordTxt;
        /**
         * Use with the BaseFormView_ indices that follow; an index from another block would read
         * an unrelated attribute or fall outside the array.
         */
        public static final int[] BaseFormView = R.styleable.BaseFormView;
        public static final int BaseFormView_formBottomLineColor = R.styleable.BaseFormView_formBottomLineColor;
        public static final int BaseFormView_formBottomLineHeight = R.styleable.BaseFormView_formBottomLineHeight;
        public static final int BaseFormView_formErrorTip = R.styleable.BaseFormView_formErrorTip;
        public static final int BaseFormView_formIsRequired = R.styleable.BaseFormView_formIsRequired;
        public static final int BaseFormView_formMiddleLineColor = R.styleable.BaseFormView_formMiddleLineColor;
        public static final int BaseFormView_formMiddleLineHeight = R.styleable.BaseFormView_formMiddleLineHeight;
        public static final int BaseFormView_formOrientation = R.styleable.BaseFormView_formOrientation;
        public static final int BaseFormView_formPaddingB = R.styleable.BaseFormView_formPaddingB;
        public static final int BaseFormView_formPaddingLR = R.styleable.BaseFormView_formPaddingLR;
        public static final int BaseFormView_formPaddingT = R.styleable.BaseFormView_formPaddingT;
        public static final int BaseFormView_formRequiredSign = R.styleable.BaseFormView_formRequiredSign;
        public static final int BaseFormView_formTitlePaddingRight = R.styleable.BaseFormView_formTitlePaddingRight;
        public static final int BaseFormView_formTitleTxt = R.styleable.BaseFormView_formTitleTxt;
        public static final int BaseFormView_formTitleTxtBold = R.styleable.BaseFormView_formTitleTxtBold;
        public static final int BaseFormView_formTitleTxtColor = R.styleable.BaseFormView_formTitleTxtColor;
        public static final int BaseFormView_formTitleTxtGravity = R.styleable.BaseFormView_formTitleTxtGravity;
        public static final int BaseFormView_formTitleTxtSize = R.styleable.BaseFormView_formTitleTxtSize;
        public static final int BaseFormView_formTitleWidth = R.styleable.BaseFormView_formTitleWidth;
        public static final int BaseFormView_formTopLineColor = R.styleable.BaseFormView_formTopLineColor;
        public static final int BaseFormView_formTopLineHeight = R.styleable.BaseFormView_formTopLineHeight;
        public static final int BaseFormView_formViewModel = R.styleable.BaseFormView_formViewModel;
        /**
         * Read with the EnumFormView_ indices below, which do not line up with the AudioFormView
         * ones.
         */
        public static final int[] EnumFormView = R.styleable.EnumFormView;
        public static final int EnumFormView_formBtnTxtBetweenPadding = R.styleable.EnumFormView_formBtnTxtBetweenPadding;
        public static final int EnumFormView_formContentInnerBetweenMargin = R.styleable.EnumFormView_formContentInnerBetweenMargin;
        public static final int EnumFormView_formContentTxtColor = R.styleable.EnumFormView_formContentTxtColor;
        public static final int EnumFormView_formContentTxtSize = R.styleable.EnumFormView_formContentTxtSize;
        public static final int EnumFormView_formNoSelectBtnDrawable = R.styleable.EnumFormView_formNoSelectBtnDrawable;
        public static final int EnumFormView_formOptions = R.styleable.EnumFormView_formOptions;
        public static final int EnumFormView_formSelectedBtnDrawable = R.styleable.EnumFormView_formSelectedBtnDrawable;
        /**
         * EvaluateFromView is spelled as in R and keeps that spelling in its index names.
         */
        public static final int[] EvaluateFromView = R.styleable.EvaluateFromView;
        /**
         * Index values are fixed by each build, so code reading attributes must use these names
         * rather than literal numbers.
         */
        public static final int EvaluateFromView_formDefaultValue = R.styleable.EvaluateFromView_formDefaultValue;
        public static final int EvaluateFromView_formDrawableHeight = R.styleable.EvaluateFromView_formDrawableHeight;
        public static final int EvaluateFromView_formNumStart = R.styleable.EvaluateFromView_formNumStart;
        public static final int EvaluateFromView_formStepSize = R.styleable.EvaluateFromView_formStepSize;
    }
}
