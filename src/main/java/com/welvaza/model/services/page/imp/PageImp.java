/*
 * Starts convenience-info requests. The id check sends the stored ids and versions, and the list
 * request fetches the returned ids. The category list is read locally through PageProcessor.
 */
package com.welvaza.model.services.page.imp;

import com.welvaza.baselib.mvp.BaseModel;
import com.welvaza.baselib.mvp.CollectionResultCallback;
import com.welvaza.model.services.page.action.PageActionType;
import com.welvaza.model.services.page.logic.PageProcessor;

import java.util.HashMap;
import java.util.Map;

/**
 * 便民信息
 */
public class PageImp extends BaseModel {

    /**
     * Sends the id and version of every stored entry; the answer is the ids to fetch.
     */
    public void refreshPageIDList(CollectionResultCallback callback) {
        Map<String, String> params = new HashMap<>();
        // Sends the text form of PageProcessor's stored id and version collection.
        params.put("idVersions", PageProcessor.getInstance().queryIdVersions().toString());
        processNetAction(PageProcessor.getInstance(), PageActionType.PAGE_IDS, params, callback);
    }

    public void refreshPageList(Map<String, String> params, CollectionResultCallback callback) {
        // params should carry the ids that the id check returned.
        processNetAction(PageProcessor.getInstance(), PageActionType.PAGE_LIST, params, callback);
    }

    public void refreshDBPageList(String categoryName, CollectionResultCallback callback) {
        // The category name is the request data for this local action.
        processLocalAction(PageProcessor.getInstance(), PageActionType.PAGE_DB_LIST, categoryName, callback);
    }
}
