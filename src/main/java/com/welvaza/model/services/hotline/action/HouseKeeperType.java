/*
 * Builds the HTTP request for each of three hotline actions: the steward phone lookup, the
 * supervision hotline dictionary and the community service centre phone. build picks the URL from
 * the action id, and the latter two are sent as form posts.
 */
package com.welvaza.model.services.hotline.action;

import com.framework.lib.net.ApiRequest;
import com.welvaza.model.base.preferences.UserInfoPreferences;

/**
 * 物业热线信息组装类
 */
public class HouseKeeperType extends ApiRequest {
    public static final int HOTLINE = id();
    public static final int SUPERVISE_HOTLINE = id();
    public static final int PROPERTY_SERVICE_CENTER = id();

    public HouseKeeperType(int actionId, Object tag) {
        super(actionId, tag);
    }

    @Override
    public void build(int actionId, Object tag) {
        // Read for every action, even though only the service centre URL uses it, where the
        // community id becomes the last path segment.
        String serviceCenterCommId = UserInfoPreferences.getInstance().getUserInfo().communityId;
        if (actionId == HOTLINE) {
            url("bms-api/v1/customer/selectStewardPhone?");
        } else if (actionId == SUPERVISE_HOTLINE) {
            url("uhomecp-app/common/findDictionaryInfo.json?").postForm();
        } else if (actionId == PROPERTY_SERVICE_CENTER) {
            url("basic-data-api/rest-api/v1/organApi/getServiceTel/" + serviceCenterCommId).postForm();
        }
    }
}
