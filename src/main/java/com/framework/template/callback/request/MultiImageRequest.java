/*
 * Adapts the parent request interface to image-specific callback names: each default override
 * forwards one parent method to its counterpart here, so an implementer writes only the four
 * abstract methods.
 */
package com.framework.template.callback.request;

import com.framework.template.model.value.AttrValue;
import com.framework.template.model.value.AttrValueD;

/**
 * 多图片控件：需要跳转其他页面取值、或提交前需要上传文件的模板控件，见 {@link com.framework.template.event.request.TemplateRequestItem}
 */
public interface MultiImageRequest extends com.framework.template.event.request.MultiImageRequest {

    /** 其他页面返回的值 */
    void onDataResult(int requestCode, AttrValue value);

    /** 上传完成后服务端返回的值 */
    void onDataChanged(int requestCode, AttrValue value);

    /** 是否还有需要上传的数据 */
    boolean isDataRequired();

    /** 图片预览页面删除了图片 */
    void onDataRemoved(int requestCode, AttrValue value);

    @Override
    default void updateImages(int requestCode, AttrValueD images) {
        // An AttrValueD is passed where an AttrValue is expected, so onDataRemoved sees it only
        // through the AttrValue type.
        onDataRemoved(requestCode, images);
    }

    @Override
    default void setResultValue(int requestCode, AttrValue value) {
        onDataResult(requestCode, value);
    }

    @Override
    default void setUploadResult(int requestCode, AttrValue value) {
        onDataChanged(requestCode, value);
    }

    @Override
    default boolean needUpload() {
        return isDataRequired();
    }
}
