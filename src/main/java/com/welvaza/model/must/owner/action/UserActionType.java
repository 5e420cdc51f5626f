/*
 * Maps account, profile, community, address and prize request ids to server paths and to how each
 * request is sent. id() gives each constant its value when the class loads, and build compares
 * actionId with each constant in turn, so an unmatched id configures nothing. Account and address
 * changes use form posts, and the prize calls post JSON and also declare a dataType built by
 * getObjectType or getListType. The branches without postForm or postJson set no method. Three
 * community calls put requestData into the query string.
 */
package com.welvaza.model.must.owner.action;

import com.framework.lib.net.ApiRequest;
import com.welvaza.model.must.owner.model.WinningNoticeInfo;
import com.welvaza.model.must.owner.model.WinningRecordDetailsInfo;
import com.welvaza.model.must.owner.model.WinningRecordInfo;

/**
 * 帐号、用户信息、小区、地址、中奖记录接口
 */
public class UserActionType extends ApiRequest {
    /** 登录 */
    public static final int LOGIN = id();
    /** 注册 */
    public static final int REGISTER = id();
    /** 退出登录 */
    public static final int LOGOFF = id();
    /** 图片验证码 */
    public static final int GET_VERIFY_IMG_CODE = id();
    /** 短信验证码（注册） */
    public static final int GET_VERIFY_CODE = id();
    /** 语音验证码 */
    public static final int GET_VERIFY_VOICE_CODE = id();
    /** 校验手机号与验证码 */
    public static final int VERIFY_CODE_AND_TEL = id();
    /** 找回密码短信验证码 */
    public static final int GET_PWD_SMS_CODE = id();
    /** 找回密码 */
    public static final int FORGET_PASSWORD = id();
    /** 修改密码 */
    public static final int EDIT_PASSWORD = id();
    /** 修改手机号 */
    public static final int CHANGE_PHONE_NUMBER = id();
    /** 注销短信验证码 */
    public static final int SEND_SMS = id();
    /** 注销帐号 */
    public static final int UN_REGISTER = id();
    /** 用户信息 */
    public static final int GET_USER_INFO_V3 = id();
    /** 修改用户信息 */
    public static final int EDIT_OWNER_INFO = id();
    /** 小区业务配置 */
    public static final int GET_COMMUNITY_BIZ_CONFIG = id();
    /** 城市列表 */
    public static final int GET_CITY_LIST = id();
    /** 热门城市 */
    public static final int GET_HOT_CITY = id();
    /** 搜索小区 */
    public static final int SEARCH_COMMUNITY = id();
    /** 我的小区 */
    public static final int GET_COMMUNITY = id();
    /** 添加小区 */
    public static final int ADD_COMMUNITY = id();
    /** 切换小区 */
    public static final int CHANGE_COMMUNITY = id();
    /** 删除小区 */
    public static final int DELETE_COMMUNITY = id();
    /** 收货地址 */
    public static final int GET_ADDRESS = id();
    /**
     * ADD_ADDRESS through DEFAULT_ADDRESS map to the address add, update, delete and setDefault
     * paths, all sent as form posts.
     */
    public static final int ADD_ADDRESS = id();
    public static final int UPDATE_ADDRESS = id();
    public static final int DELETE_ADDRESS = id();
    public static final int DEFAULT_ADDRESS = id();
    /** 中奖通知 */
    public static final int WINNING_NOTICE_INFO = id();
    /** 中奖记录 */
    public static final int WINNING_RECORD = id();
    /**
     * These three prize actions all declare WinningRecordDetailsInfo as their dataType.
     */
    public static final int WINNING_RECORD_DETAILS = id();
    public static final int WINNING_RECORD_SAVE_PRIZE_ADDRESS = id();
    public static final int WINNING_RECORD_SUBMIT_CHARGE_PHONE = id();

    public UserActionType(int actionId, Object requestData) {
        super(actionId, requestData);
    }

