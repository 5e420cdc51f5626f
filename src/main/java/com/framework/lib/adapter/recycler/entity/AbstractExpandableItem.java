/*
 * Keeps an item's expanded flag and its child list for IExpandable, leaving getLevel to
 * subclasses.
 */
package com.framework.lib.adapter.recycler.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 可展开列表项的基础实现，默认收起
 */
public abstract class AbstractExpandableItem<T> implements IExpandable<T> {

    /**
     * Read by isExpanded and written by setExpanded; nothing else changes it.
     */
    protected boolean mExpandable = false;
    /**
     * Null until setSubItems or addSubItem runs, so getSubItems can return null, which hasSubItem
     * treats as having no children.
     */
    protected List<T> mSubItems;

    @Override
    public boolean isExpanded() {
        return mExpandable;
    }

    @Override
    public void setExpanded(boolean expanded) {
        mExpandable = expanded;
    }

    public boolean hasSubItem() {
        return mSubItems != null && mSubItems.size() > 0;
    }

    @Override
    public List<T> getSubItems() {
        return mSubItems;
    }

    public void setSubItems(List<T> list) {
        mSubItems = list;
    }

    /**
     * The list is created on the first add, so items without children hold no list.
     */
    public void addSubItem(T subItem) {
        if (mSubItems == null) {
            mSubItems = new ArrayList<>();
        }
        mSubItems.add(subItem);
    }
}
