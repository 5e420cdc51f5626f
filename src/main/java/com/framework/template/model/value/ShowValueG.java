/*
 * Display contract that adds separate text for parts and for the total price.
 */
package com.framework.template.model.value;

/**
 * 服务 + 物料的值：分别显示服务、物料和总价
 */
public interface ShowValueG extends ShowValue {

    String showMaterielContent();

    String showTotalPrice();
}
