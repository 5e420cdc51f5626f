/*
 * Facade for the house-approval requests. Each method forwards its parameters, the matching
 * SubmitApproveActionType id and the caller's Cancelable to processNetAction, using the shared
 * SubmitApproveProcessor instance. Nothing is returned; the caller's Cancelable travels with the
 * request. Methods that take a JSONObject pass its string form as the request data, and Map
 * parameters are passed through unchanged. A null JSONObject throws NullPointerException on
 * toString before any request starts.
 */
package com.welvaza.model.must.bchapprove.imp;

import com.framework.lib.net.Cancelable;
import com.welvaza.baselib.mvp.BaseModel;
import com.welvaza.model.must.bchapprove.action.SubmitApproveActionType;
import com.welvaza.model.must.bchapprove.logic.SubmitApproveProcessor;

import org.json.JSONObject;

import java.util.Map;

/**
 * 房屋认证审核
 */
public class SubmitApproveImp extends BaseModel {

    public void getLesseeList(Map<String, String> param, Cancelable callback) {
        processNetAction(SubmitApproveProcessor.getInstance(), SubmitApproveActionType.GET_LESSEE_LIST, param, callback);
    }

    public void isAuth(Map<String, String> param, Cancelable callback) {
        processNetAction(SubmitApproveProcessor.getInstance(), SubmitApproveActionType.IS_AUTH, param, callback);
    }

    public void ownerApprove(JSONObject param, Cancelable callback) {
        // The JSON text, not the object, becomes the request data, matching the postJson branch
        // that SubmitApproveActionType builds for OWNER_APPROVE.
        processNetAction(SubmitApproveProcessor.getInstance(), SubmitApproveActionType.OWNER_APPROVE, param.toString(), callback);
    }

    public void sendSMSCode(JSONObject param, Cancelable callback) {
        // Sends SEND_SMSCODE_NOIMG_CODE, the smsCode path that SubmitApproveActionType posts as
        // JSON.
        processNetAction(SubmitApproveProcessor.getInstance(), SubmitApproveActionType.SEND_SMSCODE_NOIMG_CODE, param.toString(), callback);
    }

    public void getDictList(Map<String, String> param, Cancelable callback) {
        processNetAction(SubmitApproveProcessor.getInstance(), SubmitApproveActionType.GET_DICT_LIST, param, callback);
    }

    public void lesseeSubmitApprove(Map<String, String> param, Cancelable callback) {
        processNetAction(SubmitApproveProcessor.getInstance(), SubmitApproveActionType.LESSEE_SUBMIT, param, callback);
    }

    public void queryAuthDetail(Map<String, String> param, Cancelable callback) {
        // Despite its name, this method sends APPLY_HOUSEHOLD_INFO, which maps to the rentUserInfo
        // path.
        processNetAction(SubmitApproveProcessor.getInstance(), SubmitApproveActionType.APPLY_HOUSEHOLD_INFO, param, callback);
    }

    public void ownerApproveLessee(Map<String, String> param, Cancelable callback) {
        processNetAction(SubmitApproveProcessor.getInstance(), SubmitApproveActionType.OWNER_APPROVE_LESSEE, param, callback);
    }

    public void getHouseUserList(Map<String, String> param, Cancelable callback) {
        processNetAction(SubmitApproveProcessor.getInstance(), SubmitApproveActionType.GET_HOUSEUSERLIST, param, callback);
    }

    public void queryCustomerTelExist(JSONObject param, Cancelable callback) {
        processNetAction(SubmitApproveProcessor.getInstance(), SubmitApproveActionType.QUERY_CUSTOMER_TEL_EXIST, param.toString(), callback);
    }

    public void delHouseUserByHouseId(Map<String, String> param, Cancelable callback) {
        // DEL_HOUSE_USER is the form-posted action, so the Map entries here become form fields.
        processNetAction(SubmitApproveProcessor.getInstance(), SubmitApproveActionType.DEL_HOUSE_USER, param, callback);
    }
}
