/*
 * Shows an unpaid home-service order, lets the user pick a payment method and submits the payment.
 * onCreate requests the order detail for the sid in the extra_data1 extra. When the order is
 * payable, the success callback fills the price rows, requests the method list and starts a
 * countdown that ticks once per second through countdownHandler and onMessage. Submit sends
 * orderPay with the selected method id: method "3" hands the returned request to WeChat, whose
 * result arrives as an EventBus event and sets payPending so onResume can open PayResultActivity,
 * while method "4" opens that page at once.
 */
package com.welvaza.others.module.homeservice.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.framework.lib.image.ImageLoader;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.view.scroll.NoScrollListView;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.welvaza.baselib.message.WechatPayResultMessage;
import com.welvaza.baselib.utils.WeakHandler;
import com.welvaza.common.adapter.CommonListAdapter;
import com.welvaza.common.adapter.ViewHolder;
import com.welvaza.common.base.BaseActivity;
import com.welvaza.model.common.pay.PayUtil;
import com.welvaza.model.pay.model.PaymentMethodInfo;
import com.welvaza.model.utils.ConvertTimeFormat;
import com.welvaza.others.AppResources;
import com.welvaza.others.module.homeservice.api.HomeServiceApi;
import com.welvaza.others.module.homeservice.util.OrderActions;
import com.welvaza.others.module.homeservice.enums.HomeServiceStatusEnums;
import com.welvaza.others.module.homeservice.model.HomeServiceOrderDetail;
import com.welvaza.others.module.homeservice.model.HomeServiceOrderGood;
import com.welvaza.others.module.homeservice.processor.HomeServiceProcessor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 支付订单
 */
public class PayOrderActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, WeakHandler.MessageListener {

    private TextView countdownView;

    private ImageView serviceImage;

    private TextView serviceNameView;

    private TextView appointmentTimeView;

    private TextView orderPriceView;

    private TextView bargainPriceView;

    private TextView payableView;
    
    private TextView couponPriceView;
    
    private TextView cashPriceView;

    private NoScrollListView payMethodList;

    private Button submitButton;

    /**
     * Server-supplied list that backs the adapter; both selection handlers rewrite isChecked on
     * every entry so that only one entry stays checked.
     */
    private ArrayList<PaymentMethodInfo> paymentMethods;

    private PaymentMethodAdapter paymentMethodAdapter;

    /**
     * Assigned by the orderDetail response; onMessage reads and decrements its endPayTime on every
     * tick, and the countdown is only started after this assignment.
     */
    private HomeServiceOrderDetail orderDetail;

    /**
     * Id of the chosen payment method; it stays null until the method list marks one as checked or
     * the user taps one, and submit does nothing while it is null. The ids "3" and "4" pick the
     * WeChat branch and the direct-result branch.
     */
    private String selectedPayMethod;
    
    /**
     * Set when a successful WeChat result event arrives and consumed by the next onResume, so the
     * jump to the result page happens once this activity is in the foreground again.
     */
    private boolean payPending = false;

