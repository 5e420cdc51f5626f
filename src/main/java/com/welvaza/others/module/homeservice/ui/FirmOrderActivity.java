/*
 * Shows the confirmation screen for a home-service order and submits it. onCreate binds the views,
 * and initData reads three ids from the intent extras and sends two requests: goods detail and the
 * user's addresses. The goods-detail reply fills orderInfo and then requests the coupon list.
 * Time-slot, address and coupon choices come back through onActivityResult, keyed by request code,
 * and update orderInfo, requestParams and the price views. requestParams collects order fields
 * across all of these steps. Submit checks them, sends them as JSON and opens the pay or result
 * screen according to the returned flag.
 */
package com.welvaza.others.module.homeservice.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.framework.lib.image.ImageLoader;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.welvaza.common.base.BaseActivity;
import com.welvaza.model.common.action.IntegralRequestSetting;
import com.welvaza.model.common.logic.IntegralProcessor;
import com.welvaza.model.common.model.CouponInfo;
import com.welvaza.model.common.model.TimeInfo;
import com.welvaza.model.must.owner.action.UserActionType;
import com.welvaza.model.must.owner.logic.OwnerProcessor;
import com.welvaza.model.must.owner.model.AddressInfo;
import com.welvaza.model.utils.ConvertTimeFormat;
import com.welvaza.others.AppResources;
import com.welvaza.others.module.homeservice.api.HomeServiceApi;
import com.welvaza.others.module.homeservice.util.OrderActions;
import com.welvaza.others.module.homeservice.model.FirmOrderInfo;
import com.welvaza.others.module.homeservice.processor.HomeServiceProcessor;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class FirmOrderActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Stays null until the goods-detail reply arrives; the time, coupon and submit clicks do
     * nothing or show a toast until then. applyCoupon and calculatePayablePrice dereference it,
     * and they are reached only after it is set.
     */
    private FirmOrderInfo orderInfo;
    private TextView chooseAddressView;
    private LinearLayout infoLayout;
    private TextView nameView;
    private TextView telView;
    private TextView addressView;
    private TextView defaultAddressView;
    private ImageView businessImage;
    private TextView businessNameView;
    private TextView serviceTimeView;
    private EditText remarkInput;
    private LinearLayout deliverInfoLayout;
    private TextView useCouponView;

    private TextView orderPriceView;
    private TextView bargainPriceView;
    private TextView couponPriceView;
    private TextView cashPriceView;
    private TextView payableView;
    private TextView totalPriceView;
    private TextView submitButton;
    /**
     * Replaced wholesale by the GET_ADDRESS reply.
     */
    private ArrayList<AddressInfo> addressList = new ArrayList<AddressInfo>();
    /**
     * Body of the submitOrder request. It starts with the three intent ids, gains timesSid and
     * serviceTime from the time picker, and gains the contact and remark fields at submit time.
     */
    private HashMap<String, String> requestParams = new HashMap<String, String>();

    /**
     * 0 means no address is chosen, and submit stays blocked while it is 0. showAddress sets it,
     * and an empty result from the address picker resets it to 0.
     */
    private int addressId;

    @Override
    protected int getLayoutId() {
        return AppResources.LayoutRes.hs_firm_order;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        deliverInfoLayout = (LinearLayout) findViewById(AppResources.IdRes.deliver_info);
        deliverInfoLayout.setOnClickListener(this);
        chooseAddressView = (TextView) findViewById(AppResources.IdRes.choose_address);
        infoLayout = (LinearLayout) findViewById(AppResources.IdRes.info);
        addressView = (TextView) findViewById(AppResources.IdRes.address);
        nameView = (TextView) findViewById(AppResources.IdRes.name);
        telView = (TextView) findViewById(AppResources.IdRes.tel);
        defaultAddressView = (TextView) findViewById(AppResources.IdRes.default_address);
        businessImage = (ImageView) findViewById(AppResources.IdRes.businessImg);
        businessNameView = (TextView) findViewById(AppResources.IdRes.businessName);
        serviceTimeView = (TextView) findViewById(AppResources.IdRes.serviceTime);
        remarkInput = (EditText) findViewById(AppResources.IdRes.remark);
        useCouponView = (TextView) findViewById(AppResources.IdRes.useCoupon);
        orderPriceView = (TextView) findViewById(AppResources.IdRes.orderPrice);
        bargainPriceView = (TextView) findViewById(AppResources.IdRes.barginPrice);
        couponPriceView = (TextView) findViewById(AppResources.IdRes.couponPrice);
        cashPriceView = (TextView) findViewById(AppResources.IdRes.cashPrice);
        payableView = (TextView) findViewById(AppResources.IdRes.payable);
        totalPriceView = (TextView) findViewById(AppResources.IdRes.totalPrice);
        submitButton = (TextView) findViewById(AppResources.IdRes.submit);
        Button TitleBtn = (Button) findViewById(AppResources.IdRes.LButton);
        TitleBtn.setText(AppResources.StringRes.firm_order_title);
        submitButton.setOnClickListener(this);
        TitleBtn.setOnClickListener(this);
        serviceTimeView.setOnClickListener(this);
        useCouponView.setOnClickListener(this);
        addressView.setOnClickListener(this);
        // Sets the loading text before initData shows the dialog.
        showLoadingRes(true, AppResources.StringRes.loading);
        initData();
    }

    @Override
    public void initData() {
        showLoadingDialog();

        // Without extras, neither request is sent.
        if (getIntent().getExtras() == null) {
            showToast4("");
            return;
        } else {

            Bundle bundle = getIntent().getExtras();
            String providerSid = bundle.getString("extra_data1");
            String serviceSid = bundle.getString("extra_data2");
            String goodsSids = bundle.getString("extra_data3");
            // requestParams stores the goods ids under "goodsSids", while the goods-detail request
            // map uses "goodsSid" for the same value.
            requestParams.put("providerSid", providerSid);
            requestParams.put("serviceSid", serviceSid);
            requestParams.put("goodsSids", goodsSids);
            HashMap<String, String> datas = new HashMap<String, String>();
            datas.put("providerSid", providerSid);
            datas.put("serviceSid", serviceSid);
            datas.put("goodsSid", goodsSids);
            // Both requests go out together. Each reply passes through onProcessSuccessResult,
            // which dismisses the loading dialog.
            sendRequest(HomeServiceProcessor.getDefault(), HomeServiceApi.goodsDetail, datas);
            sendRequest(OwnerProcessor.getInstance(), UserActionType.GET_ADDRESS, null);
        }



    }

    @Override
    public void onClick(View v) {


        if (v.getId() == AppResources.IdRes.LButton) {
            finish();
        } else if (v.getId() == AppResources.IdRes.serviceTime) {

            if (orderInfo != null) {
                Intent timesActivity = new Intent(FirmOrderActivity.this, SelectDateTimeActivity.class);
                timesActivity.putExtra("extra_data1", orderInfo);
                // timesSid is stored as a string in onActivityResult, so it is parsed back to an
                // int here; 0 is sent when no slot has been picked yet.
                if (requestParams.containsKey("timesSid")) {
                    timesActivity.putExtra("extra_data2", Integer.valueOf(requestParams.get("timesSid")));
                } else {
                    timesActivity.putExtra("extra_data2", 0);
                }
                // 30868 is the request code that onActivityResult matches to read the chosen slot
                // back.
                startActivityForResult(timesActivity, 30868);
            }
        } else if (v.getId() == AppResources.IdRes.useCoupon) {
            // The coupon screen opens only when getFoodPrice is positive; otherwise a toast
            // explains that no coupon is needed.
            if (orderInfo != null && orderInfo.getFoodPrice() > 0)
            {
                try {
                    Intent intent_coupon = new Intent();
                    intent_coupon.setAction("com.hdwy.uhome.action.COUPON");
                    intent_coupon.putExtra("serviceProvider", orderInfo.providerSid);

                    intent_coupon.putExtra("serviceSid", orderInfo.serviceSid);
                    intent_coupon.putExtra("categorySid", orderInfo.categorySid);
                    intent_coupon.putExtra("goodsSid", orderInfo.goodsSid);
                    // The current card id is passed only when a coupon has actually lowered the
                    // price.
                    if (orderInfo.couponPrice > 0 && orderInfo.couponInfo != null) {
                        intent_coupon.putExtra("has_choosed_cardid", orderInfo.couponInfo.id);
                    }

                    // The intent is implicit, so startActivityForResult throws
                    // ActivityNotFoundException when nothing handles the action; the catch prints
                    // it and the click does nothing.
                    startActivityForResult(intent_coupon, 38214);
                } catch (Exception e) {

                    e.printStackTrace();
                }
            } else {
                showToastRes(AppResources.StringRes.hs_use_coupon_not_need);
            }
        } else if (v.getId() == AppResources.IdRes.address) {

            // Opens the address list with 12820 as both an extra and the request code, and passes
            // the current addressId when one is set; the deliver_info click does the same.
            Intent addressIntent = new Intent("com.hdwy.uhome.action.ADDRESS_LIST");
            addressIntent.putExtra("extra_data1", 12820);
            if (0 != addressId) {
                addressIntent.putExtra("extra_data2", addressId);
            }
            startActivityForResult(addressIntent, 12820);
        } else if (v.getId() == AppResources.IdRes.submit) {
            if (orderInfo != null) {

                // Checks run in order: address, name, phone, then time slot. The first failure
                // shows its tip and returns without sending.
                if (addressId != 0)
                {
                    if (TextUtils.isEmpty(addressView.getText())) {
                        showToastRes(AppResources.StringRes.input_address_tip);
                        return;
                    }
                    if (TextUtils.isEmpty(nameView.getText())) {
                        showToastRes(AppResources.StringRes.input_address_user_tip);
                        return;
                    }
                    if (TextUtils.isEmpty(telView.getText())) {
                        showToastRes(AppResources.StringRes.input_address_phone_tip);
                        return;
                    }
                    // The time picker result sets timesSid and serviceTime together, so either one
                    // missing means no slot was chosen.
                    if (TextUtils.isEmpty(requestParams.get("timesSid")) || TextUtils.isEmpty(requestParams.get("serviceTime"))) {
                        showToastRes(AppResources.StringRes.hs_service_time_hint);
                        return;
                    }
                    String reamrk = remarkInput.getText().toString();
                    // The tag holds the full consignee name, because the visible text may be cut
                    // to four characters plus "...".
                    requestParams.put("name", nameView.getTag().toString());
                    requestParams.put("address", addressView.getText().toString());
                    requestParams.put("", telView.getText().toString());
                    requestParams.put("remark", reamrk);
                    requestParams.put("balanceExp", orderInfo.brandName + orderInfo.serviceName);
                    // The JSONObject is built from the map's current entries; the coupon array is
                    // added to the object afterwards.
                    JSONObject jsonObject = new JSONObject(requestParams);
                    try {
                        jsonObject.put("", orderInfo.getCouponJsonArrData());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    showMessage(getString(AppResources.StringRes.submit));
                    showLoadingDialog();
                    sendRequest(HomeServiceProcessor.getDefault(), HomeServiceApi.submitOrder, jsonObject.toString());
                } else {
                    showToastRes(AppResources.StringRes.choose_address);
                }

            }
        }
        else if (v.getId() == AppResources.IdRes.deliver_info) {
            Intent intent_address = new Intent("com.hdwy.uhome.action.ADDRESS_LIST");
            intent_address.putExtra("extra_data1", 12820);
            if (0 != addressId) {
                intent_address.putExtra("extra_data2", addressId);
            }
            startActivityForResult(intent_address, 12820);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed result is ignored, so earlier choices stay in place.
        if (resultCode != RESULT_OK) {
        } else {
            Bundle extras = data.getExtras();
            switch (requestCode) {
                case 30868:
                    if (extras != null) {
                        if (extras.containsKey("extra_data1"))
                        {
                            TimeInfo timeInfo = (TimeInfo) extras.get("extra_data1");

                            String selectDate = extras.getString("extra_data2");
                            String selectWeek = extras.getString("extra_data3");

                            // The server receives the reformatted date plus the service hour. The
                            // view shows the raw date, the week label in parentheses, two spaces,
                            // then the hour.
                            String serviceTime = ConvertTimeFormat.formatTime2yyyyMMdd(selectDate);

                            serviceTimeView.setText(selectDate + " (" + selectWeek + ")" + "  " + timeInfo.serviceHour);
                            // Stored as a string so the submit check and the next time-picker
                            // launch can read it back from requestParams.
                            requestParams.put("timesSid", Integer.toString(timeInfo.id));
                            requestParams.put("serviceTime", serviceTime + " " + timeInfo.serviceHour);
                        }
                    }

                    break;
                case 12820:
                    AddressInfo addressInfo = null;
                    if (data.getExtras() != null) {
                        addressInfo = (AddressInfo) data.getExtras().get("extra_data1");
                    }
                    // A null address clears addressId and shows the choose-address prompt again,
                    // which blocks submit.
                    if (addressInfo != null) {
                        if (addressInfo.isDefault == 1) {
                            defaultAddressView.setVisibility(View.VISIBLE);
                        } else {
                            defaultAddressView.setVisibility(View.GONE);
                        }
                        showAddress(addressInfo);
                    } else {
                        this.addressId = 0;
                        infoLayout.setVisibility(View.GONE);
                        chooseAddressView.setVisibility(View.VISIBLE);
                    }
                    break;


                case 38214:
                    if (extras != null && extras.containsKey("card_info")) {
                        CouponInfo couponInfo = (CouponInfo) extras.get("card_info");
                        // A balance-type-3 entry returned from the coupon screen is ignored here
                        // and the prices are not refreshed; that type is applied only from the
                        // coupon-list reply.
                        if (couponInfo.balanceType == 3) {
                            return;
                        }
                        applyCoupon(couponInfo);
                        // Payable depends on couponPrice and cashPrice, which applyCoupon has just
                        // changed.
                        refreshPriceViews();
                    }
                    break;
            }

        }
    }

    @Override
    public void onProcessSuccessResult(IRequest request, IResponse response) {
        super.onProcessSuccessResult(request, response);
        // Runs for every reply, including both initial requests. Any non-zero result code only
        // shows the result description.
        dismissLoadingDialog();
        if (response.getResultCode() == 0) {

            if (request.getActionId() == HomeServiceApi.goodsDetail) {
                if (response.getResultData() != null) {
                    orderInfo = (FirmOrderInfo) response.getResultData();
                    ImageLoader.loadImage(this, businessImage, (Object) (orderInfo.servicePic + ""), AppResources.DrawableRes.pic_default_170x120);
                    businessNameView.setText(orderInfo.serviceName);
                    orderPriceView.setText(OrderActions.formatCents(orderInfo.salePrice) + "");

                    // The bargain row appears only for a positive bargain, shown as a negative
                    // amount.
                    if (orderInfo.barginPrice > 0) {
                        findViewById(AppResources.IdRes.barginPrice_layout).setVisibility(View.VISIBLE);
                        bargainPriceView.setText(OrderActions.formatCents(-orderInfo.barginPrice) + "");
                    }
                    // This first refresh runs before the coupon-list reply, so only the prices
                    // already held in orderInfo are deducted.
                    refreshPriceViews();

                    if (orderInfo.isFundsGuarantee == 1) {
                        View guaranteeTextView = this.findViewById(AppResources.IdRes.guarantee);
                        guaranteeTextView.setVisibility(View.VISIBLE);
                    }
                    HashMap<String, String> bundle = new HashMap<String, String>();
                    bundle.put("serviceProvider", orderInfo.providerSid);
                    bundle.put("categorySid", orderInfo.categorySid);
                    bundle.put("serviceSid", orderInfo.serviceSid);
                    bundle.put("goodsSid", orderInfo.goodsSid);
                    // The coupon-list request needs ids from orderInfo, so it is chained here
                    // instead of being sent from initData.
                    sendRequest(IntegralProcessor.getInstance(), IntegralRequestSetting.GET_COUPON_LIST, bundle);
                }
            } else if (request.getActionId() == IntegralRequestSetting.GET_COUPON_LIST) {
                // count covers only coupons whose balance type is not 3; type-3 entries are
                // applied at once. For example, types [1, 3, 2] give a count of 2, and the type-3
                // entry sets cashPrice. A null list leaves the count at 0.
                int count = 0;
                if (response.getResultData() != null) {
                    ArrayList<CouponInfo> coupons = (ArrayList) response.getResultData();
                    for (CouponInfo couponInfo : coupons) {
                        // balance type 3 is applied right away instead of being counted as a coupon
                        if (couponInfo.balanceType != 3) {
                            count++;
                        } else {
                            applyCoupon(couponInfo);
                        }
                    }
                    refreshPriceViews();
                }
                useCouponView.setText(String.format(getString(AppResources.StringRes.hs_use_coupon_count), String.valueOf(count)));
            }
            else if (request.getActionId() == HomeServiceApi.submitOrder) {
                String orderSid = "";
                int payFlag = 0;


                if (response.getResultData() != null) {

                    HashMap<String, Object> map = (HashMap<String, Object>) response.getResultData();
                    if (map.containsKey("orderSid")) {
                        orderSid = (String) map.get("orderSid");
                    }

                    if (map.containsKey("isPayFlag")) {
                        // A flag of 1 opens PayOrderActivity. Any other value, including a missing
                        // one, shows the description and opens PayResultActivity. orderSid stays
                        // "" when absent.
                        payFlag = (Integer) map.get("isPayFlag");

                    }

                    if (payFlag == 1) {
                        Intent payIntent = new Intent(this, PayOrderActivity.class);
                        payIntent.putExtra("extra_data1", orderSid);
                        startActivity(payIntent);
                    } else {
                        showToast4(response.getResultDesc());
                        Intent payIntent = new Intent(this, PayResultActivity.class);
                        payIntent.putExtra("extra_data1", orderSid);
                        startActivity(payIntent);
                    }
                    // The screen closes only when the reply carries data; a null payload leaves it
                    // open.
                    finish();
                }

            }
            else if (request.getActionId() == UserActionType.GET_ADDRESS) {
                if (response.getResultData() != null) {
                    addressList = (ArrayList<AddressInfo>) response.getResultData();
                    if (null != addressList && addressList.size() > 0) {
                        // showAddress runs for each address flagged as default, so when several
                        // are flagged the last one is shown.
                        for (AddressInfo addressInfo : addressList) {
                            if (addressInfo.isDefault == 1) {
                                defaultAddressView.setVisibility(View.VISIBLE);
                                showAddress(addressInfo);
                            }
                        }
                    }
                }
            }

        } else {
            showToast4(response.getResultDesc());
        }
    }

    private void showAddress(AddressInfo addressInfo) {

        // Setting a non-zero id here is what unblocks submit.
        addressId = addressInfo.id;
        chooseAddressView.setVisibility(View.GONE);
        infoLayout.setVisibility(View.VISIBLE);

        String name = addressInfo.consignee;
        String consigneeStr = "";
        // For example, "ABCDEFG" is shown as "ABCD..." while the tag keeps all seven characters
        // for submit.
        if (name.length() > 4) {
            consigneeStr = name.substring(0, 4) + "...";
        } else {
            consigneeStr = name;
        }

        nameView.setText(consigneeStr);
        nameView.setTag(addressInfo.consignee);
        telView.setText(addressInfo.consigneePhone);
        addressView.setText(addressInfo.addressInfo);
    }

    /**
     * Sale price minus bargain, coupon and cash deductions, floored at 0. For example, 10000 −
     * 1000 − 2000 − 8000 = −1000, which is shown as 0.
     */
    private int calculatePayablePrice() {
        int payablePrice = orderInfo.salePrice - orderInfo.barginPrice - orderInfo.couponPrice
                - orderInfo.cashPrice;

        return payablePrice < 0 ? 0 : payablePrice;
    }

    private void refreshPriceViews() {
        int payablePrice = calculatePayablePrice();
        // The payable and total views always show the same value.
        payableView.setText(OrderActions.formatCents(payablePrice) + "");
        totalPriceView.setText(OrderActions.formatCents(payablePrice) + "");
    }

    /**
     * Does nothing unless getFoodPrice is positive. Types 1 and 2 set couponInfo and couponPrice,
     * and type 3 sets only balanceInfo and cashPrice. Callers must call refreshPriceViews
     * afterwards, because this method updates only the coupon and cash rows.
     */
    public void applyCoupon(CouponInfo couponInfo) {
        int foodPrice = orderInfo.getFoodPrice();
        if (foodPrice > 0) {

            if (couponInfo.balanceType == 1) {
                orderInfo.couponInfo = couponInfo;
                orderInfo.couponPrice = orderInfo.getCouponPrice();
                // For example, with a food price of 5000, a balance of 6000 clears the cash
                // deduction and hides its row, while a balance of 3000 takes cashPrice from
                // getBalance and shows it as a negative amount.
                if (couponInfo.balance >= foodPrice) {
                    orderInfo.cashPrice = 0;
                    findViewById(AppResources.IdRes.cash_layout).setVisibility(View.GONE);
                } else {
                    orderInfo.cashPrice = orderInfo.getBalance();

                    findViewById(AppResources.IdRes.cash_layout).setVisibility(View.VISIBLE);
                    cashPriceView.setText("-" + OrderActions.formatCents(orderInfo.cashPrice) + "");
                }
                String couponPrice = "" + OrderActions.formatCents(orderInfo.couponPrice) + "";
                useCouponView.setText(couponPrice);
                couponPriceView.setText(couponPrice);
                findViewById(AppResources.IdRes.couponPrice_layout).setVisibility(View.VISIBLE);
            } else if (couponInfo.balanceType == 2)
            {
                orderInfo.couponInfo = couponInfo;
                // A type-2 coupon covers the whole food price, so any cash deduction is cleared.
                orderInfo.couponPrice = foodPrice;
                orderInfo.cashPrice = 0;
                findViewById(AppResources.IdRes.cash_layout).setVisibility(View.GONE);
                String couponPrice = "" + OrderActions.formatCents(orderInfo.couponPrice) + "";
                useCouponView.setText(couponPrice);
                couponPriceView.setText(couponPrice);

                findViewById(AppResources.IdRes.couponPrice_layout).setVisibility(View.VISIBLE);
            } else if (couponInfo.balanceType == 3)
            {
                // Kept in balanceInfo, separate from couponInfo. Only cashPrice changes here, so
                // couponPrice keeps its earlier value.
                orderInfo.balanceInfo = couponInfo;
                orderInfo.cashPrice = orderInfo.getBalance();
                findViewById(AppResources.IdRes.cash_layout).setVisibility(View.VISIBLE);

                cashPriceView.setText("-" + OrderActions.formatCents(orderInfo.cashPrice) + "");
            }
        }
    }

}
