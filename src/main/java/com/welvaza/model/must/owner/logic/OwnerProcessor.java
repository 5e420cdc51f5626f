/*
 * Turns server replies for account, user, city, community and address requests into result
 * objects, and keeps the locally saved user up to date. processBusiness parses only a successful
 * reply whose body is a JSON object, then branches on the request's action id. Login, user-info
 * and community-change replies all rewrite the UserInfo held by the UserInfoPreferences singleton,
 * and they also rewrite the raw user JSON stored next to it. Login replaces that JSON outright,
 * while user-info replies merge into it, so the login must come first for its token to survive
 * later merges. Logoff clears the token and password on the same stored user.
 */
package com.welvaza.model.must.owner.logic;

import com.framework.lib.net.ApiRequest;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.welvaza.model.base.preferences.UserInfoPreferences;
import com.welvaza.model.common.BaseHttpProcessor;
import com.welvaza.model.common.model.CommunityBizConfigInfo;
import com.welvaza.model.common.model.UserInfo;
import com.welvaza.model.must.owner.action.UserActionType;
import com.welvaza.model.must.owner.model.AddressInfo;
import com.welvaza.model.must.owner.model.CityInfo;
import com.welvaza.model.must.owner.model.CityListInfo;
import com.welvaza.model.must.owner.model.CommunityInfo;
import com.welvaza.model.must.owner.model.HotCityInfo;
import com.welvaza.model.must.owner.model.HotCityListInfo;
import com.welvaza.model.must.owner.model.VerifyCodeInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

/**
 * 帐号与用户信息：登录、注册、用户信息、小区、地址
 */
public class OwnerProcessor extends BaseHttpProcessor {

    /**
     * Goes through the base class's getInstance(Class) with this class, so every caller shares the
     * instance it hands out. The cast expects that instance to be an OwnerProcessor.
     */
    public static OwnerProcessor getInstance() {
        return (OwnerProcessor) getInstance(OwnerProcessor.class);
    }

    /**
     * Links this processor to the request ids and settings declared in UserActionType, which are
     * the ids processBusiness compares against.
     */
    @Override
    protected Class<? extends ApiRequest> bindRequestSetting() {
        return UserActionType.class;
    }

    /**
     * 当前登录用户（本地保存的）
     */
    public UserInfo getCurrentUser() {
        // Reads the saved user afresh on each call. The save methods below change this object and
        // write it back, so each one starts from the stored state.
        return UserInfoPreferences.getInstance().getUserInfo();
    }

