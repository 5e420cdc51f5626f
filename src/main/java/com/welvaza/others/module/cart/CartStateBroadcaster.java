/*
 * Keeps one static, process-wide list of CartListener objects and passes cart edit-mode and
 * select-all changes on to them. The cart screen calls the setters from its button clicks, and
 * calls clearListeners on each cart reload and on destroy.
 */
package com.welvaza.others.module.cart;

import java.util.ArrayList;
import java.util.List;

public class CartStateBroadcaster {

	private static List<CartListener> listeners = new ArrayList<CartListener>();

	/**
	 * 添加广播接收
	 */
	public static void addListener(CartListener listener) {
		synchronized (listeners) {
			// contains compares with equals, so registering the same listener twice keeps one
			// entry, and that listener gets each event once.
			if (!listeners.contains(listener)) {
				listeners.add(listener);
			}
		}
	}

	/**
	 * 是否是编辑模式
	 */
	public static void setEditMode(boolean state){
		// true calls onEditStarted and false calls onEditStopped on each non-null listener, in
		// registration order.
		if(state){
			for (CartListener listener : listeners) {
				if (listener != null) {
					listener.onEditStarted();
				}
			}
		}else{
			for (CartListener listener : listeners) {
				if (listener != null) {
					listener.onEditStopped();
				}
			}
		}
	}
	
	/**
	 * 是否是全选
	 */
	public static void setAllChecked(boolean state){
		if(state){
			for (CartListener listener : listeners) {
				if (listener != null) {
					listener.onAllChecked();
				}
			}
		}else{
			for (CartListener listener : listeners) {
				if (listener != null) {
					listener.onAllUnchecked();
				}
			}
		}
	}
	

	public static void clearListeners() {
		listeners.clear();
	}

	public static abstract interface CartListener {

		public abstract void onEditStarted();

		public abstract void onEditStopped();

		public abstract void onAllChecked();

		public abstract void onAllUnchecked();
	}
}
