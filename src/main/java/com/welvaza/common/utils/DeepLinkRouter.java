/*
 * Turns an in-app deep link into an activity launch. routeUrl parses the link's query parameters
 * and tests the link for a series of route names in a fixed order. For the first route name found,
 * it starts an Intent by action string, sometimes pointing a web view at a page under
 * AppConfig.apiBaseUrl; a link that matches no route launches nothing. When routing finishes
 * normally, the stored turn-to-activity target in UHomeCommonPreferences is cleared, and any
 * exception is printed and swallowed.
 */
package com.welvaza.common.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.framework.lib.util.FileUtils;
import com.welvaza.baselib.config.AppConfig;
import com.welvaza.model.base.enums.UGCTypeEnums;
import com.welvaza.model.base.preferences.UHomeCommonPreferences;

import java.util.Map;

/**
 * DeepLink跳转辅助类
 */

public class DeepLinkRouter {

    /**
     * 根据url跳转页面
     *
     * @param context 上下文
     * @param link    DeepLink 地址
     */
    public static void routeUrl(Context context, String link) {
        try {
            // The parameters are parsed once, up front. The list route ignores them, while every
            // other route returns early when they are null, which also skips the preference reset
            // at the end.
            Map<String, String> params = FileUtils.getUrlParams(link);

            // Matching uses contains rather than equality, so the route name may sit anywhere in
            // the link, and the order of these tests decides which route wins when a link holds
            // more than one name.
            if (link.contains("segi.bonuse-sys.detail")) {
                if (null == params) {
                    return;
                }
                String id = params.get("id");
                if (!TextUtils.isEmpty(id)) {
                    Intent intent = new Intent("com.hdwy.uhome.action.WEBVIEW_H5");
                    // The commodity id is appended after the hash, so a link with id=42 opens
                    // apiBaseUrl + h5/bonuses-h5-v2/index.html#/commodityDetail/42.
                    intent.putExtra("params_url", AppConfig.apiBaseUrl + "h5/bonuses-h5-v2/index.html#/commodityDetail/" + id);
                    context.startActivity(intent);
                }

            } else if (link.contains("segi.activity-manage.list")) {
                Intent intent = new Intent("com.hdwy.uhome.action.ACT_MANAGE_LIST");
                context.startActivity(intent);
            } else if (link.contains("segi.activity-manage.detail")) {
                if (null == params) {
                    return;
                }
                String id = params.get("id");
                if (!TextUtils.isEmpty(id)) {
                    IntentRouter.openActivityDetail(context, id, false);
                }
            } else if (link.contains("segi.pgc.detail")) {
                if (null == params) {
                    return;
                }
                String objId = params.get("objId");
                if (!TextUtils.isEmpty(objId)) {
                    //画报详情
                    Intent intent = new Intent("com.hdwy.uhome.action.PICTORIAL_DETAIL");
                    intent.putExtra("pictorial_id", objId);
                    context.startActivity(intent);
                }
            } else if (link.contains("segi.ugc.detail")) {
                if (null == params) {
                    return;
                }
                String objId = params.get("objId");
                String objType = params.get("objType");
                String operationType = params.get("operationType");
                // All three values must be non-empty; if any one is missing nothing is launched,
                // but the preference reset below still runs.
                if (!TextUtils.isEmpty(objId) && !TextUtils.isEmpty(objType) && !TextUtils.isEmpty(operationType)) {
                    Intent intent;
                    // The operation type picks the screen: if it equals the string form of
                    // UGCTypeEnums.IDLE.value(), the idle detail action is used, otherwise the
                    // general UGC detail action, and both get the same three extras.
                    if (String.valueOf(UGCTypeEnums.IDLE.value()).equals(operationType)) {
                        intent = new Intent("com.hdwy.uhome.action.IDLE_DETAIL");
                    } else {
                        intent = new Intent("com.hdwy.uhome.action.UGC_DETAIL");
                    }
                    intent.putExtra("obj_id", objId);
                    intent.putExtra("obj_type", objType);
                    intent.putExtra("ugc_type", operationType);
                    context.startActivity(intent);
                }
            } else if (link.contains("segi.topic.detail")) {
                if (null == params) {
                    return;
                }
                String objId = params.get("objId");
                if (!TextUtils.isEmpty(objId)) {
                    Intent intent = new Intent("com.hdwy.uhome.action.TOPIC_DETAIL");
                    intent.putExtra("topic_id", objId);
                    context.startActivity(intent);
                }
            } else if (link.contains("segi.notice.detail")) {
                if (null == params) {
                    return;
                }
                String objId = params.get("objId");
                String title = params.get("title");
                // Both the id and the title are required: the id becomes the infoId query value of
                // the news page and the title becomes the web view's title extra.
                if (!TextUtils.isEmpty(objId) && !TextUtils.isEmpty(title)) {
                    Intent intent = new Intent("com.hdwy.uhome.action.WEBVIEW_H5");
                    String notice = AppConfig.apiBaseUrl + "h5/community-news-h5/?#/news/newsDetail?isHideHeader=1&infoId=" + objId;
                    intent.putExtra("params_url", notice);
                    intent.putExtra("params_title", title);
                    context.startActivity(intent);
                }
            }
            //启动完成后，把之前的目的地址清除
            UHomeCommonPreferences.getInstance().setTurnToActivity("");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
