/*
 * Receives push events and routes them by the "type" field of their JSON extras. Silent messages,
 * arriving notifications and opened notifications are first parsed into a NotificationInfo by
 * parseNotification. Each is then sent to private handlers that refresh the user, reload tags,
 * store notice titles, record lottery pushes, award points or update red points and the launcher
 * badge. Network work goes out through sendRequest, which sets this receiver as the response
 * listener. Results therefore return to onProcessSuccessResult, which re-dispatches them on the
 * main thread by action id.
 */
package com.welvaza.common.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.framework.badger.BadgeHelper;
import com.framework.lib.log.Logger;
import com.framework.lib.net.Cancelable;
import com.framework.lib.net.NetProcessor;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.lib.util.NetworkUtils;
import com.google.gson.Gson;
import com.welvaza.baselib.config.AppConfig;
import com.welvaza.baselib.message.TaskCompleteMessage;
import com.welvaza.baselib.message.UpdateUserInfoMessage;
import com.welvaza.baselib.session.UserSession;
import com.welvaza.model.base.notice.TagAliasOperatorHelper;
import com.welvaza.model.base.notice.model.NotificationInfo;
import com.welvaza.model.base.notice.model.TaskMessageInfo;
import com.welvaza.model.base.notice.preferences.RedPointSharedPreferences;
import com.welvaza.model.base.notice.preferences.TagSharedPreferences;
import com.welvaza.model.base.notice.utils.PushEventListenerManager;
import com.welvaza.model.base.notice.utils.TagUtils;
import com.welvaza.model.base.preferences.ActTouchPreferences;
import com.welvaza.model.base.preferences.ServiceStartPreferences;
import com.welvaza.model.base.preferences.UserInfoPreferences;
import com.welvaza.model.common.UHomeInitializer;
import com.welvaza.model.common.action.IntegralRequestSetting;
import com.welvaza.model.common.enums.IntegralBussEnums;
import com.welvaza.model.common.logic.IntegralProcessor;
import com.welvaza.model.common.model.GrowthInfo;
import com.welvaza.model.must.im.action.ImActionType;
import com.welvaza.model.must.im.logic.ChatProcessor;
import com.welvaza.model.must.message.action.MessageActionType;
import com.welvaza.model.must.message.logic.MessageProcessor;
import com.welvaza.model.must.owner.action.UserActionType;
import com.welvaza.model.must.owner.logic.OwnerProcessor;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The receiver is the listener for every request it sends, so one instance both issues the calls
 * and handles their results; failed results are ignored.
 */
public class JPushReceiver extends JPushMessageReceiver implements Cancelable {

