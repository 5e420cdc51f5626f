/*
 * Serializable description of one template control, carrying its settings and current value plus a
 * lazily assigned request code used to match results from other pages.
 */
package com.framework.template.model;

import java.io.Serializable;

/**
 * 模板中一个控件的描述：类型、标题、是否必填、校验规则、初始化数据和当前值
 */
public class TemplateViewInfo implements Serializable {

    /**
     * Shared by all instances; the first code handed out is 0x101.
     */
    private static int sNextRequestCode = 0x100;

    /** 控件类型，见 {@link TemplateViewType} */
    public String widgetType;
    /** 提交时的键 */
    public String key;
    /** 标题 */
    public String name;
    /** 提示语（输入框的 hint，必填未填时的提示） */
    public String markedWords;
    /** 是否必填 */
    public boolean isRequired;
    /** 是否可编辑 */
    public boolean isEditable = true;
    /** 校验输入的正则表达式 */
    public String expressCode;
    /** 正则不匹配时的提示 */
    public String expressErrorTip;
    /** 内容长度（个数）限制，0 表示不限 */
    public int contentLengthLimit;
    /** 其他数据（如日期控件的 PickerEnum） */
    public Object otherData;
    /** 初始化数据，类型随控件类型而定（InitData 或其列表） */
    public Object initData;
    /** 当前值（AttrValue，或只读控件的文字） */
    public Object attrValue;

    private int requestCode;

    /**
     * 跳转其他页面时使用的请求码，每个控件唯一
     */
    public int getRequestCode() {
        if (requestCode == 0) {
            synchronized (TemplateViewInfo.class) {
                // Masked to 16 bits, so when the counter goes from 0xffff to 0x10000 the result is
                // 0. That leaves the field unset, and the next call draws again.
                requestCode = ++sNextRequestCode & 0xffff;
            }
        }
        return requestCode;
    }
}
