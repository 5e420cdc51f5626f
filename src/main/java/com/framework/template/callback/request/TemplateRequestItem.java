/*
 * Maps the parent request callbacks onto onRequestResult, onResultChanged, onUploadResult and
 * isFilled. Only onRequestResult is abstract; the others default to doing nothing or returning
 * false.
 */
package com.framework.template.callback.request;

import com.framework.template.model.value.AttrValue;

/**
 * 需要跳转其他页面取值、或提交前需要上传文件的模板控件，见 {@link com.framework.template.event.request.TemplateRequestItem}
 */
public interface TemplateRequestItem extends com.framework.template.event.request.TemplateRequestItem {

    /** 其他页面返回的值 */
    void onRequestResult(int requestCode, AttrValue value);

    /** 其他页面返回的值（显示用） */
    default void onResultChanged(int requestCode, AttrValue value) {
    }

    /** 上传完成后服务端返回的值 */
    default void onUploadResult(int requestCode, AttrValue value) {
    }

    /** 是否已填写需要上传的数据 */
    default boolean isFilled() {
        return false;
    }

    @Override
    default void setResultValue(int requestCode, AttrValue value) {
        // onRequestResult always runs before onResultChanged for the same value.
        onRequestResult(requestCode, value);
        onResultChanged(requestCode, value);
    }

    @Override
    default void setUploadResult(int requestCode, AttrValue value) {
        onUploadResult(requestCode, value);
    }

    @Override
    default boolean needUpload() {
        // Because isFilled defaults to false, needUpload stays false unless an implementation
        // overrides isFilled.
        return isFilled();
    }
}
