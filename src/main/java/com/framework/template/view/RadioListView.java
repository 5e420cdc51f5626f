/*
 * Shows a title and a vertical list of single-choice rows built from InitDataN options. Each row
 * holds a radio image, the option name and a text that shows the chosen sub-options. Tapping a row
 * makes it the only selected one and replaces the view's attrValue with a fresh AttrValueK for
 * that option. If the option has sub-options, the tap also opens a RadioCheckBoxWindow. The window
 * reports back through onValueSelected, which copies the chosen sub-option ids and names into the
 * stored AttrValueK and writes their text into the selected row. The isDefault flags on the
 * InitDataN row tags are the selection state shared by these steps.
 */
package com.framework.template.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.framework.lib.util.ToastUtil;
import com.framework.template.TemplateResources;
import com.framework.template.base.BaseTemplateView;
import com.framework.template.callback.TemplateValueItem;
import com.framework.template.config.TemplateContext;
import com.framework.template.model.TemplateViewInfo;
import com.framework.template.model.init.InitDataN;
import com.framework.template.model.value.AttrValue;
import com.framework.template.model.value.AttrValueK;
import com.framework.template.model.value.ShowValue;
import com.framework.template.popup.RadioCheckBoxWindow;

import java.util.ArrayList;

/**
 * 单选列表视图，选中带子选项的项时弹出子选项选择窗口
 */
public class RadioListView extends BaseTemplateView implements TemplateValueItem {
    private LinearLayout listLayout;

    public RadioListView(Context context, TemplateContext templateContext, TemplateViewInfo data) {
        super(context, templateContext, data);
        // Clears the padding after the base constructor. Horizontal insets are applied to the
        // title and to each row through padding and margins instead.
        setPadding(0, 0, 0, 0);
    }

    @Override
    public void initView(Context context, TemplateContext templateContext, TemplateViewInfo templateViewInfo) {
        setOrientation(LinearLayout.VERTICAL);
        int horPadding = (int) getTheme().getHorizontalPadding();
        int verPadding = (int) getTheme().getVerticalPadding();
        TextView titleView = createTitleView();
        // The title gets the item height as its minimum height and only left padding, because this
        // view's own padding is zero.
        titleView.setMinHeight(templateContext.getItemHeight());
        titleView.setGravity(Gravity.CENTER_VERTICAL);
        titleView.setPadding(horPadding, 0, 0, 0);
        addLine(this);
        listLayout = addLinearLayout(this, LinearLayout.VERTICAL, getTheme().getContentGravity(), 0,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 0);

        //添加选项
        if (templateViewInfo.initData != null && templateViewInfo.initData instanceof ArrayList) {
            // Each option becomes one row, and only the last index gets no separator. A null
            // option is skipped, so if the last entry is null the row before it still keeps its
            // separator.
            ArrayList<InitDataN> options = (ArrayList<InitDataN>) templateViewInfo.initData;
            for (int i = 0; i < options.size(); i++) {
                addOptionRow(options.get(i), horPadding, verPadding, i == options.size() - 1);
            }
        }
    }

