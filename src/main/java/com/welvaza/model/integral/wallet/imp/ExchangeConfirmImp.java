/*
 * Entry points for exchange confirmation. Goods info, quantity change and order submission go to
 * WalletProcessor, while the address lookup goes to OwnerProcessor with
 * UserActionType.GET_ADDRESS. Each method is a single processNetAction call that passes the
 * caller's parameters and callback with a fixed action id.
 */
package com.welvaza.model.integral.wallet.imp;

import com.welvaza.baselib.mvp.CollectionResultCallback;
import com.welvaza.baselib.mvp.BaseModel;
import com.welvaza.model.integral.wallet.action.WalletActionType;
import com.welvaza.model.integral.wallet.logic.WalletProcessor;
import com.welvaza.model.must.owner.action.UserActionType;
import com.welvaza.model.must.owner.logic.OwnerProcessor;

import java.util.Map;

import org.json.JSONObject;

public class ExchangeConfirmImp extends BaseModel {
    public void getGoodsInfo(Map<String, String> params, CollectionResultCallback callback) {
        processNetAction(WalletProcessor.getInstance(), WalletActionType.GET_GOODS_INFO, params,
            callback);
    }
    
    public void changeGoodsNum(Map<String, String> params, CollectionResultCallback callback) {
        processNetAction(WalletProcessor.getInstance(), WalletActionType.CHANGE_GOODS_NUM, params,
            callback);
    }

    public void getAddress(Map<String, String> params,
            CollectionResultCallback transCallback) {
        
        processNetAction(OwnerProcessor.getInstance(), UserActionType.GET_ADDRESS, params, transCallback);
    }
    
    
    /**
     * Takes a JSONObject rather than a map, matching WalletActionType sending SUBMIT_ORDER as a
     * JSON post.
     */
    public void submitOrder(JSONObject params, CollectionResultCallback callback) {
        processNetAction(WalletProcessor.getInstance(), WalletActionType.SUBMIT_ORDER, params,
            callback);
    }
}
