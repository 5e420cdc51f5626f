/*
 * Multi-valued selection kept as a list of ids with optional display values. The list and array
 * constructors copy their input into a new ArrayList, so later edits to the caller's collection do
 * not show up here.
 */
package com.framework.template.model.value;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 多个值（图片、文件、多选等）的 id 列表
 */
public class AttrValueD extends AttrValue implements ShowValue {

    public ArrayList<String> ids;
    public ArrayList<String> values;

    public AttrValueD() {
    }

    public AttrValueD(List<String> ids) {
        // A null input leaves ids null rather than empty, and showContent then yields "".
        this.ids = ids == null ? null : new ArrayList<>(ids);
    }

    public AttrValueD(String[] ids) {
        this.ids = ids == null ? null : new ArrayList<>(Arrays.asList(ids));
    }

    /**
     * Always one element, even when id is null.
     */
    public AttrValueD(String id) {
        this.ids = new ArrayList<>();
        this.ids.add(id);
    }

    @Override
    public String showContent() {
        // Display values win only when they are non-empty; for example, ids [a, b] with empty
        // values shows "a,b".
        List<String> shown = values != null && !values.isEmpty() ? values : ids;
        return shown == null ? "" : TextUtils.join(",", shown);
    }
}
