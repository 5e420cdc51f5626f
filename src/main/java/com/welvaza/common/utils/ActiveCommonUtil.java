/*
 * Runs a gift and lottery flow over the network and shows the matching dialog for each result.
 * loadGift asks for a gift entry under a source tag. The success callback then either opens a web
 * page intent or, for a native activity, asks for a sweepstake code. handleSweepstake turns that
 * code into an opening dialog or a lottery-result request, and the result is shown in a
 * scratch-ticket or red-packet dialog. Two fields carry state across these replies: `from`, which
 * drops replies sent under another tag, and `forwardType`, which picks the dialog type, so
 * loadGift must run before the later steps.
 */
package com.welvaza.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.framework.lib.log.Logger;
import com.framework.lib.net.Cancelable;
import com.framework.lib.net.NetProcessor;
import com.framework.lib.net.RequestFactory;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.welvaza.baselib.utils.ToastUtils;
import com.welvaza.common.view.ScratchTicketDialog;
import com.welvaza.common.view.SpreadRedPacketDialog;
import com.welvaza.common.view.menu.OpenRedPacketDialog;
import com.welvaza.model.base.preferences.UserInfoPreferences;
import com.welvaza.model.common.action.LotteryRequestSetting;
import com.welvaza.model.common.logic.LotteryProcessor;
import com.welvaza.model.common.model.GiftEntity;
import com.welvaza.model.common.model.RedPacketEntity;
import com.welvaza.model.common.model.UserInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * 活动和抽奖的处理类
 *
 *
 */
public class ActiveCommonUtil implements Cancelable {

    /**
     * Used both to start activities and to build dialogs; dialogs are only shown when it is an
     * Activity that is not finishing.
     */
    private Context context;
    /**
     * The opening dialog created on the red-packet path of handleSweepstake; kept so a later
     * lottery-result reply can fill it in place or tell it no prize was won.
     */
    private OpenRedPacketDialog menuDialog;//菜单红包弹框
    /**
     * Set only by a successful gift reply; "40" and "20" choose the branch in both
     * handleSweepstake and the lottery-result handling, and any other value makes those steps do
     * nothing.
     */
    private String forwardType;//活动类型
    /**
     * Source tag of the most recent loadGift call; it is sent again with the sweepstake and result
     * requests and compared against every reply.
     */
    private String from;

    public ActiveCommonUtil(Context context) {
        this.context = context;
    }

    /**
     * 加载H5链接或者是Native广告页面
     */
    public void loadGift(String from) {
        // Stored before sending so the reply filter accepts this request. If loadGift("a") is
        // followed by loadGift("b"), a late reply tagged "a" no longer equals `from` and is
        // dropped.
        this.from = from;
        Map<String, Object> params = new HashMap<>();
        params.put("from", from);
        sendRequest(LotteryProcessor.getInstance(), LotteryRequestSetting.LOAD_GIFT_URL, params);
    }

    /**
     * 上报开门事件
     */
    public void openDoor() {
        UserInfo userInfo = UserInfoPreferences.getInstance().getUserInfo();
        try {

            // The body is a JSON string rather than a Map; the early return for this action id in
            // onProcessSuccessResult keeps it away from the Map cast there.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("eventName", "openDoor");
            jsonObject.put("eventValue", "0");
            jsonObject.put("userId", userInfo.userId);
            jsonObject.put("communityId", userInfo.communityId);
            jsonObject.put("provinceId", userInfo.provinceId);
            jsonObject.put("cityId", userInfo.cityId);
            jsonObject.put("region", userInfo.regionId);

            sendRequest(LotteryProcessor.getInstance(), LotteryRequestSetting.ACT_LOTTERY_NOTICE, jsonObject.toString());
        } catch (JSONException e) {
            // On a JSON error nothing is sent.
            e.printStackTrace();
        }

    }

    /**
     * 请求抽奖接口
     */
    private void loadLotteryResult() {
        // Reuses the tag from loadGift so the reply passes the `from` filter.
        Map<String, Object> params = new HashMap<>();
        params.put("from", from);
        sendRequest(LotteryProcessor.getInstance(), LotteryRequestSetting.LOTTERY_RESULT, params);
    }

    /**
     * 请求抽奖
     */
    private void loadSweepstake() {
        Map<String, Object> params = new HashMap<>();
        params.put("from", from);
        sendRequest(LotteryProcessor.getInstance(), LotteryRequestSetting.SWEEPSTAKE, params);
    }

