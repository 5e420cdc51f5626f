/*
 * Maps each visitor-access action id to its request endpoint. The six constants take their values
 * from id() when the class loads. build() compares actionId against them to choose the URL, and
 * for two actions it also switches the request to a JSON post. VisitorImp and
 * VisitorAccessProcessor use the same constants to pick both the request and the parser for its
 * response.
 */
package com.welvaza.model.services.visitor.action;

import com.framework.lib.net.ApiRequest;
import com.welvaza.baselib.config.AppConfig;

public class VisitorAccessActionType extends ApiRequest {
    public static final int CREATE = id(); // 生成邀请码
    public static final int SUBMIT_SHARE = id(); // 提交分享
    public static final int NUM_LIST = id(); // 邀请码有效期
    public static final int DOOR_LIST = id(); // 门禁列表
    public static final int VISITOR_LIST = id(); // 邀请记录
    public static final int VISITOR_GET_SHARE_URL = id(); // 邀请记录详情

    public VisitorAccessActionType(int actionId, Object paramObj) {
        super(actionId, paramObj);
    }

    @Override
    public void build(int actionId, Object paramObj) {
        // The first three branches prefix AppConfig.BASE_URL themselves and pass the full address
        // to urlWithoutBaseDomain, while the last three give url() a relative path. An actionId
        // matching no branch gets no URL set here.
        if (actionId == CREATE) {
            urlWithoutBaseDomain(AppConfig.BASE_URL+"uhomecp-visitor/rest-api/v4/adminuser/saveVistCustList?vistCustsInfo="); // 创建邀请码
        }else if (actionId == VISITOR_LIST) {
            urlWithoutBaseDomain(AppConfig.BASE_URL+"uhomecp-visitor/rest-api/v4/adminuser/getVistCustLogByXCSH?"); // 邀请记录
        }else if (actionId == VISITOR_GET_SHARE_URL) {
            urlWithoutBaseDomain(AppConfig.BASE_URL+"uhomecp-visitor/rest-api/v4/adminuser/shareVistCustPassPort?").postJson(); // 邀请记录详情
        }else if (actionId == SUBMIT_SHARE) {
            url("uhomecp-app/visitor/sumitShare.json").postJson(); // 提交分享
        }else if (actionId == NUM_LIST) {
            url("uhomecp-app/common/findDictionaryInfo.json?code=TEMPORARY_PASS"); // 邀请码有效期
        }else if (actionId == DOOR_LIST) {
            url("door-restapi/v1/userapp/doorList?");
        }
    }
}
