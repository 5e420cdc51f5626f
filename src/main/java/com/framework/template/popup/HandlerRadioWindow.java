/*
 * Single-select popup for one handler from a control's InitDataN options. A tap closes the window
 * and sets an AttrValueC built from the option's id and value on the TemplateDataHandler.
 */
package com.framework.template.popup;

import android.content.Context;

import com.framework.template.handler.TemplateDataHandler;
import com.framework.template.model.TemplateViewInfo;
import com.framework.template.model.init.InitDataN;
import com.framework.template.model.value.AttrValueC;

import java.util.List;

/**
 * 处理人单选窗口，选中项以 AttrValueC 返回
 */
public class HandlerRadioWindow extends OptionListWindow {

    private final List<InitDataN> options;
    private final TemplateDataHandler receiver;

    public HandlerRadioWindow(Context context, TemplateDataHandler receiver, TemplateViewInfo info) {
        this(context, receiver, info, TemplateOptions.of(info));
    }

    private HandlerRadioWindow(Context context, TemplateDataHandler receiver, TemplateViewInfo info, List<InitDataN> options) {
        super(context, info.name, TemplateOptions.labels(options), false);
        this.options = options;
        this.receiver = receiver;
    }

    @Override
    protected void onSelected(List<Integer> positions) {
        // Only an empty list is rejected; a tap always supplies one position. That position
        // indexes options directly, because the labels came from this list in the same order.
        if (positions.isEmpty()) return;
        InitDataN option = options.get(positions.get(0));
        AttrValueC value = new AttrValueC();
        value.id = option.id;
        value.name = option.value;
        receiver.setValue(value);
    }
}