    /**
     * Posts to the main looper so the toast can be raised from a network callback on any thread;
     * null or empty messages show nothing.
     */
    protected void showToast(final String msg) {
        if (!TextUtils.isEmpty(msg)) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showToast(msg);
                }
            });
        }
    }

    @Override
    public void onProcessSuccessResult(IRequest request, IResponse response) {
        int actionId = request.getActionId();

        // The door event is fire-and-forget, so its replies skip the tag filter and all handling
        // below.
        if (actionId == LotteryRequestSetting.ACT_LOTTERY_NOTICE) {//上报开门事件,不需要处理逻辑
            return;
        }
        // Request data here is the Map built by loadGift, loadSweepstake or loadLotteryResult, so
        // its "from" entry shows which tag the reply belongs to.
        if (request.getRequestData() != null) {
            String resultFrom = (String) ((Map<String, Object>) request.getRequestData()).get("from");
            if (!resultFrom.equals(from)) {
                Logger.d("ActiveCommonUtil", "拦截了");
                return;
            }
        }

        Logger.d("ActiveCommonUtil", "onProcessUiResult");
        if (actionId == LotteryRequestSetting.LOAD_GIFT_URL) {//加载H5或者Native处理逻辑
            // Only result code 0 leads anywhere; any other code for the gift request is silently
            // ignored.
            if (response.getResultCode() == 0) {
                if (response.getResultData() != null) {
                    Object resultData = response.getResultData();
                    if (resultData instanceof GiftEntity) {
                        GiftEntity giftEntity = (GiftEntity) resultData;
                        forwardType = giftEntity.forwardType;
                        // "10" sends the user to a web page with forwardUrl; otherwise a native
                        // activity chains straight into the sweepstake request. forwardType stays
                        // stored in both cases.
                        if (!TextUtils.isEmpty(forwardType) && "10".equals(forwardType)) {//H5界面的处理
                            Intent intent = new Intent("com.hdwy.uhome.action.WEBVIEW_H5");
                            intent.putExtra("params_title", "抽奖");
                            intent.putExtra("params_url", giftEntity.forwardUrl);
                            context.startActivity(intent);
                        } else if (giftEntity.isNativeActive()) {//抽奖界面的处理
                            loadSweepstake();
                        }
                    }
                }
            }
        } else if (actionId == LotteryRequestSetting.LOTTERY_RESULT) {//抽奖结果请求
            if (response.getResultCode() == 0) {
                Object resultData = response.getResultData();
                if (resultData instanceof RedPacketEntity) {
                    RedPacketEntity redPacketEntity = (RedPacketEntity) resultData;
                    // Needs the forwardType left by the earlier gift reply; without it the result
                    // is discarded.
                    if (!TextUtils.isEmpty(forwardType)) {
                        if (forwardType.equals("40")) {//刮刮卡的处理
                            if (context instanceof Activity && !((Activity) context).isFinishing()) {
                                new ScratchTicketDialog(context, redPacketEntity).show();
                            }

                        } else if (forwardType.equals("20")) {//红包的处理
                            // If the opening dialog is still on screen, the prize goes into it
                            // rather than stacking a second dialog.
                            if (menuDialog != null && menuDialog.isShowing()) {//正在加载的时候，就刷新弹框
                                menuDialog.showEntity(redPacketEntity);
                            } else {
                                if (context instanceof Activity && !((Activity) context).isFinishing()) {
                                    new SpreadRedPacketDialog(context, redPacketEntity).show();
                                }
                            }
                        }
                    }
                }
            } else if (menuDialog != null) {//没有抽到奖
                menuDialog.showNoPrize();
            }
        } else if (actionId == LotteryRequestSetting.SWEEPSTAKE) {//抽奖请求，判断抽奖result
            if (response.getResultCode() == 0) {
                // The sweepstake reply must carry an Integer code; any other data type is ignored.
                if (response.getResultData() != null && response.getResultData() instanceof Integer) {
                    int result = (int) response.getResultData();
                    handleSweepstake(result);
                }
            }
        }
    }

    /**
     * 抽奖code的解析，播放动画或者弹窗，或者去请求抽奖结果
     *
     * @param result 结果code
     */
    private void handleSweepstake(int result) {
        // Examples: with forwardType "20", code 10 opens an OpenRedPacketDialog whose onOpened
        // then asks for the result, code 40 asks at once, and code 70 does nothing. With "40",
        // codes 10, 20 and 30 ask for the result and any other code opens a ScratchTicketDialog
        // with no entity.
        if (!TextUtils.isEmpty(forwardType)) {
            if (forwardType.equals("40")) {//刮刮卡的处理
                switch (result) {
                    case 10:
                    case 20:
                    case 30:
                        loadLotteryResult();
                        break;

                    default:
                        new ScratchTicketDialog(context, null).show();
                        break;

                }

            } else if (forwardType.equals("20")) {//红包的处理
                switch (result) {
                    case 10:
                    case 20:
                    case 30:
                        // Dismisses any previous opening dialog before the reference is replaced.
                        if (menuDialog != null && menuDialog.isShowing()) {
                            menuDialog.dismiss();
                        }
                        // Opening the packet requests the result, and that reply fills this same
                        // dialog through menuDialog while it is showing.
                        menuDialog = new OpenRedPacketDialog(context, new OpenRedPacketDialog.OnRedPacketOpenListener() {
                            @Override
                            public void onOpened() {
                                loadLotteryResult();
                            }
                        });
                        // menuDialog is assigned even when it cannot be shown; a later result then
                        // finds it not showing and falls back to SpreadRedPacketDialog.
                        if (context instanceof Activity && !((Activity) context).isFinishing()) {
                            menuDialog.show();
                        }
                        break;

                    case 40:
                    case 50:
                    case 60:
                        loadLotteryResult();
                        break;

                }
            }
        }
    }

    @Override
    public void onProcessFailResult(IRequest request, IResponse response) {
        // A failed door report stays silent, while every other failure shows a toast.
        if (request.getActionId() != LotteryRequestSetting.ACT_LOTTERY_NOTICE) {
            showToast("网络请求失败");
        }
    }

    protected IRequest sendRequest(NetProcessor processor, int actionId, Object object) {
        // Uses this object as the listener and request type 1, which means a network request.
        return sendRequest(processor, actionId, object, this, 1);
    }

    /**
     * Each request is tagged with this class name. Request type 1 goes to processNet and any other
     * value to processLocal; the built request is returned to the caller.
     */
    protected IRequest sendRequest(NetProcessor processor, int actionId, Object object, Cancelable responseListener, int requestType) {
        IRequest request = new IRequest(getClass().getName());
        request.setActionId(actionId);
        request.setRequestData(object);
        request.setResponseListener(responseListener);

        if (requestType == 1) {
            processor.processNet(request);
        } else {
            processor.processLocal(request);
        }
        return request;
    }

    /**
     * Cancels by the same class-name tag that sendRequest gives every request.
     */
    public void cancelRequests() {
        RequestFactory.cancelRequest(getClass().getName());
    }
}
