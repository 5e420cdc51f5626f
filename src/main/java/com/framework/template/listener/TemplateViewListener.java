package com.framework.template.listener;

import com.framework.template.event.TemplateEventListener;

/**
 * 模板加载的回调
 */
public interface TemplateViewListener extends TemplateEventListener {
}
