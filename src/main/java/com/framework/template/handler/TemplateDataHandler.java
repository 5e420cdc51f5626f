package com.framework.template.handler;

import com.framework.template.callback.InputTemplate;

/**
 * 可由弹窗设置值的模板控件
 */
public interface TemplateDataHandler extends InputTemplate {
}
