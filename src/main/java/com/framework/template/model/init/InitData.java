package com.framework.template.model.init;

/**
 * 模板控件的初始化数据
 */
public interface InitData extends java.io.Serializable {
}
