package com.framework.template.event;

import com.framework.template.model.TemplateViewInfo;

/**
 * 模板加载的回调
 */
public interface TemplateEventListener {

    /**
     * 模板控件加载完成
     *
     * @param isSuccess       是否成功
     * @param templateViewInfo 失败时为出错的控件
     */
    void onTemplateLoaded(boolean isSuccess, TemplateViewInfo templateViewInfo);
}
