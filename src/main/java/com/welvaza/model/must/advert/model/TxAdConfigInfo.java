/*
 * Configuration of one ad slot, parsed from a JSON object by fromJson. The flags are kept as ints,
 * and isShow and isCurrentClosed treat only the value 1 as true; 0, 2 or a missing key all read as
 * false.
 */
package com.welvaza.model.must.advert.model;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * 广告位配置
 */
public class TxAdConfigInfo implements Serializable {

    /** 广告位编码 */
    public String code;
    /** 是否展示 1:展示 */
    public int isShow;
    /** 是否已关闭 1:已关闭 */
    public int isClosed;
    /** 每组条数 */
    public int groupCount;
    /** 首个广告出现位置 */
    public int showAdvCount;

    public static TxAdConfigInfo fromJson(JSONObject json) {
        TxAdConfigInfo info = new TxAdConfigInfo();
        // A null object gives an instance with a null code and every count 0. A missing key gives
        // "" for code and 0 for the ints, since optString and optInt supply those defaults.
        if (json != null) {
            info.code = json.optString("code");
            info.isShow = json.optInt("isShow");
            info.isClosed = json.optInt("isClosed");
            info.groupCount = json.optInt("groupCount");
            info.showAdvCount = json.optInt("showAdvCount");
        }
        return info;
    }

    public String getCode() {
        return code;
    }

    public boolean isShow() {
        return isShow == 1;
    }

    public boolean isCurrentClosed() {
        return isClosed == 1;
    }
}
