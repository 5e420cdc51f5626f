/*
 * Each row reports one int, and rows with equal values share a layout.
 */
package com.framework.lib.adapter.recycler.entity;

/**
 * 多类型列表项：getItemType选择BaseMultiItemQuickAdapter中登记的布局
 */
public interface MultiItemEntity {

    int getItemType();
}
