/*
 * Prepays bills for one house taken from the intent, with house changing hidden. It starts the
 * base class's config request, and once the config succeeds, onHouseSelected sends the stored JSON
 * parameter as the future-bill request.
 */
package com.welvaza.pay.moudle.bill.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.welvaza.model.must.numeric.model.HouseInfo;
import com.welvaza.pay.moudle.R2;
import com.welvaza.pay.moudle.bill.request.BillRequest;
import com.welvaza.pay.moudle.bill.net.BillResponseProcessor;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 文件描述：缴费e账单预缴
 * 
 * 
 */
public class BillPrepayActivity extends BillPayBaseActivity {
    
    /**
     * Raw JSON text from the "param" extra, parsed again before it is sent.
     */
    private String prepayParam; // 预缴请求参数

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        // Super must run first, since it assigns backButton, titleView and houseView.
        super.restoreState(savedInstanceState);
        backButton.setText(R2.string.bill_prepay_title);
        titleView.setText(R2.string.prepay_payment);
        findViewById(R2.id.bill_payment_line).setVisibility(View.VISIBLE);
        findViewById(R2.id.bill_payment_tips).setVisibility(View.VISIBLE);
        
        Intent intent = getIntent();
        if (intent != null) {
            prepayParam = intent.getStringExtra("param");
            HouseInfo houseInfo = (HouseInfo) intent.getSerializableExtra("house");
            houseView.setText(String.valueOf(houseInfo.communityName + houseInfo.houseName));
            findViewById(R2.id.change).setVisibility(View.GONE);
            // The tag feeds submit, the history button and the config branch of the base class.
            houseView.setTag(houseInfo);
            addLayoutByIdInternal(houseInfo.houseId);
        }
    }

    @Override
    protected void onHouseSelected(HouseInfo houseInfo) {
        // 获取未来的账单
        this.showLoadingDialog();
        try {
            // A JSONException is only printed, so no request is sent and the loading dialog shown
            // above stays open.
            JSONObject sData = new JSONObject(prepayParam);
            sendRequestSimple(BillResponseProcessor.getShared(), BillRequest.futureBillId, sData.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
