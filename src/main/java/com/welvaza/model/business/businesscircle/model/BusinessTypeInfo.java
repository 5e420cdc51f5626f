/*
 * Holds one merchant discount-type dictionary entry and its selection state in a filter dialog.
 */
package com.welvaza.model.business.businesscircle.model;

/**
 * 商家优惠类型（字典项）
 */
public class BusinessTypeInfo {
    public String id;
    public String name;
    /** 筛选弹窗里是否选中 */
    public boolean isChecked;
}
