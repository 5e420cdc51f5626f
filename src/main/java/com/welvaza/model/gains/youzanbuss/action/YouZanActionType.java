/*
 * Maps the YouZan login action id to its relative request URL; build leaves any other action id
 * without a URL.
 */
package com.welvaza.model.gains.youzanbuss.action;

import com.framework.lib.net.RequestSetting;

/**
 * 功能：有赞HTTP接口
 */
public class YouZanActionType extends RequestSetting {
    public static final int YOUZAN_LOGIN = id(); //有赞-登陆

    public YouZanActionType(int actionId, Object content) {
        super(actionId, content);
    }

    @Override
    public void build(int actionId, Object content) {
        if (YOUZAN_LOGIN == actionId) {
            url("cms-api/api/v4/yzLogin");
        }
    }

}
