/*
 * Multi-select popup for service items. On confirm, every checked InitDataN option becomes an
 * AttrValueG.Item carrying its id, with its value as the name. All items go to the
 * TemplateDataHandler inside one AttrValueG.
 */
package com.framework.template.popup;

import android.content.Context;

import com.framework.template.handler.TemplateDataHandler;
import com.framework.template.model.TemplateViewInfo;
import com.framework.template.model.init.InitDataN;
import com.framework.template.model.value.AttrValueG;
import java.util.ArrayList;

import java.util.List;

/**
 * 服务项目多选窗口，选中项以 AttrValueG 返回
 */
public class ServicesWindow extends OptionListWindow {

    private final List<InitDataN> options;
    private final TemplateDataHandler receiver;

    public ServicesWindow(Context context, TemplateDataHandler receiver, TemplateViewInfo info) {
        this(context, receiver, info, TemplateOptions.of(info));
    }

    private ServicesWindow(Context context, TemplateDataHandler receiver, TemplateViewInfo info, List<InitDataN> options) {
        super(context, info.name, TemplateOptions.labels(options), true);
        this.options = options;
        this.receiver = receiver;
    }

    @Override
    protected void onSelected(List<Integer> positions) {
        AttrValueG value = new AttrValueG();
        value.serviceItems = new ArrayList<>();
        for (int position : positions) {
            AttrValueG.Item item = new AttrValueG.Item();
            item.id = options.get(position).id;
            item.name = options.get(position).value;
            // Every picked service starts with a count of 1, since this popup offers no way to
            // pick a quantity.
            item.count = 1;
            value.serviceItems.add(item);
        }
        // Set even when nothing was checked, in which case serviceItems is empty.
        receiver.setValue(value);
    }
}
