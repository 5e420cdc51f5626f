/*
 * Lets a list item report and change its own selected state.
 */
package com.welvaza.model.common.model;

/**
 * 可选中的列表项
 */
public interface SeleteListener {

    boolean isSelected();

    void setSelect(boolean isChoose);
}
