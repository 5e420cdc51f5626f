/*
 * Maps each house-approval request id to its server path and to how the request data is sent. Each
 * constant gets its value from id() when the class loads. build compares the incoming actionId
 * with each constant in an if-else chain, so an id not listed here sets no url at all. Branches
 * that call postJson send the data as a JSON body and postForm sends it as a form. The remaining
 * branches set no method and are left to ApiRequest's default.
 */
package com.welvaza.model.must.bchapprove.action;

import com.framework.lib.net.ApiRequest;

/**
 * 房屋认证审核接口
 */
public class SubmitApproveActionType extends ApiRequest {
    /** 租户列表 */
    public static final int GET_LESSEE_LIST = id();
    /** 业主认证提交 */
    public static final int OWNER_APPROVE = id();
    /** 是否已认证 */
    public static final int IS_AUTH = id();
    /** 数据字典 */
    public static final int GET_DICT_LIST = id();
    /** 业主审核租户 */
    public static final int OWNER_APPROVE_LESSEE = id();
    /** 出租申请：查询租户信息 */
    public static final int APPLY_HOUSEHOLD_INFO = id();
    /** 房屋成员 */
    public static final int GET_HOUSEUSERLIST = id();
    /** 租户提交 */
    public static final int LESSEE_SUBMIT = id();
    /** 短信验证码（无图片验证码） */
    public static final int SEND_SMSCODE_NOIMG_CODE = id();
    /** 客户手机号是否已登记 */
    public static final int QUERY_CUSTOMER_TEL_EXIST = id();
    /** 删除房屋成员 */
    public static final int DEL_HOUSE_USER = id();

    public SubmitApproveActionType(int actionId, Object requestData) {
        super(actionId, requestData);
    }

    @Override
    public void build(int actionId, Object requestData) {
        if (actionId == GET_LESSEE_LIST) {
            url("uhomecp-sso/v1/userHouse/lesseeList");
        } else if (actionId == OWNER_APPROVE) {
            // OWNER_APPROVE is posted as JSON, which matches SubmitApproveImp passing a
            // JSONObject's string form for this id.
            url("uhomecp-sso/v1/userHouse/ownerApprove").postJson();
        } else if (actionId == IS_AUTH) {
            url("uhomecp-sso/v1/userHouse/isAuth");
        } else if (actionId == GET_DICT_LIST) {
            url("uhomecp-app/common/dictList.json");
        } else if (actionId == OWNER_APPROVE_LESSEE) {
            url("uhomecp-sso/v1/userHouse/ownerApproveLessee").postJson();
        } else if (actionId == APPLY_HOUSEHOLD_INFO) {
            url("uhomecp-sso/v1/userHouse/rentUserInfo");
        } else if (actionId == GET_HOUSEUSERLIST) {
            url("uhomecp-sso/v1/userHouse/houseUserList");
        } else if (actionId == LESSEE_SUBMIT) {
            url("uhomecp-sso/v1/userHouse/lesseeSubmit").postJson();
        } else if (actionId == SEND_SMSCODE_NOIMG_CODE) {
            // Both the SMS code call and the phone-exists check post JSON bodies. Their callers in
            // SubmitApproveImp pass JSONObject strings for them.
            url("uhomecp-sso/v1/userHouse/smsCode").postJson();
        } else if (actionId == QUERY_CUSTOMER_TEL_EXIST) {
            url("uhomecp-sso/v1/userHouse/custTelExist").postJson();
        } else if (actionId == DEL_HOUSE_USER) {
            // This is the only form-encoded post in this class; every other post here uses a JSON
            // body.
            url("uhomecp-sso/v1/userHouse/delHouseUserByHouseId").postForm();
        }
    }
}