    @Override
    protected void processBusiness(IRequest request, IResponse response) {
        // Any payload that is not a JSONObject, such as a top-level array or null, becomes null
        // here, so the guard below skips all parsing.
        JSONObject root = response.getNetOriginalData() instanceof JSONObject ? (JSONObject) response.getNetOriginalData() : null;
        // A nonzero result code means this method sets no result data, and the caller is left with
        // whatever the response already held.
        if (response.getResultCode() != 0 || root == null) {
            return;
        }
        int actionId = request.getActionId();
        // optJSONObject returns null when "data" is missing or is not an object. The object
        // branches test for that, and the list branches read "data" again as an array.
        JSONObject data = root.optJSONObject("data");
        if (actionId == UserActionType.LOGIN) {
            if (data != null) {
                // Passes the request along as well, because the account name comes from the phone
                // number that was sent rather than from the reply.
                response.setResultData(saveLoginUser(request, data));
            }
        } else if (actionId == UserActionType.GET_USER_INFO_V3) {
            if (data != null) {
                response.setResultData(saveUserInfo(data));
            }
        } else if (actionId == UserActionType.LOGOFF) {
            // Logoff blanks only the token and password and saves the user back, so fields such as
            // accountName stay stored. The result is the server's message, or "" when there is
            // none.
            UserInfo userInfo = getCurrentUser();
            userInfo.token = "";
            userInfo.password = "";
            UserInfoPreferences.getInstance().saveOrUpdateUserInfo(userInfo);
            response.setResultData(root.optString("message"));
        } else if (actionId == UserActionType.GET_VERIFY_IMG_CODE) {
            if (data != null) {
                VerifyCodeInfo info = new VerifyCodeInfo();
                info.randomToken = data.optString("randomToken");
                info.imgCode = data.optString("imgCode");
                response.setResultData(info);
            }
        } else if (actionId == UserActionType.GET_COMMUNITY_BIZ_CONFIG) {
            if (data != null) {
                CommunityBizConfigInfo info = new CommunityBizConfigInfo();
                // A missing flag becomes "0" instead of the "" that optString gives by default.
                info.useBlackList = data.optString("useBlackList", "0");
                info.selfApprove = data.optString("selfApprove", "0");
                response.setResultData(info);
            }
        } else if (actionId == UserActionType.GET_CITY_LIST) {
            CityListInfo info = new CityListInfo();
            info.cityList = new ArrayList<CityInfo>();
            // When "data" is missing or is not an array, the loop never runs and the result is an
            // empty list, not null.
            JSONArray array = root.optJSONArray("data");
            for (int i = 0; array != null && i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                CityInfo city = new CityInfo();
                // optInt gives 0 and optString gives "" for any key missing from an item.
                city.regionId = item.optInt("regionId");
                city.name = item.optString("name");
                city.level = item.optInt("level");
                city.status = item.optInt("status");
                city.infoType = item.optInt("infoType");
                city.code = item.optString("code");
                city.pySname = item.optString("pySname");
                info.cityList.add(city);
            }
            response.setResultData(info);
        } else if (actionId == UserActionType.GET_HOT_CITY) {
            HotCityListInfo info = new HotCityListInfo();
            info.communityList = new ArrayList<HotCityInfo>();
            JSONArray array = root.optJSONArray("data");
            for (int i = 0; array != null && i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                HotCityInfo hot = new HotCityInfo();
                hot.communityId = item.optInt("communityId");
                hot.communityName = item.optString("communityName");
                info.communityList.add(hot);
            }
            response.setResultData(info);
        } else if (actionId == UserActionType.SEARCH_COMMUNITY || actionId == UserActionType.GET_COMMUNITY) {
            ArrayList<CommunityInfo> list = new ArrayList<CommunityInfo>();
            JSONArray array = root.optJSONArray("data");
            for (int i = 0; array != null && i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                CommunityInfo info = new CommunityInfo();
                info.id = item.optInt("id");
                info.name = item.optString("name");
                info.city = item.optString("city");
                info.isDefault = item.optInt("isDefault");
                list.add(info);
            }
            response.setResultData(list);
        } else if (actionId == UserActionType.GET_ADDRESS) {
            ArrayList<AddressInfo> list = new ArrayList<AddressInfo>();
            JSONArray array = root.optJSONArray("data");
            for (int i = 0; array != null && i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                AddressInfo info = new AddressInfo();
                info.id = item.optInt("id");
                info.addressInfo = item.optString("addressInfo");
                info.consignee = item.optString("consignee");
                info.consigneePhone = item.optString("consigneePhone");
                info.isDefault = item.optInt("isDefault");
                list.add(info);
            }
            response.setResultData(list);
        } else if (actionId == UserActionType.ADD_ADDRESS || actionId == UserActionType.DELETE_ADDRESS) {
            // 新增给出新地址 id，删除给出被删地址 id
            Object value = root.opt("data");
            // The id comes from a bare number, from the "id" of an object (0 if absent), or else
            // is -1. For example, data 42 gives 42, data {"id":7} gives 7, and null data gives -1.
            int id = value instanceof Number ? ((Number) value).intValue()
                    : value instanceof JSONObject ? ((JSONObject) value).optInt("id") : -1;
            // The fallback runs only for a negative id. An object with no "id" gives 0, which
            // skips it.
            if (id < 0 && request.getRequestData() instanceof Map) {
                Object requested = ((Map<?, ?>) request.getRequestData()).get("id");
                // Uses the id that was sent. A request map with {"id":"15"} gives 15, and a
                // missing key keeps -1.
                id = requested == null ? -1 : Integer.parseInt(requested.toString());
            }
            // A negative id is reported as null result data, not as -1.
            response.setResultData(id < 0 ? null : id);
        } else if (actionId == UserActionType.EDIT_OWNER_INFO) {
            // 修改用户信息只交回提示语（onMessageResult）
        } else if (actionId == UserActionType.CHANGE_COMMUNITY) {
            // The community change reply carries full user info, so it is stored exactly like
            // GET_USER_INFO_V3.
            if (data != null) {
                response.setResultData(saveUserInfo(data));
            }
        } else {
            // 其余接口把 data 原样交给调用方，无 data 时交回提示语
            Object value = root.opt("data");
            // Objects and arrays are passed on as their JSON text. Null or JSON null data yields
            // the message instead, which is "" when that key is absent too.
            response.setResultData(value == null || value == JSONObject.NULL ? root.optString("message") : value.toString());
        }
    }

