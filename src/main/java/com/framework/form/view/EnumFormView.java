/*
 * A titled form row that shows mutually exclusive options from a text-array resource, each a
 * TextView whose left drawable marks it selected or not. addContent creates one view per option
 * with its index as id and selects the first. In edit mode a click stores the new index, redraws
 * every icon through updateSelection and tells the listener. getUserInputData returns the selected
 * index.
 */
package com.framework.form.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.framework.form.FormResources.IdResources;
import com.framework.form.FormResources.StyleableResources;
import com.framework.form.base.BaseTitledFormView;
import com.framework.form.listener.OnItemClickListener;
import com.framework.view.layout.FlowLayout;

/**
 * 界面：标题+ 枚举图素选择View
 */
public class EnumFormView extends BaseTitledFormView implements View.OnClickListener {

    /**
     * A FlowLayout when the orientation is horizontal, so options wrap, otherwise a vertical
     * LinearLayout; it holds only option TextViews, which updateSelection relies on when casting
     * its children.
     */
    private ViewGroup container;

    private int contentTextSize;

    private int contentTextColor;

    private int innerMargin;

    private int btnTextPadding;

    private Drawable selectedDrawable;

    private Drawable unselectedDrawable;

    /**
     * The index of the checked option; it stays 0 when there are no options.
     */
    private int selectedId;

    private CharSequence[] options;

    private OnItemClickListener checkListener;

    public EnumFormView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EnumFormView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void loadAttributes(Context context, AttributeSet attrs) {
        super.loadAttributes(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, StyleableResources.EnumFormView);
        this.contentTextColor = array.getColor(StyleableResources.EnumFormView_formContentTxtColor, Color.BLACK);
        this.contentTextSize = array.getDimensionPixelSize(StyleableResources.EnumFormView_formContentTxtSize, 32);
        this.innerMargin = array.getDimensionPixelSize(StyleableResources.EnumFormView_formContentInnerBetweenMargin, 10);
        this.btnTextPadding = array.getDimensionPixelSize(StyleableResources.EnumFormView_formBtnTxtBetweenPadding, 10);

        // Bounds come from the minimum size because setCompoundDrawables needs explicit bounds; a
        // missing resource leaves the drawable null and the option without an icon.
        int temp = array.getResourceId(StyleableResources.EnumFormView_formSelectedBtnDrawable, 0);
        if (temp > 0) {
            selectedDrawable = ContextCompat.getDrawable(getContext(), temp);
            selectedDrawable.setBounds(0, 0, selectedDrawable.getMinimumWidth(), selectedDrawable.getMinimumHeight());
        }
        temp = array.getResourceId(StyleableResources.EnumFormView_formNoSelectBtnDrawable, 0);
        if (temp > 0) {
            unselectedDrawable = ContextCompat.getDrawable(getContext(), temp);
            unselectedDrawable.setBounds(0, 0, unselectedDrawable.getMinimumWidth(), unselectedDrawable.getMinimumHeight());
        }

        temp = array.getResourceId(StyleableResources.EnumFormView_formOptions, 0);
        if (temp > 0) {
            this.options = getResources().getTextArray(temp);
        }

        array.recycle();
    }

    @Override
    protected void addContent(Context context) {
        if (orientation == LinearLayout.HORIZONTAL) {
            container = new FlowLayout(context);
        } else {
            container = new LinearLayout(context);
            ((LinearLayout) container).setOrientation(LinearLayout.VERTICAL);
            ((LinearLayout) container).setGravity(Gravity.CENTER_VERTICAL);
        }
        container.setMinimumHeight(getSuggestedMinimumHeight());
        container.setId(IdResources.form_content);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.RIGHT_OF, IdResources.form_title);
        container.setLayoutParams(lp);
        // Left padding is used only when the title is empty; with a title the options start right
        // at its edge.
        container.setPadding(TextUtils.isEmpty(titleText) ? paddingHorizontal : 0, paddingTop, paddingHorizontal, paddingBottom);
        addView(container);

        if (options != null && options.length > 0) {
            for (int i = 0; i < options.length; i++) {
                TextView tv = new TextView(context);
                // The id equals the index, e.g. the third option gets id 2, so onClick can compare
                // ids with selectedId and updateSelection can match child positions.
                tv.setId(i);
                ViewGroup.MarginLayoutParams lp2 = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                if (orientation == LinearLayout.HORIZONTAL) {
                    lp2.rightMargin = innerMargin;
                }
                // The first option starts selected.
                if (i != 0) {
                    tv.setCompoundDrawables(unselectedDrawable, null, null, null);
                } else {
                    tv.setCompoundDrawables(selectedDrawable, null, null, null);
                    selectedId = i;
                }
                tv.setCompoundDrawablePadding(btnTextPadding);
                tv.setLayoutParams(lp2);
                tv.setPadding(0, 0, 0, 0);
                tv.setText(options[i]);
                tv.setTextColor(contentTextColor);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, contentTextSize);
                container.addView(tv);
                // Click listeners are added only in edit mode, so in view mode the selection stays
                // on the first option.
                if (viewModel == 0) {
                    tv.setOnClickListener(this);
                }
            }
        }

    }

    @Override
    public void onClick(View view) {
        if (container == null) {
            return;
        }
        int checkId = view.getId();
        // A click on the already selected option returns early, so the listener fires only on a
        // change.
        if (checkId == selectedId) {
            return;
        }
        selectedId = checkId;
        updateSelection(selectedId);
        if (checkListener != null) {
            checkListener.onItemClick(this, checkId);
        }
    }

    /**
     * 选中一个，别的没选中
     */
    private void updateSelection(int checkId) {
        int count = container.getChildCount();
        for (int i = 0; i < count; i++) {
            TextView tv = (TextView) container.getChildAt(i);
            if (i == checkId) {
                tv.setCompoundDrawables(selectedDrawable, null, null, null);
            } else {
                tv.setCompoundDrawables(unselectedDrawable, null, null, null);
            }
        }
    }

    @Override
    public Integer getUserInputData() {
        return selectedId;
    }

    /**
     * The listener gets this view and the newly selected index.
     */
    public void setOnFromViewCheckListener(OnItemClickListener listener) {
        checkListener = listener;
    }

}
