/*
 * Feed-wide requests that go to IntegralProcessor rather than to a social processor.
 */
package com.welvaza.model.social.base.imp;

import com.welvaza.baselib.mvp.BaseModel;
import com.welvaza.baselib.mvp.CollectionResultCallback;
import com.welvaza.model.common.action.IntegralRequestSetting;
import com.welvaza.model.common.logic.IntegralProcessor;

import java.util.Map;

/**
 * Requests of the neighbourhood feed that are shared by its screens.
 */
public class BBSModelImp extends BaseModel {

    /**
     * Adds the growth (points) of the business action whose code the map holds; the result is
     * the GrowthInfo that IntegralProcessor parses.
     */
    public void growthByBusiness(Map<String, String> map, CollectionResultCallback callback) {
        // The caller's map is passed unchanged as request parameters for ADD_INTEGRAL_FOR_BUS.
        processNetAction(IntegralProcessor.getInstance(), IntegralRequestSetting.ADD_INTEGRAL_FOR_BUS, map, callback);
    }
}
