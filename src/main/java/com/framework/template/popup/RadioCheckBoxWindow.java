/*
 * Multi-select popup for the sub-options under a radio choice. The title and options are passed in
 * directly. Rows whose id already appears in current.optionIds start checked. On confirm, the
 * checked options' ids and names go to the TemplateValueItem as a new AttrValueK.
 */
package com.framework.template.popup;

import android.content.Context;

import com.framework.template.callback.TemplateValueItem;
import com.framework.template.model.init.InitDataN;
import com.framework.template.model.value.AttrValueK;

import java.util.ArrayList;
import java.util.List;

/**
 * 单选项下的子选项多选窗口，选中项以 AttrValueK（optionIds、optionNames）返回
 */
public class RadioCheckBoxWindow extends OptionListWindow {

    private final List<InitDataN> options;
    private final TemplateValueItem receiver;
    private final AttrValueK current;

    public RadioCheckBoxWindow(Context context, TemplateValueItem receiver, String title, List<InitDataN> options, AttrValueK current) {
        super(context, title, TemplateOptions.labels(options), true);
        this.options = options;
        this.receiver = receiver;
        this.current = current;
    }

    @Override
    protected boolean isInitiallyChecked(int index) {
        // Matching is by id through List.contains, so a previous selection reappears checked. A
        // null current or a null optionIds list leaves every row unchecked.
        return current != null && current.optionIds != null && current.optionIds.contains(options.get(index).id);
    }

    @Override
    protected void onSelected(List<Integer> positions) {
        // Both lists are filled in the same loop, so index i of optionIds and optionNames
        // describes the same option.
        AttrValueK value = new AttrValueK();
        value.optionIds = new ArrayList<>();
        value.optionNames = new ArrayList<>();
        for (int position : positions) {
            value.optionIds.add(options.get(position).id);
            value.optionNames.add(options.get(position).value);
        }
        receiver.onValueSelected(value);
    }
}