    @Override
    public void build(int actionId, Object requestData) {
        if (actionId == LOGIN) {
            url("uhomecp-sso/v1/userApp/login").postForm();
        } else if (actionId == REGISTER) {
            url("uhomecp-sso/v1/userApp/register").postForm();
        } else if (actionId == LOGOFF) {
            url("uhomecp-sso/v1/userApp/logout").postForm();
        } else if (actionId == GET_VERIFY_IMG_CODE) {
            // The image code request sets no post mode, unlike the other account calls.
            url("uhomecp-sso/v1/userApp/imgCode");
        } else if (actionId == GET_VERIFY_CODE) {
            url("uhomecp-sso/v1/userApp/smsCode").postForm();
        } else if (actionId == GET_VERIFY_VOICE_CODE) {
            url("uhomecp-sso/v1/userApp/voiceCode").postForm();
        } else if (actionId == VERIFY_CODE_AND_TEL) {
            url("uhomecp-sso/v1/userApp/verifySmsCode").postForm();
        } else if (actionId == GET_PWD_SMS_CODE) {
            url("uhomecp-sso/v1/userApp/pwdSmsCode").postForm();
        } else if (actionId == FORGET_PASSWORD) {
            url("uhomecp-sso/v1/userApp/resetPassword").postForm();
        } else if (actionId == EDIT_PASSWORD) {
            url("uhomecp-sso/v1/userApp/updatePassword").postForm();
        } else if (actionId == CHANGE_PHONE_NUMBER) {
            url("uhomecp-sso/v1/userApp/updateTel").postForm();
        } else if (actionId == SEND_SMS) {
            url("uhomecp-sso/v1/userApp/unregisterSmsCode").postForm();
        } else if (actionId == UN_REGISTER) {
            url("uhomecp-sso/v1/userApp/unregister").postForm();
        } else if (actionId == GET_USER_INFO_V3) {
            // This is the only path under v3; the other sso paths in this class use v1.
            url("uhomecp-sso/v3/userApp/userInfo");
        } else if (actionId == EDIT_OWNER_INFO) {
            url("uhomecp-sso/v1/userApp/updateUserInfo").postForm();
        } else if (actionId == GET_COMMUNITY_BIZ_CONFIG) {
            url("uhomecp-app/community/bizConfig.json");
        } else if (actionId == GET_CITY_LIST) {
            url("uhomecp-app/community/cityList.json");
        } else if (actionId == GET_HOT_CITY) {
            url("uhomecp-app/community/hotCity.json");
        } else if (actionId == SEARCH_COMMUNITY) {
            url("uhomecp-app/community/search.json");
        } else if (actionId == GET_COMMUNITY) {
            url("uhomecp-sso/v1/userCommunity/list");
        } else if (actionId == ADD_COMMUNITY) {
            // requestData is concatenated through String.valueOf without URL encoding. A
            // communityId of 123 gives "uhomecp-sso/v1/userCommunity/add?communityId=123", and
            // null gives "communityId=null".
            url("uhomecp-sso/v1/userCommunity/add?communityId=" + requestData).postForm();
        } else if (actionId == CHANGE_COMMUNITY) {
            // Changing and deleting a community build the same kind of query string as adding one.
            url("uhomecp-sso/v1/userCommunity/change?communityId=" + requestData).postForm();
        } else if (actionId == DELETE_COMMUNITY) {
            url("uhomecp-sso/v1/userCommunity/delete?communityId=" + requestData).postForm();
        } else if (actionId == GET_ADDRESS) {
            url("uhomecp-app/address/list.json");
        } else if (actionId == ADD_ADDRESS) {
            url("uhomecp-app/address/add.json").postForm();
        } else if (actionId == UPDATE_ADDRESS) {
            url("uhomecp-app/address/update.json").postForm();
        } else if (actionId == DELETE_ADDRESS) {
            url("uhomecp-app/address/delete.json").postForm();
        } else if (actionId == DEFAULT_ADDRESS) {
            url("uhomecp-app/address/setDefault.json").postForm();
        } else if (actionId == WINNING_NOTICE_INFO) {
            // The response type is built by getObjectType from WinningNoticeInfo.
            url("cms-api/prize/winningNotice").postJson().dataType(getObjectType(WinningNoticeInfo.class));
        } else if (actionId == WINNING_RECORD) {
            // This is the only branch that declares a list type, built by getListType from
            // WinningRecordInfo.
            url("cms-api/prize/winningRecord").postJson().dataType(getListType(WinningRecordInfo.class));
        } else if (actionId == WINNING_RECORD_DETAILS) {
            url("cms-api/prize/winningRecordDetail").postJson().dataType(getObjectType(WinningRecordDetailsInfo.class));
        } else if (actionId == WINNING_RECORD_SAVE_PRIZE_ADDRESS) {
            // Saving a prize address uses the same response type as the record details call.
            url("cms-api/prize/savePrizeAddress").postJson().dataType(getObjectType(WinningRecordDetailsInfo.class));
        } else if (actionId == WINNING_RECORD_SUBMIT_CHARGE_PHONE) {
            url("cms-api/prize/submitChargePhone").postJson().dataType(getObjectType(WinningRecordDetailsInfo.class));
        }
    }
}
