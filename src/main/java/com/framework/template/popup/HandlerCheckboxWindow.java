/*
 * Multi-select popup for picking handlers from a control's InitDataN options. When the confirm
 * button is pressed, each checked option becomes an AttrValueC, with its id and with its value as
 * the name. The list is wrapped in one AttrValueE and passed to the TemplateDataHandler's
 * setValue.
 */
package com.framework.template.popup;

import android.content.Context;

import com.framework.template.handler.TemplateDataHandler;
import com.framework.template.model.TemplateViewInfo;
import com.framework.template.model.init.InitDataN;
import com.framework.template.model.value.AttrValueC;
import com.framework.template.model.value.AttrValueE;
import java.util.ArrayList;

import java.util.List;

/**
 * 处理人多选窗口，选中项以 AttrValueE 返回
 */
public class HandlerCheckboxWindow extends OptionListWindow {

    private final List<InitDataN> options;
    private final TemplateDataHandler receiver;

    public HandlerCheckboxWindow(Context context, TemplateDataHandler receiver, TemplateViewInfo info, Object extra) {
        this(context, receiver, info, TemplateOptions.of(info));
    }

    private HandlerCheckboxWindow(Context context, TemplateDataHandler receiver, TemplateViewInfo info, List<InitDataN> options) {
        super(context, info.name, TemplateOptions.labels(options), true);
        this.options = options;
        this.receiver = receiver;
    }

    @Override
    protected void onSelected(List<Integer> positions) {
        // Checked positions arrive in ascending order, so the handler list keeps the options'
        // display order. With nothing checked, an AttrValueE holding an empty list is still set,
        // which replaces any earlier selection the handler kept.
        ArrayList<AttrValueC> values = new ArrayList<>();
        for (int position : positions) {
            InitDataN option = options.get(position);
            AttrValueC c = new AttrValueC();
            c.id = option.id;
            c.name = option.value;
            values.add(c);
        }
        AttrValueE value = new AttrValueE();
        value.values = values;
        receiver.setValue(value);
    }
}
