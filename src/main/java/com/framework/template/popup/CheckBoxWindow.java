/*
 * Multi-select popup over the InitDataN options of a template control. The options are read from
 * the control info once, and their value strings become the list labels. When the confirm button
 * is pressed, every checked option is reported to the ValueReceiver as one AttrValueD.
 */
package com.framework.template.popup;

import android.content.Context;

import com.framework.template.listener.ValueReceiver;
import com.framework.template.model.TemplateViewInfo;
import com.framework.template.model.init.InitDataN;
import com.framework.template.model.value.AttrValueD;
import java.util.ArrayList;

import java.util.List;

/**
 * 多选窗口，选中项以 AttrValueD 返回
 */
public class CheckBoxWindow extends OptionListWindow {

    private final List<InitDataN> options;
    private final ValueReceiver receiver;

    public CheckBoxWindow(Context context, ValueReceiver receiver, TemplateViewInfo info) {
        this(context, receiver, info, TemplateOptions.of(info));
    }

    private CheckBoxWindow(Context context, ValueReceiver receiver, TemplateViewInfo info, List<InitDataN> options) {
        super(context, info.name, TemplateOptions.labels(options), true);
        this.options = options;
        this.receiver = receiver;
    }

    @Override
    protected void onSelected(List<Integer> positions) {
        // ids and values are appended in the same loop, so index i of both lists belongs to the
        // i-th checked option. Positions come in ascending order, so the display order is kept.
        // With nothing checked the receiver still gets a value, just with no entries added.
        AttrValueD value = new AttrValueD(new ArrayList<String>());
        value.values = new ArrayList<>();
        for (int position : positions) {
            value.ids.add(options.get(position).id);
            value.values.add(options.get(position).value);
        }
        receiver.onValueSelected(value);
    }
}
