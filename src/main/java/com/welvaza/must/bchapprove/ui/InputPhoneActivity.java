/*
 * Checks that the user knows an owner's phone number before SMS verification. The CustInfo from
 * the auth_user_info extra supplies an 11-digit custTel, and its first seven digits are shown on
 * screen. The user types the last four digits, which a TextWatcher mirrors into four boxes and
 * uses to enable confirm. A match opens the verification code dialog, while a mismatch offers to
 * retry or go back to BCHApproveActivity. countdownHandler ticks the dialog's countdown once per
 * second.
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

import com.welvaza.baselib.view.MessageVerifyEdittext;
import com.welvaza.common.base.BaseActivity;
import com.welvaza.model.must.bchapprove.model.CustInfo;
import com.welvaza.must.R;
import com.welvaza.must.bchapprove.dialog.PhoneVerifyFailDialog;
import com.welvaza.must.bchapprove.dialog.VerificationCodeDialog;

/**
 * 输入业主手机号码界面
 */
public class InputPhoneActivity extends BaseActivity implements View.OnClickListener {

    private MessageVerifyEdittext phoneEdit;    //业主手机尾号
    private CustInfo custInfo;  //业主信息
    private TextView confirmButton; //确定
    /**
     * Digit boxes for the typed tail; only the first four slots are bound and written.
     */
    private TextView[] codeViews = new TextView[6];
    private VerificationCodeDialog countDownDialog; //短信验证码界面
    /**
     * Also passed to the dialog constructor, and restored to 60 when the handler's countdown runs
     * out.
     */
    private int countdownSeconds = 60;  //验证码倒计时

    @Override
    protected int getLayoutId() {
        return R.layout.input_phone_activity;
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        super.restoreState(savedInstanceState);
        TextView titleView = (TextView) findViewById(R.id.LButton);
        titleView.setText(getResources().getString(R.string.call_manager));
        findViewById(R.id.LButton).setOnClickListener(this);

        TextView titleTxt = (TextView) findViewById(R.id.owner_phone_forward_seven);
        codeViews[0] = (TextView) findViewById(R.id.phone_num1_tv);
        codeViews[1] = (TextView) findViewById(R.id.phone_num2_tv);
        codeViews[2] = (TextView) findViewById(R.id.phone_num3_tv);
        codeViews[3] = (TextView) findViewById(R.id.phone_num4_tv);

        phoneEdit = (MessageVerifyEdittext) findViewById(R.id.input_phone_num_et);
        confirmButton = (TextView) findViewById(R.id.confirm);
        confirmButton.setOnClickListener(this);
        confirmButton.setEnabled(false);
        confirmButton.setSelected(false);
        phoneEdit.addTextChangedListener(codeTextWatcher);
        if (getIntent() != null && getIntent().getSerializableExtra("auth_user_info") != null) {
            custInfo = (CustInfo) getIntent().getSerializableExtra("auth_user_info");
            // The dialog is created only for an 11-digit number, so a non-null countDownDialog
            // later guarantees substring(7, 11) is in range.
            if (custInfo != null && custInfo.custTel.length() == 11) {
                //获取手机号前七位
                titleTxt.setText(custInfo.custTel.substring(0, 7));
                countDownDialog = new VerificationCodeDialog(this, custInfo, countdownSeconds);
                countDownDialog.setCanceledOnTouchOutside(false);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.LButton) {
            finish();
        } else if (id == R.id.confirm) {
            if (custInfo != null) {
                // The && order matters: the dialog check runs first, so substring is never
                // evaluated on a number that is not 11 digits.
                if (countDownDialog != null && custInfo.custTel.substring(7, 11).equals(phoneEdit.getText().toString())) {
                    countDownDialog.show();
                } else {
                    final PhoneVerifyFailDialog dialog = new PhoneVerifyFailDialog(this, R.string.quit_approve, R.string.reinput_phone, R.string.phone_verify_fail, R.string.phone_verify_fail_tips);
                    dialog.setListener(new PhoneVerifyFailDialog.ButtonClickListener() {
                        @Override
                        public void onNegativeClick() {
                            Intent intent = new Intent(InputPhoneActivity.this, BCHApproveActivity.class);
                            // CLEAR_TOP with SINGLE_TOP returns to an existing BCHApproveActivity
                            // instance and finishes the activities above it, instead of stacking a
                            // new one.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            startActivity(intent);
                        }

                        @Override
                        public void onPositiveClick() {
                            dialog.dismiss();
                        }
                    });
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();
                }

            }
        }

    }

    TextWatcher codeTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Confirm is enabled only when the input holds exactly four characters.
            if (phoneEdit.getText().toString().length() == 4) {
                confirmButton.setEnabled(true);
                confirmButton.setSelected(true);
            } else {
                confirmButton.setEnabled(false);
                confirmButton.setSelected(false);
            }
            // Example: typing "12" fills boxes one and two and clears boxes three and four.
            char arr[] = s.toString().toCharArray();
            for (int m = 0; m < 4; m++) {
                if (m >= arr.length) {
                    codeViews[m].setText("");
                    continue;
                }
                codeViews[m].setText(String.valueOf(arr[m]));
            }

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    public Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Each tick shows the current value, schedules the next tick one second later, then
            // decrements. Starting from 60, that gives 61 updates down to 0. The next tick then
            // resets the counter to 60 and restores the code button.
            if (msg.what == 0 && countDownDialog != null) {
                if (countdownSeconds >= 0) {
                    countDownDialog.updateCountdown(countdownSeconds);
                    countdownHandler.sendEmptyMessageDelayed(0, 1000);
                    countdownSeconds--;
                } else {
                    countdownSeconds = 60;
                    countDownDialog.resetCodeButton();
                }
            }
        }

    };
}
