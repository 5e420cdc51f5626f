package com.framework.lib.db;

/**
 * 单表读写适配
 */
public abstract class BaseDbAdapter<T> extends AbstractDbAdapter<T> {
}
