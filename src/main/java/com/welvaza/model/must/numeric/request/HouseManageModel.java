/*
 * Data-layer calls for house management: loading the user's houses, setting the default house and
 * fetching user info. Each call is passed to BaseModel.processNetAction with a processor
 * singleton, an action type and the caller's Cancelable.
 */
package com.welvaza.model.must.numeric.request;

import com.framework.lib.net.Cancelable;
import com.welvaza.baselib.mvp.BaseModel;
import com.welvaza.model.must.numeric.action.NumericActionType;
import com.welvaza.model.must.numeric.logic.NumericCommunityProcessor;
import com.welvaza.model.must.owner.action.UserActionType;
import com.welvaza.model.must.owner.logic.OwnerProcessor;

import java.util.HashMap;

/**
 * 房屋管理模型
 */

public class HouseManageModel extends BaseModel {
    /**
     * 获取我的房屋
     */
    public void loadMyHouse(HashMap<String, String> params, Cancelable mCancelable) {
        processNetAction(NumericCommunityProcessor.getInstance(), NumericActionType.FIND_MINE_HOUSE, params, null, mCancelable);
    }

    /**
     * 设置默认房屋
     */
    public void setDefaultHouse(HashMap<String, String> params, Cancelable mCancelable) {
        processNetAction(NumericCommunityProcessor.getInstance(), NumericActionType.SET_DEFAULT_HOUSR, params, null, mCancelable);
    }

    /**
     * 获取用户信息
     */
    public void getUserInfo(Cancelable cancelable) {
        // Uses the same owner action as ApproveModel.getUserInfo, but through the processNetAction
        // form without the trailing null argument.
        processNetAction(OwnerProcessor.getInstance(), UserActionType.GET_USER_INFO_V3, null, cancelable);
    }

}
