package com.framework.template.callback;

import com.framework.template.listener.ValueReceiver;

/**
 * 接收弹窗中选择的值
 */
public interface TemplateValueItem extends ValueReceiver {
}
