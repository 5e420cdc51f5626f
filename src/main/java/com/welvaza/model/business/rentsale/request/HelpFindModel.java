/*
 * Sends the help-me-find request: submit passes the JSON params and callback to processNetAction
 * under HELP_FIND_V2 on the HouseRentProcessorV2 singleton.
 */
package com.welvaza.model.business.rentsale.request;

import com.framework.lib.net.Cancelable;
import com.welvaza.baselib.mvp.BaseModel;
import com.welvaza.model.business.rentsale.action.HouseRentTypeV2;
import com.welvaza.model.business.rentsale.logic.HouseRentProcessorV2;

import org.json.JSONObject;

/**
 * 帮我找房
 */
public class HelpFindModel extends BaseModel {

    public void submit(JSONObject params, Cancelable callback) {
        processNetAction(HouseRentProcessorV2.getInstance(), HouseRentTypeV2.HELP_FIND_V2, params, callback);
    }
}
