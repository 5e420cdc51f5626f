/*
 * Lists the available payment methods and submits the one the user taps. restoreState sets up the
 * title button, the empty view and the list, binds a PaymentMethodAdapter over the presenter's
 * payment-method list, and then asks the presenter to load its arguments. The presenter calls back
 * through the anonymous view to refresh the list, to toggle the empty view, and with the pay
 * result, which opens a success screen chosen by pay form.
 */
package com.welvaza.must.pay.commonpaymethod;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.welvaza.baselib.mvp.IBasePresenter;
import com.welvaza.common.base.BaseActivity;
import com.welvaza.model.common.model.BillPayFeeVoV2;
import com.welvaza.model.must.numeric.model.HouseInfo;
import com.welvaza.model.pay.enums.PayForModels;
import com.welvaza.model.pay.model.PaymentMethodInfo;
import com.welvaza.must.R;
import com.welvaza.must.pay.adapter.PaymentMethodAdapter;
import com.welvaza.presenter.pay.contract.PayMethodContract;
import com.welvaza.presenter.pay.presenterimpl.PayMethodPresenterImpl;

import java.util.List;

/**
 * 支付方式选择
 */
public class PayMethodSelectActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private PayMethodContract.IPayMethodPresenter getPresenter() {
        return (PayMethodContract.IPayMethodPresenter) presenter;
    }

    @Override
    protected IBasePresenter createPresenter() {
        return createPayMethodPresenter();
    }

    protected PayMethodContract.IPayMethodPresenter createPayMethodPresenter() {
        // These callbacks use adapter and emptyView, which are only assigned in restoreState, so
        // they rely on it having run first.
        return new PayMethodPresenterImpl(new PayMethodContract.PayMethodView(this) {

            @Override
            public void onSwipeBack() {
                emptyView.setVisibility(View.GONE);
            }

            @Override
            public void onRefresh() {
                emptyView.setVisibility(View.VISIBLE);
            }

            @Override
            public void showPaymentMethods() {
                adapter.notifyDataSetChanged();
            }

            @Override
            public void showPayResult(int payForm, Object result) {
                try {

                    // The type of result depends on payForm: a String order id for orders and a
                    // BillPayFeeVoV2 for bills, while for month cards it is ignored.
                    if (PayForModels.ORDERS.getValue() == payForm) {

                        Intent intent = new Intent("com.hdwy.uhome.action.ORDER_PAY_SUCCESS");
                        intent.putExtra("orderID", (String) result);
                        startActivity(intent);
                    } else if (PayForModels.MOONCARD.getValue() == payForm) {
                        Intent intent = new Intent("com.hdwy.uhome.action.MONTH_CARD_PAY_SUCCESS");
                        intent.putExtra("form", PayForModels.MOONCARD.getValue());
                        startActivity(intent);

                    } else if (PayForModels.BILLS.getValue() == payForm) {

                        BillPayFeeVoV2 billPayFee = (BillPayFeeVoV2) result;
                        HouseInfo h = new HouseInfo();
                        // houseId arrives as a String, so "1024" becomes 1024; a value that is not
                        // a number throws NumberFormatException, which the catch below takes, so
                        // no success screen opens.
                        h.houseId = Integer.parseInt(billPayFee.houseId);
                        h.custType = billPayFee.custType;
                        h.custId = billPayFee.custId;
                        Intent intent = new Intent("com.hdwy.uhome.action.BILLS_PAY_SUCCESS");
                        intent.putExtra("extra_data1", h);
                        intent.putExtra("form", PayForModels.BILLS.getValue());
                        startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }


    @Override
    protected int getLayoutId() {
        return R.layout.common_page_with_lv;
    }

    private BaseAdapter adapter;
    private View emptyView;

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        View content = findViewById(R.id.bg);
        content.setBackgroundResource(R.color.common_bg);
        showLoading(true, getResources().getString(R.string.loading));
        Button lButton = (Button) findViewById(R.id.LButton);
        lButton.setText(R.string.pay_method);
        lButton.setOnClickListener(this);

        emptyView = findViewById(R.id.refresh_empty);
        // Only sets the empty-state image and text; whether it is visible is switched later by
        // onRefresh and onSwipeBack.
        showEmptyImageAndText(R.drawable.unhappy_image, R.string.empty_paymethod_msg);
        ListView listView = (ListView) findViewById(R.id.list);
        listView.setDivider(getResources().getDrawable(R.drawable.line));
        listView.setOnItemClickListener(this);

        // The adapter wraps the list returned here, and showPaymentMethods only calls
        // notifyDataSetChanged, so loaded methods appear only if they are placed in this list.
        adapter = new PaymentMethodAdapter(this,
                getPresenter().getPaymentMethods());
        listView.setAdapter(adapter);
        showLoadingDialog();
        // Called last, after adapter and emptyView are assigned, since the presenter's callbacks
        // use both.
        getPresenter().loadArguments();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.LButton) {
            finish();
        }
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        List<PaymentMethodInfo> list = getPresenter().getPaymentMethods();
        // Guards against taps outside the list: with 3 methods, i = 3 returns without submitting,
        // while i = 0 to 2 goes through.
        if (list == null || list.size() <= i) {
            return;
        }
        getPresenter().submitPayment(i);
    }



}
