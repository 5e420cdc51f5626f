/*
 * Init data holding the allowed file types as a single string.
 */
package com.framework.template.model.init;

/**
 * 选择文件的初始化数据：允许的文件类型
 */
public class InitDataM implements InitData {

    public String fileTypes;
}
