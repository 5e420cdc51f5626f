/*
 * Callback that hands a value chosen in a popup back to whoever receives it.
 */
package com.framework.template.listener;

import com.framework.template.model.value.AttrValue;

/**
 * 接收弹窗中选择的值
 */
public interface ValueReceiver {

    void onValueSelected(AttrValue value);
}
