/*
 * Shows the fee breakdown of one service order and hands the order on to a payment screen.
 * initData reads the order id, organ id and a pass-through string from the launching intent, then
 * loadFeeDetail sends the pay-detail query. onProcessSuccessResult stores the returned
 * ServiceOrderFeeInfoV2 in orderFeeInfo, and showOrderFee fills the service list, the material
 * list and the total from it, using the views bound in restoreState. The submit button reads the
 * same orderFeeInfo, so it does nothing until a detail response has been stored.
 */
package com.welvaza.service.module.service.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.lib.util.PriceFormatter;
import com.framework.view.scroll.NoScrollListView;
import com.welvaza.common.base.BaseActivity;
import com.welvaza.service.AppResources;
import com.welvaza.service.module.service.order.api.OrderRequest;
import com.welvaza.service.module.service.adapter.MaterielsInfoAdapter;
import com.welvaza.service.module.service.adapter.PayServicesAdapter;
import com.welvaza.service.module.service.api.ServiceApi;
import com.welvaza.service.module.service.model.MaterielsInfoV2;
import com.welvaza.service.module.service.model.PayServicesInfoV2;
import com.welvaza.service.module.service.model.ServiceOrderFeeInfoV2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServiceFeeItemDetailActivity extends BaseActivity implements View.OnClickListener {
    private String serviceOrderId;//服务订单号
    private String organId;
    private LinearLayout orderDetailLayout;
    private NoScrollListView serviceListView;
    private NoScrollListView materialListView;

    private LinearLayout serviceDetailLayout;
    private LinearLayout materialDetailLayout;

    /**
     * Stays null until a detail response of type ServiceOrderFeeInfoV2 arrives; the submit handler
     * checks it before building the payment intent.
     */
    private ServiceOrderFeeInfoV2 orderFeeInfo;
    private TextView submitBtn;
    /**
     * Not read here; it is only forwarded unchanged as extra_data3 to the payment screen.
     */
    private String feeExtraData;


    @Override
    protected int getLayoutId() {
        return AppResources.LayoutIds.service_fee_detail;
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        Button lButton = (Button) findViewById(AppResources.ViewIds.LButton);
        lButton.setOnClickListener(this);
        lButton.setText(AppResources.StringIds.order_title);

        orderDetailLayout = (LinearLayout) findViewById(AppResources.ViewIds.order_detail_layout);

        serviceDetailLayout = (LinearLayout) findViewById(AppResources.ViewIds.service_detail_layout);
        serviceListView = (NoScrollListView) findViewById(AppResources.ViewIds.service_lv);
        // Both lists use a dotted-line divider between rows only, since the header and footer
        // dividers are turned off.
        serviceListView.setDivider(getResources().getDrawable(AppResources.DrawableIds.img_dotted_line));
        serviceListView.setHeaderDividersEnabled(false);
        serviceListView.setFooterDividersEnabled(false);

        materialDetailLayout = (LinearLayout) findViewById(AppResources.ViewIds.material_detail_layout);
        materialListView = (NoScrollListView) findViewById(AppResources.ViewIds.material_lv);
        materialListView.setDivider(getResources().getDrawable(AppResources.DrawableIds.img_dotted_line));
        materialListView.setHeaderDividersEnabled(false);
        materialListView.setFooterDividersEnabled(false);

        submitBtn = (TextView) findViewById(AppResources.ViewIds.submit_btn);
        submitBtn.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The extra_data1 to extra_data3 keys must match what the launching screen puts in; a
        // missing extra is read as null and sent as is in the request.
        serviceOrderId = getIntent().getStringExtra("extra_data1");
        organId = getIntent().getStringExtra("extra_data2");
        feeExtraData = getIntent().getStringExtra("extra_data3");//其它参数
        loadFeeDetail(serviceOrderId);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == AppResources.ViewIds.LButton) {
            finish();
        } else if (v.getId() == AppResources.ViewIds.submit_btn) {
            if (orderFeeInfo != null) {
                // totalFee is divided by 100 before formatting, so 1250 becomes 12.50; an empty
                // result from the formatter falls back to "0.00" so the payment screen always gets
                // an amount.
                String payAmount = PriceFormatter.format(orderFeeInfo.totalFee / 100f, "0.00");
                if (TextUtils.isEmpty(payAmount)) {
                    payAmount = "0.00";
                }
                // An implicit intent resolved by whichever activity declares this action; the
                // amount goes as the formatted string in extra_data4.
                Intent intent = new Intent("com.hdwy.uhome.action.SERVICE_ORDER_PAY_METHOD");
                intent.putExtra("extra_data1", serviceOrderId);
                intent.putExtra("extra_data2", organId);
                intent.putExtra("extra_data3", feeExtraData);
                intent.putExtra("extra_data4", payAmount);
                startActivity(intent);

            }

        }
    }

    private void loadFeeDetail(String orderId) {
        showLoading(true, getResources().getString(AppResources.StringIds.loading));
        showLoadingDialog();
        Map<String, String> params = new HashMap<>();
        params.put("serviceOrderId", orderId);
        params.put("organId", organId);
        sendRequestSimple(ServiceApi.getApi(), OrderRequest.QUERY_PAY_DETAIL, params);
    }

    @Override
    public void onProcessSuccessResult(IRequest request, IResponse response) {
        super.onProcessSuccessResult(request, response);
        dismissLoadingDialog();
        if (request.getActionId() == OrderRequest.QUERY_PAY_DETAIL) {
            // A result code of 0 means success; any other code shows the server's description
            // instead of the detail.
            if (response.getResultCode() == 0) {
                if (request.getActionId() == OrderRequest.QUERY_PAY_DETAIL) {
                    // A null result or a result of another type is treated as having no fee
                    // detail, and orderFeeInfo keeps its old value.
                    if (response.getResultData() == null || !(response.getResultData() instanceof ServiceOrderFeeInfoV2)) {
                        showToast4("暂无费用明细");
                    } else {
                        orderFeeInfo = (ServiceOrderFeeInfoV2) response.getResultData();
                        showOrderFee();
                    }
                }
            } else {
                showToast4(response.getResultDesc());
            }

        }
    }

    private void showOrderFee() {
        if (orderFeeInfo != null) {
            orderDetailLayout.setVisibility(View.VISIBLE);
            submitBtn.setVisibility(View.VISIBLE);

            List<PayServicesInfoV2> serviceList = orderFeeInfo.payServicesInfoV2;
            // Each section is shown only when its list is non-null and non-empty; otherwise it is
            // hidden. Both adapters use the same row layout and are rebuilt on every call.
            if (serviceList != null && serviceList.size() > 0) {
                serviceDetailLayout.setVisibility(View.VISIBLE);
                PayServicesAdapter adapter = new PayServicesAdapter(this, serviceList, AppResources.LayoutIds.service_order_detail_item);
                serviceListView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            } else {
                serviceDetailLayout.setVisibility(View.GONE);
            }


            List<MaterielsInfoV2> materialsList = orderFeeInfo.materielsInfoV2;
            if (materialsList != null && materialsList.size() > 0) {
                materialDetailLayout.setVisibility(View.VISIBLE);
                MaterielsInfoAdapter adapter = new MaterielsInfoAdapter(this, materialsList, AppResources.LayoutIds.service_order_detail_item);
                materialListView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            } else {
                materialDetailLayout.setVisibility(View.GONE);
            }

            TextView total_price_tv = (TextView) findViewById(AppResources.ViewIds.total_price_tv);
            // Same cents-to-units conversion as the submit handler; the result fills the
            // order_price_total format string, with "0.00" used when formatting yields an empty
            // string.
            String totalAmount = PriceFormatter.format(orderFeeInfo.totalFee / 100f, "0.00");
            if (!TextUtils.isEmpty(totalAmount)) {
                total_price_tv.setText(String.format(getString(AppResources.StringIds.order_price_total), totalAmount));
            } else {
                total_price_tv.setText(String.format(getString(AppResources.StringIds.order_price_total), "0.00"));
            }

        } else {
            // Without fee info both the detail block and the submit button are hidden.
            orderDetailLayout.setVisibility(View.GONE);
            submitBtn.setVisibility(View.GONE);
        }
    }
}
