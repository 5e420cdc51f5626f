package com.framework.template.model.value;

/**
 * 可显示的值
 */
public interface ShowValue {

    /** 显示的文字 */
    String showContent();
}
