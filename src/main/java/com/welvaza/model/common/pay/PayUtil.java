/*
 * Sends payment requests to several third-party payment SDKs, with one entry point per kind of
 * payment. sendQMFPay takes a channel string and a payload and passes them to the unified-pay
 * plugin or to the UnionPay assist calls. sendICBCPay decodes a Base64 query string into a
 * UnionPayReq. sendWxPay and webH5Pay launch WeChat or an H5 web page, and the deprecated sendPay
 * creates an AbstractPayUtil from a type code. State lives only in static fields: the listener
 * built by initQMFListener must exist before sendQMFPay for its results to reach a caller, and the
 * type-code map is filled once in the static block.
 */
package com.welvaza.model.common.pay;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import com.chinaums.pppay.unify.UnifyPayListener;
import com.chinaums.pppay.unify.UnifyPayPlugin;
import com.chinaums.pppay.unify.UnifyPayRequest;
import com.framework.lib.log.Logger;
import com.framework.lib.permission.PermissionUtils;
import com.framework.lib.util.ToastUtil;
import com.icbc.paysdk.a_2;
import com.icbc.paysdk.b_2;
import com.icbc.paysdk.model.UnionPayReq;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.welvaza.baselib.utils.ToastUtils;
import com.welvaza.baselib.view.webview.CustomWebView;
import com.welvaza.model.common.model.PayModel;
import com.unionpay.UPPayAssistEx;
import com.unionpay.UPQuerySEPayInfoCallback;

import java.net.URLDecoder;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 第三方支付工具类
 *
 */
public final class PayUtil {
    private static final String TAG = "PayUtil";

    /**
     * These identifiers are compared with the payChannl and payType strings in sendQMFPay and
     * sendICBCPay. ALIPAY is matched with equals, while ICBCEPAY is matched with contains, so a
     * longer payType that embeds ICBCEPAY still selects the e-pay branch.
     */
    public static final String ALIPAY = "ALIPAY";//支付宝
    public static final String WX = "WEIXIN";//微信
    public static final String UAC = "UAC";//中国银联在线支付
    public static final String WFT = "WFT";//威富通
    public static final String QMF = "QMF";//钱码付
    public static final String WXORI = "WXORI";//微信原生支付
    public static final String UMSPAY = "UMSPAY";//银联商务
    public static final String UMSPAY_QMF = "UMSPAY_QMF";//银联商务支付
    public static final String APPPAY = "APPPAY";//手机闪付支付
    public static final String ICBC_PAY = "ICBCPAY_APP";//工行统一支付接入标识，ALIPAY标识工行支付宝支付，ICBCEPAY标识工银e支付
    public static final String SMPAY = "SMPAY";//工行娱乐充值
    public static final String ICBCEPAY = "ICBCEPAY";//工行娱乐充值 工银e支付


    @Deprecated
    public static int mResultStringId;
    /**
     * Compared with the integer that WxPayUtil stores from the WeChat result event; only 0 counts
     * as success there.
     */
    public static final int RESULT_OK = 0;

    /**
     * Maps the type codes accepted by the deprecated sendPay to the helper class that is
     * instantiated on each call.
     */
    private static final HashMap<String, Class<? extends AbstractPayUtil>> payUtilMap = new HashMap<String, Class<? extends AbstractPayUtil>>(2);
    private static PayStatusInterface payResult1;

    //银联聚合支付
    public static final int YINLIAN_JUHE_REQUEST = 0xa;
    /**
     * Set only by initQMFListener and attached to the plugin at the start of every sendQMFPay;
     * while it is null, no listener is attached.
     */
    private static UnifyPayListener unifyPayListener;

    static {
        // "2" selects the Alipay helper and "3" the WeChat helper; any other code makes getPayUtil
        // return null.
        payUtilMap.put("2", AliPayUtil.class);
        payUtilMap.put("3", WxPayUtil.class);
    }

    private PayUtil() {
    }

