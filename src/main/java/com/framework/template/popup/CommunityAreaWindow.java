/*
 * Single-select popup that lists a control's InitDataN options by their value text. Tapping one
 * row closes the window and hands that option's id and value to the ValueReceiver as an
 * AttrValueA.
 */
package com.framework.template.popup;

import android.content.Context;

import com.framework.template.listener.ValueReceiver;
import com.framework.template.model.TemplateViewInfo;
import com.framework.template.model.init.InitDataN;
import com.framework.template.model.value.AttrValueA;

import java.util.List;

/**
 * 小区区域选择窗口，选中项以 AttrValueA 返回
 */
public class CommunityAreaWindow extends OptionListWindow {

    private final List<InitDataN> options;
    private final ValueReceiver receiver;

    public CommunityAreaWindow(Context context, ValueReceiver receiver, TemplateViewInfo info) {
        this(context, receiver, info, TemplateOptions.of(info));
    }

    private CommunityAreaWindow(Context context, ValueReceiver receiver, TemplateViewInfo info, List<InitDataN> options) {
        super(context, info.name, TemplateOptions.labels(options), false);
        this.options = options;
        this.receiver = receiver;
    }

    @Override
    protected void onSelected(List<Integer> positions) {
        // Single mode always passes exactly one position, so this guard only covers an empty list.
        // The position indexes options directly because the labels were built from the same list,
        // in the same order.
        if (positions.isEmpty()) return;
        InitDataN option = options.get(positions.get(0));
        AttrValueA value = new AttrValueA(option.id, option.value);
        receiver.onValueSelected(value);
    }
}
