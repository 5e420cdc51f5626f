/*
 * Declares one setter through which callers hand an AttrValue to a template view.
 */
package com.framework.template.callback;

import com.framework.template.model.value.AttrValue;

/**
 * 可由弹窗设置值的模板控件
 */
public interface InputTemplate {

    void setValue(AttrValue attrValue);
}