    @Override
    public void onMessage(Context context, CustomMessage customMessage) {
        String extras = customMessage.extra;
        // Messages with empty extras are skipped before logging or parsing.
        if (TextUtils.isEmpty(extras))
            return;
        Logger.log("onMessage", extras);
        NotificationInfo info = parseNotification(extras);
        if (info == null) return;

        // Type "50001" is only stored as a lottery push; none of the other handlers run for it.
        if ("50001".equals(info.type)) {
            saveLotteryPush(extras);
        } else if ("C_PUSH_TYPE_TASK".equals(info.type)) { // 有可能中奖
            TaskMessageInfo taskMessageInfo = new Gson().fromJson(extras, TaskMessageInfo.class);
            // The lottery id must be non-empty, digits only and above zero: "12" is stored, "0"
            // fails the last test, and "-3" fails the digits test.
            if (!TextUtils.isEmpty(taskMessageInfo.getLotteryId()) && TextUtils.isDigitsOnly(taskMessageInfo.getLotteryId()) && Integer.parseInt(taskMessageInfo.getLotteryId()) > 0) {
                saveLotteryPush(extras);
            }

            if (AppConfig.testMode) { // 直接弹窗
                // The receiver context is not an Activity, so FLAG_ACTIVITY_NEW_TASK is needed for
                // startActivity to succeed.
                Intent intent = new Intent("com.hdwy.uhome.action.TASK_HNNDLE_POP");
                intent.putExtra("extra_data1", extras);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);

                EventBus.getDefault().post(new TaskCompleteMessage(null));
            }
        } else {
            // Points are only requested for a logged-in user; every other handler runs for each
            // remaining type and filters on the type itself.
            if (UserSession.isLogin())
                addIntegralForPush(info);
            refreshUserInfo(info);
            reloadTags(info);
            savePropertyNotice(info);
            handleRedPoint(info);
        }
    }

    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage notificationMessage) {
        String notificationExtras = notificationMessage.notificationExtras;
        if (TextUtils.isEmpty(notificationExtras))
            return;
        Logger.log("onNotifyMessageArrived", notificationExtras);
        NotificationInfo info = parseNotification(notificationExtras);
        if (info == null) return;
        // This key is saved for every parsed notification, before the sender check.
        RedPointSharedPreferences.getInstance().saveKey("com.hdwy.uhome");

        // A notification sent by the current user is removed from the tray right away; an empty
        // sendUserId never counts as the current user.
        if (!isCurrentUser(info.sendUserId)) {
            if ("300003".equals(info.type)) {
                try {
                    // The handler gets the raw extras and the stored account name. When it returns
                    // true, the notification is cleared; any exception is printed and the
                    // notification stays.
                    boolean value = com.branoro.msmartsdk.h5.MSmartEntry.getInstance().handle(notificationExtras,
                            UserInfoPreferences.getInstance().getUserInfo().accountName, 0);
                    if (value) { // 取消通知 Id
                        JPushInterface.clearNotificationById(context, notificationMessage.notificationId);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Unlike onMessage, arriving notifications do not award points or reload tags.
                refreshUserInfo(info);
                savePropertyNotice(info);
                handleRedPoint(info);
            }
        } else {
            JPushInterface.clearNotificationById(context, notificationMessage.notificationId);
        }
    }

    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage notificationMessage) {
        String notificationExtras = notificationMessage.notificationExtras;
        if (TextUtils.isEmpty(notificationExtras))
            return;
        Logger.log("onNotifyMessageOpened", notificationExtras);
        NotificationInfo info = parseNotification(notificationExtras);
        if (info == null) return;

        // The message status update by groupId is only sent when the router reports that it opened
        // the notification and a groupId is present.
        if (IntentRouter.openNotification(context, notificationExtras, info)) {
            if (!TextUtils.isEmpty(info.groupId)) {
                Map<String, String> map = new HashMap<>();
                map.put("groupId", info.groupId);
                sendRequest(MessageProcessor.getInstance(),
                        MessageActionType.UPDATE_MESSAGE_STATUS_DB, map);
            }
        }
    }

    @Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        // Each tag, alias and mobile-number callback is passed to the shared helper first and then
        // to the base class.
        TagAliasOperatorHelper.getInstance().onTagOperatorResult(jPushMessage);
        super.onTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        TagAliasOperatorHelper.getInstance().onCheckTagOperatorResult(jPushMessage);
        super.onCheckTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        TagAliasOperatorHelper.getInstance().onAliasOperatorResult(jPushMessage);
        super.onAliasOperatorResult(context, jPushMessage);
    }

    @Override
    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
        TagAliasOperatorHelper.getInstance().onMobileNumberOperatorResult(jPushMessage);
        super.onMobileNumberOperatorResult(context, jPushMessage);
    }

    private void refreshUserInfo(NotificationInfo info) {
        // Requires a network connection and type "1"; on success, onProcessSuccessResult posts
        // UpdateUserInfoMessage.
        if (info != null && NetworkUtils.isConnected() && info.type.equals("1")) {
            sendRequest(OwnerProcessor.getInstance(), UserActionType.GET_USER_INFO_V3, null);
        }
    }

    private void savePropertyNotice(NotificationInfo info) {
        // Only the title is stored, and only for the listed type codes; every other type leaves
        // the property notice data unchanged.
        if (info != null && ("100100".equals(info.type) ||
                "100500".equals(info.type) ||
                "100600".equals(info.type) ||
                "101000".equals(info.type) ||
                "C_PUSH_TYPE_WJ".equals(info.type) ||
                "1".equals(info.type) ||
                "C_PUSH_AUTH_NO".equals(info.type) ||
                "C_PUSH_OWNER_AUTH".equals(info.type) ||
                "C_PUSH_LEASE_EXPIRES".equals(info.type) ||
                "100700".equals(info.type) ||
                "300000".equals(info.type) ||
                "B_PUSH_TYPE_CHARING_YKSH".equals(info.type) ||
                "B_PUSH_TYPE_CARD_ACTIVE_REMIND".equals(info.type) ||
                "B_PUSH_TYPE_CARD_EXPIRE_REMIND".equals(info.type) ||
                "B_PUSH_TYPE_CHARING_ADD_CAR".equals(info.type) ||
                "C_LEASE_EXAMINE".equals(info.type) ||
                "C_PARKING_EXAMINE".equals(info.type))) {

            RedPointSharedPreferences.getInstance().savePropertyNoticeData(info.title);
        }


    }

    private void reloadTags(NotificationInfo info) {
        // Sends GET_TAG with the stored community id. The result is applied in
        // onProcessSuccessResult, which falls back to the saved tags when the reply is empty or
        // unsuccessful.
        if (info != null && !TextUtils.isEmpty(info.type)
                 && "push_type_reload".equals(info.type)) {
            Map<String, String> params = new HashMap<>();
            params.put("communityId", UserInfoPreferences.getInstance().getUserInfo().communityId);
            sendRequest(ChatProcessor.getInstance(), ImActionType.GET_TAG, params);
        }
    }

    /**
     * 服务类型及红点处理
     */
    private void handleRedPoint(final NotificationInfo notificationInfo) {
        // There is no observeOn and subscribeOn targets the main thread, so both the preference
        // writes and the subscriber run later on the main thread, not inline.
        if (notificationInfo != null) {
            Observable.just(notificationInfo).map(new Function<NotificationInfo, Boolean>() {
                @Override
                public Boolean apply(NotificationInfo notificationInfo) throws Exception {
                    // All three saves are assigned before they are combined, so each one runs even
                    // when an earlier one returns true.
                    boolean result1, result2, result3;
                    result1 = RedPointSharedPreferences.getInstance()
                            .saveRedPointMenuSettingId(notificationInfo);
                    result2 = RedPointSharedPreferences.getInstance()
                            .saveRedPointNotMenuByKey(notificationInfo);
                    result3 = ServiceStartPreferences.getInstance().setStartType(notificationInfo);
                    return result1 || result3 || result2;
                }
            }).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
                @Override
                public void accept(Boolean result) throws Exception {
                    // Listeners are notified only when at least one save reported a change, but
                    // the badge is always recomputed.
                    if (result) {
                        PushEventListenerManager.notify(notificationInfo.type, notificationInfo);
                    }

                    // 显示角标
                    int count = RedPointSharedPreferences.getInstance().getRedPointCount();
                    // A total red-point count of 3 sets the badge to 3; a count of 0 or less
                    // removes the badge.
                    if (count > 0) {
                        BadgeHelper.setBadgeCount(UHomeInitializer.getContext(), count);
                    } else {
                        BadgeHelper.removeBadge(UHomeInitializer.getContext());
                    }
                }
            });
        }
    }

    private void saveLotteryPush(String extra) { // 保存中奖推送
        if (!TextUtils.isEmpty(extra)) {
            // The stored JSON array is read, extended by this message and written back on an io
            // thread; the listener notification then follows on the main thread.
            Observable.just(extra).doOnNext(new Consumer<String>() {
                @Override
                public void accept(String s) throws Exception {
                    try {
                        JSONObject object = new JSONObject(s);
                        String data = ActTouchPreferences.getInstance().getLotteryList();
                        JSONArray array;
                        // An empty stored list starts a new array, so the first push yields a
                        // one-element list.
                        if (TextUtils.isEmpty(data)) {
                            array = new JSONArray();
                        } else {
                            array = new JSONArray(data);
                        }
                        array.put(object);
                        ActTouchPreferences.getInstance().setLotteryList(array.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
                @Override
                public void accept(Object o) throws Exception {
                    PushEventListenerManager.notify("50001", null);
                }
            });
        }
    }

    private void addIntegralForPush(NotificationInfo info) {
        if (info != null && NetworkUtils.isConnected()) {
            Map<String, String> map = new HashMap<>();
            // A groupId containing "LIKE" takes precedence: groupId "X_LIKE" with type "1" sends
            // only the BELIKE code. Other cases send nothing.
            if (!TextUtils.isEmpty(info.groupId) && info.groupId.contains("LIKE")) {
                map.put("code", IntegralBussEnums.BELIKE.value());
                sendRequest(IntegralProcessor.getInstance(),
                        IntegralRequestSetting.ADD_INTEGRAL_FOR_BUS, map);
            } else if (info.type.equals("1")) {
                map.put("code", IntegralBussEnums.AUTH.value());
                sendRequest(IntegralProcessor.getInstance(),
                        IntegralRequestSetting.ADD_INTEGRAL_FOR_BUS, map);
            }
        }
    }

    /**
     * Caches the logged-in user id lazily for sender comparison.
     */
    private String currentUserId;

    private boolean isCurrentUser(String userId) {
        // The cached id is reloaded from preferences only while it is empty; once set, it is kept
        // for this receiver instance.
        if (TextUtils.isEmpty(currentUserId)) {
            currentUserId = UserInfoPreferences.getInstance().getUserInfo().userId;
        }
        return !TextUtils.isEmpty(userId) && userId.equals(currentUserId);
    }

    @Override
    public void onProcessSuccessResult(final IRequest request, final IResponse response) {
        try {
            // Results are posted to the main looper, so the growth dialog, tag updates and
            // EventBus posts run on the main thread whichever thread delivered the response.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    int actionID = request.getActionId();
                    if (actionID == IntegralRequestSetting.ADD_INTEGRAL_FOR_BUS) {
                        if (response.getResultCode() == 0) {
                            Object obj = response.getResultData();
                            // A growth dialog appears only for result code 0 with GrowthInfo data.
                            if (obj != null && obj instanceof GrowthInfo) {
                                GrowthInfo growth = (GrowthInfo) obj;
                                GrowthDialogHelper.showGrowthDialog(UHomeInitializer.getContext(), growth);
                            }
                        }
                    } else if (actionID == ImActionType.GET_TAG) {
                        if (response.getResultCode() == 0) {
                            Object obj = response.getResultData();
                            if (obj != null) {
                                // The result data is cast without a check, so GET_TAG data is
                                // expected to be a Set of String.
                                Set<String> tags = (Set<String>) obj;
                                // A non-empty set is both applied and saved for later fallbacks;
                                // an empty set, null data or a nonzero code reapplies the last
                                // saved tags instead.
                                if (tags.size() > 0) {
                                    TagUtils.setTags(tags);
                                    TagSharedPreferences.getInstance().saveTags(tags);
                                } else {
                                    TagUtils.setTags(TagSharedPreferences.getInstance().getSavedTags());
                                }
                            } else {
                                TagUtils.setTags(TagSharedPreferences.getInstance().getSavedTags());
                            }
                        } else {
                            TagUtils.setTags(TagSharedPreferences.getInstance().getSavedTags());
                        }

                    } else if (actionID == UserActionType.GET_USER_INFO_V3) {
                        // 刷新用户信息
                        EventBus.getDefault().post(new UpdateUserInfoMessage());
                    }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onProcessFailResult(IRequest request, IResponse response) {

    }

    private IRequest sendRequest(NetProcessor processor, int actionId, Object data) {
        // Every request is tagged with this class's canonical name and sets this receiver as its
        // response listener, which routes results to onProcessSuccessResult.
        IRequest request = new IRequest(JPushReceiver.class.getCanonicalName());
        request.setActionId(actionId);
        request.setRequestData(data);
        request.setResponseListener(this);
        processor.processNet(request);

        return request;
    }

    /**
     * Returns null only for empty input. Missing keys become empty strings through optString. On
     * malformed JSON, the object is still returned, holding only the fields assigned before the
     * failure.
     */
    private NotificationInfo parseNotification(String messageBody) {
        if (!TextUtils.isEmpty(messageBody)) {
            NotificationInfo info = new NotificationInfo();
            try {
                JSONObject object = new JSONObject(messageBody);
                info.type = object.optString("type", "");
                info.receiveUserId = object.optString("userId", "");
                info.sendUserId = object.optString("sendUserId", "");
                info.sendUserName = object.optString("sender", "");
                info.serviceId = object.optString("serviceId", "");
                info.groupId = object.optString("groupId", "");
                info.contentType = object.optString("contentType", "");
                info.content = object.optString("content", "");
                info.objectId = object.optString("objectId", "");
                info.instCode = object.optString("instCode", "");
                info.url = object.optString("url", "");
                info.title = object.optString("title", "");
                info.pgcUserId = object.optString("pgcUserId", "");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return info;
        }
        return null;
    }

}
