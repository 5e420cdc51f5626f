/*
 * Callback for push events: onRaised delivers a keyed payload, and onRemove signals that it was
 * removed.
 */
package com.welvaza.model.base.notice;

public interface PushEventListener {
    /**
     * 事件触发
     */
    void onRaised(String key, Object data);

    /**
     * 移除消息
     */
    void onRemove();
}
