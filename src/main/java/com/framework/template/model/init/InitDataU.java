/*
 * Init data for read-only text, flagging whether it is shown bold.
 */
package com.framework.template.model.init;

/**
 * 只读文本：是否加粗
 */
public class InitDataU implements InitData {

    public boolean isBold;
}