    private void addOptionRow(InitDataN o, int horPadding, int verPadding, boolean isLastOne) {
        if (o == null) {
            return;
        }
        LinearLayout rowLayout = addLinearLayout(listLayout, LinearLayout.HORIZONTAL, Gravity.CENTER_VERTICAL,
                getTheme().getItemHeight(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0);
        // The option is stored as the row's tag. The click listener and updateSelection read the
        // selection state back from this tag rather than from the views.
        rowLayout.setTag(o);
        rowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InitDataN i = (InitDataN) v.getTag();
                //重绘选项
                updateSelection(i);
                //展开子选项
                if (i.options != null && i.options.size() > 0) {
                    new RadioCheckBoxWindow(getContext(), RadioListView.this, getTitle(), i.options,
                            (AttrValueK) getViewData().attrValue).show();
                }
            }
        });
        ImageView radio = new ImageView(getContext());
        LinearLayout.LayoutParams radioParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        radioParams.rightMargin = horPadding;
        radioParams.leftMargin = horPadding;
        radio.setLayoutParams(radioParams);
        // The initial radio image follows isDefault from the option data.
        radio.setImageResource(o.isDefault ? TemplateResources.DrawableRes.btn_list_radio_tp_pre : TemplateResources.DrawableRes.btn_list_radio_nor);
        rowLayout.addView(radio);
        //添加名字控件
        TextView name = addTextView(rowLayout, ViewGroup.LayoutParams.WRAP_CONTENT,
                0, horPadding, "", o.value,
                0, 0);
        LinearLayout.LayoutParams nameParams = (LinearLayout.LayoutParams) name.getLayoutParams();
        nameParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        name.setLayoutParams(nameParams);
        //添加展开按钮以及用于显示子选项结果的控件
        TextView value = addTextView(rowLayout, ViewGroup.LayoutParams.MATCH_PARENT,
                0, 0, "", "", o.options == null || o.options.size() == 0 ? 0 : TemplateResources.DrawableRes.arrow_btn,
                0);
        LinearLayout.LayoutParams valueParams = (LinearLayout.LayoutParams) value.getLayoutParams();
        valueParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        valueParams.rightMargin = horPadding;
        valueParams.topMargin = verPadding;
        valueParams.bottomMargin = verPadding;
        value.setLayoutParams(valueParams);
        // Restores the sub-option text only for a preselected row that has sub-options. The stored
        // attrValue must then be a ShowValue.
        if (o.isDefault && getViewData().attrValue != null && o.options != null && o.options.size() > 0) {
            value.setText(((ShowValue) getViewData().attrValue).showContent());
        } else value.setText("");
        //添加下划线（除最后一项外）
        if (!isLastOne) {
            addLineWithMargins(listLayout, horPadding, 0, 0, 0);
        }
    }

    /**
     * Walks every row, sets isDefault true only on the row whose id equals the tapped one, and
     * updates the images and attrValue. Example: A is selected and B is tapped. A goes from
     * selected to not, so its sub-option text is cleared and its radio reset. B becomes selected,
     * so attrValue becomes an AttrValueK with B's id and name, no options, and mustChooseChild
     * true when B has sub-options.
     */
    private void updateSelection(InitDataN o) {
        if (o == null) {
            return;
        }
        if (listLayout == null) {
            return;
        }
        int count = listLayout.getChildCount();
        for (int i = 0; i < count; i++) {
            // Only LinearLayout children are treated as rows; other children are skipped.
            if (listLayout.getChildAt(i) instanceof LinearLayout) {
                LinearLayout rowLayout = (LinearLayout) listLayout.getChildAt(i);
                ImageView radio = (ImageView) rowLayout.getChildAt(0);
                TextView value = (TextView) rowLayout.getChildAt(2);
                InitDataN tag = (InitDataN) rowLayout.getTag();
                if (tag != null) {
                    boolean lastIsDefault = tag.isDefault;
                    tag.isDefault = o.id.equals(tag.id);
                    // Tapping the row that was already selected stops the walk here. The existing
                    // attrValue, including any chosen sub-options, is kept, and later rows are not
                    // visited.
                    if (lastIsDefault && tag.isDefault) {
                        return;
                    }
                    if (tag.isDefault) {
                        AttrValueK k = new AttrValueK();
                        k.id = tag.id;
                        k.name = tag.value;
                        k.optionIds = null;
                        k.optionNames = null;
                        k.mustChooseChild = tag.options != null && tag.options.size() > 0;
                        getViewData().attrValue = k;
                        radio.setImageResource(TemplateResources.DrawableRes.btn_list_radio_tp_pre);
                    } else if (lastIsDefault) {
                        value.setText("");
                        radio.setImageResource(TemplateResources.DrawableRes.btn_list_radio_nor);
                    }
                }
            }
        }
    }

    /**
     * Writes the given text into the value text of each row whose tag is marked isDefault, which
     * after updateSelection is the tapped row.
     */
    private void updateShownValue(String content) {
        int count = listLayout.getChildCount();
        for (int i = 0; i < count; i++) {
            if (listLayout.getChildAt(i) instanceof LinearLayout) {
                LinearLayout rowLayout = (LinearLayout) listLayout.getChildAt(i);
                InitDataN tag = (InitDataN) rowLayout.getTag();
                if (tag != null && tag.isDefault) {
                    TextView value = (TextView) rowLayout.getChildAt(2);
                    value.setText(content);
                }
            }
        }
    }

    @Override
    protected String checkInput(String markedWords) {
        // An empty value fails only for required fields, returning null after the toast. For
        // optional fields it is normalised to an empty string.
        if (TextUtils.isEmpty(markedWords)) {
            if (isRequired()) {
                ToastUtil.show(getContext(), getMarkedWords());
                return null;
            } else markedWords = "";
        }
        return markedWords;
    }

    @Override
    public String getInputDataForSave() {
        // After a tap the stored value is an AttrValueK, so this is normally its JSON. With
        // nothing stored, an empty string is saved.
        if (getViewData().attrValue != null && getViewData().attrValue instanceof AttrValue) {
            return ((AttrValue) getViewData().attrValue).toJsonStr();
        }
        return "";
    }

    @Override
    public void onValueSelected(AttrValue value) {
        // Only AttrValueK results are accepted. If no option was selected yet, an empty AttrValueK
        // is created, so only the sub-option fields are set while id and name stay unset. The
        // incoming value must also be a ShowValue to supply the displayed text.
        if (value != null && value instanceof AttrValueK) {
            if (getViewData().attrValue == null) {
                getViewData().attrValue = new AttrValueK();
            }
            ((AttrValueK) getViewData().attrValue).optionIds = ((AttrValueK) value).optionIds;
            ((AttrValueK) getViewData().attrValue).optionNames = ((AttrValueK) value).optionNames;
            ShowValue showValue = (ShowValue) value;
            updateShownValue(showValue.showContent());
        }
    }
}
