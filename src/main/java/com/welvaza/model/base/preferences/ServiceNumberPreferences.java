/*
 * Caches the property service-number data as a JSON string and rebuilds a ServiceNumberInfo from
 * it on read. A save must come before a read for the fields to be filled.
 */
package com.welvaza.model.base.preferences;

import com.welvaza.model.must.property.model.ServiceNumberInfo;

import org.json.JSONObject;

import com.framework.lib.preferences.BasePreferences;

/**
 * 物业服务号信息（接口 data 原文）
 */
public class ServiceNumberPreferences extends BasePreferences {

    public static final String FILE_NAME = "service_number";

    private static final String KEY_SERVICE_NUMBER_INFO = "service_number_info";


    public static ServiceNumberPreferences getInstance() {
        return (ServiceNumberPreferences) getInstance(ServiceNumberPreferences.class);
    }

    @Override
    protected String getFileName() {
        return FILE_NAME;
    }

    public void saveServiceNumberInfo(String json) {
        put(KEY_SERVICE_NUMBER_INFO, json);
    }

    /**
     * 未保存时各字段为空串
     */
    public ServiceNumberInfo getServiceNumberInfo() {
        JSONObject json;
        try {
            // "{}" as the default gives fromJson an empty object when nothing is stored.
            json = new JSONObject(get(KEY_SERVICE_NUMBER_INFO, "{}"));
        } catch (Exception e) {
            // Unparseable stored text also falls back to an empty object. The getter therefore
            // does not throw on bad cached data, and fromJson always receives a non-null object.
            json = new JSONObject();
        }
        return ServiceNumberInfo.fromJson(json);
    }
}
