/*
 * Drives the payment-method screen. loadArguments reads the pay form and its payload, requests a
 * pay id, then polls for the available methods until the server answers with code 0. After a pick,
 * submitPayment sends a form-specific request: bills hand the result straight to the WeChat SDK,
 * while orders and month cards poll the submit result and then start WeChat pay or open an H5
 * page. Both polls share retryCount and a WeakHandler that posts the retry runnables one second
 * apart. A WeChat success event from EventBus sets a flag that onResume turns into the result
 * screen.
 */
package com.welvaza.presenter.pay.presenterimpl;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;

import com.framework.lib.net.Cancelable;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.welvaza.baselib.message.WechatPayResultMessage;
import com.welvaza.baselib.mvp.BasePresenter;
import com.welvaza.baselib.mvp.BaseModel;
import com.welvaza.baselib.utils.WeakHandler;
import com.welvaza.model.base.preferences.UserInfoPreferences;
import com.welvaza.model.common.model.BillPayFeeVoV2;
import com.welvaza.model.common.model.ConfirmFeeInfo;
import com.welvaza.model.common.pay.PayMethodModel;
import com.welvaza.model.common.pay.PayUtil;
import com.welvaza.model.pay.enums.PayForModels;
import com.welvaza.model.pay.model.PaymentMethodInfo;
import com.welvaza.presenter.ResourceIds;
import com.welvaza.presenter.pay.contract.PayMethodContract;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PayMethodPresenterImpl extends BasePresenter implements WeakHandler.MessageListener, PayMethodContract.IPayMethodPresenter {
    /**
     * Set by a successful WeChat event while method "3" is chosen. The next onResume clears it,
     * shows the result once and finishes.
     */
    private boolean awaitingReturn = false;
    /**
     * Payload from extra_data2, whose type depends on the form as cast in submitPayment. It is a
     * BillPayFeeVoV2 for bills, an order id String for orders and a ConfirmFeeInfo for month
     * cards.
     */
    private Object extraData;
    /**
     * Only carries the delayed poll runnables, and onDestroy removes them so no poll fires after
     * the screen is gone.
     */
    private Handler handler = new WeakHandler<>(this);
    /**
     * The method poll fills this with addAll, which appends to anything already present, and
     * submitPayment indexes into it by position.
     */
    private List<PaymentMethodInfo> paymentMethods = new ArrayList<>(2);
    /**
     * Set first by the pay-id request and replaced by the submit response for orders and month
     * cards. Both polls send the current value.
     */
    private String payId;
    /**
     * 0 until loadArguments reads extra_data1. It picks the id request in dispatchRequest, the
     * branch in submitPayment and the endpoint in pollPaymentMethods.
     */
    private int payForModel = 0;
    /**
     * Null until submitPayment runs, which keeps onResume and onEvent from acting before a method
     * is picked.
     */
    private String payMethodId;
    /**
     * For example, a method with payUrl P and id 5 gives "P?payMethod=5". A successful submit poll
     * then makes it "P?payMethod=5&token=T&D", with the user token T and response data D.
     */
    private String payUrl;
    /**
     * Handles each method-poll response: code 0 ends polling, and any other code retries within
     * the budget of 20.
     */
    private Cancelable pollMethodCallback = new Cancelable() {
        @Override
        public void onProcessSuccessResult(IRequest request, IResponse response) {
            // On success a non-empty list is shown and the view is told onSwipeBack. A null or
            // empty result calls onRefresh instead.
            if (response.getResultCode() == 0) {
                ((PayMethodContract.PayMethodView) PayMethodPresenterImpl.this.mView).hideLoading();
                if (response.getResultData() != null) {
                    PayMethodPresenterImpl.this.paymentMethods.addAll((ArrayList) response.getResultData());
                    if (!(PayMethodPresenterImpl.this.paymentMethods == null || PayMethodPresenterImpl.this.paymentMethods.size() <= 0)) {
                        ((PayMethodContract.PayMethodView) PayMethodPresenterImpl.this.mView).showPaymentMethods();
                        ((PayMethodContract.PayMethodView) PayMethodPresenterImpl.this.mView).onSwipeBack();
                        return;
                    }
                }
                ((PayMethodContract.PayMethodView) PayMethodPresenterImpl.this.mView).onRefresh();
                return;
            }
            // Each non-zero code bumps retryCount to 1, 2 and so on, and reschedules while it is
            // below 20. The first poll plus 19 retries run before the server's description is
            // shown and the activity finishes.
            PayMethodPresenterImpl.this.retryCount = PayMethodPresenterImpl.this.retryCount + 1;
            if (PayMethodPresenterImpl.this.retryCount < 20) {
                PayMethodPresenterImpl.this.scheduleMethodPoll();
                return;
            }
            ((PayMethodContract.PayMethodView) PayMethodPresenterImpl.this.mView).hideLoading();
            ((PayMethodContract.PayMethodView) PayMethodPresenterImpl.this.mView).showMessageDialog(response.getResultDesc());
            ((PayMethodContract.PayMethodView) PayMethodPresenterImpl.this.mView).getActivity().finish();
        }

        // A transport failure ends polling at once without counting a retry.
        @Override
        public void onProcessFailResult(IRequest request, IResponse response) {
            ((PayMethodContract.PayMethodView) PayMethodPresenterImpl.this.mView).hideLoading();
            ((PayMethodContract.PayMethodView) PayMethodPresenterImpl.this.mView).showMessageRes(ResourceIds.StringIds.net_error_str);
        }
    };
    /**
     * Handles submit-result polls for orders and month cards. Code 0 launches the payment, -1
     * means still pending and retries, and any other code shows the server's description.
     */
    private Cancelable pollSubmitCallback = new Cancelable() {
        @Override
        public void onProcessSuccessResult(IRequest request, IResponse response) {
            if (response.getResultCode() == 0) {
                // With null data, or once retryCount has reached 20, a code-0 response is ignored.
                if (response.getResultData() != null && PayMethodPresenterImpl.this.retryCount < 20) {
                    // Method "3" pays through the WeChat SDK, any other opens the H5 pay page
                    if (PayMethodPresenterImpl.this.payMethodId.equals("3")) {
                        PayUtil.sendWxPay(((PayMethodContract.PayMethodView) PayMethodPresenterImpl.this.mView).getActivity(), (PayReq) response.getResultData());
                    } else {
                        // The user token and the response data are appended as further query
                        // parts, as in the payUrl field example.
                        PayMethodPresenterImpl.this.payUrl = PayMethodPresenterImpl.this.payUrl + "&token=" + UserInfoPreferences.getInstance().getUserInfo().token + "&" + response.getResultData();
                        // Only the H5 path finishes here. The WeChat path keeps the activity so
                        // that onResume can show the result after the WeChat event.
                        PayUtil.webH5Pay(((PayMethodContract.PayMethodView) PayMethodPresenterImpl.this.mView).getActivity(), PayMethodPresenterImpl.this.payUrl);
                        ((PayMethodContract.PayMethodView) PayMethodPresenterImpl.this.mView).getActivity().finish();
                    }
                }
            } else if (response.getResultCode() == -1) {
                // Uses the same budget of 20 as the method poll, retrying through
                // pollSubmitRunnable one second later.
                PayMethodPresenterImpl.this.retryCount = PayMethodPresenterImpl.this.retryCount + 1;
                if (PayMethodPresenterImpl.this.retryCount < 20) {
                    PayMethodPresenterImpl.this.handler.postDelayed(PayMethodPresenterImpl.this.pollSubmitRunnable, 1000);
                    return;
                }
                ((PayMethodContract.PayMethodView) PayMethodPresenterImpl.this.mView).hideLoading();
                ((PayMethodContract.PayMethodView) PayMethodPresenterImpl.this.mView).showMessageDialog(response.getResultDesc());
            } else {
                ((PayMethodContract.PayMethodView) PayMethodPresenterImpl.this.mView).hideLoading();
                ((PayMethodContract.PayMethodView) PayMethodPresenterImpl.this.mView).showMessageDialog(response.getResultDesc());
            }
        }

        @Override
        public void onProcessFailResult(IRequest request, IResponse response) {
            ((PayMethodContract.PayMethodView) PayMethodPresenterImpl.this.mView).hideLoading();
            ((PayMethodContract.PayMethodView) PayMethodPresenterImpl.this.mView).showMessageRes(ResourceIds.StringIds.net_error_str);
        }
    };
    /**
     * Posted by scheduleMethodPoll to repeat the method poll.
     */
    private Runnable pollMethodRunnable = new Runnable() {
        @Override
        public void run() {
            PayMethodPresenterImpl.this.pollPaymentMethods();
        }
    };
    /**
     * Posted after a -1 response, and reads payId when it runs rather than when it is posted.
     */
    private Runnable pollSubmitRunnable = new Runnable() {
        @Override
        public void run() {
            ((PayMethodModel) PayMethodPresenterImpl.this.mModel).pollSubmitPay(PayMethodPresenterImpl.this.payId, PayMethodPresenterImpl.this.pollSubmitCallback);
        }
    };
    /**
     * Shared by both polls and reset to 0 whenever a new payId arrives, so each phase gets its own
     * budget.
     */
    private int retryCount;
    /**
     * Receives the pay id from the form's id request and starts the method poll. A non-zero code
     * stops the flow with the server's description.
     */
    private Cancelable submitCallback = new Cancelable() {
        @Override
        public void onProcessSuccessResult(IRequest request, IResponse response) {
            if (response.getResultCode() == 0) {
                PayMethodPresenterImpl.this.payId = (String) response.getResultData();
                PayMethodPresenterImpl.this.pollPaymentMethods();
                PayMethodPresenterImpl.this.retryCount = 0;
                return;
            }
            ((PayMethodContract.PayMethodView) PayMethodPresenterImpl.this.mView).hideLoading();
            ((PayMethodContract.PayMethodView) PayMethodPresenterImpl.this.mView).showMessageDialog(response.getResultDesc());
        }

        @Override
        public void onProcessFailResult(IRequest request, IResponse response) {
            ((PayMethodContract.PayMethodView) PayMethodPresenterImpl.this.mView).hideLoading();
            ((PayMethodContract.PayMethodView) PayMethodPresenterImpl.this.mView).showMessageRes(ResourceIds.StringIds.net_error_str);
        }
    };

    @Override
    protected BaseModel createModel() {
        return createPayMethodModel();
    }

    /**
     * Registration happens here, so each instance must reach onDestroy to unregister from
     * EventBus.
     */
    public PayMethodPresenterImpl(PayMethodContract.PayMethodView payMethodView) {
        super(payMethodView);
        EventBus.getDefault().register(this);
    }

    /**
     * Protected factory that createModel delegates to, so a subclass can supply its own
     * PayMethodModel.
     */
    protected PayMethodModel createPayMethodModel() {
        return new PayMethodModel();
    }

    @Override
    public void loadArguments() {
        // Reads the host activity's own intent. Without extras the form stays 0 and the payload
        // null.
        Bundle bundle = ((PayMethodContract.PayMethodView) this.mView).getActivity().getIntent().getExtras();
        if (bundle != null) {
            this.payForModel = bundle.getInt("extra_data1");
            this.extraData = bundle.get("extra_data2");
        }
        // Runs even without extras, and it sends a request only when the form matches bills,
        // orders or month card.
        dispatchRequest();
    }

    @Override
    public void onResume(LifecycleOwner lifecycleOwner) {
        super.onResume(lifecycleOwner);
        if (this.payMethodId != null) {
            // Only method "3" waits for a return from the WeChat app. Without the flag set by
            // onEvent, resuming does nothing.
            if ("3".equals(this.payMethodId) && this.awaitingReturn) {
                this.awaitingReturn = false;
                ((PayMethodContract.PayMethodView) this.mView).showPayResult(this.payForModel, this.extraData);
                ((PayMethodContract.PayMethodView) this.mView).getActivity().finish();
            }
        }
    }

    @Override
    public void onDestroy(LifecycleOwner lifecycleOwner) {
        // Pending poll runnables are removed before unregistering, so no delayed request starts on
        // a destroyed presenter.
        this.handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
        super.onDestroy(lifecycleOwner);
    }

    /**
     * Any other form sends nothing, so no methods are ever polled or shown.
     */
    public void dispatchRequest() {
        if (this.payForModel == PayForModels.BILLS.getValue()) {
            requestBills();
        } else if (this.payForModel == PayForModels.ORDERS.getValue()) {
            requestOrders();
        } else if (this.payForModel == PayForModels.MOONCARD.getValue()) {
            requestMonthCard();
        }
    }

    public void requestBills() {
        ((PayMethodModel) this.mModel).billsRequestId(this.submitCallback);
    }

    public void requestOrders() {
        ((PayMethodModel) this.mModel).ordersRequestId(2, this.submitCallback);
    }

    /**
     * Passes the logged-in user's communityId from preferences.
     */
    public void requestMonthCard() {
        ((PayMethodModel) this.mModel).monthCardRequestId(UserInfoPreferences.getInstance().getUserInfo().communityId, this.submitCallback);
    }

    @Override
    public List<PaymentMethodInfo> getPaymentMethods() {
        return this.paymentMethods;
    }

    /**
     * position must be a valid index into paymentMethods.
     */
    @Override
    public void submitPayment(int position) {
        // Stored before any request, because the submit callbacks, onResume and onEvent all branch
        // on it.
        this.payMethodId = this.paymentMethods.get(position).id;
        this.payUrl = this.paymentMethods.get(position).payUrl + "?payMethod=" + this.paymentMethods.get(position).id;
        if (PayForModels.BILLS.getValue() == this.payForModel) {
            ((PayMethodContract.PayMethodView) this.mView).setLoadingState(true, ResourceIds.StringIds.creating);
            // The payload must be a BillPayFeeVoV2; any other type fails the cast, and a null one
            // throws at the first field read.
            BillPayFeeVoV2 feeInfo = (BillPayFeeVoV2) this.extraData;
            HashMap<String, String> params = new HashMap<>();
            params.put("houseId", feeInfo.houseId);
            params.put("acctItemIds", feeInfo.acctItemIds);
            params.put("billAmount", feeInfo.billAmount);
            params.put("payAmount", feeInfo.payAmount);
            params.put("disAmount", feeInfo.disAmount);
            params.put("disRuleIdStr", feeInfo.disRuleIdStr);
            params.put("custId", feeInfo.custId);
            params.put("custType", feeInfo.custType);
            params.put("payMethod", this.paymentMethods.get(position).id);
            ((PayMethodModel) this.mModel).submitBillsPay(params, new Cancelable() {
                @Override
                public void onProcessSuccessResult(IRequest request, IResponse response) {
                    ((PayMethodContract.PayMethodView) PayMethodPresenterImpl.this.mView).hideLoading();
                    if (response.getResultCode() == 0) {
                        if (response.getResultData() != null) {
                            PayUtil.sendWxPay(((PayMethodContract.PayMethodView) PayMethodPresenterImpl.this.mView).getActivity(), (PayReq) response.getResultData());
                        } else {
                            ((PayMethodContract.PayMethodView) PayMethodPresenterImpl.this.mView).showMessageRes(ResourceIds.StringIds.hs_pay_fail);
                        }
                    } else if (response.getResultDesc() != null) {
                        ((PayMethodContract.PayMethodView) PayMethodPresenterImpl.this.mView).showMessageDialog(response.getResultDesc());
                    } else {
                        ((PayMethodContract.PayMethodView) PayMethodPresenterImpl.this.mView).showMessageRes(ResourceIds.StringIds.hs_pay_fail);
                    }
                }

                @Override
                public void onProcessFailResult(IRequest request, IResponse response) {
                    ((PayMethodContract.PayMethodView) PayMethodPresenterImpl.this.mView).hideLoading();
                    ((PayMethodContract.PayMethodView) PayMethodPresenterImpl.this.mView).showMessageRes(ResourceIds.StringIds.net_error_str);
                }
            });
            return;
        }
        if (PayForModels.ORDERS.getValue() == this.payForModel) {
            ((PayMethodContract.PayMethodView) this.mView).setLoadingState(true, ResourceIds.StringIds.creating);
            Map<String, String> params = new HashMap<>();
            // For orders the payload is the order id String.
            params.put("orderId", (String) this.extraData);
            params.put("payMethod", this.paymentMethods.get(position).id);
            params.put("payeeId", this.paymentMethods.get(position).payeeId);
            // forwardUrl gets the method's raw payUrl, without the ?payMethod suffix kept in the
            // payUrl field.
            params.put("forwardUrl", this.paymentMethods.get(position).payUrl);
            ((PayMethodModel) this.mModel).submitOrdersPay(params, new Cancelable() {
                @Override
                public void onProcessSuccessResult(IRequest request, IResponse response) {
                    ((PayMethodContract.PayMethodView) PayMethodPresenterImpl.this.mView).hideLoading();
                    if (response.getResultCode() == 0) {
                        // Method "4" completes on submit: the description is shown and the screen
                        // finishes without polling.
                        String payMethod = "4";
                        if (payMethod.equals(PayMethodPresenterImpl.this.payMethodId)) {
                            ((PayMethodContract.PayMethodView) PayMethodPresenterImpl.this.mView).showMessageDialog(response.getResultDesc());
                            ((PayMethodContract.PayMethodView) PayMethodPresenterImpl.this.mView).getActivity().finish();
                            return;
                        }
                        // The submit response replaces the pay id, and the result poll restarts
                        // the retry budget.
                        PayMethodPresenterImpl.this.payId = (String) response.getResultData();
                        PayMethodPresenterImpl.this.pollPayResult(PayMethodPresenterImpl.this.payId);
                        PayMethodPresenterImpl.this.retryCount = 0;
                        return;
                    }
                    ((PayMethodContract.PayMethodView) PayMethodPresenterImpl.this.mView).showMessageDialog(TextUtils.isEmpty(response.getResultDesc()) ? "请求失败" : response.getResultDesc());
                }

                @Override
                public void onProcessFailResult(IRequest request, IResponse response) {
                    ((PayMethodContract.PayMethodView) PayMethodPresenterImpl.this.mView).hideLoading();
                    ((PayMethodContract.PayMethodView) PayMethodPresenterImpl.this.mView).showMessageRes(ResourceIds.StringIds.net_error_str);
                }
            });
            return;
        }
        if (PayForModels.MOONCARD.getValue() == this.payForModel) {
            ((PayMethodContract.PayMethodView) this.mView).setLoadingState(true, ResourceIds.StringIds.creating);
            Map<String, String> params = new HashMap<>();
            // The payload must be a ConfirmFeeInfo here, or the cast fails.
            ConfirmFeeInfo confirmFee = (ConfirmFeeInfo) this.extraData;
            params.put("cardtype", confirmFee.cardtype);
            params.put("cycleLength", confirmFee.cycleLength);
            params.put("newExpDate", confirmFee.newExpDate);
            params.put("paymentFee", confirmFee.paymentFee);
            params.put("payMethod", this.paymentMethods.get(position).id);
            params.put("parkingPayField", confirmFee.parkingPayField);
            ((PayMethodModel) this.mModel).submitMonthCardPay(params, new Cancelable() {
                @Override
                public void onProcessSuccessResult(IRequest request, IResponse response) {
                    ((PayMethodContract.PayMethodView) PayMethodPresenterImpl.this.mView).hideLoading();
                    if (response.getResultCode() == 0) {
                        // On code 0, month cards always go to result polling, with no
                        // immediate-finish method.
                        PayMethodPresenterImpl.this.payId = (String) response.getResultData();
                        PayMethodPresenterImpl.this.pollPayResult(PayMethodPresenterImpl.this.payId);
                        PayMethodPresenterImpl.this.retryCount = 0;
                        return;
                    }
                    ((PayMethodContract.PayMethodView) PayMethodPresenterImpl.this.mView).showMessageDialog(TextUtils.isEmpty(response.getResultDesc()) ? "请求失败" : response.getResultDesc());
                }

                @Override
                public void onProcessFailResult(IRequest request, IResponse response) {
                    ((PayMethodContract.PayMethodView) PayMethodPresenterImpl.this.mView).hideLoading();
                    ((PayMethodContract.PayMethodView) PayMethodPresenterImpl.this.mView).showMessageRes(ResourceIds.StringIds.net_error_str);
                }
            });
        }
    }

    /**
     * Starts the first submit-result poll; later ones come from pollSubmitRunnable.
     */
    private void pollPayResult(String id) {
        ((PayMethodModel) this.mModel).pollSubmitPay(id, this.pollSubmitCallback);
    }

    /**
     * Bills use the V2 method poll, and every other form uses pollMethod; both send the current
     * payId.
     */
    private void pollPaymentMethods() {
        if (this.payForModel == PayForModels.BILLS.getValue()) {
            ((PayMethodModel) this.mModel).pollMethodV2(this.payId, this.pollMethodCallback);
        } else {
            ((PayMethodModel) this.mModel).pollMethod(this.payId, this.pollMethodCallback);
        }
    }

    private void scheduleMethodPoll() {
        // Retries go through the handler so that onDestroy can cancel them.
        this.handler.postDelayed(this.pollMethodRunnable, 1000);
    }

    /**
     * Runs on the main thread. Data 0 counts as WeChat success, and it only sets the flag when
     * method "3" was picked, leaving the result display to onResume.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(WechatPayResultMessage message) {
        if (((Integer) message.getData()).intValue() == 0 && this.payMethodId != null) {
            if ("3".equals(this.payMethodId)) {
                this.awaitingReturn = true;
            }
        }
    }

    /**
     * Required by WeakHandler.MessageListener. It stays empty because the handler only runs posted
     * runnables.
     */
    @Override
    @Deprecated
    public void onMessage(Message msg) {
    }
}
