/*
 * Shows one sent express. restoreState runs initViews, which takes the id from the intent, binds
 * the text views and asks the presenter for the send detail. The showSendDetail callback then
 * stores the returned model, and showDetail fills the screen from it.
 */
package com.welvaza.communitybaseservices.module.express.ui;

import android.content.Intent;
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
 * 快递寄的详情
 */
public class ExpressSendDetailActivity extends BaseActivity implements View.OnClickListener {
    private TextView status, orderNumber, companyName, receiverName, senderName, time;

    /**
     * Starts as a placeholder holding only the id, then is replaced by the model delivered to
     * showSendDetail.
     */
    private ExpressInfo expressInfo;

    @Override
    protected IBasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.express_send_detail;
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        initViews();
    }

    protected ExpressContract.ExpressIPresenter newPresenter() {
        return new ExpressPresenter(new ExpressContract.ExpressView(this) {
            @Override
            public void showSendDetail(ExpressInfo model) {
                super.showSendDetail(model);
                expressInfo = model;
                showDetail();
            }
        });
    }

    protected void initViews() {
        Intent intent = getIntent();
        expressInfo = new ExpressInfo();
        // The intent must carry extras, and the id is read as an int under extra_data1; if that
        // key is missing, getInt yields 0.
        expressInfo.id = intent.getExtras().getInt("extra_data1");
        Button backBtn = findViewById(R.id.LButton);
        status = findViewById(R.id.status);
        orderNumber = findViewById(R.id.orderNumber);
        companyName = findViewById(R.id.companyName);
        receiverName = findViewById(R.id.receiverName);
        senderName = findViewById(R.id.senderName);
        time = findViewById(R.id.time);
        backBtn.setText(R.string.detail);
        backBtn.setOnClickListener(this);
        showLoadingRes(true, R.string.loading);
        ((ExpressContract.ExpressIPresenter) presenter).loadSendDetail(expressInfo.id);
    }

    private void showDetail() {
        status.setText(expressInfo.status);
        // Without a courier company, the order number and company rows are hidden along with their
        // divider lines, so no blank rows remain.
        if (TextUtils.isEmpty(expressInfo.expressCompany)) {
            findViewById(R.id.orderNumber_layout).setVisibility(View.GONE);
            findViewById(R.id.orderNumber_line).setVisibility(View.GONE);
            findViewById(R.id.companyName_layout).setVisibility(View.GONE);
            findViewById(R.id.companyName_line).setVisibility(View.GONE);
        } else {
            companyName.setText(expressInfo.expressCompany);
            orderNumber.setText(expressInfo.expressNumber);
        }
        receiverName.setText(expressInfo.receiver);
        senderName.setText(expressInfo.sender);
        // issueTime is formatted through ConvertTimeFormat.subToYmdhm before display.
        time.setText(ConvertTimeFormat.subToYmdhm(expressInfo.issueTime));
    }

    @Override
    public void onClick(View v) {
        // Only the back button is registered with this listener, so any click closes the screen.
        finish();
    }
}
