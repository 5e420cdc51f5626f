/*
 * Shows the month-card payment-success page with two exits: back to the month-card screen, or on
 * to the payment history. The presenter reads the launching Intent in restoreState, and its pay
 * form decides the label of the record button.
 */
package com.welvaza.must.pay.monthcardpay;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.welvaza.baselib.mvp.BaseViewDelegate;
import com.welvaza.baselib.mvp.IBasePresenter;
import com.welvaza.common.base.BaseActivity;
import com.welvaza.model.pay.enums.PayForModels;
import com.welvaza.must.R;
import com.welvaza.pay.moudle.mooncard.ui.MoonCardHistoryActivity;
import com.welvaza.presenter.pay.contract.CommonPaySuccessContract;
import com.welvaza.presenter.pay.presenterimpl.MonthCardPaySuccessPresenterImpl;

public class NewPayOkActivity extends BaseActivity implements View.OnClickListener {


    private CommonPaySuccessContract.IMonthCardPaySuccessPresenter getPresenter() {
        return (CommonPaySuccessContract.IMonthCardPaySuccessPresenter) presenter;
    }

    @Override
    protected IBasePresenter createPresenter() {
        return createMonthCardPresenter();
    }

    protected CommonPaySuccessContract.IMonthCardPaySuccessPresenter createMonthCardPresenter() {
        // The empty anonymous subclass overrides nothing, so the presenter gets only the base
        // delegate behaviour.
        return new MonthCardPaySuccessPresenterImpl(new BaseViewDelegate(this) {
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mooncard_pay_ok;
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {

        Button lButton = (Button) findViewById(R.id.LButton);
        lButton.setOnClickListener(this);
        Button checkRecordButton = (Button) findViewById(R.id.check_record);
        checkRecordButton.setOnClickListener(this);
        lButton.setText(R.string.orders_sucess);
        // Runs before getPayForm is read below, which depends on the Intent having been processed.
        getPresenter().processIntent(getIntent());
        // Only the month-card form relabels the record button; other forms keep the layout's text.
        if (PayForModels.MOONCARD.getValue() == getPresenter().getPayForm()) {
            checkRecordButton.setText(R.string.look_pay_recoed);
        }
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.LButton) {
            goToMoonCard();
        } else if (i == R.id.check_record) {
            // Opens the month-card history whatever the pay form is.
            startActivity(new Intent(this, MoonCardHistoryActivity.class));
        }
    }

    private void goToMoonCard() {
        try {
            Intent intent = new Intent();
            intent.setAction("com.hdwy.uhome.action.MOONCARD");
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // With CLEAR_TOP plus SINGLE_TOP, a month-card screen already in the task receives
            // this intent instead of being recreated, and the screens above it are finished.
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs even when starting the activity failed, so this page always closes on the title
        // button.
        finish();
    }

}
