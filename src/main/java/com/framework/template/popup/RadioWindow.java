/*
 * Single-select popup over a control's InitDataN options. The tapped option's id and value are
 * passed to the TemplateValueItem as an AttrValueA.
 */
package com.framework.template.popup;

import android.content.Context;

import com.framework.template.callback.TemplateValueItem;
import com.framework.template.model.TemplateViewInfo;
import com.framework.template.model.init.InitDataN;
import com.framework.template.model.value.AttrValueA;

import java.util.List;

/**
 * 单选窗口，选中项以 AttrValueA 返回
 */
public class RadioWindow extends OptionListWindow {

    private final List<InitDataN> options;
    private final TemplateValueItem receiver;

    public RadioWindow(Context context, TemplateValueItem receiver, TemplateViewInfo info) {
        this(context, receiver, info, TemplateOptions.of(info));
    }

    private RadioWindow(Context context, TemplateValueItem receiver, TemplateViewInfo info, List<InitDataN> options) {
        super(context, info.name, TemplateOptions.labels(options), false);
        this.options = options;
        this.receiver = receiver;
    }

    @Override
    protected void onSelected(List<Integer> positions) {
        // A row tap yields exactly one position; the guard covers only an empty list. The index
        // fits options because the labels came from it in order.
        if (positions.isEmpty()) return;
        InitDataN option = options.get(positions.get(0));
        AttrValueA value = new AttrValueA(option.id, option.value);
        receiver.onValueSelected(value);
    }
}
