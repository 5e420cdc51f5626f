/*
 * Sends the neighbour praise list request through PraiseListProcessor, passing the caller's map as
 * request parameters.
 */
package com.welvaza.model.services.praise.imp;

import com.welvaza.baselib.mvp.BaseModel;
import com.welvaza.baselib.mvp.CollectionResultCallback;
import com.welvaza.model.services.praise.action.PraiseActionType;
import com.welvaza.model.services.praise.logic.PraiseListProcessor;

import java.util.Map;

/**
 * 邻里表扬
 */
public class PraiseImp extends BaseModel {

    /**
     * The callback receives what PraiseListProcessor sets, a PraiseDetailListInfo on success.
     */
    public void refreshNeighborQuizList(Map<String, String> params, CollectionResultCallback callback) {
        processNetAction(PraiseListProcessor.getInstance(), PraiseActionType.NEIGHBOR_QUIZ_LIST, params, callback);
    }
}
