/*
 * Drives the payment screen for one service order. It loads the order's available pay methods,
 * then starts one of three flows based on the chosen method's code. Bill pay opens a signature
 * screen, uploads the returned image and submits a combined sign-and-pay request. WeChat, or any
 * code containing "UMSPAY_QMF", requests a prepared payment from the server and hands it to
 * PayUtil; any other code only shows an upgrade prompt. Results arrive through the QMF listener
 * installed in onCreate, through activity results, and through an EventBus WeChat message that
 * sets a flag consumed in onResume; every success path opens the pay-success screen via
 * startPaySuccessActivity.
 */
package com.welvaza.presenter.pay.presenterimpl;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;

import com.framework.lib.log.Logger;
import com.framework.lib.net.Cancelable;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.welvaza.baselib.message.WechatPayResultMessage;
import com.welvaza.baselib.mvp.BaseModel;
import com.welvaza.baselib.mvp.BasePresenter;
import com.welvaza.model.common.pay.PayStatusInterface;
import com.welvaza.model.common.pay.PayUtil;
import com.welvaza.model.common.pay.ServicePayModel;
import com.welvaza.model.pay.enums.OrderPayMethodEnums;
import com.welvaza.model.pay.enums.PayForModels;
import com.welvaza.model.pay.model.OrderPayMethodInfo;
import com.welvaza.presenter.ResourceIds;
import com.welvaza.presenter.ResourceIds.StringIds;
import com.welvaza.presenter.pay.contract.ServicePayMethodContract;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务订单支付方式的Presenter
 */
public class ServicePayMethodPresenterImpl extends BasePresenter implements ServicePayMethodContract.IServicePayMethodPresenter {

    /**
     * These ids are read from intent extras in onNewIntent and reused as request parameters by
     * loadArguments, requestWxPay, mergeSignPay and startPaySuccessActivity; they stay null until
     * onNewIntent runs with a non-null intent.
     */
    private String serviceOrderId;
    private String organId;
    private String trackId;
    /**
     * Local path of the last image returned by the signature screen; a later bill-pay selection
     * passes it back to that screen as extra_data2.
     */
    private String signaturePath;

    /** 选择的支付方式 */
    private String payCode;

    /** 可用支付方式 */
    List<OrderPayMethodInfo> payMethods = new ArrayList<>();

    /** 微信支付成功，待返回界面时处理 */
    boolean wxPayPending = false;

    /**
     * Delegates to createServicePayModel so the base presenter's mModel is a ServicePayModel,
     * which every request method in this class casts it to.
     */
    @Override
    protected BaseModel createModel() {
        return createServicePayModel();
    }

    /**
     * 创建服务支付Model
     * @return 服务支付Model
     */
    protected ServicePayModel createServicePayModel() {
        return new ServicePayModel();
    }

    /**
     * Registration happens at construction and the matching unregister is in onDestroy, so the
     * presenter receives WechatPayResultMessage events for as long as it is registered.
     */
    public ServicePayMethodPresenterImpl(ServicePayMethodContract.ServicePayMethodView view) {
        super(view);
        // 注册订阅者
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
    }

    @Override
    public void onCreate(LifecycleOwner owner) {
        super.onCreate(owner);
        // Installs the QMF result listener; only onPayResult acts, while the start, error and
        // completion callbacks are empty.
        PayUtil.initQMFListener(new PayStatusInterface() {

            @Override
            public void onPayStart(String orderNo) {

            }

            @Override
            public void onPayError(String orderNo, int errNo, String errMsg) {

            }

            @Override
            public void onPayCompleted(String orderNo, int errNo, Object data) {
            }

            @Override
            public void onPayResult(String orderNo, String result) {
                // A first argument equal to "0000" is handled as success and opens the success
                // screen with the WeChat-success text; any other value leads to an error dialog.
                if (orderNo.equals("0000")) {
                    Logger.log("ServiceOrderPayMethodActivity",
                            new Object[]{"pay succeed."});

                    String string = ((ServicePayMethodContract.ServicePayMethodView) mView).getActivity()
                            .getResources()
                            .getString(ResourceIds.StringIds.order_wx_pay_success);
                    startPaySuccessActivity(string);
                } else {
                    // When PayUtil.isJsonObj returns an object, only its resultMsg field is shown
                    // (an empty string if the field is absent, per optString); otherwise the raw
                    // result string is shown unchanged.
                    JSONObject jsonObj = PayUtil.isJsonObj(result);
                    if (jsonObj != null) {
                        ((ServicePayMethodContract.ServicePayMethodView) mView).showMessageDialog(jsonObj.optString("resultMsg"));
                    } else {
                        Logger.log("ServiceOrderPayMethodActivity",
                                new Object[]{"pay not succeed."});
                        ((ServicePayMethodContract.ServicePayMethodView) mView).showMessageDialog(result);
                    }

                }
            }
        });
    }

