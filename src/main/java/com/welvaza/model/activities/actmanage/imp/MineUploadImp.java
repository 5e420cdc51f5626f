/*
 * Refreshes the user's own picture posts by sending the params map as ACT_MANAGE_MINE_UPLOAD to
 * the myComments path.
 */
package com.welvaza.model.activities.actmanage.imp;

import com.welvaza.baselib.mvp.CollectionResultCallback;
import com.welvaza.baselib.mvp.BaseModel;
import com.welvaza.model.activities.actmanage.action.ActManageAction;
import com.welvaza.model.activities.actmanage.logic.ActManageProcessor;

import java.util.Map;

/**
 * 晒图管理
 *
 */
public class MineUploadImp extends BaseModel {

    /**
     * 刷新晒图管理列表
     */
    public void refreshMineUpload(Map<String, String> params, CollectionResultCallback cancelable) {
        // ActManageAction sets no JSON encoding for this action, and the map is forwarded with the
        // list callback.
        processNetAction(ActManageProcessor.getInstance(), ActManageAction.ACT_MANAGE_MINE_UPLOAD, params,cancelable);
    }

}
