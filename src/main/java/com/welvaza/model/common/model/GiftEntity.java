/*
 * Prize entry that holds a type code and a target address; isNativeActive decides whether the
 * prize opens in the app.
 */
package com.welvaza.model.common.model;

import java.io.Serializable;

/**
 * 活动奖品入口
 */
public class GiftEntity implements Serializable {
    /** 活动类型 10:H5 20:红包 40:刮刮卡 */
    public String forwardType;
    public String forwardUrl;

    /**
     * 红包、刮刮卡由本地界面处理
     */
    public boolean isNativeActive() {
        // Calling equals on the literal avoids a null check: a null forwardType simply gives
        // false.
        return "20".equals(forwardType) || "40".equals(forwardType);
    }
}