    @Override
    public void onNewIntent(Intent intent) {
        // A null intent leaves all ids as they were; extra_data4 is passed to showError whether or
        // not it was set, so a missing extra passes null.
        if (intent != null) {
            serviceOrderId = intent.getStringExtra("extra_data1");
            organId = intent.getStringExtra("extra_data2");
            trackId = intent.getStringExtra("extra_data3");

            String stringExtra = intent.getStringExtra("extra_data4");
            ((ServicePayMethodContract.ServicePayMethodView) mView).showError(stringExtra);
        }
    }

    @Override
    public List<OrderPayMethodInfo> getPayMethods() {
        // Returns the field itself, so callers see entries as loadArguments appends them.
        return payMethods;
    }

    @Override
    public void loadArguments() {

        ((ServicePayMethodContract.ServicePayMethodView) mView).setLoadingState(true, StringIds.loading);
        // Query parameters for the pay-method list; payBzCode is fixed to "APP", and the ids are
        // whatever onNewIntent stored.
        Map<String, String> map = new HashMap<>();
        map.put("serviceOrderId", serviceOrderId);
        map.put("organId", organId);
        map.put("payBzCode", "APP");

        ((ServicePayModel) mModel).requestPayMethodList(map, new Cancelable() {
            @Override
            public void onProcessSuccessResult(IRequest request, IResponse response) {
                ((ServicePayMethodContract.ServicePayMethodView) mView).hideLoading();

                // Result code 0 is success; any other code shows the server description. A null or
                // empty collection leaves the list and the default selection unchanged and shows
                // nothing.
                if (response.getResultCode() == 0) {
                    Collection<OrderPayMethodInfo> payMethodInfos = (Collection<OrderPayMethodInfo>) response.getResultData();
                    if (payMethodInfos != null) {
                        // The results are copied so the first entry can be read by index; they are
                        // appended to payMethods rather than replacing its contents.
                        ArrayList<OrderPayMethodInfo> temppayMthInfos = new ArrayList<>(payMethodInfos);
                        // 默认显示第一条数据
                        if (temppayMthInfos.size() > 0) {
                            payMethods.addAll(temppayMthInfos);
                            OrderPayMethodInfo info = temppayMthInfos.get(0);
                            // The first method becomes the default: its code goes into payCode,
                            // which onEvent later compares with the WeChat code, and the view
                            // shows its payMethod and details.
                            payCode = info.code;
                            ((ServicePayMethodContract.ServicePayMethodView) mView).showPayUrl(info.payMethod);
                            ((ServicePayMethodContract.ServicePayMethodView) mView).showOrderPayMethod(info);
                        }
                    }
                } else {
                    ((ServicePayMethodContract.ServicePayMethodView) mView).showMessageDialog(response.getResultDesc());
                }
            }

            @Override
            public void onProcessFailResult(IRequest request, IResponse response) {
                // 出现错误提示
                ((ServicePayMethodContract.ServicePayMethodView) mView).hideLoading();
                ((ServicePayMethodContract.ServicePayMethodView) mView).showMessageDialog(response.getResultDesc());
            }
        });
    }

