package com.framework.template.callback.request;

/**
 * 跳转设备页面取值的模板控件，见 {@link TemplateRequestItem}
 */
public interface TemplateResultListener extends TemplateRequestItem {
}
