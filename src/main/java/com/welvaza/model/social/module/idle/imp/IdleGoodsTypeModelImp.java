/*
 * Loads the idle goods type list through IdleProcessor, which parses it into IdleGoodsTypeVo
 * entries.
 */
package com.welvaza.model.social.module.idle.imp;

import com.framework.lib.net.Cancelable;
import com.welvaza.baselib.mvp.BaseModel;
import com.welvaza.model.social.module.idle.action.IdleActionType;
import com.welvaza.model.social.module.idle.logic.IdleProcessor;

import java.util.Map;

/**
 * 
 */
public class IdleGoodsTypeModelImp extends BaseModel {

    /** 商品分类 */
    public void loadIdleGoodsTypeList(Map<String, String> params, Cancelable callback) {
        // The caller's map goes out unchanged as query parameters.
        processNetAction(IdleProcessor.getInstance(), IdleActionType.IDLE_GOODS_TYPE_LIST, params, callback);
    }
}
