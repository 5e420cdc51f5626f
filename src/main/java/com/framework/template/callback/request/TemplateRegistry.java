package com.framework.template.callback.request;

/**
 * 模板控件登记表，见 {@link com.framework.template.event.request.TemplateRegistry}
 */
public class TemplateRegistry extends com.framework.template.event.request.TemplateRegistry {
}
