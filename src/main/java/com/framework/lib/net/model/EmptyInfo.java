package com.framework.lib.net.model;

/**
 * 无数据返回体的数据类型
 */
public class EmptyInfo {
}
