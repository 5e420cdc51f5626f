package com.framework.template.event.request;

import com.framework.template.model.TemplateViewInfo;
import com.framework.template.model.value.AttrValue;

/**
 * 需要跳转其他页面取值、或提交前需要上传文件的模板控件
 */
public interface TemplateRequestItem {

    /** 请求类型，如 photo、file、record、signature、scan */
    String getRequestType();

    /** 控件的数据 */
    TemplateViewInfo getTemplateData();

    /** 需要上传的数据（文件路径或路径列表） */
    Object getRequestData();

    /** 是否还有需要上传的数据 */
    boolean needUpload();

    /** 其他页面返回的值 */
    void setResultValue(int requestCode, AttrValue value);

    /** 上传完成后服务端返回的值 */
    void setUploadResult(int requestCode, AttrValue value);
}