    /**
     * Creates a fresh helper through its public no-arg constructor on each call, so every sendPay
     * gets its own instance. Returns null for an unknown code, or after printing the stack trace
     * when reflection fails.
     */
    private static AbstractPayUtil getPayUtil(String payType) {
        if (payUtilMap.containsKey(payType)) {
            try {
                Class<? extends AbstractPayUtil> clazz = payUtilMap.get(payType);
                return clazz.newInstance();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 初始化钱码付监听
     *
     */
    public static void initQMFListener(final PayStatusInterface payStatusInterface) {
        // Wraps the caller's interface so the plugin's result code and info are logged and
        // forwarded unchanged; with a null interface only the log line runs. Each call replaces
        // the previous listener.
        unifyPayListener = new UnifyPayListener() {
            @Override
            public void onResult(String resultCode, String resultInfo) {
                Logger.log(TAG, "onResult resultCode=" + resultCode + ", resultInfo=" + resultInfo);
                if (payStatusInterface != null) {
                    payStatusInterface.onPayResult(resultCode, resultInfo);
                }
            }
        };
    }

    /**
     * 使用第三方app支付
     *
     * @param payType
     * @param activity
     * @param request
     * @param payStatusInterface
     * @see AliPayUtil#sendPay(android.app.Activity, PayRequest, PayStatusInterface)
     * @see WxPayUtil#sendPay(android.app.Activity, PayRequest, PayStatusInterface)
     */
    @Deprecated
    public static void sendPay(String payType, final Activity activity, PayRequest request, PayStatusInterface payStatusInterface) {
        // An unknown payType yields null, so the request is dropped and payStatusInterface is
        // never called.
        AbstractPayUtil payUtil = getPayUtil(payType);
        if (payUtil != null) {
            payUtil.sendPay(activity, request, payStatusInterface);
        }
    }

    /**
     * 调起微信支付
     * @param context
     * @param req
     */
    public static void sendWxPay(Context context, PayReq req)
    {
        // Two guards run before registering: if the WeChat app is missing, or its supported API
        // level is below the fixed threshold, a toast is shown and no request is sent.
        IWXAPI iwxapi = WXAPIFactory.createWXAPI(context, null);
        if (!iwxapi.isWXAppInstalled()) {
            ToastUtils.showToast("微信应用还未安装，请安装后再选择微信支付");
            return;
        }
        if (iwxapi.getWXAppSupportAPI() < 0x25010500) {
            ToastUtils.showToast("您安装的微信应用版本不支持支付，请及时更新");
            return;
        }
        //注册微信
        iwxapi.registerApp(req.appId);
        //发送支付请求
        iwxapi.sendReq(req);
    }

    /**
     * h5立即支付
     * @param activity
     * @param url
     */
    public static void webH5Pay(Activity activity,String url) {
        // Starts whatever activity handles this implicit action and passes the URL under
        // params_url; if no activity resolves it, startActivity throws ActivityNotFoundException.
        Intent intent = new Intent("com.hdwy.uhome.action.WEBVIEW_H5");
        intent.putExtra("params_url", url);
        activity.startActivity(intent);
    }

    /**
     * 银联聚合支付：按支付渠道调起微信、支付宝、银联在线或手机闪付
     *
     * @param context
     * @param utm
     * @param payChannl
     */
    public static void sendQMFPay(final Context context, String utm, String payChannl)
    {
        // The listener is attached to the plugin singleton before any request is sent, so results
        // from the WX and ALIPAY branches reach the caller.
        if (unifyPayListener != null) {
            UnifyPayPlugin.getInstance(context).setListener(unifyPayListener);
        }
        // The permission and SE callbacks read payModel.tn later, after this method has returned,
        // which is why the variable is final.
        final PayModel payModel = new PayModel();
        try {
            // For WX and ALIPAY, utm is passed unchanged as payData; the only difference between
            // the two branches is the channel code, "01" or "02".
            if (WX.equals(payChannl))
            {
                UnifyPayRequest unifyPayRequest = new UnifyPayRequest();
                unifyPayRequest.payChannel = "01";//微信支付渠道
                payModel.qrCode = utm;
                //重新赋值二维码格式
                unifyPayRequest.payData = payModel.qrCode;
                UnifyPayPlugin.getInstance(context).sendPayRequest(unifyPayRequest);
            }
            else if (ALIPAY.equals(payChannl))
            {
                UnifyPayRequest unifyPayRequest = new UnifyPayRequest();
                payModel.qrCode = utm;
                unifyPayRequest.payChannel = "02";//支付宝渠道
                //重新赋值二维码格式
                unifyPayRequest.payData = payModel.qrCode;
                UnifyPayPlugin.getInstance(context).sendPayRequest(unifyPayRequest);

            } else if (UAC.equals(payChannl)) {//中国银联在线支付

                // For UAC and APPPAY, utm must be a JSON object with a string tn field. Otherwise
                // getString throws JSONException, which is caught at the end of the method, and no
                // payment starts.
                JSONObject jsTn = new JSONObject(utm);
                payModel.tn = jsTn.getString("tn");
                // The payment starts only after both permissions are granted; on denial nothing
                // happens and the caller receives no notice.
                PermissionUtils.permission(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .callback(new PermissionUtils.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        // tn 为交易流水号
                         UPPayAssistEx.startPay(context, null, null, payModel.tn, "00");
                    }

                    @Override
                    public void onDenied() {
                    }
                }).request();
            }
            // 银联手机闪付(NFC)支付
            else if (APPPAY.equals(payChannl)) {

                JSONObject jsTn = new JSONObject(utm);
                payModel.tn = jsTn.getString("tn");

                // 获取用户绑定的所有SE卡
                UPPayAssistEx.getSEPayInfo(context, new UPQuerySEPayInfoCallback() {

                    /*
                     * 查询成功,返回用户已经绑定的所有SE卡.
                     */
                    @Override
                    public void onResult(String s, String s1, int i, Bundle bundle) {
                        Logger.log(TAG, "Success: seName = " + s + ", seType = " + s1
                                + ", cardNumbers = " + i + ", reserved" + bundle);

                        // 使用返回的SE卡类型发起支付
                         UPPayAssistEx.startSEPay(context, null, null, payModel.tn, "00", s1);
                    }

                    /*
                     * 没有绑定SE卡，查询失败等情况
                     */
                    @Override
                    public void onError(String s, String s1, String s2, String s3) {
                        Logger.log(TAG, "Error: seName = " + s + ", seType = " + s1
                                + ", s2 = " + s2 + ", errorMsg" + s3);
                        ToastUtil.showToast(context, s3);
                    }
                });
            } else {
                // Any other channel, including null, ends here with a toast, because equals on the
                // constant returns false.
                ToastUtil.showToast(context, "暂时不支持此支付方式");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 工行支付以及工行银联辨析
     * @param activity
     * @param json_data
     */
    public static void sendICBCPay(Activity activity,  CustomWebView mWebView, String payType, String json_data, String qchJumpUrl)
    {
        // json_data must parse as a JSON object, and payType must be non-null because contains is
        // called on it. A payType containing ICBCEPAY reads the encoded string from androidstr;
        // every other payType reads it from busistr.
        JSONObject json = null;
        try {
            json = new JSONObject(json_data);
            String busiStr = "";
            if (payType.contains(ICBCEPAY))
            {
                busiStr = json.optString("androidstr");//支付标识手机国标字段名称字符串   "androidstr"  工银e支付与银联辨析
            } else {
                busiStr = json.optString("busistr");//支付标识手机国标字段名称字符串   "busistr"  工行支付
            }

            // msg_id comes from the outer JSON, not from the decoded business string.
            String msgId = json.optString("msg_id");
            // When the field is missing or empty, optString gives "" and nothing is sent.
            if (!TextUtils.isEmpty(busiStr))
            {
                // The string is Base64-decoded, turned into text with the platform charset,
                // URL-decoded and then split on '&'. For example, "app_id=1&sign_type=RSA" becomes
                // {app_id=1, sign_type=RSA}.
                byte[] bytesbusi = Base64.decode(busiStr.getBytes(),Base64.DEFAULT);
                busiStr = new String(bytesbusi);
                busiStr = URLDecoder.decode(busiStr);
                String[] busis = busiStr.split("&");
                HashMap<String,String> busiMap = new HashMap<String,String>();
                if (busis.length > 0)
                {
                    for (int i=0 ; i<busis.length; i++)
                    {
                        // Pieces without '=', or with an empty value (split drops trailing empty
                        // strings), are skipped, and a repeated key overwrites the earlier value.
                        String[] busi = busis[i].split("=");
                        if (busi.length > 1)
                        {
                            busiMap.put(busi[0], busi[1]);
                        }
                    }
                }
                // Keys absent from the decoded string leave the matching request field null.
                UnionPayReq bean = new UnionPayReq();
                bean.setAppId(busiMap.get("app_id"));
                bean.setMsgId(msgId);
                bean.setFormat(busiMap.get("format"));
                bean.setCharset(busiMap.get("charset"));
                bean.setSignType(busiMap.get("sign_type"));
                bean.setSign(busiMap.get("sign"));
                bean.setTimestamp(busiMap.get("timestamp"));
                bean.setBizContent(busiMap.get("biz_content"));
                bean.setCa(busiMap.get("ca"));
                // Exact ALIPAY is checked first. Its callback treats "9000" as success and then
                // loads qchJumpUrl when both the web view and the URL are present; "6001" means
                // cancel, and any other status means failure. A payType that is neither ALIPAY nor
                // contains ICBCEPAY builds the request but sends nothing.
                if (PayUtil.ALIPAY.equals(payType))
                {
                    a_2.a().a(activity, bean,new a_2.b_2() {
                        @Override
                        public void onResp(String resultStatus) {
                            if ("9000".equals(resultStatus)) {//支付成功
                                ToastUtils.showToast("支付成功");
                                if (mWebView != null && !TextUtils.isEmpty(qchJumpUrl))
                                {
                                    mWebView.loadUrl(qchJumpUrl);
                                }
                            } else if ("6001".equals(resultStatus)) {//取消
                                ToastUtils.showToast("支付取消");
                            }else {//支付失败
                                ToastUtils.showToast("支付失败");
                            }
                        }
                    });
                } else if (payType.contains(ICBCEPAY))//工银e支付
                {
                    // This call passes only the activity and the request bean, with no result
                    // callback.
                    b_2.a().a(activity, bean);
                }
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * 判断返回的参数是否是json字符串
     * @param json_data
     * @return
     */
    public static JSONObject isJsonObj(String json_data)
    {
        // Returns the parsed object, or null on any exception, including null or non-object input,
        // so callers can use the null check as the JSON test.
        try{
            JSONObject json = new JSONObject(json_data);
            return json;
        }catch(Exception e){
        }
        return null;
    }
}
