/*
 * Deprecated callback that reports an event by its integer code alone.
 */
package com.welvaza.model.base.notice;

/**
 * @Description:事件监听
 */
@Deprecated
public interface OnNotificationListener {

	@Deprecated
	void notify(int what);
}