    @Override
    public void selectPayMethod(OrderPayMethodInfo info) {

        // Only the code decides the branch; selectPayMethod itself never changes payCode, so
        // onEvent still compares against the default or the value from submitPayByUrl.
        if (OrderPayMethodEnums.BILL_PAY.value().equals(info.code)) {
            // 账单支付需要出现签名窗口，签名完成后向平台传送签名信息
            Intent intent = new Intent("com.hdwy.uhome.action.SERVICE_PAY_SIGNATURE");
            // extra_data1 carries the signature screen's title text.
            intent.putExtra("extra_data1", ((ServicePayMethodContract.ServicePayMethodView) mView).getActivity().getString(StringIds.sign));
            if (!TextUtils.isEmpty(signaturePath)) {
                intent.putExtra("extra_data2", signaturePath); // 上次签名版图片路径
            }

            intent.putExtra("add_tips", ((ServicePayMethodContract.ServicePayMethodView) mView).getActivity().getString(StringIds.order_signature_tip)); // 签名提示
            // The request code 3333 used just below must match the check in
            // onActivityResultReceived, which reads the returned image path.
            intent.putExtra("is_add_water", true);
            ((ServicePayMethodContract.ServicePayMethodView) mView).getActivity().startActivityForResult(intent, 3333);
        } else if (OrderPayMethodEnums.WETCHAT_PAY.value().equals(info.code) ||
                (!TextUtils.isEmpty(info.code) && (info.code.contains("UMSPAY_QMF")))) {
            ((ServicePayMethodContract.ServicePayMethodView) mView).setLoadingState(false, StringIds.creating);
            // The loading state is set just before the request, and requestWxPay's callbacks clear
            // it on every server response.
            requestWxPay(info);
        } else {
            ((ServicePayMethodContract.ServicePayMethodView) mView).showMessageDialog("请升级到最新的版本完成支付");
        }
    }

