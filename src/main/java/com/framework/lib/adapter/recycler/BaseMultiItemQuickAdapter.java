/*
 * Chooses each row's layout from its item's type: subclasses register type-to-layout pairs with
 * addItemType, getDefItemViewType reports the item's type, and onCreateDefViewHolder inflates the
 * matching layout.
 */
package com.framework.lib.adapter.recycler;

import android.util.SparseIntArray;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;

import com.framework.lib.adapter.recycler.entity.MultiItemEntity;

import java.util.List;

/**
 * 多布局适配器：每种getItemType登记一个布局
 */
public abstract class BaseMultiItemQuickAdapter<T extends MultiItemEntity, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {

    /**
     * Used as the type of a null item and as the layout passed on for an unregistered type.
     */
    private static final int TYPE_NOT_FOUND = -404;

    private SparseIntArray layouts;

    public BaseMultiItemQuickAdapter(List<T> data) {
        super(data);
    }

    @Override
    protected int getDefItemViewType(int index) {
        T item = mData.get(index);
        return item != null ? item.getItemType() : TYPE_NOT_FOUND;
    }

    @Override
    protected K onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createBaseViewHolder(getItemView(layouts.get(viewType, TYPE_NOT_FOUND), parent));
    }

    protected void addItemType(int type, @LayoutRes int layoutResId) {
        // The map is created on first registration, so addItemType must run before the first
        // holder is created; a later call for the same type replaces its layout.
        if (layouts == null) {
            layouts = new SparseIntArray();
        }
        layouts.put(type, layoutResId);
    }
}
