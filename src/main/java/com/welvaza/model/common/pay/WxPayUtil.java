/*
 * Sends a WeChat payment through the WeChat SDK and learns the outcome from WechatPayResultMessage
 * events on the default EventBus. The constructor registers the instance, onEvent stores the
 * integer result, and onResume reports success to the listener once that result equals RESULT_OK.
 * onDestroy must be called to unregister from the bus.
 */
package com.welvaza.model.common.pay;

import android.app.Activity;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.welvaza.baselib.message.WechatPayResultMessage;
import com.welvaza.baselib.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 微信支付工具类
 * <p/>
 */
@Deprecated
public class WxPayUtil extends AbstractPayUtil {
    /**
     * Stays -1 until an event arrives, so a resume before any result reports nothing.
     */
    public int result = -1;//微信支付返回结果

    public WxPayUtil() {
        EventBus.getDefault().register(this);
    }

    /***
     * 回到页面时，若支付结果为成功则回调
     */
    @Override
    public void onResume() {
        // result is never reset, so every resume after a success fires the callback again through
        // the listener set in sendPay.
        if (result == PayUtil.RESULT_OK) {
            //支付成功
            getListener().onPayCompleted("3", 0, "支付成功");
        }
    }

    @Override
    public void sendPay(Activity activity, PayRequest request, PayStatusInterface listener) {
        setListener(listener);
        IWXAPI iwxapi = WXAPIFactory.createWXAPI(activity, null);
        if (!iwxapi.isWXAppInstalled()) {
            ToastUtils.showToast("微信应用还未安装，请安装后再选择微信支付");
            return;
        }

        if (iwxapi.getWXAppSupportAPI() < 0x25010500) {
            ToastUtils.showToast("您安装的微信应用版本不支持支付，请及时更新");
            return;
        }

        // Only a PayReq payload is sent; any other payload returns silently once the install and
        // version checks pass.
        if (request.getResultData() != null && request.getResultData() instanceof PayReq) {
            PayReq req = (PayReq) request.getResultData();
            //注册微信
            iwxapi.registerApp(req.appId);
            //发送支付请求
            iwxapi.sendReq(req);
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(WechatPayResultMessage message) {
        // Non-integer payloads are ignored and the previous result is kept.
        if (message.getData() instanceof Integer) {
            result = (int) message.getData();
        }
    }
}
