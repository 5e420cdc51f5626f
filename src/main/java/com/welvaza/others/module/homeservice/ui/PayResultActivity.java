/*
 * Shows the page after a payment: it reloads the order by the sid passed in extra_data1 and fills
 * in the service, contact, time, address, total and brand. The detail response supplies
 * providerSid, serviceSid and goodsSid, which the contact button needs before it can open a
 * conversation. The other buttons go to the order list or the home-service entry, or just close
 * the page, and every navigation finishes this activity.
 */
package com.welvaza.others.module.homeservice.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.welvaza.common.base.BaseActivity;
import com.welvaza.model.base.preferences.UserInfoPreferences;
import com.welvaza.model.common.model.CustomDateTimeInfo;
import com.welvaza.model.utils.ConvertTimeFormat;
import com.welvaza.others.AppResources;
import com.welvaza.others.module.homeservice.api.HomeServiceApi;
import com.welvaza.others.module.homeservice.util.OrderActions;
import com.welvaza.others.module.homeservice.model.HomeServiceOrderDetail;
import com.welvaza.others.module.homeservice.processor.HomeServiceProcessor;

import java.util.HashMap;

/**
 * 支付结果
 *
 */
public class PayResultActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Filled in by fillOrderDetail; the contact action refuses to go on while providerSid or
     * serviceSid is empty.
     */
    private String providerSid;
    private String serviceSid;
    private String goodsSid;
    private Button rightButton;

    @Override
    protected int getLayoutId() {
        return AppResources.LayoutRes.hs_pay_result;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Button leftButton = (Button) this.findViewById(AppResources.IdRes.LButton);
        leftButton.setText(AppResources.StringRes.hs_pay_result);
        this.rightButton = (Button) this.findViewById(AppResources.IdRes.RButton); 
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setTextColor(this.getResources().getColor(AppResources.ColorRes.color_theme));
        rightButton.setText(AppResources.StringRes.hs_look_order);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        findViewById(AppResources.IdRes.contact).setOnClickListener(this);
        findViewById(AppResources.IdRes.main_act).setOnClickListener(this);
        // onProcessSuccessResult dismisses the loading dialog for any response.
        this.showLoadingRes(true, AppResources.StringRes.loading);
        loadOrderDetail();
    }

    private void loadOrderDetail() {
        Bundle data = getIntent().getExtras();
        // The value must be non-null as well as present, since it is cast to String and sent as
        // the order sid.
        if(data != null && data.containsKey("extra_data1") && data.get("extra_data1") != null){
            String orderSid = (String) data.get("extra_data1");
            showLoadingDialog();
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("orderSid", orderSid);
            sendRequestSimple(HomeServiceProcessor.getDefault(), HomeServiceApi.orderDetail, params);
        }
    }

    private void fillOrderDetail(HomeServiceOrderDetail detail) {
        if(detail != null){
            providerSid = detail.providerSid;
            // Only the first goods entry supplies the service ids and name; with no goods those
            // fields stay unset, and contact then shows the data error toast.
            if(detail.mHomeServiceOrderGoodList != null && detail.mHomeServiceOrderGoodList.size() > 0){
                serviceSid = detail.mHomeServiceOrderGoodList.get(0).serviceSid;
                goodsSid = detail.mHomeServiceOrderGoodList.get(0).goodsSid;
                ((TextView)findViewById(AppResources.IdRes.serviceName)).setText(detail.brandName + "-" + detail.mHomeServiceOrderGoodList.get(0).serviceName);
            }
            ((TextView)findViewById(AppResources.IdRes.name)).setText("" + detail.name);
            ((TextView)findViewById(AppResources.IdRes.tel)).setText("" + detail.tel);
            // The time is formatted and its weekday is derived through CustomDateTimeInfo. The
            // first space is then replaced by the weekday in parentheses, so a "day time" string
            // becomes "day (weekday) time".
            detail.serviceTime = ConvertTimeFormat.formatTime2yyyyMdHHmm(detail.serviceTime);
            CustomDateTimeInfo info = new CustomDateTimeInfo();
            info.serviceDay = detail.serviceTime;
            ConvertTimeFormat.formatTime2MD(info);
            detail.serviceTime = detail.serviceTime.replaceFirst(" ", " (" + info.weekDay + ") ");
            ((TextView)findViewById(AppResources.IdRes.time)).setText("" + detail.serviceTime);
            ((TextView)findViewById(AppResources.IdRes.address)).setText(detail.address);
            ((TextView)findViewById(AppResources.IdRes.price)).setText("" + OrderActions.formatCents(detail.totalAmount) + "");
            ((TextView)findViewById(AppResources.IdRes.businessName)).setText("" + detail.brandName);
        }
        
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == AppResources.IdRes.LButton) {
            finish();
        } else if (id == AppResources.IdRes.RButton) {
            OrderActions.startOrderList(this);
            finish();
        }else if(id == AppResources.IdRes.main_act){
            OrderActions.startHomeService(this);
            finish();
        }else if(id == AppResources.IdRes.contact){
            if (TextUtils.isEmpty(this.providerSid) || TextUtils.isEmpty(this.serviceSid)) {
                showToastRes(AppResources.StringRes.data_error);
                return;
            }
            // The conversation key is pipe-separated and starts with an empty field: for provider
            // p, service s, goods g and user u it becomes "|p|s|g|u".
            StringBuffer param = new StringBuffer("");
            param.append("").append("|").append(this.providerSid).append("|").append(this.serviceSid).append("|").append(this.goodsSid).append("|");
            param.append(UserInfoPreferences.getInstance().getUserInfo().userId);
            Intent intent = new Intent(this, HomeServiceConversationActivity.class);
            intent.putExtra("extra_data1", param.toString());
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onProcessSuccessResult(IRequest request, IResponse response) {
        super.onProcessSuccessResult(request, response);
        // The dialog is dismissed before the result code is checked, so a failed response leaves
        // the page without the loading state and without filled views.
        dismissLoadingDialog();
        if (response.getResultCode() == 0) {
            int actionId = request.getActionId();
            if (actionId == HomeServiceApi.orderDetail) {
                if(response.getResultData() != null){
                    HomeServiceOrderDetail detail = (HomeServiceOrderDetail) response.getResultData();
                    fillOrderDetail(detail);
                    // The order sid is also kept as the right button's tag.
                    rightButton.setTag(detail.orderSid);
                }
            } 
        }
    }
}
