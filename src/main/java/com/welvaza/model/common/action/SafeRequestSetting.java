/*
 * Declares the account-safety action ids and, in build, gives each one its path with url. The
 * config call also sets a CommonConfigInfo data type, the validity check calls postJson and the
 * skip call calls postForm. CHECK_USER_PASSWORD sets only its url.
 */
package com.welvaza.model.common.action;

import com.framework.lib.net.ApiRequest;
import com.welvaza.model.must.owner.model.CommonConfigInfo;

/**
 * 帐户安全接口
 */
public class SafeRequestSetting extends ApiRequest {
    /** 密码规则配置 */
    public static final int GET_COMMON_CONFIG = id();
    /** 校验密码是否合规 */
    public static final int CHECK_PASSWORD_VALID = id();
    /** 当前密码安全检查 */
    public static final int CHECK_USER_PASSWORD = id();
    /** 用户跳过修改密码 */
    public static final int CHECK_PASSWORD_CALLBACK = id();

    public SafeRequestSetting(int actionId, Object requestData) {
        super(actionId, requestData);
    }

    @Override
    public void build(int actionId, Object requestData) {
        // Ids are compared in turn; for an id not listed here build calls nothing.
        if (actionId == GET_COMMON_CONFIG) {
            // data 按 CommonConfigInfo 解析，SafeProcessor 再转成密码规则提示
            url("uhomecp-sso/v1/safe/commonConfig").dataType(getObjectType(CommonConfigInfo.class));
        } else if (actionId == CHECK_PASSWORD_VALID) {
            url("uhomecp-sso/v1/safe/checkPasswordValid").postJson();
        } else if (actionId == CHECK_USER_PASSWORD) {
            url("uhomecp-sso/v1/safe/checkUserPassword");
        } else if (actionId == CHECK_PASSWORD_CALLBACK) {
            url("uhomecp-sso/v1/safe/skipUpdatePassword").postForm();
        }
    }
}
