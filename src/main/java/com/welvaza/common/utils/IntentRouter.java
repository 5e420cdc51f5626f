/*
 * Turns server-supplied codes, home-menu entries, message records, neighbour-task entries and push
 * notifications into Android Intents, then starts them. Most routes create an Intent, set an
 * implicit action string and extras, and call startActivity on the caller's Context. Several
 * public entry points wrap that work in a catch, so a bad numeric id, a missing field or an
 * unresolved action becomes a toast, a log line or a false return instead of a crash.
 * openActivityDetail is the one asynchronous route: it shows a loading dialog and sends a detail
 * request, and complete or fail dismisses the dialog and picks the screen from the response.
 * Routes read the current user and community settings from preference singletons, and some write
 * to them before navigating (badge removal, a refresh flag, clearing stored approval addresses).
 */
package com.welvaza.common.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.framework.lib.net.Cancelable;
import com.framework.lib.net.RequestFactory;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.lib.util.FileUtils;
import com.framework.view.dialog.LoadingDialog;
import com.framework.view.dialog.listener.ConfirmDialogListener;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.welvaza.baselib.callback.Refreshable;
import com.welvaza.baselib.config.AppConfig;
import com.welvaza.baselib.config.TaskCodeEnum;
import com.welvaza.baselib.notice.enums.TypeAndResCodeEnum;
import com.welvaza.baselib.utils.ToastUtils;
import com.welvaza.baselib.view.dialog.WideAlertDialog;
import com.welvaza.common.AppResources;
import com.welvaza.model.activities.actmanage.action.ActManageAction;
import com.welvaza.model.activities.actmanage.logic.ActManageProcessor;
import com.welvaza.model.activities.actmanage.model.ActManageDetailInfo;
import com.welvaza.model.activities.actmanage.model.TaskDetailInfo;
import com.welvaza.model.base.enums.BbsBussEnums;
import com.welvaza.model.base.enums.UGCTypeEnums;
import com.welvaza.model.base.notice.model.NotificationInfo;
import com.welvaza.model.base.notice.preferences.RedPointSharedPreferences;
import com.welvaza.model.base.notice.provider.MenuDbAdapter;
import com.welvaza.model.base.preferences.ServiceNumberPreferences;
import com.welvaza.model.base.preferences.UHomeCommonPreferences;
import com.welvaza.model.base.preferences.UserInfoPreferences;
import com.welvaza.model.common.UHomeInitializer;
import com.welvaza.model.common.model.CommunityBizConfigInfo;
import com.welvaza.model.common.model.UserInfo;
import com.welvaza.model.must.home.model.NewMenuInfo;
import com.welvaza.model.must.message.model.MessageInfo;
import com.welvaza.model.must.numeric.utils.ApproveAddressSharedPreferences;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stateless holder of static routing helpers; every method works only on its arguments and on the
 * preference singletons it reads or writes.
 */
public class IntentRouter {
    /**
     * 根据类型跳转页面
     */
    public static void routeByCode(Context context, int instCode, String type,
                                   String url, String title, Refreshable refreshable) {
        // Compares type against fixed string codes in order and builds at most one Intent. A type
        // that matches no code and is neither "0", "1", null nor empty does nothing. Any exception
        // inside the chain, such as NumberFormatException from Integer.valueOf(url) or
        // ActivityNotFoundException, is caught below and shown as the cannot_use_function toast.
        // instCode is accepted but not read.
        try {
            Intent intent = new Intent();
            // Read once up front; only the 10011 and 10022 branches look at user.userType.
            UserInfo user = UserInfoPreferences.getInstance().getUserInfo();
            // The URL carries the literal segi_userid token in its query; this method does not
            // substitute it, so it reaches the web screen as written.
            if ("10000".equals(type)) {
                intent.setAction("com.hdwy.uhome.action.WEBVIEW_H5");
                intent.putExtra(
                        "params_url",
                        AppConfig.apiBaseUrl + "lottery/lotteryForAndroid.html?userId=segi_userid");
                intent.putExtra("params_title", context.getResources()
                        .getString(AppResources.StringRes.sign_in_lottery));
                context.startActivity(intent);
            } else if ("10005".equals(type)) {
                // Codes 10005, 10007 and 10008 treat url as a numeric id. An empty url opens
                // nothing and shows no toast. A value such as "12a" throws in Integer.valueOf,
                // which the outer catch turns into the toast.
                if (!FileUtils.isEmpty(url)) {
                    intent.setAction("com.hdwy.uhome.action.COMMUNITYBUSS_CONVENIENCE_DETAIL");
                    intent.putExtra("ID", Integer.valueOf(url));
                    context.startActivity(intent);
                }
            } else if ("10007".equals(type)) {
                if (!FileUtils.isEmpty(url)) {
                    intent.setAction("com.hdwy.uhome.action.GROUPBUY_DETAIL");
                    intent.putExtra("extra_data1", Integer.valueOf(url));
                    context.startActivity(intent);
                }
            } else if ("10008".equals(type)) {
                if (!FileUtils.isEmpty(url)) {
                    intent.setAction("com.hdwy.uhome.action.ACT_DETAIL");
                    intent.putExtra("extra_data1", Integer.valueOf(url));
                    context.startActivity(intent);
                }
            } else if ("10011".equals(type)) {
                // User types 5 and -1 do not open the survey; the caller's refreshable is
                // refreshed instead, and if it is null nothing happens at all.
                if (5 == user.userType || -1 == user.userType) {
                    if (refreshable != null) {
                        refreshable.refresh();
                    }
                } else {
                    intent.setAction("com.hdwy.uhome.action.SURVEY");
                    context.startActivity(intent);
                }
            } else if ("10022".equals(type)) {
                if (5 == user.userType || -1 == user.userType) {
                    if (refreshable != null) {
                        refreshable.refresh();
                    }
                } else {
                    // url is appended raw as the wjId query value, so url "42" ends the address
                    // with "&wjId=42".
                    intent.setAction("com.hdwy.uhome.action.WEBVIEW_H5");
                    intent.putExtra(
                            "params_url",
                            AppConfig.apiBaseUrl + "h5/questionnaire-survey/?#/survey/surveyDetail?isHideHeader=1&wjId=" + url);
                    intent.putExtra("params_title", title);
                    context.startActivity(intent);
                }
            } else if ("16000".equals(type)) {
                intent.setAction("com.hdwy.uhome.action.BILL");
                context.startActivity(intent);
            } else if ("15000".equals(type)) {
                if (!FileUtils.isEmpty(url)) {
                    intent.setAction("com.hdwy.uhome.action.TOPIC_DETAIL");
                    intent.putExtra("topic_id", url);
                    context.startActivity(intent);
                }
            } else if ("10003".equals(type)) {
                intent.setAction("com.hdwy.uhome.action.HOUSE_RENT");
                context.startActivity(intent);
            } else if ("100888".equals(type)) {
                intent.setAction("com.hdwy.uhome.action.HOME_SERVICE");
                context.startActivity(intent);
            } else if ("100998".equals(type)) {
                // Codes 100998 and 100999 both open url unchanged and add no title extra.
                intent.setAction("com.hdwy.uhome.action.WEBVIEW_H5");
                intent.putExtra("params_url", url);
                context.startActivity(intent);
            } else if ("100999".equals(type)) {
                intent.setAction("com.hdwy.uhome.action.WEBVIEW_H5");
                intent.putExtra("params_url", url);
                context.startActivity(intent);
            } else if ("17000".equals(type)) {
                // url is passed as the pictorial id without an empty check, unlike the id-based
                // codes above.
                intent.setAction("com.hdwy.uhome.action.PICTORIAL_DETAIL");
                intent.putExtra("pictorial_id", url);
                context.startActivity(intent);
            } else if ("17001".equals(type)) {//积分商品详情
                // url is appended after the commodityDetail route segment, so url "88" gives
                // ".../index.html#/commodityDetail/88".
                intent.setAction("com.hdwy.uhome.action.WEBVIEW_H5");
                intent.putExtra(
                        "params_url",
                        AppConfig.apiBaseUrl + "h5/bonuses-h5-v2/index.html#/commodityDetail/" + url);
                context.startActivity(intent);
            } else if ("17002".equals(type)) {//积分商城首页
                intent.setAction("com.hdwy.uhome.action.WEBVIEW_H5");
                intent.putExtra(
                        "params_url",
                        AppConfig.apiBaseUrl + "h5/bonuses-h5-v2/index.html#/");
                context.startActivity(intent);
            } else if ("18001".equals(type)) {
                intent.setAction("com.hdwy.uhome.action.ACT_MANAGE_LIST");
                context.startActivity(intent);
            } else if ("18002".equals(type)) {
                // url is used as an activity id and the lookup runs asynchronously; false keeps
                // the calling screen open afterwards.
                openActivityDetail(context, url, false);
            } else if ("18003".equals(type)) {
                intent.setAction("com.hdwy.uhome.action.SHARE_APP_MAIN");
                context.startActivity(intent);
            } else if ("18005".equals(type)) {
                // url and title go through unchanged as extra_data1 and extra_data2.
                intent.setAction("com.hdwy.uhome.action.YOUZAN_DETAIL");
                intent.putExtra("extra_data1", url);
                intent.putExtra("extra_data2", title);
                context.startActivity(intent);
            }else if("0".equals(type) || "1".equals(type) || TextUtils.isEmpty(type)){
                intent.setAction("com.hdwy.uhome.action.WEBVIEW_H5");
                intent.putExtra("params_url", url);
                intent.putExtra("params_title", title);
                context.startActivity(intent);
            }
        } catch (Exception e) {
            ToastUtils.showToastRes(AppResources.StringRes.cannot_use_function);
        }
    }

