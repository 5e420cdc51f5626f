/*
 * Shows the details of one received parcel, fetched by id, and offers two actions: sharing the
 * pickup details by SMS and opening the parcel's QR code. initViews takes the id from the
 * "extra_data1" extra, wires the views, and asks the presenter for the detail while a loading
 * state shows. When the presenter calls showReceiveDetail, expressInfo is replaced with the loaded
 * record and bindData fills the views. Until that callback, expressInfo holds only the id, and
 * both actions read that placeholder.
 */
package com.welvaza.communitybaseservices.module.express.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.welvaza.baselib.mvp.IBasePresenter;
import com.welvaza.common.base.BaseActivity;
import com.welvaza.communitybaseservices.R;
import com.welvaza.model.services.express.model.ExpressInfo;
import com.welvaza.model.utils.ConvertTimeFormat;
import com.welvaza.presenter.services.express.contract.ExpressContract;
import com.welvaza.presenter.services.express.presenter.ExpressPresenter;

/**
 * 收件详情活动
 */
public class ExpressReceiveDetailActivity extends BaseActivity implements View.OnClickListener{
    private TextView statusView,orderNumberView,imeiView,boxNumberView,companyView,receiverView,telView,
        addressView,timeView;
    private Button sendButton;

    /**
     * Starts as a placeholder with only id set and is then replaced by the presenter's result;
     * bindData and the click actions both read it.
     */
    private ExpressInfo expressInfo;




    @Override
    protected int getLayoutId() {
        return R.layout.express_receive_detail;
    }


    @Override
    protected void restoreState(Bundle savedInstanceState) {
        initViews();
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected IBasePresenter createPresenter() {
        return createExpressPresenter();
    }

    protected ExpressContract.ExpressIPresenter createExpressPresenter() {
        // Only showReceiveDetail is overridden: super runs first, then the loaded record replaces
        // expressInfo and is drawn.
        return new ExpressPresenter(new ExpressContract.ExpressView(ExpressReceiveDetailActivity.this) {
            @Override
            public void showReceiveDetail(ExpressInfo info) {
                super.showReceiveDetail(info);
                expressInfo = info;
                bindData();
            }
        });
    }

    protected void initViews() {
        Intent intent = getIntent();
        expressInfo = new ExpressInfo();
        // getExtras() is read directly, so this screen must be started with extras; a missing
        // "extra_data1" gives id 0.
        expressInfo.id = intent.getExtras().getInt("extra_data1");

        Button backButton = findViewById(R.id.LButton);
        Button qrCodeButton = findViewById(R.id.RButton);
        statusView = findViewById(R.id.status);
        orderNumberView = findViewById(R.id.orderNumber);
        imeiView = findViewById(R.id.imeiNum);
        boxNumberView = findViewById(R.id.boxNum);
        companyView = findViewById(R.id.companyName);
        receiverView = findViewById(R.id.receiverName);
        telView = findViewById(R.id.telNum);
        addressView = findViewById(R.id.address);
        timeView = findViewById(R.id.time);
        sendButton = findViewById(R.id.express_detail_send);
        backButton.setText(R.string.detail);
        qrCodeButton.setText(R.string.qrcode);

        backButton.setOnClickListener(this);
        // The right button is shown and recoloured here, and it opens the QR screen.
        qrCodeButton.setVisibility(View.VISIBLE);
        qrCodeButton.setOnClickListener(this);
        qrCodeButton.setTextColor(getResources().getColor(R.color.color_theme));
        sendButton.setOnClickListener(this);
        // The loading state is turned on before the request is sent; the presenter must already
        // exist at this point, since it is cast and called directly.
        setLoadingState(true, R.string.loading);
        ((ExpressContract.ExpressIPresenter) presenter).loadReceiveDetail(expressInfo.id);
    }

    private void bindData(){
        statusView.setText(expressInfo.status);
        // An empty or null box number shows "-" instead of a blank field.
        boxNumberView.setText(TextUtils.isEmpty(expressInfo.boxNumber)?"-":expressInfo.boxNumber);
        orderNumberView.setText(expressInfo.expressNumber);
        imeiView.setText(expressInfo.imei);
        companyView.setText(expressInfo.expressCompany);
        receiverView.setText(expressInfo.receiver);
        telView.setText(expressInfo.tel);
        addressView.setText(expressInfo.address);
        timeView.setText(ConvertTimeFormat.subToYmdhm(expressInfo.issueTime));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.LButton) {
            finish();
        } else if (id == R.id.express_detail_send) {
            // The SMS text carries the receiver, phone, the imei field under the pickup-code
            // label, and the address. The box number is added only when present; for example,
            // "A12" appends ",柜号:A12".
            StringBuilder sb = new StringBuilder();
            sb.append("收件人：");
            sb.append(expressInfo.receiver);
            sb.append(",电话：");
            sb.append(expressInfo.tel);
            sb.append(",提取码：");
            sb.append(expressInfo.imei);
            sb.append(",地址：");
            sb.append(expressInfo.address);
            if (!TextUtils.isEmpty(expressInfo.boxNumber)) {
                sb.append(",柜号:");
                sb.append(expressInfo.boxNumber);
            }

            // smsto: with no number opens a messaging app with the body prefilled and leaves the
            // recipient to the user.
            Uri uri = Uri.parse("smsto:");
            Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
            intent.putExtra("sms_body", sb.toString());
            startActivity(intent);
        } else if (id == R.id.RButton) {
            Intent intent = new Intent(this,ExpressQRCodeActivity.class);
            // QRCodeContent may be empty, in which case the QR screen shows a toast and closes.
            intent.putExtra("content",expressInfo.QRCodeContent);
            startActivity(intent);
        }
    }

}
