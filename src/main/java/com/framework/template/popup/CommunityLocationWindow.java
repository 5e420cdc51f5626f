/*
 * Single-select popup over a control's InitDataN options. The tapped option's id and value are
 * copied into a new AttrValueB, which is stored through the TemplateValueHolder's setValue.
 */
package com.framework.template.popup;

import android.content.Context;

import com.framework.template.callback.TemplateValueHolder;
import com.framework.template.model.TemplateViewInfo;
import com.framework.template.model.init.InitDataN;
import com.framework.template.model.value.AttrValueB;

import java.util.List;

/**
 * 位置选择窗口，选中项以 AttrValueB 返回
 */
public class CommunityLocationWindow extends OptionListWindow {

    private final List<InitDataN> options;
    private final TemplateValueHolder receiver;

    public CommunityLocationWindow(Context context, TemplateValueHolder receiver, TemplateViewInfo info) {
        this(context, receiver, info, TemplateOptions.of(info));
    }

    private CommunityLocationWindow(Context context, TemplateValueHolder receiver, TemplateViewInfo info, List<InitDataN> options) {
        super(context, info.name, TemplateOptions.labels(options), false);
        this.options = options;
        this.receiver = receiver;
    }

    @Override
    protected void onSelected(List<Integer> positions) {
        // The position indexes options directly, since the labels shown were built from this same
        // list in order. An empty list delivers nothing.
        if (positions.isEmpty()) return;
        InitDataN option = options.get(positions.get(0));
        AttrValueB value = new AttrValueB();
        value.id = option.id;
        value.value = option.value;
        receiver.setValue(value);
    }
}
