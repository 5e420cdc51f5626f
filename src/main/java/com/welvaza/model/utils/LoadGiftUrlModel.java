/*
 * Sends the gift-URL request: the caller's "from" value goes into a parameter map, which is passed
 * with LOAD_GIFT_URL and the caller's Cancelable to the inherited processNetAction through the
 * LotteryProcessor singleton.
 */
package com.welvaza.model.utils;

import com.framework.lib.net.Cancelable;
import com.welvaza.baselib.mvp.BaseModel;
import com.welvaza.model.common.action.LotteryRequestSetting;
import com.welvaza.model.common.logic.LotteryProcessor;

import java.util.HashMap;
import java.util.Map;

/**
 * 加载礼品链接
 */
public class LoadGiftUrlModel extends BaseModel {
    public void loadGiftUrl(String from, Cancelable cancelable) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("from", from);
        processNetAction(LotteryProcessor.getInstance(), LotteryRequestSetting.LOAD_GIFT_URL, params, null, cancelable);
    }

}
