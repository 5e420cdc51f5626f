/*
 * Callback for a tap on a chat message row, carrying the row position and an untyped tag.
 */
package com.welvaza.common.adapter;

/***
 * 消息点击监听器
 */
public interface MessageClickListener {
	void onItemClick(int position, Object tag);
}
