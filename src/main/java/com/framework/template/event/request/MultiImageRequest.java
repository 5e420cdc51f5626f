/*
 * Adds to the request-item contract a callback that replaces a control's image ids under a request
 * code.
 */
package com.framework.template.event.request;

import com.framework.template.model.value.AttrValueD;

/**
 * 多图片控件：图片预览页面删除图片后更新
 */
public interface MultiImageRequest extends TemplateRequestItem {

    void updateImages(int requestCode, AttrValueD images);
}
