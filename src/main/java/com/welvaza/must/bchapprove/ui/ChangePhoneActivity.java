/*
 * Changes the phone number of the CustInfo passed in as "auth_user_info", in several steps. An
 * 11-character number enables the code button, and tapping it makes the presenter check the
 * customer. onTelChecked then starts a 60-second countdown and requests an SMS code for the new
 * number. When the code field holds 4 characters and the number is 11, submit is enabled. Submit
 * sends the CustInfo with the code to submitOwnerApprove, and onApproveSubmitted opens
 * ApproveSuccessActivity as type 1. countdownSeconds is shared between the handler and the phone
 * watcher.
 */
package com.welvaza.must.bchapprove.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.welvaza.baselib.mvp.IBasePresenter;
import com.welvaza.common.base.BaseActivity;
import com.welvaza.model.must.bchapprove.model.CustInfo;
import com.welvaza.must.R;
import com.welvaza.presenter.must.bchapprove.contract.SubmitApproveContract;
import com.welvaza.presenter.must.bchapprove.presenter.SubmitApprovePresenter;

public class ChangePhoneActivity extends BaseActivity implements View.OnClickListener{

    private TextView newPhoneView;
    private TextView smsCodeView;
    private TextView getSmsCodeView;
    private TextView submitView;
    private CustInfo custInfo;

    /**
     * 60 means no countdown is running. The phone watcher only changes the code button while this
     * equals 60.
     */
    private int countdownSeconds = 60;
    /**
     * Each message 0 first shows the current value, then schedules the next message one second
     * later and decrements. The button therefore shows 60, 59 and so on down to 0. At -1 it gets
     * its label back, is re-enabled, and the counter is reset to 60.
     */
    Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == 0){
                if(countdownSeconds >= 0) {
                    getSmsCodeView.setText(countdownSeconds + "");
                    countdownHandler.sendEmptyMessageDelayed(0, 1000);
                    countdownSeconds--;
                    getSmsCodeView.setSelected(false);
                    getSmsCodeView.setEnabled(false);
                }else {
                    getSmsCodeView.setText(getResources().getString(R.string.get_confirmation_code));
                    getSmsCodeView.setSelected(true);
                    getSmsCodeView.setEnabled(true);
                    countdownSeconds = 60;
                }
            }
        }
    };

    @Override
    protected IBasePresenter createPresenter() {
        return createSubmitApprovePresenter();
    }

    protected SubmitApproveContract.SubmitApproveIPresenter createSubmitApprovePresenter() {
        return new SubmitApprovePresenter(new SubmitApproveContract.SubmitApproveView(this) {
            @Override
            public void onApproveSubmitted() {
                Intent intent = new Intent(ChangePhoneActivity.this, ApproveSuccessActivity.class);
                intent.putExtra("approve_type", 1);
                ChangePhoneActivity.this.startActivity(intent);
            }

            @Override
            public void onTelChecked() {
                // The button is disabled before the countdown starts, so it cannot be tapped again
                // while the code is on its way. No SMS is requested when custInfo is null.
                getSmsCodeView.setSelected(false);
                getSmsCodeView.setEnabled(false);
                countdownHandler.sendEmptyMessage(0);
                if (custInfo != null) {
                    ((SubmitApproveContract.SubmitApproveIPresenter) ChangePhoneActivity.this.presenter)
                            .sendSmsCode(newPhoneView.getText().toString(), custInfo);
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.change_phone_activity;
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        super.restoreState(savedInstanceState);
        ((TextView) findViewById(R.id.LButton)).setText(R.string.change_num);
        findViewById(R.id.LButton).setOnClickListener(this);
        newPhoneView = (TextView) findViewById(R.id.new_phone_et);
        smsCodeView = (TextView) findViewById(R.id.sms_code_et);
        getSmsCodeView = (TextView) findViewById(R.id.get_sms_code_tv);
        submitView = (TextView) findViewById(R.id.submit);
        getSmsCodeView.setSelected(false);
        getSmsCodeView.setEnabled(false);
        submitView.setSelected(false);
        submitView.setEnabled(false);
        // Watcher type 1 handles the phone field and type 2 the code field.
        newPhoneView.addTextChangedListener(new PhoneTextWatcher(1));
        smsCodeView.addTextChangedListener(new PhoneTextWatcher(2));
        getSmsCodeView.setOnClickListener(this);
        submitView.setOnClickListener(this);
        // Without this extra custInfo stays null, and then both the code tap and the submit tap do
        // nothing.
        if (null != getIntent()){
            custInfo = (CustInfo) getIntent().getSerializableExtra("auth_user_info");
        }
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (R.id.LButton == viewId){
            finish();
        } else if(R.id.get_sms_code_tv == viewId){
            String newPhone = newPhoneView.getText().toString().trim();
            if (custInfo != null){
                // A new number equal to the current custTel is rejected with a toast, and no
                // request is sent.
                if(newPhone.equals(custInfo.custTel)){
                    showStateCode(R.drawable.icon_toast_fail, R.string.change_phone_equals_old_phone);
                    return;
                }
                showLoading();
                ((SubmitApproveContract.SubmitApproveIPresenter) presenter).checkCustomerTel(custInfo);
            }
        } else if (R.id.submit == viewId){
            if (custInfo != null){
                // The trimmed code is stored on custInfo. The phone watcher has already stored the
                // new number as changePhone.
                custInfo.smsCode = smsCodeView.getText().toString().trim();
                ((SubmitApproveContract.SubmitApproveIPresenter) presenter).submitOwnerApprove(custInfo);
            }
        }
    }

    class PhoneTextWatcher implements TextWatcher{
        int watcherType;

        public PhoneTextWatcher(int type){
            watcherType = type;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (1 == watcherType){
                // While a countdown runs, editing the number does not touch the code button, so it
                // stays disabled until the countdown ends.
                if (countdownSeconds == 60) {
                    // The length is checked on the untrimmed text, but the trimmed text is what
                    // gets stored.
                    if (newPhoneView.getText().toString().length() == 11) {
                        custInfo.changePhone = newPhoneView.getText().toString().trim();
                        getSmsCodeView.setSelected(true);
                        getSmsCodeView.setEnabled(true);
                    } else {
                        getSmsCodeView.setSelected(false);
                        getSmsCodeView.setEnabled(false);
                    }
                }
            } else if (2 == watcherType){
                // This is only evaluated when the code field changes. Editing the phone afterwards
                // does not update the submit button.
                if (newPhoneView.getText().toString().length() == 11
                        && smsCodeView.getText().toString().length() == 4){
                    submitView.setSelected(true);
                    submitView.setEnabled(true);
                } else {
                    submitView.setSelected(false);
                    submitView.setEnabled(false);
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
}
