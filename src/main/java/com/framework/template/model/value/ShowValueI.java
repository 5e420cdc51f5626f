/*
 * Display contract that adds the resource use time as its own text.
 */
package com.framework.template.model.value;

/**
 * 资源的值：显示资源和使用时间
 */
public interface ShowValueI extends ShowValue {

    String showResourceUseTime();
}