    /**
     * Builds the JSON body for the prepay request. tradeType carries the method code, and the
     * success callback reads it back from the request data to choose between the QMF and WeChat
     * launch. payChannel is fixed to "1".
     */
    public void requestWxPay(OrderPayMethodInfo info) {
        try {
            JSONObject object = new JSONObject();
            object.put("organId", organId);
            object.put("serviceOrderId", serviceOrderId);
            object.put("payMethod", info.payMethod);
            object.put("payChannel", "1");
            object.put("tradeType", info.code);
            object.put("appId", "YOUR_WECHAT_APP_ID");
            // The key is spelled alaisName here and read back with the same spelling in the
            // success callback; the two must stay identical.
            object.put("alaisName", info.alaisName);
            ((ServicePayModel) mModel).serviceWxPay(object, new Cancelable() {
                @Override
                public void onProcessSuccessResult(IRequest request, IResponse response) {
                    ((ServicePayMethodContract.ServicePayMethodView) mView).hideLoading();
                    // A non-zero result code shows the server description, or a generic failure
                    // text when that description is empty.
                    if (response.getResultCode() == 0) {
                        if (response.getResultData() != null) {
                            // The request's own data is re-parsed rather than reading info, so the
                            // branch follows what was actually sent; null request data shows the
                            // pay-fail dialog.
                            if (request.getRequestData() != null) {

                                try {
                                    JSONObject object = new JSONObject(request.getRequestData().toString());
                                    String tradeType = object.optString("tradeType", "");
                                    String aliasName = object.optString("alaisName", "");
                                    // For QMF trade types, the extData of the returned PayReq
                                    // holds a URL that is handed to sendQMFPay with the alias
                                    // name; an empty URL does nothing and shows no message.
                                    if (!TextUtils.isEmpty(tradeType) && tradeType.contains("UMSPAY_QMF")) {

                                        String url = ((PayReq) response.getResultData()).extData;
                                        if (!TextUtils.isEmpty(url)) {
                                            PayUtil.sendQMFPay(((ServicePayMethodContract.ServicePayMethodView) mView).getActivity(), url, aliasName);
                                        }
                                    } else {
                                        // Any other trade type casts the result to PayReq and
                                        // passes it to sendWxPay; a WeChat result later comes back
                                        // through onEvent.
                                        PayUtil.sendWxPay(((ServicePayMethodContract.ServicePayMethodView) mView).getActivity(), (PayReq) response.getResultData());
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                ((ServicePayMethodContract.ServicePayMethodView) mView).showMessageDialog(
                                        ((ServicePayMethodContract.ServicePayMethodView) mView).getActivity().getResources().getString(StringIds.hs_pay_fail));
                            }
                        } else {
                            ((ServicePayMethodContract.ServicePayMethodView) mView).showMessageRes(StringIds.hs_pay_fail);
                        }
                    } else {
                        ((ServicePayMethodContract.ServicePayMethodView) mView).showMessageDialog(TextUtils.isEmpty(response.getResultDesc()) ? "请求失败" : response.getResultDesc());
                    }
                }

                @Override
                public void onProcessFailResult(IRequest request, IResponse response) {
                    ((ServicePayMethodContract.ServicePayMethodView) mView).hideLoading();
                    // 出现错误提示
                    ((ServicePayMethodContract.ServicePayMethodView) mView).showMessageDialog(response.getResultDesc());
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void submitPayByUrl(String payCode) {
        // Only records the code used by onEvent's WeChat check; nothing is sent.
        this.payCode = payCode;
    }

    /**
     * 接收微信消息结果通知
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(WechatPayResultMessage message) {
        // The message data is cast to int. The flag is set only for ERR_OK while payCode equals
        // the WeChat code, and the success screen is not opened here but deferred to onResume.
        int result = ((int) message.getData());
        if (result == BaseResp.ErrCode.ERR_OK && !TextUtils.isEmpty(payCode) && OrderPayMethodEnums.WETCHAT_PAY.value().equals(payCode)) {
            wxPayPending = true;
        }
    }

    @Override
    public void onResume(LifecycleOwner owner) {
        super.onResume(owner);
        // The flag is cleared before acting, so one WeChat success opens the success screen once;
        // this screen is then finished.
        if (wxPayPending) {
            wxPayPending = false;
            String string = ((ServicePayMethodContract.ServicePayMethodView) mView).getActivity().getString(StringIds.order_wx_pay_success);
            startPaySuccessActivity(string);
            ((ServicePayMethodContract.ServicePayMethodView) mView).getActivity().finish(); // 需结束该界面
        }
    }

    /**
     * Unregistering before super.onDestroy stops EventBus from calling onEvent on a presenter that
     * is being torn down.
     */
    @Override
    public void onDestroy(LifecycleOwner owner) {
        // 注销事件订阅者
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        super.onDestroy(owner);
    }

    /**
     * For request code 10, the pay_result extra is matched ignoring case: "success" opens the
     * success screen, "fail" and "cancel" show dialogs, and any other value is only logged.
     * Request code 3333 is handled only when the result is RESULT_OK.
     */
    @Override
    public void onActivityResultReceived(int requestCode, int resultCode, Intent data) {
        // 支付结果返回
        if (10 == requestCode) {
            String msg = "";

            String str = data.getExtras().getString("pay_result");
            if ("success".equalsIgnoreCase(str)) {
                String string =  ((ServicePayMethodContract.ServicePayMethodView) mView).getActivity().getResources()
                        .getString(ResourceIds.StringIds.order_wx_pay_success);
                startPaySuccessActivity(string);
                msg = "支付成功";
            } else if ("fail".equalsIgnoreCase(str)) {
                msg = "支付失败！";
                ((ServicePayMethodContract.ServicePayMethodView) mView).showMessageDialog(msg);
            } else if ("cancel".equalsIgnoreCase(str)) {
                msg = "用户取消了支付";
                ((ServicePayMethodContract.ServicePayMethodView) mView).showMessageDialog(msg);
            }
            // msg stays empty for an unmatched result, so the log line still records the raw str
            // value.
            Logger.log("ServiceOrderPayMethodActivity", new Object[]{"msg == " + msg + ", str == " + str});
        } else if (Activity.RESULT_OK == resultCode && 3333 == requestCode) {
            if (Activity.RESULT_OK == resultCode) {
                // 签名版获取到签名图片路径
                signaturePath = data.getStringExtra("extra_data1");
                // signaturePath is already overwritten at this point, so an empty path also clears
                // the previous image the next bill-pay selection would pass back.
                if (TextUtils.isEmpty(signaturePath)) {
                    return;
                }

                uploadSignature(signaturePath);
            }
        }
    }

    /**
     * 上传签名图片
     *
     * @param path 签名图片本地路径
     */
    private void uploadSignature(String path) {
        ((ServicePayMethodContract.ServicePayMethodView) mView).setLoadingState(false, StringIds.creating);
        // The local path is sent under the "file" key. On success the result data is cast to
        // String and becomes the sign value for mergeSignPay, keeping the loading state across
        // both requests.
        HashMap<String, String> map = new HashMap<>();
        map.put("file", path);
        ((ServicePayModel) mModel).uploadSignaturePic(map, new Cancelable() {
            @Override
            public void onProcessSuccessResult(IRequest request, IResponse response) {
                // On success the loading state is not cleared here. mergeSignPay's callbacks call
                // hideLoading.
                if (response.getResultCode() == 0) {
                    // The string returned by the upload is passed as the sign parameter of the
                    // combined request.
                    String url = (String) response.getResultData();
                    mergeSignPay(url);
                } else {
                    ((ServicePayMethodContract.ServicePayMethodView) mView).hideLoading();
                    ((ServicePayMethodContract.ServicePayMethodView) mView).showMessageDialog(response.getResultDesc());
                }
            }

            @Override
            public void onProcessFailResult(IRequest request, IResponse response) {
                // 出现错误提示
                ((ServicePayMethodContract.ServicePayMethodView) mView).hideLoading();
                ((ServicePayMethodContract.ServicePayMethodView) mView).showMessageDialog(response.getResultDesc());
            }
        });

    }

    /**
     * 组合签名支付
     * @param sign 签名图片上传返回sign
     */
    private void mergeSignPay(String sign) {
        // trackId is used only in this request, together with the sign value returned by the
        // upload.
        HashMap<String, String> map = new HashMap<>();
        map.put("organId", organId);
        map.put("serviceOrderId", serviceOrderId);
        map.put("payMethod", "2");//支付方式 2账单
        map.put("trackId", trackId);
        map.put("sign", sign);

        ((ServicePayModel) mModel).mergePay(map, new Cancelable() {
            @Override
            public void onProcessSuccessResult(IRequest request, IResponse response) {
                ((ServicePayMethodContract.ServicePayMethodView) mView).hideLoading();

                // Success opens the success screen with the sign-success text rather than the
                // WeChat-success text used by the other paths.
                if (response.getResultCode() == 0) {
                    String payTips = ((ServicePayMethodContract.ServicePayMethodView) mView).getActivity().getString(StringIds.order_sign_success);
                    startPaySuccessActivity(payTips);
                } else {
                    ((ServicePayMethodContract.ServicePayMethodView) mView).showMessageDialog(response.getResultDesc());
                }
            }

            @Override
            public void onProcessFailResult(IRequest request, IResponse response) {
                // 出现错误提示
                ((ServicePayMethodContract.ServicePayMethodView) mView).hideLoading();
                ((ServicePayMethodContract.ServicePayMethodView) mView).showMessageDialog(response.getResultDesc());
            }
        });
    }


    /**
     * 启动支付成功界面
     * @param payTips 支付成功提示
     */
    private void startPaySuccessActivity(String payTips) {
        //支付成功后 跳转
        Intent intent = new Intent("com.hdwy.uhome.action.SERVICE_ORDER_PAY_SUCCESS");
        // The success screen receives the ids stored by onNewIntent, the SERVICEORDER form value
        // and the caller's tip text; ids that onNewIntent never set are sent as null.
        intent.putExtra("extra_data1", serviceOrderId);
        intent.putExtra("extra_data2", organId);

        intent.putExtra("form", PayForModels.SERVICEORDER.getValue());
        intent.putExtra("pay_tips", payTips); // 支付成功提示

        ((ServicePayMethodContract.ServicePayMethodView) mView).getActivity().startActivity(intent);
    }
}
