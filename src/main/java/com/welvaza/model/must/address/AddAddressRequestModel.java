/*
 * Sends address write requests: each method hands its parameter map and callback to the inherited
 * processNetAction, along with the instance from OwnerProcessor.getInstance() and one
 * UserActionType, so that processor does the request and parsing and the callback receives the
 * outcome.
 */
package com.welvaza.model.must.address;

import com.welvaza.baselib.mvp.BaseModel;
import com.welvaza.baselib.mvp.CollectionResultCallback;
import com.welvaza.model.must.owner.action.UserActionType;
import com.welvaza.model.must.owner.logic.OwnerProcessor;

import java.util.HashMap;
import java.util.Map;

public class AddAddressRequestModel extends BaseModel {

    /**
     * Takes the same path as addAddress, with only the UPDATE_ADDRESS action type differing.
     */
    public void updateAddress(Map<String, String> params, CollectionResultCallback callback){
        processNetAction(OwnerProcessor.getInstance(), UserActionType.UPDATE_ADDRESS, params, callback);
    }

    /**
     * 添加地址请求
     * @param params
     * @param callback
     */
    public void addAddress(Map<String, String> params, CollectionResultCallback callback){
        processNetAction(OwnerProcessor.getInstance(), UserActionType.ADD_ADDRESS, params, callback);
    }

    /**
     * 删除地址请求
     * @param params
     * @param callback
     */
    public void deleteAddress(HashMap<String, String> params, CollectionResultCallback callback) {
        processNetAction(OwnerProcessor.getInstance(), UserActionType.DELETE_ADDRESS, params, callback);
    }

}
