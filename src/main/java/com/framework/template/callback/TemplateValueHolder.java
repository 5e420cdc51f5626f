package com.framework.template.callback;

/**
 * 可由弹窗设置值的模板控件
 */
public interface TemplateValueHolder extends InputTemplate {
}