    @Override
    protected int getLayoutId() {
        return AppResources.LayoutRes.hs_pay_order;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutRes.hs_pay_order);
        this.countdownView = (TextView) findViewById(AppResources.IdRes.timeLeft);
        this.serviceImage = (ImageView) findViewById(AppResources.IdRes.serviceImg);
        this.serviceNameView = (TextView) findViewById(AppResources.IdRes.serviceName);
        this.appointmentTimeView = (TextView) findViewById(AppResources.IdRes.appointmentTime);
        this.orderPriceView = (TextView) findViewById(AppResources.IdRes.orderPrice);
        this.bargainPriceView = (TextView) findViewById(AppResources.IdRes.barginPrice);
        this.couponPriceView = (TextView) findViewById(AppResources.IdRes.couponPrice);
        this.cashPriceView = (TextView) findViewById(AppResources.IdRes.cashPrice);
        this.payableView = (TextView) findViewById(AppResources.IdRes.payable);
        this.payMethodList = (NoScrollListView) findViewById(AppResources.IdRes.payMethodList);
        this.submitButton = (Button) findViewById(AppResources.IdRes.submit);
        Button leftButton = (Button) findViewById(AppResources.IdRes.LButton);
        leftButton.setText(AppResources.StringRes.hs_pay_order);
        leftButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        payMethodList.setOnItemClickListener(this);
        // The loading state stays up until one of the response branches or the timeout branch of
        // onMessage dismisses it.
        showLoadingRes(true, AppResources.StringRes.loading);
        loadOrderDetail();
        // Registered here and unregistered in onDestroy, so the WeChat result subscriber only
        // receives events while the activity exists.
        EventBus.getDefault().register(this);
    }

    private void loadOrderDetail() {
        // Nothing is requested when the extra is absent, and the loading indicator then stays
        // shown.
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("extra_data1")) {
            String orderSid = getIntent().getExtras().getString("extra_data1");
            showLoadingDialog();
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("orderSid", orderSid);
            sendRequestSimple(HomeServiceProcessor.getDefault(), HomeServiceApi.orderDetail, params);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onProcessSuccessResult(IRequest request, IResponse response) {
        super.onProcessSuccessResult(request, response);
        // A non-zero result code, for any action, only dismisses the loading dialog and shows the
        // server's description.
        if (response.getResultCode() == 0) {
            int actionId = request.getActionId();
            if (actionId == HomeServiceApi.orderDetail) {//获取订单详情
                if (response.getResultData() != null) {
                    orderDetail = (HomeServiceOrderDetail) response.getResultData();
                    // Only the first goods entry is displayed; with no goods the page is left
                    // unfilled and only the dialog is dismissed.
                    if (orderDetail.mHomeServiceOrderGoodList != null && orderDetail.mHomeServiceOrderGoodList.size() > 0) {
                        HomeServiceOrderGood homeServiceOrderGood = orderDetail.mHomeServiceOrderGoodList.get(0);
                        ImageLoader.loadImage(this, serviceImage, "" + homeServiceOrderGood.smallPic, AppResources.DrawableRes.pic_default_170x120);
                        serviceNameView.setText(homeServiceOrderGood.serviceName);
                        
                        // The formatted string is written back into orderDetail and replaces the
                        // raw value.
                        orderDetail.serviceTime = ConvertTimeFormat.formatTime2yyyyMdHHmm(orderDetail.serviceTime);
                        appointmentTimeView.setText("" + orderDetail.serviceTime);
                        // Each discount row is only shown when its amount is non-zero, and the
                        // amount is passed negated so it reads as a deduction.
                        if(orderDetail.couponAmount != 0){
                            findViewById(AppResources.IdRes.couponPrice_layout).setVisibility(View.VISIBLE);
                            couponPriceView.setText(OrderActions.formatCents(-orderDetail.couponAmount) + "");
                        }
                        if(orderDetail.purseDisAmount != 0){
                            findViewById(AppResources.IdRes.cash_layout).setVisibility(View.VISIBLE);
                            cashPriceView.setText(OrderActions.formatCents(-orderDetail.purseDisAmount) + "");
                        }
                        if(orderDetail.saleDisAmount != 0){
                            findViewById(AppResources.IdRes.barginPrice_layout).setVisibility(View.VISIBLE);
                            bargainPriceView.setText(OrderActions.formatCents(-orderDetail.saleDisAmount) + "");
                        }
                        orderPriceView.setText(OrderActions.formatCents(homeServiceOrderGood.salePrice) + "");
                        // The payable figure is taken from the order total, not computed from the
                        // rows above.
                        payableView.setText(OrderActions.formatCents(orderDetail.totalAmount) + "");
                        HomeServiceStatusEnums statusEnum = HomeServiceStatusEnums.toEnum(orderDetail.orderStatus);
                        
                        // Only STATUS_1 counts as payable. The method list is fetched only while
                        // time remains, but the countdown starts either way, so an expired order
                        // goes straight to the timeout branch of onMessage, which also dismisses
                        // the dialog.
                        if(statusEnum.equals(HomeServiceStatusEnums.STATUS_1)){
                            //可支付
                            if(orderDetail.endPayTime > 0){
                                sendRequestSimple(HomeServiceProcessor.getDefault(), HomeServiceApi.payMethodList, null);
                            }
                            countdownHandler.sendEmptyMessage(0);
                        }else {
                            //当前订单不可支付了
                            this.dismissLoadingDialog();
                            // For any other status the status tag replaces the countdown text, and
                            // the method list and submit button are never requested or shown.
                            countdownView.setText(statusEnum.tagDesc());
                            findViewById(AppResources.IdRes.line1).setVisibility(View.GONE);
                            findViewById(AppResources.IdRes.line2).setVisibility(View.GONE);
                        }
                    }else {
                        this.dismissLoadingDialog();
                    }
                }else {
                    this.dismissLoadingDialog();
                }
                
            } else if (actionId == HomeServiceApi.payMethodList) {
                dismissLoadingDialog();
                // The submit button is revealed only if the countdown has not reached zero by the
                // time the list arrives.
                if(orderDetail.endPayTime > 0){
                    submitButton.setVisibility(View.VISIBLE);
                }
                if (response.getResultData() != null) {
                    paymentMethods = (ArrayList<PaymentMethodInfo>) response.getResultData();
                    // The first entry the server flags as checked becomes the default selection;
                    // if none is flagged, selectedPayMethod keeps its previous value.
                    for(PaymentMethodInfo i : paymentMethods){
                        if(i.isChecked){
                            selectedPayMethod = i.id;
                            break;
                        }
                    }
                    paymentMethodAdapter = new PaymentMethodAdapter(PayOrderActivity.this, paymentMethods, AppResources.LayoutRes.hs_pay_method_item);
                    payMethodList.setAdapter(paymentMethodAdapter);
                    return;
                }
            } else if (actionId == HomeServiceApi.orderPay) {  //点击支付显示
                dismissLoadingDialog();
                // For WeChat the result data is the PayReq to send, and the outcome comes back
                // later through onEvent.
                if ("3".equals(selectedPayMethod)) { // 微信支付
                    if (response.getResultData() != null) {
                        PayUtil.sendWxPay(this, (PayReq) response.getResultData());
                    }else{
                        showToastRes(AppResources.StringRes.hs_pay_fail);
                    }
                } else if ("4".equals(selectedPayMethod)) {
                    // Method "4" needs no outside step, so the successful response alone moves on
                    // to the result page.
                    gotoPayResult();
                } else {
                    showToast4(response.getResultDesc());
                }
                
            } 
           
        }else {
            dismissLoadingDialog();
            showToast4(response.getResultDesc());
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == AppResources.IdRes.LButton) {
            finish();
        } else if (id == AppResources.IdRes.submit) {
            // The tap is ignored if no method is chosen or the order has not loaded.
            if (selectedPayMethod != null && orderDetail != null) {
                showLoading(false, (CharSequence) getResources().getString(AppResources.StringRes.creating));
                showLoadingDialog();
                Map<String, String> requestParams = new HashMap<String, String>();
                requestParams.put("orderSid", orderDetail.orderSid);
                requestParams.put("payMethod", selectedPayMethod);
                sendRequestSimple(HomeServiceProcessor.getDefault(), HomeServiceApi.orderPay, requestParams);
            }
        } else if (id == AppResources.IdRes.choose) {
            // Taps on a row's RadioButton arrive here because bindView stores the method id in its
            // tag and sets this activity as its listener.
            if(v.getTag() != null){
                selectedPayMethod = (String) v.getTag();
                if(paymentMethods != null){
                    PaymentMethodInfo temp = null;
                    for(int i = 0; i < paymentMethods.size(); i ++){
                        temp = paymentMethods.get(i);
                        if(temp.id.equals(selectedPayMethod)){
                            temp.isChecked = true;
                        }else {
                            temp.isChecked = false;
                        }
                    }
                    paymentMethodAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions outside the list are ignored; otherwise the tapped row becomes the only
        // checked one and its id becomes the selection.
        if(paymentMethods != null && paymentMethods.size() > position){
            PaymentMethodInfo temp = null;
            for(int i = 0; i < paymentMethods.size(); i ++){
                temp = paymentMethods.get(i);
                if(i == position){
                    selectedPayMethod = temp.id;
                    temp.isChecked = true;
                }else {
                    temp.isChecked = false;
                }
            }
            paymentMethodAdapter.notifyDataSetChanged();
        }
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // payPending is cleared before navigating, so a later resume cannot open the result page a
        // second time.
        if(payPending){
            payPending = false;
            if(selectedPayMethod != null && selectedPayMethod.equals("3")){
                gotoPayResult();
            }
        }
    }

    /**
     * 处理请求微信支付到支付之后的回调
     * 
     * @param message
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(WechatPayResultMessage message) {
        // Only a data value of 0 is acted on; other values leave the page as it is, so the user
        // can submit again.
        int what = (Integer) message.getData();
        if (what == 0) {// 支付成功
            payPending = true;
            return;
        }
    }
    
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Removing pending messages stops the one-second countdown loop from running after the
        // activity is gone.
        countdownHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Finishing here takes the payment page off the back stack, so going back from the result page
     * does not return to it.
     */
    private void gotoPayResult() {
       Intent intent = new Intent(PayOrderActivity.this, PayResultActivity.class);
       intent.putExtra("extra_data1", orderDetail.orderSid);
       startActivity(intent);
       finish();
    }

    /**
     * Each row's RadioButton carries its method id as the tag and routes clicks to the activity's
     * onClick.
     */
    class PaymentMethodAdapter extends CommonListAdapter<PaymentMethodInfo> {

        public PaymentMethodAdapter(Context context, List<PaymentMethodInfo> datas, int itemLayoutResId) {
            super(context, datas, itemLayoutResId);
        }

        @Override
        public void bindView(ViewHolder holder, PaymentMethodInfo itemData) {
            holder.setText(AppResources.IdRes.name, itemData.name);
            RadioButton choose = (RadioButton) holder.findView(AppResources.IdRes.choose);
            choose.setTag(itemData.id);
            choose.setChecked(itemData.isChecked);
            choose.setOnClickListener(PayOrderActivity.this);
        }

    }

    /**
     * Messages with what 0 drive the countdown in onMessage, and each tick that still has time
     * left posts the next one a second later.
     */
    Handler countdownHandler = new WeakHandler<>(this);

    @Override
    public void onMessage(Message message) {
        if (message.what == 0) {//更新倒时间textview
            if (orderDetail.endPayTime > 0) {
                // endPayTime is treated as the seconds remaining and split into days, hours,
                // minutes and seconds; for example, 90061 gives 1 day, 1 hour, 1 minute and 1
                // second.
                int day = (int) (orderDetail.endPayTime / 86400);
                int hour = (int) (orderDetail.endPayTime - (day * 86400)) / 3600;
                int minute = (int) (orderDetail.endPayTime - (day * 86400) - (hour * 3600)) / 60;
                int second = (int) (orderDetail.endPayTime - (day * 86400) - (hour * 3600) - (minute * 60));
                StringBuilder sb = new StringBuilder();
                sb.append("支付剩余时间：");
                // Components equal to zero are left out of the text.
                if (day > 0) {
                    sb.append(day).append("");
                }
                if (hour > 0) {
                    sb.append(hour).append("");
                }
                if (minute > 0) {
                    sb.append(minute).append("");
                }
                if (second > 0) {
                    sb.append(second).append("");
                }
                countdownView.setText(sb.toString());
                // The local value is decremented on each tick and never re-read from the server
                // while the page is open.
                orderDetail.endPayTime -= 1;
                countdownHandler.sendEmptyMessageDelayed(0, 1000);
            } else {//支付剩余时间小于等于0了，隐藏支付按钮和支付方式
                // Once time runs out, the payment controls are hidden so nothing more can be
                // submitted from this page.
                this.dismissLoadingDialog();
                countdownView.setText(HomeServiceStatusEnums.STATUS_0.payTimeoutDesc());
                submitButton.setVisibility(View.GONE);
                payMethodList.setVisibility(View.GONE);
                findViewById(AppResources.IdRes.line1).setVisibility(View.GONE);
                findViewById(AppResources.IdRes.line2).setVisibility(View.GONE);
            }
        }
    }

}
