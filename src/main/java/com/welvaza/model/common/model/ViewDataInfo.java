/*
 * Selectable option with an id and a display name; isChecked holds a view visibility value rather
 * than a boolean.
 */
package com.welvaza.model.common.model;

import java.io.Serializable;

/**
 * 可选项：id 与显示名称
 */
public class ViewDataInfo implements Serializable {
    public String id;
    public String name;
    /** 0 (View.VISIBLE):选中, 8 (View.GONE):未选 */
    public int isChecked;

    /**
     * The no-argument constructor leaves isChecked at 0, which counts as checked, so options built
     * this way start selected.
     */
    public ViewDataInfo() {
    }

    public ViewDataInfo(String id, String name) {
        this.id = id;
        this.name = name;
    }
}