    /**
     * 登录成功：记下帐号、token 与用户 id
     */
    private UserInfo saveLoginUser(IRequest request, JSONObject data) {
        // Updates the stored user in place, so fields this method does not touch keep their saved
        // values.
        UserInfo userInfo = getCurrentUser();
        if (request.getRequestData() instanceof Map) {
            Object tel = ((Map<?, ?>) request.getRequestData()).get("tel");
            // A request with no "tel" entry keeps the previous account name.
            userInfo.accountName = tel == null ? userInfo.accountName : tel.toString();
        }
        // Both values are overwritten, and become "" when the reply lacks them.
        userInfo.token = data.optString("token");
        userInfo.userId = data.optString("userId");
        UserInfoPreferences.getInstance().saveOrUpdateUserInfo(userInfo);
        // The whole login data replaces the stored user JSON. Later user-info replies merge into
        // this text instead of replacing it.
        UserInfoPreferences.getInstance().setUserInfoJson(data.toString());
        return userInfo;
    }

    /**
     * 用户信息：覆盖本地保存的用户字段（帐号、密码、token 保持）
     */
    private UserInfo saveUserInfo(JSONObject data) {
        UserInfo userInfo = getCurrentUser();
        // userId keeps its old value when the reply omits it. Most other fields fall back to "" or
        // 0 instead.
        userInfo.userId = data.optString("userId", userInfo.userId);
        userInfo.custId = data.optString("custId");
        userInfo.nickName = data.optString("nickName");
        userInfo.ico = data.optString("ico");
        userInfo.desc = data.optString("desc");
        userInfo.sign = data.optString("sign");
        userInfo.sex = data.optString("sex");
        userInfo.age = data.optString("age");
        // userType becomes -1 when absent, so it stays distinct from a real type 0.
        userInfo.userType = data.optInt("userType", -1);
        userInfo.isDoor = data.optString("isDoor");
        userInfo.communityId = data.optString("communityId");
        userInfo.communityName = data.optString("communityName");
        userInfo.communityTel = data.optString("communityTel");
        // addressId, houseId and authType become 0 when absent.
        userInfo.addressId = data.optInt("addressId");
        userInfo.addressInfo = data.optString("addressInfo");
        userInfo.houseId = data.optInt("houseId");
        userInfo.houseName = data.optString("houseName");
        userInfo.provinceId = data.optString("provinceId");
        userInfo.provinceName = data.optString("provinceName");
        userInfo.regionId = data.optString("regionId");
        userInfo.region = data.optString("region");
        userInfo.cityId = data.optString("cityId");
        userInfo.cityName = data.optString("cityName");
        userInfo.level = data.optString("level");
        userInfo.levelUrl = data.optString("levelUrl");
        userInfo.growth = data.optString("growth");
        userInfo.authType = data.optInt("authType");
        // isHasExpress defaults to 1, not 0, when the key is missing.
        userInfo.isHasExpress = data.optInt("isHasExpress", 1);
        userInfo.sendExpressServiceTel = data.optString("sendExpressServiceTel");
        userInfo.professionId = data.optString("professionId");
        userInfo.professionName = data.optString("professionName");
        userInfo.submitAuthFlag = data.optString("submitAuthFlag");
        userInfo.profileFinishFlag = data.optString("profileFinishFlag");
        UserInfoPreferences.getInstance().saveOrUpdateUserInfo(userInfo);
        // 网页 userInfo.get 读的用户 JSON 也跟着更新，登录时记下的其余字段（token）保留
        try {
            // Starts from the JSON saved at login, so keys that this reply does not carry are
            // kept.
            JSONObject json = new JSONObject(UserInfoPreferences.getInstance().getUserInfoJson());
            for (Iterator<String> keys = data.keys(); keys.hasNext(); ) {
                String key = keys.next();
                // Keys in the reply overwrite matching stored keys. For example, stored
                // {"token":"t","nickName":"a"} merged with {"nickName":"b"} gives
                // {"token":"t","nickName":"b"}.
                json.put(key, data.get(key));
            }
            UserInfoPreferences.getInstance().setUserInfoJson(json.toString());
        } catch (JSONException e) {
            // If the stored text does not parse as a JSON object, the reply alone becomes the
            // stored JSON, and earlier keys such as token are dropped from it.
            UserInfoPreferences.getInstance().setUserInfoJson(data.toString());
        }
        return userInfo;
    }
}
