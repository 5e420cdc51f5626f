/*
 * Describes a row that owns child rows and a nesting level; its shown or hidden state changes only
 * through setExpanded.
 */
package com.framework.lib.adapter.recycler.entity;

import java.util.List;

/**
 * 可展开的列表项：展开时其子项紧跟在它后面显示
 */
public interface IExpandable<T> {

    boolean isExpanded();

    void setExpanded(boolean expanded);

    List<T> getSubItems();

    int getLevel();
}
