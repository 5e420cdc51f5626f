/*
 * Shows a payment-success screen whose three buttons navigate away. The left button closes the
 * screen, the bill button opens an order-detail screen through an implicit intent action, and the
 * continue button opens a group-buy screen through another implicit action. restoreState wires up
 * the views and makes this activity the single click listener. onClick then dispatches on the
 * clicked view's id.
 */
package com.welvaza.must.pay.oderspay;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.welvaza.common.base.BaseActivity;
import com.welvaza.must.R;

/**
 * Describe:商品支付完成结果
 */
public class PayResultActivity extends BaseActivity implements View.OnClickListener{

    @Override
    protected int getLayoutId() {
        return R.layout.pay_result;
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        TextView titleTextView = (TextView) findViewById(R.id.title);
        Button leftBtn = (Button) findViewById(R.id.LButton);
        Button checkBtn = (Button) findViewById(R.id.check_bill);
        Button continueBtn = (Button) findViewById(R.id.continue_buy);
        titleTextView.setText(R.string.pay_success);

        leftBtn.setOnClickListener(this);
        checkBtn.setOnClickListener(this);
        continueBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.LButton) {
            finish();
        } else if (viewId == R.id.check_bill) { //查看订单
            // startActivity with an implicit action throws if no installed activity matches it.
            // The catch only prints the trace, so the screen stays open instead of crashing.
            try {
                Intent intent = new Intent();
                intent.setAction("com.hdwy.uhome.action.COMMUNITYBUSS_ORDERS_DETAIL");
                // The extras this screen was started with are forwarded unchanged to the
                // order-detail screen. When there are none, nothing is started.
                if (getIntent().getExtras() != null) {
                    intent.putExtras(getIntent().getExtras());
                    startActivity(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (viewId == R.id.continue_buy) {
            try {
                Intent intent = new Intent();
                intent.setAction("com.hdwy.uhome.action.GROUP_BUY");
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
