/*
 * Starts the three hotline network actions. Each hands HotlineProcessor, an action id from
 * HouseKeeperType and the caller's callback to processNetAction. HotlineProcessor then turns each
 * reply into result data.
 */
package com.welvaza.model.services.hotline.imp;

import com.welvaza.baselib.mvp.BaseModel;
import com.welvaza.baselib.mvp.CollectionResultCallback;
import com.welvaza.model.services.hotline.action.HouseKeeperType;
import com.welvaza.model.services.hotline.processor.HotlineProcessor;

import java.util.Map;

public class HotlineImp extends BaseModel {
    public void refreshHotline(Map<String, String> params, CollectionResultCallback collectionCallback) {
        processNetAction(HotlineProcessor.getInstance(), HouseKeeperType.HOTLINE, params, collectionCallback);
    }

    public void refreshProperty(CollectionResultCallback collectionCallback) {
        // No params are passed, because this request carries the community id in its URL path
        // instead.
        processNetAction(HotlineProcessor.getInstance(), HouseKeeperType.PROPERTY_SERVICE_CENTER, null, collectionCallback);
    }

    public void refreshSupervise(Map<String, String> params, CollectionResultCallback collectionCallback) {
        processNetAction(HotlineProcessor.getInstance(), HouseKeeperType.SUPERVISE_HOTLINE, params, collectionCallback);
    }
}
