/*
 * Shows the payment-success page and sends the user onward according to the kind of payment made.
 * The presenter reads its data from the launching Intent in restoreState, and every later choice
 * reads the presenter's pay form. Service orders lead to the appointment-detail screen, and bills
 * lead to the bill record or the main screen. Presenter messages are written into the page's
 * TextViews rather than shown as toasts.
 */
package com.welvaza.must.pay.commonpay;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.welvaza.baselib.mvp.IBasePresenter;
import com.welvaza.common.base.BaseActivity;
import com.welvaza.model.pay.enums.PayForModels;
import com.welvaza.must.R;
import com.welvaza.presenter.pay.contract.CommonPaySuccessContract;
import com.welvaza.presenter.pay.presenterimpl.CommonPaySuccessPresenterImpl;

/**
 * 统一支付成功页面
 *
 * @see CommonPaySuccessPresenterImpl 需要用到参数通过Intent传入
 */

public class CommonPaySuccessActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Narrows the base presenter field; the cast holds because createPresenter returns whatever
     * createCommonPaySuccessPresenter builds, which has this interface type.
     */
    private CommonPaySuccessContract.ICommonPaySuccessPresenter getPresenter() {
        return (CommonPaySuccessContract.ICommonPaySuccessPresenter) presenter;
    }

    @Override
    protected IBasePresenter createPresenter() {
        return createCommonPaySuccessPresenter();
    }

    /**
     * Being protected, it can be overridden to supply another presenter; the anonymous view writes
     * presenter messages into the tip label and the return_detail label.
     */
    protected CommonPaySuccessContract.ICommonPaySuccessPresenter createCommonPaySuccessPresenter() {
        return new CommonPaySuccessPresenterImpl(new CommonPaySuccessContract.CommonPaySuccessView(this) {

            @Override
            public void showPayTips(String payTip) {
                TextView tvTip = (TextView) findViewById(R.id.pay_success_tips);
                tvTip.setText(payTip);
            }

            @Override
            public void showToast(int stringId) {
                // Writes into the same tip label as showPayTips, so whichever call comes last sets
                // the text.
                TextView tvTip = (TextView) findViewById(R.id.pay_success_tips);
                tvTip.setText(stringId);
            }

            @Override
            public void showRecordTip(int stringId) {
                ((TextView) findViewById(R.id.return_detail)).setText(stringId);

            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.common_pay_success_activity;
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        // Has to run before any click or key handling, since those read getPayForm from the
        // presenter after it has processed the Intent.
        getPresenter().processIntent(getIntent());

    }

    @Override
    protected void initListeners() {
        findViewById(R.id.return_base).setOnClickListener(this);
        findViewById(R.id.return_detail).setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.return_base) {
            goHomeIfNeeded();
        } else if (id == R.id.return_detail) {
            openDetail();
        }
    }

    private void goHomeIfNeeded() {
        // For any pay form other than service order or bill, the home button does nothing.
        if (PayForModels.SERVICEORDER.getValue() == getPresenter().getPayForm() || PayForModels.BILLS.getValue() == getPresenter().getPayForm()) {
            goToMain();
        }
    }

    private void openDetail() {
        if (PayForModels.SERVICEORDER.getValue() == getPresenter().getPayForm()) {
            openAppointmentDetail();
        } else if (PayForModels.BILLS.getValue() == getPresenter().getPayForm()) {
            openBillRecord();
        }
    }

    /**
     * Exceptions, such as no activity handling the action, are caught and printed, so the success
     * page stays open.
     */
    private void openAppointmentDetail() {
        try {
            Intent intent = new Intent("com.hdwy.uhome.action.APPOINTMENT_DETAIL");
            intent.putExtra("extra_data1", getPresenter().getExtraData1());
            intent.putExtra("extra_data3", getPresenter().getExtraData2());
            // With CLEAR_TOP, if the target activity is already in the task, the activities above
            // it are finished.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openBillRecord() {
        try {
            Intent intent = new Intent("com.hdwy.uhome.action.BILL.RECORD");
            intent.putExtra("house_tag", getPresenter().getHouseInfo());
            intent.putExtra("form", getPresenter().getPayForm());
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void goToMain() {
        Intent intent = new Intent("com.hdwy.uhome.action.MAIN");
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back on ACTION_DOWN is always consumed: a service order opens the appointment detail, a
        // bill goes to the main screen, and any other form leaves the page in place.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (PayForModels.SERVICEORDER.getValue() == getPresenter().getPayForm()) {
                    openAppointmentDetail();
                } else if (PayForModels.BILLS.getValue() == getPresenter().getPayForm()) {
                    goToMain();
                }
                return true;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
