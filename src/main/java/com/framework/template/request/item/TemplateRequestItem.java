/*
 * Bridges the event.request TemplateRequestItem contract to onResult, onSecondaryResult and
 * hasRequestData. An implementing control only writes those three, and the inherited
 * setResultValue, setUploadResult and needUpload forward to them with the same request code and
 * value.
 */
package com.framework.template.request.item;

import com.framework.template.model.value.AttrValue;

/**
 * 需要跳转其他页面取值、或提交前需要上传文件的模板控件，见 {@link com.framework.template.event.request.TemplateRequestItem}
 */
public interface TemplateRequestItem extends com.framework.template.event.request.TemplateRequestItem {

    /** 其他页面返回的值 */
    void onResult(int requestCode, AttrValue value);

    /** 上传完成后服务端返回的值 */
    void onSecondaryResult(int requestCode, AttrValue value);

    /** 是否还有需要上传的数据 */
    boolean hasRequestData();

    @Override
    default void setResultValue(int requestCode, AttrValue value) {
        onResult(requestCode, value);
    }

    @Override
    default void setUploadResult(int requestCode, AttrValue value) {
        onSecondaryResult(requestCode, value);
    }

    @Override
    default boolean needUpload() {
        return hasRequestData();
    }
}
