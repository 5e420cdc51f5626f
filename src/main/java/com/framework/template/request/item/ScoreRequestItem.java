/*
 * Maps the event.request TemplateRequestItem contract onto three methods a score control
 * implements. setResultValue calls onResult, setUploadResult calls onSecondaryResult, and
 * needUpload returns hasRequestData, all passing the arguments through.
 */
package com.framework.template.request.item;

import com.framework.template.model.value.AttrValue;

/**
 * 评分控件，见 {@link com.framework.template.event.request.TemplateRequestItem}
 */
public interface ScoreRequestItem extends com.framework.template.event.request.TemplateRequestItem {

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
