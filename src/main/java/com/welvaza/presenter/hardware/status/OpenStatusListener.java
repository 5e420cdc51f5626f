package com.welvaza.presenter.hardware.status;

import com.raltero.door.status.OpenStatus;

/**
 * Description: 开门状态回调<br>
 */
public interface OpenStatusListener {
    /**
     * 状态改变
     * @param status 状态
     */
    void onStatusChanged(OpenStatus status);
}
