/*
 * Single-select popup for a problem class from a control's InitDataN options. The tapped option's
 * id and value are copied into an AttrValueB and given to the InputTemplate's setValue.
 */
package com.framework.template.popup;

import android.content.Context;

import com.framework.template.callback.InputTemplate;
import com.framework.template.model.TemplateViewInfo;
import com.framework.template.model.init.InitDataN;
import com.framework.template.model.value.AttrValueB;

import java.util.List;

/**
 * 问题分类选择窗口，选中项以 AttrValueB 返回
 */
public class ProblemClassWindow extends OptionListWindow {

    private final List<InitDataN> options;
    private final InputTemplate receiver;

    public ProblemClassWindow(Context context, InputTemplate receiver, TemplateViewInfo info) {
        this(context, receiver, info, TemplateOptions.of(info));
    }

    private ProblemClassWindow(Context context, InputTemplate receiver, TemplateViewInfo info, List<InitDataN> options) {
        super(context, info.name, TemplateOptions.labels(options), false);
        this.options = options;
        this.receiver = receiver;
    }

    @Override
    protected void onSelected(List<Integer> positions) {
        // Guards an empty list only, since a tap gives one position. That index is valid for
        // options because the labels were built from it in order.
        if (positions.isEmpty()) return;
        InitDataN option = options.get(positions.get(0));
        AttrValueB value = new AttrValueB();
        value.id = option.id;
        value.value = option.value;
        receiver.setValue(value);
    }
}