    /**
     * 根据人群属性判断是否可用
     */
    private static boolean isUseByUserType(NewMenuInfo menu) {
        // menu.userType is a pipe-separated list of allowed numeric user types. For example, "1|5"
        // admits users of type 1 or 5 and rejects type 3. A null or empty list admits everyone.
        UserInfo user = UserInfoPreferences.getInstance().getUserInfo();
        boolean isUse = false;
        if (TextUtils.isEmpty(menu.userType)) {
            isUse = true;
        } else {
            // The pipe is escaped because split takes a regex and a bare | would mean alternation.
            // Trailing empty tokens are dropped, so a list of only pipes gives zero tokens and
            // access is denied. Inner empty tokens, as in "1||5", are skipped. A non-numeric token
            // makes parseInt throw, and openMenuItem's catch shows the cannot_use_function toast.
            String[] types = menu.userType.split("\\|");
            if (types.length > 0) {
                for (String type : types) {
                    if (!TextUtils.isEmpty(type)) {
                        if (user.userType == Integer.parseInt(type)) {
                            isUse = true;
                            break;
                        }
                    }
                }
            }
        }
        return isUse;
    }

    /**
     * 打开组件
     */
    public static void openMenuItem(Context context, NewMenuInfo menu) {
        // The order matters. A "#" action is ignored first, then the user-type check runs. A menu
        // with children opens a grid of them. Otherwise the route is chosen by type and action.
        // Most action routes fall through to the shared block that adds common_title and
        // params_instCode, while the intercepted actions return early without those extras.
        try {
            // "#" marks an entry with nothing to open. Returning before the access check means
            // such an entry never shows the denial dialog or toast.
            if ("#".equals(menu.action)) {
                return;
            }
            boolean isUse = isUseByUserType(menu);
            if (isUse) {
                // Child items take precedence over the entry's own action: a non-empty childList
                // always opens the grid screen, titled with the entry's serviceName.
                if (menu.childList != null && menu.childList.size() > 0) {
                    Intent intent = new Intent("com.hdwy.uhome.action.SUDUKU");
                    intent.putExtra("params_title", menu.serviceName);
                    intent.putExtra("params_data", menu.childList);
                    context.startActivity(intent);
                } else {
                    Intent intent = null;
                    // Type "1" means action holds a web URL. When isBrowser is also "1", the URL
                    // is handed to an external browser instead of the in-app web view.
                    if ("1".equals(menu.type)) {
                        if ("1".equals(menu.isBrowser)) {
                            Intent sendIntent = new Intent(Intent.ACTION_VIEW);
                            sendIntent.setData(Uri.parse(menu.action));
                            // resolveActivity is checked first, so when no browser can handle the
                            // URL the user gets a toast and startActivity is not called.
                            if (sendIntent.resolveActivity(context.getPackageManager()) != null) {
                                context.startActivity(Intent.createChooser(sendIntent, "请选择浏览器"));
                            } else {
                                ToastUtils.showToast("没有匹配的浏览器");
                            }
                            return;
                        }
                        intent = new Intent("com.hdwy.uhome.action.WEBVIEW_H5");
                        intent.putExtra("params_url", menu.action);
                        intent.putExtra("params_title", menu.serviceName);
                    } else {
                        // These intercepted actions start their targets directly and return, so
                        // they skip the common extras added at the end of the method.
                        if ("com.hdwy.uhome.action.CLOUD_ACCOUNTS".equals(menu.action)) { //云账户
                            Intent sendIntent = new Intent(menu.action);
                            // The target receives the current user's id as merUserId and the app's
                            // API base URL as base_url, so it talks to the same server as the rest
                            // of the app.
                            sendIntent.putExtra("merUserId", UserInfoPreferences.getInstance().getUserInfo().userId);
                            //传递域名
                            sendIntent.putExtra("base_url", AppConfig.apiBaseUrl);
                            context.startActivity(sendIntent);

                            return;
                        } else if("rudolph.intent.openapi.ACTION".equals(menu.action)) {
                            // ActivityNotFoundException is caught here, so a missing handler is
                            // only logged; the outer catch and its toast are not reached.
                            try {
                                Intent sendIntent = new Intent("rudolph.intent.openapi.ACTION");
                                sendIntent.setData(Uri.parse("rudolph://SmartHome.Api.net:8888/startapp?id=YOUR_RUDOLPH_APP_ID"));
                                context.startActivity(sendIntent);
                            } catch (ActivityNotFoundException e){
                                e.printStackTrace();
                            }

                            return;
                        } else if("com.hdwy.uhome.action.MIDEA".equals(menu.action)) {//美的组件
                            // The device SDK call has its own catch, so any failure is only logged
                            // and no toast appears.
                            try {
                                UserInfo userInfo = UserInfoPreferences.getInstance().getUserInfo();
                                com.branoro.msmartsdk.h5.MSmartEntry.getInstance().openDeviceList(userInfo.accountName);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            return;
                        } else {
                            // EXCHANGE actions carry a value after '#'. For example,
                            // "com.hdwy.uhome.action.EXCHANGE#X" starts the EXCHANGE action with
                            // "X" as extra_data1. indexOf matches the prefix anywhere in the
                            // string. Without a '#', actions[1] throws, and the outer catch shows
                            // the cannot_use_function toast.
                            if(!TextUtils.isEmpty(menu.action) && menu.action.indexOf("com.hdwy.uhome.action.EXCHANGE") >= 0){
                                intent = new Intent();
                                String[] actions = menu.action.split("#");
                                String action = actions[0];
                                String city = actions[1];
                                intent.setAction(action);
                                intent.putExtra("extra_data1", city);
                            } else if ("com.hdwy.uhome.action.YOUZAN_DETAIL".equals(menu.action)) {
                                intent = new Intent(menu.action);
                                intent.putExtra("extra_data1", menu.youzanHomeUrl);
                                intent.putExtra("extra_data2", menu.serviceName);
                            } else if("com.hdwy.uhome.action.TABSERVER".equals(menu.action)){//跳到物业tab
                                // Opens the main screen on its property tab. CLEAR_TOP removes any
                                // activities stacked above an existing main screen instead of
                                // pushing a second one.
                                intent = new Intent("com.hdwy.uhome.action.MAIN");
                                intent.putExtra("extra_data1", "TAB_PROPERTY");
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            } else if("com.hdwy.uhome.action.OPEN_DOOR_LIST".equals(menu.action)){//先检测是否有签约
                                // The door list opens only when the user's sign flag is "1".
                                // Otherwise a non-cancelable dialog with one OK button and empty
                                // listener callbacks explains why, and the method returns without
                                // navigating.
                                if(!"1".equals(UserInfoPreferences.getInstance().getUserInfo().sign)){
                                    WideAlertDialog.Builder builder = new WideAlertDialog.Builder(context);
                                    builder.setTitle(null);
                                    builder.setMessage(context.getResources().getString(AppResources.StringRes.community_not_sign_tips));
                                    builder.setNegativeText("");
                                    builder.setPositiveText(context.getResources().getString(AppResources.StringRes.ok));
                                    builder.setCancelable(false);
                                    builder.setListener(new ConfirmDialogListener() {

                                        @Override
                                        public void onConfirm() {
                                        }

                                        @Override
                                        public void onCancel() {
                                        }
                                    });
                                    builder.create().show();
                                    return ;
                                }else{
                                    intent = new Intent(menu.action);
                                }
                            } else if ("com.hdwy.uhome.action.TABMSG".equals(menu.action)) {//消息
                                // Same main-screen pattern as the property tab, selecting the
                                // message tab instead.
                                intent = new Intent("com.hdwy.uhome.action.MAIN");
                                intent.putExtra("extra_data1", "TAB_MESSAGE");
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            }else if("com.hdwy.uhome.action.WX_MINI_PROGRAM".equals(menu.action)){
                                // The mini-program launch leaves intent null, so the shared block
                                // below starts nothing further.
                                launchMiniProgram(context,menu.wxUserName,menu.wxPath,menu.wxMiniProgramType);
                            } else {
                                // Any other action string is used as the implicit action name. If
                                // no activity declares it, ActivityNotFoundException reaches the
                                // outer catch and shows the toast.
                                intent = new Intent(menu.action);
                            }
                        }
                    }
                    // The shared step for every intent-based menu route: the menu's serviceName
                    // and instCode ride along as extras.
                    if (intent != null) {
                        intent.putExtra("common_title", menu.serviceName);
                        intent.putExtra("params_instCode", menu.instCode);
                        context.startActivity(intent);
                    }
                }
            } else {
                // For users denied access, type 5 gets a confirm dialog whose buttons read cancel
                // and call_manager; every other user type gets the no_visit_access toast.
                if (5 == UserInfoPreferences.getInstance().getUserInfo().userType) {
                    DialogUtils.showConfirmDialog(context, AppResources.StringRes.purview_tips,
                            AppResources.StringRes.cancel, AppResources.StringRes.call_manager);
                } else {
                    ToastUtils.showToastRes(AppResources.StringRes.no_visit_access);
                }
            }
        } catch (Exception e) {
            ToastUtils.showToastRes(AppResources.StringRes.cannot_use_function);
        }
    }

    /**
     * 打开小程序
     *
     * @param userName 小程序原始id
     * @param path     小程序页面路径
     */
    public static void launchMiniProgram(Context context, String userName, String path, int miniProgramType) {
        // A fresh API handle is created on every call, with a fixed app id.
        final IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
        //1. 检测是否有userName
        if (TextUtils.isEmpty(userName)) {
            ToastUtils.showToast("小程序跳转参数配置错误");
            return;
        }
        //2.检测是否安装微信
        if (!api.isWXAppInstalled()) {
            ToastUtils.showToast("微信应用还未安装");
            return;
        }
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = userName; // 填小程序原始id
        // segi_* tokens in the page path are substituted by UrlPlaceholderUtils before sending, so
        // configured paths can reference the current user or community.
        req.path = UrlPlaceholderUtils.replaceSegiParams(path);         //填小程序页面路径
        req.miniprogramType = miniProgramType;// 0：正式版  1：测试版  2：体验版
        // The boolean result of sendReq is not checked, and no callback is registered here.
        api.sendReq(req);

    }

    /**
     * 打开消息
     */
    public static void openMessage(Context context, MessageInfo messageInfo) {
        // Two styles coexist. The early branches build their own Intent, start it and return. The
        // later branches fill the shared intent and fall through to the single startActivity at
        // the end. An unmatched type returns without navigating, and a null or empty type does
        // nothing. Any exception is only logged, so the user sees no feedback.
        try {
            if (!TextUtils.isEmpty(messageInfo.type)) {
                Intent intent = new Intent();
                if ("300000".equals(messageInfo.type)) {//家庭房屋成员列表
                    Intent inIntent = new Intent("com.hdwy.uhome.action.HOUSE_MEMBER_MANAGE");
                    // objectId, turnType and turnTip are reused here as house id, user type and
                    // house name.
                    inIntent.putExtra("params_house_id", messageInfo.objectId);
                    inIntent.putExtra("params_user_type", messageInfo.turnType);
                    inIntent.putExtra("params_house_name", messageInfo.turnTip);
                    context.startActivity(inIntent);
                    return;
                } else if ("500000".equals(messageInfo.type)) {//提意见或投诉
                    Intent inIntent = new Intent("com.hdwy.uhome.action.SUGGEST_HISTORY_DETAIL");
                    // A non-numeric objectId is only logged: the screen still opens, just without
                    // the id extra.
                    try {
                        inIntent.putExtra("id", Integer.parseInt(messageInfo.objectId));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    context.startActivity(inIntent);
                    return;
                } else if ("exChangeRecord".equals(messageInfo.type)) {//兑换记录
                    Intent inIntent = new Intent("com.hdwy.uhome.action.WEBVIEW_H5");
                    inIntent.putExtra(
                            "params_url",
                            AppConfig.apiBaseUrl + "h5/bonuses-h5-v2/index.html#/exchangeRecord");
                    context.startActivity(inIntent);
                    return;
                } else if ("signUp".equals(messageInfo.type)) {//报名提醒
                    Intent inIntent = new Intent("com.hdwy.uhome.action.WEBVIEW_H5");
                    inIntent.putExtra(
                            "params_url",
                            AppConfig.apiBaseUrl + "h5/bonuses-h5/index.html?router=helpCenter");
                    context.startActivity(inIntent);
                    return;
                } else if ("downgrade".equals(messageInfo.type)) {//降级通知跳转
                    Intent inIntent = new Intent("com.hdwy.uhome.action.WEBVIEW_H5");
                    inIntent.putExtra(
                            "params_url",
                            AppConfig.apiBaseUrl + "h5/bonuses-h5/index.html?router=helpCenter");
                    context.startActivity(inIntent);
                    return;
                } else if ("shareGift".equals(messageInfo.type)) {//充值提醒
                    Intent inIntent = new Intent("com.hdwy.uhome.action.RECHARGE");
                    inIntent.putExtra("winId", messageInfo.turnTip);
                    context.startActivity(inIntent);
                    return;
                } else if ("invitationSuccess".equals(messageInfo.type)) {//邀请好友成功通知
                    Intent inIntent = new Intent("com.hdwy.uhome.action.SHARE_APP_DETAIL");
                    context.startActivity(inIntent);
                    return;
                } else if ("50003".equals(messageInfo.type)) {//活动通知
                    // Only two combinations navigate: turnTip "2" opens the invitation screen, and
                    // turnTip "3" with turnType "1" or "2" opens the activity detail lookup. Any
                    // other combination returns without doing anything.
                    if ("2".equals(messageInfo.turnTip)) {
                        Intent inIntent = new Intent("com.hdwy.uhome.action.ACT_LINE_INVITATION");
                        inIntent.putExtra("extra_data1", messageInfo.objectId);
                        context.startActivity(inIntent);
                    } else if ("3".equals(messageInfo.turnTip) && ("1".equals(messageInfo.turnType) || "2".equals(messageInfo.turnType))) {
                        openActivityDetail(context, messageInfo.objectId, false);
                    }
                    return;
                } else if ("50004".equals(messageInfo.type)) {//活动详情
                    // Activity detail is resolved asynchronously through openActivityDetail, so
                    // the method returns here instead of using the shared intent.
                    openActivityDetail(context, messageInfo.objectId, false);
                    return;
                } else if ("100100".equals(messageInfo.type)) {// 资讯
                    intent.setAction("com.hdwy.uhome.action.WEBVIEW_H5");
                    intent.putExtra(
                            "params_url",
                            AppConfig.apiBaseUrl + "h5/community-news-h5/?#/news/newsDetail?isHideHeader=1&infoId=" + messageInfo.objectId);
                    intent.putExtra("params_title", messageInfo.title);
                } else if ("100700".equals(messageInfo.type)) { //预约详情
                    intent.setAction("com.hdwy.uhome.action.APPOINTMENT_DETAIL");
                    intent.putExtra("extra_data1", messageInfo.objectId);
                    // The template name and organ id are added only when submsgObject is present;
                    // the screen always receives extra_data1.
                    if (messageInfo.submsgObject != null) {
                        intent.putExtra("extra_data2", messageInfo.submsgObject.templateName);
                        intent.putExtra("extra_data3", messageInfo.submsgObject.organId);
                    }
                } else if ("101000".equals(messageInfo.type)) { // 查询对应的全功能缴费信息
                    // A web bill-pay entry from the local menu database takes precedence. Its
                    // action URL and title open in the web view, replacing the shared intent.
                    // Without such an entry, the native bill screen opens.
                    NewMenuInfo menu = new MenuDbAdapter().queryWebBillPayMenuInfo();
                    if (menu != null) {
                        intent = new Intent("com.hdwy.uhome.action.WEBVIEW_H5");
                        intent.putExtra("params_url", menu.action);
                        intent.putExtra("params_title", menu.serviceName);
                    } else {
                        // 物业账单
                        intent.setAction("com.hdwy.uhome.action.BILL");
                    }
                } else if ("100500".equals(messageInfo.type)) {//快件收回执
                    intent.setAction("com.hdwy.uhome.action.EXPRESS_RECEIVE");
                    // objectId must be numeric for this and the following Integer.valueOf
                    // branches. Otherwise the exception is caught and logged, and nothing opens.
                    intent.putExtra("extra_data1", Integer.valueOf(messageInfo.objectId));
                } else if ("100600".equals(messageInfo.type)) {//寄件回执
                    intent.setAction("com.hdwy.uhome.action.EXPRESS_SEND");
                    intent.putExtra("extra_data1", Integer.valueOf(messageInfo.objectId));
                } else if ("100200".equals(messageInfo.type)) { //活动详情
                    intent.setAction("com.hdwy.uhome.action.ACT_DETAIL");
                    intent.putExtra("extra_data1", Integer.valueOf(messageInfo.objectId));
                } else if ("100210".equals(messageInfo.type)) { //活动详情
                    intent.setAction("com.hdwy.uhome.action.ACT_DETAIL");
                    intent.putExtra("extra_data1", Integer.valueOf(messageInfo.objectId));
                } else if ("100300".equals(messageInfo.type)) { //物品交换
                    intent.setAction("com.hdwy.uhome.action.OTHER_EXCHANGE");
                    intent.putExtra("extra_data1", Integer.valueOf(messageInfo.objectId));
                } else if ("100400".equals(messageInfo.type)) {//拼车
                    intent.setAction("com.hdwy.uhome.action.OTHER_RIDE");
                    intent.putExtra("extra_data1", Integer.valueOf(messageInfo.objectId));
                } else if ("101300".equals(messageInfo.type)) { //团购
                    intent.setAction("com.hdwy.uhome.action.GROUPBUY_DETAIL");
                    intent.putExtra("extra_data1", Integer.valueOf(messageInfo.objectId));
                } else if ("101800".equals(messageInfo.type) || "100310".equals(messageInfo.type)
                        || "100410".equals(messageInfo.type) || "100320".equals(messageInfo.type)) {//打开群聊推送
                    intent.setAction("com.hdwy.uhome.action.TEXT_CONVERSATION");
                    intent.putExtra("extra_data1", messageInfo.groupId);
                    intent.putExtra("common_title", messageInfo.senderName);
                } else if ("100340".equals(messageInfo.type) || "100330".equals(messageInfo.type)) {// 打开闲置详情
                    // The shared intent is replaced, and ugc_type is the string "3" here, whereas
                    // openNotification passes UGCTypeEnums.IDLE.value() for the same message
                    // types.
                    intent = new Intent("com.hdwy.uhome.action.IDLE_DETAIL");
                    intent.putExtra("obj_id", messageInfo.objectId);
                    intent.putExtra("ugc_type", "3");
                } else if ("102000".equals(messageInfo.type)) {
                    // A businessType of 3 opens the community notice list for groupId. Any other
                    // value opens a help-question detail for objectId.
                    if (messageInfo.businessType == 3) { //社区公告
                        intent.setAction("com.hdwy.uhome.action.NEIGHBOR_NOTICE");
                        intent.putExtra("extra_data1", String.valueOf(messageInfo.businessType));
                        intent.putExtra("extra_data2", String.valueOf(messageInfo.groupId));
                    } else {
                        intent.setAction("com.hdwy.uhome.action.UGC_DETAIL");
                        intent.putExtra("ugc_type", String.valueOf(UGCTypeEnums.HELP.value()));
                        intent.putExtra("obj_type", String.valueOf(BbsBussEnums.QUESTION.value()));
                        intent.putExtra("obj_id", messageInfo.objectId);
                    }
                } else if ("101900".equals(messageInfo.type)) { // 画报详情
                    intent.setAction("com.hdwy.uhome.action.PICTORIAL_DETAIL");
                    // This branch and the C_PUSH_TYPE_WJ, B_PUSH_TYPE_* and SEGI_OPEN_NOTICE
                    // branches read submsgObject directly. When it is null, the exception goes to
                    // the catch below and nothing opens.
                    intent.putExtra("pictorial_id", messageInfo.submsgObject.parentObjId);
                }   else if ("100888".equals(messageInfo.type)) {//家政服务推送
                    intent.setAction("com.hdwy.uhome.action.COMMUNITYBUSS_HOMESERVICE_CONVERSATION");
                    intent.putExtra("extra_data1", String.valueOf(messageInfo.groupId));
                } else if ("200000".equals(messageInfo.type)) { //话题详情
                    intent.setAction("com.hdwy.uhome.action.TOPIC_DETAIL");
                    intent.putExtra("topic_id", messageInfo.objectId);
                } else if ("C_PUSH_NOTICE_PRIZE_ACTIVITY".equals(messageInfo.type)
                        || "C_PUSH_NOTICE_PRIZE_TOPIC".equals(messageInfo.type)
                        || "C_PUSH_NOTICE_INTEGRAL".equals(messageInfo.type)) {//中奖信息
                    intent.setAction("com.hdwy.uhome.action.WINNING_NOTICE_INFO");
                    intent.putExtra("extra_data1", messageInfo.type);
                    intent.putExtra("extra_data2", messageInfo.objectId);
                } else if ("C_PUSH_TOPIC".equals(messageInfo.type)) { //话题详情
                    intent.setAction("com.hdwy.uhome.action.TOPIC_DETAIL");
                    intent.putExtra("topic_id", messageInfo.objectId);
                } else if ("C_PUSH_PGC".equals(messageInfo.type)) { //画报详情
                    intent.setAction("com.hdwy.uhome.action.PICTORIAL_DETAIL");
                    intent.putExtra("pictorial_id", messageInfo.objectId);
                } else if ("C_PUSH_INTEGRAL".equals(messageInfo.type)) { //积分商城
                    intent.setAction("com.hdwy.uhome.action.WEBVIEW_H5");
                    intent.putExtra(
                            "params_url",
                            AppConfig.apiBaseUrl + "h5/bonuses-h5-v2/index.html#/");
                } else if ("C_PUSH_TYPE_WJ".equals(messageInfo.type)) { //问卷跳转
                    intent.setAction("com.hdwy.uhome.action.WEBVIEW_H5");
                    intent.putExtra(
                            "params_url",
                            AppConfig.apiBaseUrl + "h5/questionnaire-survey/?#/survey/surveyDetail?isHideHeader=1&wjId=" + messageInfo.submsgObject.objectId);
                    intent.putExtra("params_title", messageInfo.title);
                } else if ("C_PUSH_YOUZAN".equals(messageInfo.type)) { //有赞
                    // turnTip becomes the kdt_id query value of the order-list URL. When turnTip
                    // is empty, the intent gets no action, still reaches startActivity, and any
                    // resulting exception is caught and logged.
                    if (messageInfo.turnTip != null && !TextUtils.isEmpty(messageInfo.turnTip)) {
                        intent.setAction("com.hdwy.uhome.action.YOUZAN_DETAIL");
                        intent.putExtra("extra_data1", "https://h5.youzan.com/wsctrade/order/list?type=all&kdt_id=" + messageInfo.turnTip);
                        intent.putExtra("extra_data2", context.getResources().getString(AppResources.StringRes.order));
                    }
                } else if ("C_PUSH_INVITE_NEIGHBOR".equals(messageInfo.type)) { //邀请邻居
                    intent.setAction("com.hdwy.uhome.action.SHARE_APP_MAIN");
                } else if ("C_PUSH_CUSTOM".equals(messageInfo.type)) { //自定义网页
                    // turnType carries the custom page URL here. Empty values and the literal text
                    // "null" are rejected.
                    if (messageInfo.turnType != null && !TextUtils.isEmpty(messageInfo.turnType) && !"null".equals( messageInfo.turnType) ) {
                        intent.setAction("com.hdwy.uhome.action.WEBVIEW_H5");
                        intent.putExtra("params_url", messageInfo.turnType);
                    }
                } else if ("B_PUSH_TYPE_CHARING_YKSH".equals(messageInfo.type)
                        || "B_PUSH_TYPE_CARD_ACTIVE_REMIND".equals(messageInfo.type)
                        || "B_PUSH_TYPE_CARD_EXPIRE_REMIND".equals(messageInfo.type)
                        || "B_PUSH_TYPE_CHARING_ADD_CAR".equals(messageInfo.type)) { //跳转对应地址
                    intent.setAction("com.hdwy.uhome.action.WEBVIEW_H5");
                    // These types carry a URL relative to the API base, whereas SEGI_OPEN_NOTICE
                    // below uses submsgObject.url as a full address.
                    intent.putExtra("params_url", AppConfig.apiBaseUrl + messageInfo.submsgObject.url);
                } else if ("SEGI_OPEN_NOTICE".equals(messageInfo.type)) {
                    intent.setAction("com.hdwy.uhome.action.WEBVIEW_H5");
                    intent.putExtra("params_url", messageInfo.submsgObject.url);
                    intent.putExtra("params_title", messageInfo.submsgObject.title);
                } else if ("C_LEASE_EXAMINE".equals(messageInfo.type)) {
                    // Lease and parking reviews share one screen; the int extra type, 1 or 2,
                    // tells the screen which list to show.
                    intent.setAction("com.hdwy.uhome.action.C_LEASE_EXAMINE_V3");
                    intent.putExtra("type", 1);
                } else if ("C_PARKING_EXAMINE".equals(messageInfo.type)) {
                    intent.setAction("com.hdwy.uhome.action.C_LEASE_EXAMINE_V3");
                    intent.putExtra("type", 2);
                }  else if ( "C_PUSH_OWNER_AUTH".equals(messageInfo.type)) {
                    intent.setAction("com.hdwy.uhome.action.HOUSE_APPLY_CHECK");
                    intent.putExtra("apply_id", messageInfo.objectId);
                }
                else {
                    return;
                }
                context.startActivity(intent);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 打开消息列表
     */
    public static void openMessageGroup(Context context, MessageInfo messageInfo) {
        // Group-level types open list screens. Any other value falls back to openMessage, which
        // routes by the message's own type. Only the RADIOTAG branch catches exceptions; failures
        // elsewhere propagate to the caller.
        String groupType = messageInfo.getMessageGroupType();
        Intent intent;
        // LIKE and COMMENT share one list screen, and extra_type tells the screen which one was
        // tapped.
        if ("LIKE".equals(groupType) || "COMMENT".equals(groupType)) {//打开点赞与评论
            intent = new Intent("com.hdwy.uhome.action.PRAISE_COMMENT_LIST");
            intent.putExtra("extra_type", groupType);
            intent.putExtra("groupId", messageInfo.groupId);
            context.startActivity(intent);
        } else if ("SYSTEM".equals(groupType)) {// 打开系统通知
            intent = new Intent("com.hdwy.uhome.action.SYSTEM_MESSAGE");
            intent.putExtra("groupId", messageInfo.groupId);
            context.startActivity(intent);
        } else if ("fixedGroup".equals(groupType)) {//业主公告
            intent = new Intent("com.hdwy.uhome.action.PROPERTY_PUBLIC");
            intent.putExtra("groupId", messageInfo.groupId);
            context.startActivity(intent);
        } else if ("RADIOTAG".equals(groupType)) {// 打开求助答疑
            try {
                intent = new Intent();
                // Same businessType 3 split as the 102000 message route in openMessage.
                if (messageInfo.businessType == 3) { //社区公告
                    intent.setAction("com.hdwy.uhome.action.NEIGHBOR_NOTICE");
                    intent.putExtra("extra_data1", String.valueOf(messageInfo.businessType));
                    intent.putExtra("extra_data2", String.valueOf(messageInfo.groupId));
                } else {
                    intent.setAction("com.hdwy.uhome.action.UGC_DETAIL");
                    intent.putExtra("ugc_type", String.valueOf(UGCTypeEnums.HELP.value()));
                    intent.putExtra("obj_type", String.valueOf(BbsBussEnums.QUESTION.value()));
                    intent.putExtra("obj_id", messageInfo.objectId);
                }
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ("ACTIVITYTAG".equals(groupType) || "SELECTIONRECOMMENDATIONTAG".equals(groupType)) {
            // Both group types share the notice list screen, and the group type is passed as
            // extra_data2 so the screen can tell them apart.
            intent = new Intent("com.hdwy.uhome.action.ACT_MANAGE_NOTICE_LIST");
            intent.putExtra("extra_data1", messageInfo.groupId);
            intent.putExtra("extra_data2", groupType);
            context.startActivity(intent);
        } else if ("PRIZE".equals(groupType)) {//打开中奖记录
            intent = new Intent("com.hdwy.uhome.action.WINNING_RECORD_LIST");
            context.startActivity(intent);
        } else if ("PRIZE_TASK".equals(groupType)) {//打开任务中奖记录
            intent = new Intent("com.hdwy.uhome.action.TASK_WINNING_RECORD_LIST");
            context.startActivity(intent);
        } else if ("SEGI_OPEN_NOTICE_GROUP".equals(groupType)) {//商家公告
            intent = new Intent("com.hdwy.uhome.action.SHOP_MALL_MESSAGE_LIST");
            intent.putExtra("extra_data1", messageInfo.groupId);
            context.startActivity(intent);
        } else {
            IntentRouter.openMessage(context, messageInfo);
        }
    }

    //点击邻居任务跳转到相应的界面
    public static boolean openTask(Context context, TaskDetailInfo.ChildTaskList menu) {
        // Returns true only when it starts an Intent itself. It returns false for an unknown code
        // or any exception, both shown as a retry toast. It also returns false after handing an
        // activity id to openActivityDetail, even though navigation follows asynchronously. Most
        // branches set the refresh flag in UHomeCommonPreferences before navigating; the
        // neighbourhood-circle, enjoy and article-without-id routes do not.
        try {
            // A null module code throws on the first equals below and ends in the retry toast with
            // false.
            String chidCode = menu.getModuleCode();
            Intent intent;
            int businessId = menu.getBusinessId();
            // For these codes a positive businessId targets one item; zero or a negative value
            // opens the matching list screen instead.
            if (chidCode.equals(TaskCodeEnum.TOPIC_DETAIL.value())) {
                if (businessId > 0) {
                    intent = new Intent(TaskCodeEnum.TOPIC_DETAIL.tagName());
                    intent.putExtra("topic_id", String.valueOf(businessId));
                } else {
                    intent = new Intent("com.hdwy.uhome.action.TALK_LIST");
                }
                UHomeCommonPreferences.getInstance().setMustRefreshActsignData(true);
            } else if (chidCode.equals(TaskCodeEnum.ARTICLE_DETAIL.value())) {
                if (businessId > 0) {
                    intent = new Intent(TaskCodeEnum.ARTICLE_DETAIL.tagName());
                    intent.putExtra("entrance_type", "com.hdwy.uhome.action.ACT_MANAGE_SGIN_DETAIL");
                    intent.putExtra("pictorial_id", String.valueOf(businessId));
                    UHomeCommonPreferences.getInstance().setMustRefreshActsignData(true);
                } else {
                    // The ENJOY action set here is overwritten with MAIN on both paths. Only the
                    // flags and the optional TAB_SHARE extra differ, depending on whether a share
                    // tab exists.
                    intent = new Intent(TaskCodeEnum.ENJOY.tagName());
                    if (UHomeCommonPreferences.getInstance().getIsHasShareTab()) {
                        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.setAction("com.hdwy.uhome.action.MAIN");
                        intent.putExtra("extra_data1", "TAB_SHARE");
                    } else {
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.setAction("com.hdwy.uhome.action.MAIN");
                    }
                }
            } else if (chidCode.equals(TaskCodeEnum.MAIN_STATION.value()) && businessId > 0) {
                intent = new Intent(TaskCodeEnum.MAIN_STATION.tagName());
                intent.putExtra("extra_data1", String.valueOf(businessId));
                UHomeCommonPreferences.getInstance().setMustRefreshActsignData(true);
            } else if (chidCode.equals(TaskCodeEnum.ACTIVITY_DETAIL.value())) {
                if (businessId > 0) {
                    // true asks complete to finish the calling screen once the detail screen
                    // starts, so the context here must be a FragmentActivity.
                    openActivityDetail(context, String.valueOf(businessId), true);
                    UHomeCommonPreferences.getInstance().setMustRefreshActsignData(true);
                    return false;
                } else {
                    intent = new Intent("com.hdwy.uhome.action.ACT_MANAGE_LIST");
                    UHomeCommonPreferences.getInstance().setMustRefreshActsignData(true);
                }
            } else if (chidCode.equals(TaskCodeEnum.SURVEY_DETAIL.value())
                    && !TextUtils.isEmpty(menu.getsurveyDetailLink())) {
                intent = new Intent(TaskCodeEnum.SURVEY_DETAIL.tagName());
                if (businessId > 0) {
                    intent.putExtra("params_url", menu.getsurveyDetailLink() + businessId);

                } else {
                    intent.putExtra("params_url", menu.getsurveyDetailLink());
                }
                UHomeCommonPreferences.getInstance().setMustRefreshActsignData(true);
            } else if (chidCode.equals(TaskCodeEnum.INVITE_NEIGHBOR.value())) {
                intent = new Intent(TaskCodeEnum.INVITE_NEIGHBOR.tagName());
                UHomeCommonPreferences.getInstance().setMustRefreshActsignData(true);
            } else if (chidCode.equals(TaskCodeEnum.PROFILE_PAGE.value())) {
                intent = new Intent(TaskCodeEnum.PROFILE_PAGE.tagName());
                UHomeCommonPreferences.getInstance().setMustRefreshActsignData(true);
            } else if (chidCode.equals(TaskCodeEnum.CHAT_SQUARE.value())) {
                intent = new Intent(TaskCodeEnum.CHAT_SQUARE.tagName());
                UHomeCommonPreferences.getInstance().setMustRefreshActsignData(true);
            } else if (chidCode.equals(TaskCodeEnum.ACTIVITY_SQUARE.value())) {
                intent = new Intent(TaskCodeEnum.ACTIVITY_SQUARE.tagName());
                UHomeCommonPreferences.getInstance().setMustRefreshActsignData(true);
            } else if (chidCode.equals(TaskCodeEnum.NEIGHBORHOOD_CIRCLE.value())) {
                // Same tab-or-main pattern as ENJOY, selecting TAB_UGC when a UGC tab exists.
                intent = new Intent(TaskCodeEnum.NEIGHBORHOOD_CIRCLE.tagName());
                if (UHomeCommonPreferences.getInstance().getIsHasUGCTab()) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.setAction("com.hdwy.uhome.action.MAIN");
                    intent.putExtra("extra_data1", "TAB_UGC");
                } else {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.setAction("com.hdwy.uhome.action.MAIN");
                }
            } else if (chidCode.equals(TaskCodeEnum.ENJOY.value())) {
                intent = new Intent(TaskCodeEnum.ENJOY.tagName());
                if (UHomeCommonPreferences.getInstance().getIsHasShareTab()) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.setAction("com.hdwy.uhome.action.MAIN");
                    intent.putExtra("extra_data1", "TAB_SHARE");
                } else {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.setAction("com.hdwy.uhome.action.MAIN");
                }
            } else {
                ToastUtils.showToast("跳转失败，请稍后重试");
                return false;
            }
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            ToastUtils.showToast("跳转失败，请稍后重试");
            return false;
        }
    }

    public static void openActivityDetail(Context context, String actid, boolean isFinish) {
        // The dialog is created before the id is validated, but it is shown only for a valid id.
        final LoadingDialog loadingDialog = new LoadingDialog(context, true, AppResources.StringRes.loading);
        // Final copies let the anonymous callback below capture the arguments.
        final Context mContext = context;
        final String actId = actid;
        final boolean finish = isFinish;
        // Only a non-empty id that parses to a positive int triggers a request; an empty, zero or
        // negative id does nothing silently. A non-numeric id makes Integer.valueOf throw out of
        // this method before the dialog appears. routeByCode, openMessage and openTask each catch
        // that exception.
        if (!TextUtils.isEmpty(actId) && Integer.valueOf(actId) > 0) {
            loadingDialog.show();
            try {
                JSONObject requestContent = new JSONObject();
                // The id is sent as a string together with the current user's id, as a JSON body
                // for the ACT_MANAGE_DETAIL action.
                requestContent.put("actId", actId);
                requestContent.put("userId", UserInfoPreferences.getInstance().getUserInfo().userId);
                // The request completes later on the callback; success goes to complete and
                // failure to fail, and each dismisses the loading dialog.
                RequestFactory.createNetRequestSimple(new Cancelable() {
                    @Override
                    public void onProcessSuccessResult(IRequest request, IResponse response) {
                        complete(loadingDialog, mContext, request, response, actId, finish);
                    }

                    @Override
                    public void onProcessFailResult(IRequest request, IResponse response) {
                        fail(loadingDialog, request, response);
                    }
                }, ActManageProcessor.getInstance(), ActManageAction.ACT_MANAGE_DETAIL, requestContent.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The dialog is dismissed first on every outcome. Result code 0 opens a detail screen, -3
     * opens the detail screen in its -3 state, and any other code shows the server's description
     * as a toast.
     */
    private static void complete(final LoadingDialog loadingDialog, Context context, IRequest request, IResponse response, String actId, boolean finish) {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        if (response.getResultCode() == 0) {
            Object object = response.getResultData();
            // Only an ActManageDetailInfo payload opens a screen. With any other payload nothing
            // opens, but the caller can still be finished below.
            if (object instanceof ActManageDetailInfo) {
                ActManageDetailInfo result = (ActManageDetailInfo) object;
                // actType "6" selects the sign-in detail screen; every other type opens the
                // standard detail screen. The parsed info is passed along, so the target need not
                // fetch it again.
                if (!TextUtils.isEmpty(result.actType) && "6".equals(result.actType)) {
                    Intent intent = new Intent("com.hdwy.uhome.action.ACT_MANAGE_SGIN_DETAIL");
                    intent.putExtra("extra_data1", String.valueOf(actId));
                    intent.putExtra("act_detail_sign_info", result);
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent("com.hdwy.uhome.action.ACT_MANAGE_DETAIL");
                    intent.putExtra("extra_data1", String.valueOf(actId));
                    intent.putExtra("act_detail_info", result);
                    context.startActivity(intent);
                }
            }
            // Finishing casts the context to FragmentActivity. Any other Context type throws
            // ClassCastException inside this callback.
            if (finish) {
                ((FragmentActivity) context).finish();
            }
        } else if (-3 == response.getResultCode()) {
            // For code -3, the detail screen receives only extra_data3 = -3, with no activity id
            // or info, so the screen must handle that state from the flag alone.
            Intent intent = new Intent("com.hdwy.uhome.action.ACT_MANAGE_DETAIL");
            intent.putExtra("extra_data3", -3);
            context.startActivity(intent);
            if (finish) {
                ((FragmentActivity) context).finish();
            }
        } else {
            ToastUtils.showToast(response.getResultDesc());
        }
    }

    /**
     * Any failure ends with the server's description as a toast, after the dialog is dismissed.
     */
    private static void fail(LoadingDialog loadingDialog, IRequest request, IResponse response) {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        ToastUtils.showToast(response.getResultDesc());
    }

    /**
     * Starts from the application context returned by UHomeInitializer, so FLAG_ACTIVITY_NEW_TASK
     * is required; Android refuses a non-Activity start without it.
     */
    public static void showImageViewer(ArrayList<String> list, int currentIndex) {
        Intent intent = new Intent("com.hdwy.uhome.action.IMAGE_LIST_VIEWER");
        intent.putStringArrayListExtra("image_list_path",
                list);
        // image_from_server is always true here, and the viewer opens at currentIndex within list.
        intent.putExtra("image_from_server", true);
        intent.putExtra("image_current_index", currentIndex);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        UHomeInitializer.getContext().startActivity(intent);
    }

    /**
     * Stored approval addresses are cleared first, so the approval flow starts without leftover
     * input. A selfApprove value of "1" opens self-service approval; a missing config or any other
     * value opens manual approval.
     */
    public static void openApproval(Context context) {
        ApproveAddressSharedPreferences.getInstance().clear();
        CommunityBizConfigInfo communityBizConfigInfo = UserInfoPreferences
                .getInstance().getCommunityBizConfig();
        Intent intent;
        if (communityBizConfigInfo != null
                && "1".equals(communityBizConfigInfo.selfApprove)) {
            intent = new Intent("com.hdwy.uhome.action.RESIDENT_APPROVE");
        } else {
            intent = new Intent("com.hdwy.uhome.action.ARTIFICIAL_APPROVE");
        }
        context.startActivity(intent);
    }

    /**
     * Clears the badges tied to the notification type, then opens a screen. It returns true for
     * every path that gets past the badge step without an exception, including the property-group
     * path when no service number is stored and nothing opens. It returns false only when an
     * exception is caught.
     */
    public static boolean openNotification(Context context, String deviceId, NotificationInfo notificationInfo) {
        try {
            if (!TextUtils.isEmpty(notificationInfo.type)) {
                // Type 100700 also clears the generic property-service badge and its per-service
                // variant; serviceId "12" removes "RES_PROPERTY_SERVICE12".
                if ("100700".equals(notificationInfo.type)) {
                    RedPointSharedPreferences.getInstance()
                            .removeMenuSettingsId("RES_PROPERTY_SERVICE");
                    RedPointSharedPreferences.getInstance()
                            .removeMenuSettingsId("RES_PROPERTY_SERVICE" + notificationInfo.serviceId);
                }
                // toTagName yields a comma-separated list of resource codes, so "A,B" removes the
                // badges for both A and B.
                String resCode = TypeAndResCodeEnum.toTagName(notificationInfo.type);
                RedPointSharedPreferences.getInstance().removeMenuSettingsIdByResCode(resCode.split(","));
            }
            Intent intent = new Intent();
            // All of these types open the property notice group. A null type fails every equals
            // and continues to the later checks.
            if ("100100".equals(notificationInfo.type)
                    || "100500".equals(notificationInfo.type)
                    || "100600".equals(notificationInfo.type)
                    || "101000".equals(notificationInfo.type)
                    || "C_PUSH_TYPE_WJ".equals(notificationInfo.type)
                    || "1".equals(notificationInfo.type)
                    || "C_PUSH_AUTH_NO".equals(notificationInfo.type)
                    || "C_PUSH_OWNER_AUTH".equals(notificationInfo.type)
                    || "C_PUSH_LEASE_EXPIRES".equals(notificationInfo.type)
                    || "100700".equals(notificationInfo.type)
                    || "300000".equals(notificationInfo.type)
                    || "B_PUSH_TYPE_CARD_EXPIRE_REMIND".equals(notificationInfo.type)
                    || "C_LEASE_EXAMINE".equals(notificationInfo.type)
                    || "C_PARKING_EXAMINE".equals(notificationInfo.type)) {
                // The group id is the service number and the user id joined by '|', for example
                // "S1|99". The stored property notice data is reset to an empty string before
                // opening.
                String serviceNbr =
                        ServiceNumberPreferences.getInstance().getServiceNumberInfo().serviceNbr;
                if (!TextUtils.isEmpty(serviceNbr)) {
                    RedPointSharedPreferences.getInstance().savePropertyNoticeData("");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.setAction("com.hdwy.uhome.action.PROPERTY_PUBLIC");
                    intent.putExtra("groupId",
                            serviceNbr + "|" + UserInfoPreferences.getInstance().getUserInfo().userId);
                    context.startActivity(intent);
                }
                return true;
            } else if (!TextUtils.isEmpty(notificationInfo.type) &&
                    TypeAndResCodeEnum.toTagName(notificationInfo.type).contains("RES_MESSAGE")) {
                if (UHomeCommonPreferences.getInstance().getIsHasMessageTab()) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.setAction("com.hdwy.uhome.action.MAIN");
                    intent.putExtra("extra_data1", "TAB_MESSAGE");
                } else {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.setAction("com.hdwy.uhome.action.MSG_CENTER");
                }
                context.startActivity(intent);
                return true;
            }
            // These flags are the default for every remaining branch; the final else replaces them
            // with a set that adds SINGLE_TOP.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            if ("100200".equals(notificationInfo.type)) {
                intent.setAction("com.hdwy.uhome.action.ACT_DETAIL");
                // serviceId must be numeric for the Integer.valueOf branches; otherwise the catch
                // returns false and nothing opens.
                intent.putExtra("extra_data1", Integer.valueOf(notificationInfo.serviceId));
            } else if ("100210".equals(notificationInfo.type)) {
                intent.setAction("com.hdwy.uhome.action.ACT_DETAIL");
                intent.putExtra("extra_data1", Integer.valueOf(notificationInfo.serviceId));
            } else if ("100300".equals(notificationInfo.type)) {
                intent.setAction("com.hdwy.uhome.action.OTHER_EXCHANGE");
                intent.putExtra("extra_data1", Integer.valueOf(notificationInfo.serviceId));
            } else if ("100400".equals(notificationInfo.type)) {
                intent.setAction("com.hdwy.uhome.action.OTHER_RIDE");
                intent.putExtra("extra_data1", Integer.valueOf(notificationInfo.serviceId));
            } else if ("101300".equals(notificationInfo.type)) {
                intent.setAction("com.hdwy.uhome.action.GROUPBUY_DETAIL");
                intent.putExtra("extra_data1", Integer.valueOf(notificationInfo.serviceId));
            } else if ("101800".equals(notificationInfo.type) || "100310".equals(notificationInfo.type)
                    || "100410".equals(notificationInfo.type) || "100320".equals(notificationInfo.type)) {//打开群聊推送
                intent.setAction("com.hdwy.uhome.action.TEXT_CONVERSATION");
                intent.putExtra("extra_data1", notificationInfo.groupId);
                intent.putExtra("common_title", notificationInfo.sendUserName);
            } else if ("102000".equals(notificationInfo.type)) {
                intent.setAction("com.hdwy.uhome.action.UGC_DETAIL");
                intent.putExtra("ugc_type", String.valueOf(UGCTypeEnums.HELP.value()));
                intent.putExtra("obj_type", String.valueOf(BbsBussEnums.QUESTION.value()));
                intent.putExtra("obj_id", notificationInfo.objectId);
            } else if ("100340".equals(notificationInfo.type) || "100330".equals(notificationInfo.type)) {// 打开闲置详情
                intent.setAction("com.hdwy.uhome.action.IDLE_DETAIL");
                intent.putExtra("obj_id", notificationInfo.objectId);
                // Unlike openMessage, ugc_type here is the value of UGCTypeEnums.IDLE rather than
                // the string "3".
                intent.putExtra("ugc_type", UGCTypeEnums.IDLE.value());
            } else if ("100888".equals(notificationInfo.type)) {//家政服务推送
                intent.setAction("com.hdwy.uhome.action.COMMUNITYBUSS_HOMESERVICE_CONVERSATION");
                intent.putExtra("extra_data1", String.valueOf(notificationInfo.groupId));
            } else if ("101100".equals(notificationInfo.type)) {
                intent.setAction("com.hdwy.uhome.action.MOONCARD");
            } else if ("200000".equals(notificationInfo.type)) { //话题详情
                intent.setAction("com.hdwy.uhome.action.TOPIC_DETAIL");
                intent.putExtra("topic_id", notificationInfo.objectId);
            } else if ("300003".equals(notificationInfo.type)) { //美的家电
                try {
                    // The device SDK handles this push itself using deviceId. Errors are only
                    // logged, and execution continues to the startActivity call below with an
                    // Intent that has flags but no action.
                    com.branoro.msmartsdk.h5.MSmartEntry.getInstance().handle(deviceId, UserInfoPreferences.getInstance().getUserInfo().accountName, 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if ("C_PUSH_QCH_NOTICE".equals(notificationInfo.type)) {
                intent.setAction("com.hdwy.uhome.action.WEBVIEW_H5");
                // A parms query is appended holding segi_* tokens as literal JSON text; this
                // method does not substitute them.
                intent.putExtra("params_url", notificationInfo.url
                        + "?parms={\"userId\":\"segi_userid\", \"communityId\":\"segi_cid\",\"houseId\": \"segi_houseId\",\"tel\":\"segi_tel\", \"nickname\": \"segi_nickname\"}");
                intent.putExtra("params_title", notificationInfo.title);
            } else if ("C_PUSH_TYPE_BUSI".equals(notificationInfo.type)) {    //通用网页跳转
                intent.setAction("com.hdwy.uhome.action.WEBVIEW_H5");
                // For this type, url is a path relative to the API base, so apiBaseUrl is
                // prepended.
                intent.putExtra("params_url", AppConfig.apiBaseUrl + notificationInfo.url);
                intent.putExtra("params_title", notificationInfo.title);
            } else {
                // Unmatched types, including null, open the main screen, reusing an existing
                // instance through SINGLE_TOP and CLEAR_TOP.
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setAction("com.hdwy.uhome.action.MAIN");
            }
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 选择文件
     *
     * @param activity    activity
     * @param name        标题
     * @param count       可选文件数量
     * @param types       限制可选文件类型
     * @param requestCode 请求码
     */
    public static void pickFile(Activity activity, String name, int count,
                                ArrayList<String> types, int requestCode) {
        // The picker returns its result to the activity's onActivityResult under requestCode.
        // key_just_return_file_path is always true, and count caps how many files can be chosen.
        Intent data = new Intent("com.hdwy.uhome.action.COMMON_PICK_FILE");
        data.putExtra("key_title_name", name);
        data.putExtra("KEY_MAX_NUM", count);
        data.putExtra("key_just_return_file_path", true);
        // The type filter is added only when types is non-empty, so a null or empty list sends no
        // filter extra.
        if (types != null && !types.isEmpty()) {
            data.putStringArrayListExtra("KEY_NORMAL_FILE_TYPES",
                    types);
        }
        activity.startActivityForResult(data, requestCode);
    }
}
