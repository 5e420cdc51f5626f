package com.framework.template.data;

/**
 * 列表弹窗取数据的来源，由 App 实现
 */
public interface DataProvider {
}
