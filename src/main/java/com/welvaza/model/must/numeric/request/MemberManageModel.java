/*
 * Data-layer calls for house member management: listing a house's members and deleting one. Both
 * go through the numeric-community processor with caller-supplied parameters and a Cancelable.
 */
package com.welvaza.model.must.numeric.request;

import com.framework.lib.net.Cancelable;
import com.welvaza.baselib.mvp.BaseModel;
import com.welvaza.model.must.numeric.action.NumericActionType;
import com.welvaza.model.must.numeric.logic.NumericCommunityProcessor;

import java.util.Map;

/**
 * 成员管理
 */

public class MemberManageModel extends BaseModel {
    /**
     * 获取房屋成员
     */
    public void loadMemberList(Map<String, String> params, Cancelable mCancelable) {
        processNetAction(NumericCommunityProcessor.getInstance(), NumericActionType.GET_HOUSEUSERLIST, params, null, mCancelable);
    }

    /**
     * 删除成员
     */
    public void deleteMember(Map<String, String> params, Cancelable mCancelable) {
        // Which member is removed depends entirely on the params map; nothing is checked here.
        processNetAction(NumericCommunityProcessor.getInstance(), NumericActionType.DEL_HOUSEUSER_BY_USERID, params, null, mCancelable);
    }


}
