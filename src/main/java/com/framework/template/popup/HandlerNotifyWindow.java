/*
 * Multi-select popup for choosing people to notify from a control's InitDataN options. On confirm,
 * the checked options become AttrValueC entries (id, and value as name), gathered into one
 * AttrValueP and given to the TemplateDataHandler's setValue.
 */
package com.framework.template.popup;

import android.content.Context;

import com.framework.template.handler.TemplateDataHandler;
import com.framework.template.model.TemplateViewInfo;
import com.framework.template.model.init.InitDataN;
import com.framework.template.model.value.AttrValueC;
import com.framework.template.model.value.AttrValueP;
import java.util.ArrayList;

import java.util.List;

/**
 * 抄送人多选窗口，选中项以 AttrValueP 返回
 */
public class HandlerNotifyWindow extends OptionListWindow {

    private final List<InitDataN> options;
    private final TemplateDataHandler receiver;

    public HandlerNotifyWindow(Context context, TemplateDataHandler receiver, TemplateViewInfo info, Object extra) {
        this(context, receiver, info, TemplateOptions.of(info));
    }

    private HandlerNotifyWindow(Context context, TemplateDataHandler receiver, TemplateViewInfo info, List<InitDataN> options) {
        super(context, info.name, TemplateOptions.labels(options), true);
        this.options = options;
        this.receiver = receiver;
    }

    @Override
    protected void onSelected(List<Integer> positions) {
        // The loop follows ascending positions, so the entries keep the list order. If nothing is
        // checked the AttrValueP carries an empty list rather than being skipped, so the handler
        // always receives a value after confirm.
        ArrayList<AttrValueC> values = new ArrayList<>();
        for (int position : positions) {
            InitDataN option = options.get(position);
            AttrValueC c = new AttrValueC();
            c.id = option.id;
            c.name = option.value;
            values.add(c);
        }
        AttrValueP value = new AttrValueP();
        value.values = values;
        receiver.setValue(value);
    }
}
