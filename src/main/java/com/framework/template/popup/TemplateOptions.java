/*
 * Helpers shared by the popups. of pulls the InitDataN entries out of a control's initData, and
 * labels maps them to their value strings in the same order, so one list position indexes both.
 */
package com.framework.template.popup;

import com.framework.template.model.TemplateViewInfo;
import com.framework.template.model.init.InitDataN;

import java.util.ArrayList;
import java.util.List;

/**
 * 从控件的初始化数据中取选项（InitDataN 列表）
 */
final class TemplateOptions {

    private TemplateOptions() {
    }

    @SuppressWarnings("unchecked")
    static List<InitDataN> of(TemplateViewInfo info) {
        List<InitDataN> options = new ArrayList<>();
        // A null info, or an initData that is not a List, gives an empty list. Elements of other
        // types are skipped.
        if (info != null && info.initData instanceof List) {
            for (Object o : (List<Object>) info.initData) {
                if (o instanceof InitDataN) options.add((InitDataN) o);
            }
        }
        return options;
    }

    static List<String> labels(List<InitDataN> options) {
        List<String> labels = new ArrayList<>();
        for (InitDataN option : options) labels.add(option.value);
        return labels;
    }
}
