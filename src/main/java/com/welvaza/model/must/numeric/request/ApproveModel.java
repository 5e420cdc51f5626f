/*
 * Data-layer entry points for the resident approval flow. Each method passes its parameters and a
 * Cancelable to BaseModel.processNetAction, together with a processor singleton and an action
 * type. Approval submission goes to the numeric-community processor and building, unit and room
 * lookups go to the house-info processor. User info goes to the owner processor, and dictionary
 * lookup and tenant submission go to the submit-approve processor. Every method is void, so
 * results never come back through these calls.
 */
package com.welvaza.model.must.numeric.request;

import com.framework.lib.net.Cancelable;
import com.welvaza.baselib.mvp.BaseModel;
import com.welvaza.model.must.bchapprove.action.SubmitApproveActionType;
import com.welvaza.model.must.bchapprove.logic.SubmitApproveProcessor;
import com.welvaza.model.must.numeric.action.HouseAction;
import com.welvaza.model.must.numeric.action.NumericActionType;
import com.welvaza.model.must.numeric.logic.HouseInfoProcessor;
import com.welvaza.model.must.numeric.logic.NumericCommunityProcessor;
import com.welvaza.model.must.owner.action.UserActionType;
import com.welvaza.model.must.owner.logic.OwnerProcessor;

import java.util.HashMap;
import java.util.Map;

/**
 * 楼栋模块模型
 *
 */

public class ApproveModel extends BaseModel {
    /**
     * 提交人工认证
     */
    public void submitArtificial(Map<String,String> params, Cancelable cancelable){
        processNetAction(NumericCommunityProcessor.getInstance(), NumericActionType.SUBMIT_FAIL_USERATUH, params, null, cancelable);
    }

    /**
     * 自动认证
     */
    public void submitResident(Map<String,String> params, Cancelable cancelable){
        // Manual and automatic approval use the same processor and differ only in the action type.
        processNetAction(NumericCommunityProcessor.getInstance(), NumericActionType.SUBMIT_USERATUH, params, null, cancelable);
    }

    /**
     * 获取用户信息
     */
    public void getUserInfo(Cancelable cancelable){
        // The user-info lookup passes no request parameters.
        processNetAction(OwnerProcessor.getInstance(), UserActionType.GET_USER_INFO_V3, null, null, cancelable);
    }

    /**
     * 获取苑列表
     */
    public void getBuildList(Map<String, String> param, Cancelable cancel) {
        processNetAction(HouseInfoProcessor.getInstance(),  HouseAction.BUILD_LIST, param, null, cancel);
    }

    /**
     * 获取房屋列表
     */
    public void getRoomList(Map<String, String> param, Cancelable cancel) {
        processNetAction(HouseInfoProcessor.getInstance(),  HouseAction.ROOM_LIST, param, null, cancel);
    }

    /*获取单元列表*/
    public void getUnitList(HashMap<String, String> paramHashMap, Cancelable cancel) {
        processNetAction(HouseInfoProcessor.getInstance(),  HouseAction.UNIT_LIST, paramHashMap, null, cancel);
    }

    /**
     * 获取户型
     */
    public void getDictList(Map<String, String> params, Cancelable cancel) {
        // This call and the tenant submission below use the processNetAction form without the
        // extra null argument that the calls above pass.
        processNetAction(SubmitApproveProcessor.getInstance(), SubmitApproveActionType.GET_DICT_LIST, params, cancel);
    }

    /**
     * 租客提交认证资料
     */
    public void artificialSubmitApprove(Map<String, String> params, Cancelable cancel) {
        processNetAction(SubmitApproveProcessor.getInstance(),  SubmitApproveActionType.LESSEE_SUBMIT, params, cancel);
    }



}
