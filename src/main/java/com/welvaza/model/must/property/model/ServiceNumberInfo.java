/*
 * Maps one service-number JSON object onto nine string fields, each defaulting to an empty string
 * when its key is absent.
 */
package com.welvaza.model.must.property.model;

import org.json.JSONObject;

public class ServiceNumberInfo {
    public String serviceNumberId;// 服务号id
    public String serviceNbr;// 服务号
    public String serviceNumberName;// 服务号名称
    public String serviceNumberDesc;// 服务描述
    public String communityId;// 小区id
    public String communityName;// 小区名称
    public String status;// 状态
    public String createdDate;// 创建时间
    public String serviceNumberLogo;// 服务号logo

    public static ServiceNumberInfo fromJson(JSONObject json) {
        // A null object gives null rather than an empty record, so callers must check the result
        // before reading fields.
        if(json == null){
            return null;
        }
        ServiceNumberInfo info = new ServiceNumberInfo();
        // The explicit "" default keeps every field non-null once an object was given, so callers
        // can compare strings without null checks.
        info.serviceNumberId = json.optString("serviceNumberId","");
        info.serviceNbr = json.optString("serviceNbr","");
        info.serviceNumberName = json.optString("serviceNumberName","");
        info.serviceNumberDesc = json.optString("serviceNumberDesc","");
        info.communityId = json.optString("communityId","");
        info.communityName = json.optString("communityName","");
        info.status = json.optString("status","");
        info.createdDate = json.optString("createdDate","");
        info.serviceNumberLogo = json.optString("serviceNumberLogo","");
        return info;
    }
}
