/*
 * Performs one action on a service order. It reads the action info, order id and organ id from the
 * intent, renders the action's form from its template JSON, and sends the filled variables as a
 * HANDLE_ORDER request. On success, if an "evaluate" widget holds an AttrValueA rating of at least
 * 5, it also posts a community post (SAVE_QUIZ) that links to a page about this order. It then
 * sets result 2000 and finishes. On failure it re-enables submit and shows the server's message.
 */
package com.welvaza.service.module.service.ui;

import android.text.TextUtils;

import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.template.model.value.AttrValueA;
import com.framework.template.serialize.TemplateDataConverter;
import com.welvaza.baselib.config.AppConfig;
import com.welvaza.model.base.preferences.UserInfoPreferences;
import com.welvaza.model.common.model.UserInfo;
import com.welvaza.service.AppResources;
import com.welvaza.service.module.service.base.DefaultTemplateStyle;
import com.welvaza.service.module.service.base.PageNavigator;
import com.welvaza.service.module.service.model.WarpOrderActionFromInfoV2;
import com.welvaza.service.module.service.order.api.OrderRequest;
import com.welvaza.service.module.service.api.ServiceApi;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 服务订单处理页
public class HandlerServiceOrderActivity extends AbstractServiceOrderActivity {

    /**
     * Supplies the template JSON, trackId, actionCode and the actionName shown on the back button.
     */
    private WarpOrderActionFromInfoV2 orderActionInfo; // 保存处理的类型数据
    private String serviceOrderId; // 订单ID
    private String organId; // 物业Id

    @Override
    protected int getTemplateLayoutId() {
        return AppResources.LayoutIds.handler_order;
    }

    @Override
    protected void initData() {
        super.initData();
        orderActionInfo = getIntent().getParcelableExtra("extra_data1");
        serviceOrderId = getIntent().getStringExtra("extra_data2");
        organId = getIntent().getStringExtra("extra_data3");

        // Without action info no template is requested, and submitData sends nothing.
        if (orderActionInfo != null) {
            leftButton.setText(orderActionInfo.actionName); // 动作标题
            requestTemplate();
        }
    }

    @Override
    protected void requestTemplate() {
        try {
            // templateFromList is a JSON array string. If it does not parse, the error is only
            // printed and no form is loaded.
            loadTemplates(TemplateDataConverter.parse(new JSONArray(orderActionInfo.templateFromList)),
                    new DefaultTemplateStyle(HandlerServiceOrderActivity.this, new PageNavigator()), this);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void submitData(JSONArray variables) {
        try {
            // Both the action info and a non-empty order id are needed; otherwise nothing is sent.
            if (orderActionInfo != null && !TextUtils.isEmpty(serviceOrderId)) {
                UserInfo info = UserInfoPreferences.getInstance().getUserInfo();
                JSONObject params = new JSONObject();
                // The form values go in as a nested JSON array under "variables".
                params.put("variables", variables);
                params.put("organId", organId);
                params.put("serviceOrderId", serviceOrderId);
                params.put("trackId", orderActionInfo.trackId);
                params.put("userId", info.userId);
                params.put("custId", info.custId);
                params.put("actionCode", orderActionInfo.actionCode);
                // The whole parameter object is sent as a JSON string body.
                sendRequestSimple(ServiceApi.getInstance(), OrderRequest.HANDLE_ORDER, params.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onProcessSuccessResult(IRequest request, IResponse response) {
        super.onProcessSuccessResult(request, response);
        dismissLoadingDialog();
        // Only the HANDLE_ORDER response is acted on here; the SAVE_QUIZ response gets only the
        // inherited handling.
        if (request.getActionId() == OrderRequest.HANDLE_ORDER) {
            if (response.getResultCode() == 0) {
                // Example: a rating of 5.0 passes this check and 4.5 does not. A non-evaluate
                // widget, or a value that is not AttrValueA, skips the post.
                if (evaluateViewInfo != null && evaluateViewInfo.widgetType.equals("evaluate")
                        && evaluateViewInfo.attrValue != null
                        && evaluateViewInfo.attrValue instanceof AttrValueA
                        && ((AttrValueA)evaluateViewInfo.attrValue).rating >= 5.0f) {
                    UserInfo userInfo = UserInfoPreferences.getInstance().getUserInfo();
                    // The link carries the user id and this order id as query parameters on the
                    // configured API base URL.
                    String url = AppConfig.apiBaseUrl + "h5/zanzan/szz.html?userId=" + userInfo.userId + "&serviceId="
                            + serviceOrderId;

                    // 如果有五星评价，发多一个泡泡
                    sendQuiz("",
                            "认证住户“" + (TextUtils.isEmpty(userInfo.nickName) ? userInfo.accountName : userInfo.nickName)
                                    + "” 给予社区物业服务中心【五星好评】一次。#服务你我他，品质监督靠大家#",
                            "物业服务",
                            url);
                }
                // The optional post is sent before the screen reports result code 2000 and closes.
                setResult(2000);
                finish();
            } else {
                // Submit is enabled again so the user can retry after a rejected request.
                setSubmitEnabled(true);
                showToast4(response.getResultDesc());
            }
        }

    }


    /**
     * quizPic 图片附件
     * quizContent 内容
     */
    private void sendQuiz(String quizPic, String quizContent, String linkTitle, String url) {
        // Builds a flat string map of post fields from the current user's info and sends it as
        // SAVE_QUIZ. The type, object and range fields use fixed codes.
        UserInfo userInfo = UserInfoPreferences.getInstance().getUserInfo();
        final Map<String, String> map = new HashMap<>();
        map.put("quizContent", quizContent); //帖子内容
        map.put("userId", userInfo.userId);
        map.put("quizTypeId", "10010"); //圈子类型
        map.put("objType", "11");
        map.put("objId", "");
        map.put("linkTitle", linkTitle); //跳转到url的标题
        map.put("linkUrl", url); //帖子跳转的url
        map.put("quizRangeId", "3");   //公开范围
        map.put("regionId", userInfo.cityId);  //圈子区域（cityId)
        map.put("organId", userInfo.communityId); //圈子小区id(communityId)
        map.put("quizPic", quizPic); //帖子图片
        // The community name field is "来自 " followed by the app name, not the user's community.
        map.put("communityName", "来自 " + getString(AppResources.StringIds.app_name)); //小区名称
        map.put("communityId", userInfo.communityId);
        map.put("isBroadCast", "0"); //是否是广播
        // This request passes the map itself, unlike submitData, which passes a JSON string.
        sendRequestSimple(ServiceApi.getInstance(), OrderRequest.SAVE_QUIZ, map);
    }

    @Override
    protected int getLayoutId() {
        // The screen layout is supplied by getTemplateLayoutId.
        return 0;
    }

}
