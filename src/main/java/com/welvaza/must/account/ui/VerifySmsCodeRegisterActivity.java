/*
 * Runs the registration step where the user types a four-digit SMS code and can ask for it again
 * by SMS or by voice. Data from the starting intent is stored in the presenter, and a 60-second
 * countdown keeps the resend and voice links disabled. A hidden edit text copies its characters
 * into four digit boxes, which also decide whether the next button works. Asking again opens an
 * image-code dialog, and the submitted image code is passed to the presenter before the request is
 * made. Presenter callbacks restart the countdown on success, or re-enable a link and reload the
 * image on failure. A verified code starts SetPasswordRegisterActivity.
 */
package com.welvaza.must.account.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvaza.baselib.mvp.IBasePresenter;
import com.welvaza.baselib.view.dialog.ImageVerifyDialog;
import com.welvaza.common.base.BaseActivity;
import com.welvaza.must.R;
import com.welvaza.presenter.must.account.contract.VerifySmsCodeRegisterContract;
import com.welvaza.presenter.must.account.presenter.VerifySmsCodeRegisterPresenter;

/**
 * 短信验证码界面
 */
public class VerifySmsCodeRegisterActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Builds the presenter with an anonymous view whose callbacks reach back into this activity's
     * dialog, edit text and countdown helpers; createPresenter returns it, so the base activity
     * holds it as presenter.
     */
    protected VerifySmsCodeRegisterContract.VerifySmsCodeRegisterPresenterApi createVerifyPresenter() {
        return new VerifySmsCodeRegisterPresenter(new VerifySmsCodeRegisterContract.VerifySmsCodeRegisterView(this) {
            @Override
            public void showImgCode(Bitmap bitmap) {
                // A bitmap that arrives while the dialog is closed or not yet built is discarded,
                // not kept for later.
                if (imageCodeDialog != null && imageCodeDialog.isShowing()) {
                    imageCodeDialog.setVerifyImage(bitmap);
                }
            }

            @Override
            public void onImgCodeResponded() {
                // Refresh is re-enabled whether or not the dialog is showing, as long as it has
                // been created once.
                if (imageCodeDialog != null) {
                    imageCodeDialog.enableImageRefresh();
                }
            }

            @Override
            public void onSmsCodeVerified() {
                Intent intent = new Intent(VerifySmsCodeRegisterActivity.this, SetPasswordRegisterActivity.class);
                intent.putExtra("phone_num", ((VerifySmsCodeRegisterContract.VerifySmsCodeRegisterPresenterApi) VerifySmsCodeRegisterActivity.this.presenter).getPhoneNumber());
                // The SMS code is read from the edit text when this callback runs, and trimmed, so
                // edits made while the check was running change what is forwarded.
                intent.putExtra("sms_code", verifyCodeEdit.getText().toString().trim());
                // This extra carries the value stored through setPassword in initData, and the
                // next extra carries whatever setSmsCode last stored: the intent's image code, or
                // the latest dialog submit.
                intent.putExtra("img_random_token", ((VerifySmsCodeRegisterContract.VerifySmsCodeRegisterPresenterApi) VerifySmsCodeRegisterActivity.this.presenter).getPassword());
                intent.putExtra("img_code", ((VerifySmsCodeRegisterContract.VerifySmsCodeRegisterPresenterApi) VerifySmsCodeRegisterActivity.this.presenter).getSmsCode());
                VerifySmsCodeRegisterActivity.this.startActivity(intent);
            }

            @Override
            public void onCodeSent() {
                // resetCountdown also closes the image dialog, so a successful send ends the
                // dialog.
                resetCountdown();
            }

            @Override
            public void onVoiceCodeFailed() {
                enableVoiceCodeButton();
            }

            @Override
            public void onSmsCodeFailed() {
                enableResendButton();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.verify_message_register_activity;
    }

    private Button backButton;
    private TextView titleText;//页面标题
    private TextView phoneText;//提示用户接收验证码的手机号
    private TextView sendCodeText;//重新发送验证码
    private EditText verifyCodeEdit;//输入验证码的隐形输入框
    /**
     * Fixed at four boxes, matching the length check in the text watcher.
     */
    private TextView[] codeDigitViews = new TextView[4];//验证码输入框
    private RelativeLayout codeEditLayout;//输入框布局，
    private LinearLayout codeBoxLayout;
    private TextView voiceCodeText;//语音验证码
    private TextView nextButton;

    /**
     * Seconds left before resend and voice unlock; the handler shows and then decrements it on
     * each tick, and resetCountdown sets it back to 60.
     */
    private int countdownSeconds = 60;

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        backButton = findViewById(R.id.LButton);
        titleText = findViewById(R.id.title_big);
        phoneText = findViewById(R.id.phone_tv);
        sendCodeText = findViewById(R.id.send_verify_time);
        verifyCodeEdit = findViewById(R.id.message_verify_et);
        codeDigitViews[0] = findViewById(R.id.message_verify_tv1);
        codeDigitViews[1] = findViewById(R.id.message_verify_tv2);
        codeDigitViews[2] = findViewById(R.id.message_verify_tv3);
        codeDigitViews[3] = findViewById(R.id.message_verify_tv4);
        codeEditLayout = findViewById(R.id.message_code_edittext_rl);
        codeBoxLayout = findViewById(R.id.message_verify_ll);
        voiceCodeText = findViewById(R.id.send_voice_code_tv2);
        nextButton = findViewById(R.id.next);

        backButton.setOnClickListener(this);
        codeEditLayout.setOnClickListener(this);
        codeBoxLayout.setOnClickListener(this);
        //一开始第一次进入activity时重新发送验证码text为不可点状态
        sendCodeText.setEnabled(false);
        sendCodeText.setTextColor(getResources().getColor(R.color.gray3));//设置color值
        sendCodeText.setOnClickListener(this);

        titleText.setText(getResources().getString(R.string.sended_code_new));
        backButton.setOnClickListener(this);
        // The invisible edit text is raised above the digit boxes and focused, so taps and
        // keyboard input reach it rather than the boxes.
        verifyCodeEdit.bringToFront();
        verifyCodeEdit.setFocusable(true);
        verifyCodeEdit.requestFocus();
        verifyCodeEdit.addTextChangedListener(codeTextWatcher);
        voiceCodeText.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        verifyCodeEdit.setTextIsSelectable(false);
        // This must come after setOnClickListener on the same view, because setting a listener
        // makes the view clickable; the text watcher later turns it back on when four characters
        // are present.
        nextButton.setClickable(false);

    }

    @Override
    protected IBasePresenter createPresenter() {
        return createVerifyPresenter();
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // A missing extra gives a null string, which the concatenation below prints as the text
        // null after the prefix.
        if(intent != null){
            String phoneNum = intent.getStringExtra("phone_num");
            String imgVerifyCode = intent.getStringExtra("img_verify_code_input");
            String imgRandomToken = intent.getStringExtra("img_random_token");
            phoneText.setText("手机号" + phoneNum);
            ((VerifySmsCodeRegisterContract.VerifySmsCodeRegisterPresenterApi) presenter).setPhoneNumber(phoneNum);
            ((VerifySmsCodeRegisterContract.VerifySmsCodeRegisterPresenterApi) presenter).setSmsCode(imgVerifyCode);
            ((VerifySmsCodeRegisterContract.VerifySmsCodeRegisterPresenterApi) presenter).setPassword(imgRandomToken);
        }
        // The countdown starts on every entry, so both resend links stay disabled for the first 60
        // seconds.
        resetCountdown();
        // Clearing the edit text also fires the watcher, which blanks the boxes and disables next;
        // the loop blanks the boxes before that happens.
        if(!TextUtils.isEmpty(verifyCodeEdit.getText().toString())){
            for(TextView tvs:codeDigitViews){
                tvs.setText("");
            }
            verifyCodeEdit.setText("");
        }
    }

    @Override
    public void onClick(View view) {
        // Dispatches by view id. The next branch passes the raw, untrimmed text to verifySmsCode,
        // while the forwarded intent later uses the trimmed text.
        int i = view.getId();
        if (i == R.id.LButton) {//返回按钮点击
            finish();

        } else if (i == R.id.message_code_edittext_rl || i == R.id.message_verify_et || i == R.id.message_verify_ll) {//点击验证码输入框
            // Tapping any part of the code area re-focuses the hidden edit text and toggles the
            // soft keyboard, since the visible boxes take no input themselves.
            verifyCodeEdit.setFocusable(true);
            verifyCodeEdit.setFocusableInTouchMode(true);
            verifyCodeEdit.requestFocus();
            InputMethodManager imm = (InputMethodManager) this.getSystemService(VerifySmsCodeRegisterActivity.this.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

        } else if (i == R.id.send_verify_time) {//重新发送验证码
            showVerifyDialog(false);

        } else if (i == R.id.send_voice_code_tv2) {//点击获取语音验证码
            showVerifyDialog(true);

        } else if (i == R.id.next) {//点击’下一步‘按钮
            ((VerifySmsCodeRegisterContract.VerifySmsCodeRegisterPresenterApi) presenter).verifySmsCode(verifyCodeEdit.getText().toString());
        }
    }


    /**
     * Created on the first resend or voice request and reused after that; resetCountdown closes it
     * once a code is sent.
     */
    private ImageVerifyDialog imageCodeDialog;

    /**
     * Opens the image-code dialog and requests a fresh image. Submitting stores the typed image
     * code with setSmsCode before asking for the SMS or voice code, and the dialog's refresh
     * action reloads the image.
     */
    private void showVerifyDialog(final boolean voice) {
        if (imageCodeDialog == null) {
            imageCodeDialog = new ImageVerifyDialog(this, new ImageVerifyDialog.ImageVerifyListener() {
                @Override
                public void onSubmit(String code) {
                    ((VerifySmsCodeRegisterContract.VerifySmsCodeRegisterPresenterApi) VerifySmsCodeRegisterActivity.this.presenter).setSmsCode(code);
                    // The voice flag sends the request through sendVoiceCode(), otherwise
                    // requestSmsCode().
                    if (voice) {
                        ((VerifySmsCodeRegisterContract.VerifySmsCodeRegisterPresenterApi) VerifySmsCodeRegisterActivity.this.presenter).sendVoiceCode();
                    } else {
                        ((VerifySmsCodeRegisterContract.VerifySmsCodeRegisterPresenterApi) VerifySmsCodeRegisterActivity.this.presenter).requestSmsCode();
                    }
                }

                @Override
                public void onRefresh() {
                    ((VerifySmsCodeRegisterContract.VerifySmsCodeRegisterPresenterApi) VerifySmsCodeRegisterActivity.this.presenter).loadImgCode();
                }
            },false);
        }
        // The dialog is shown before loadImgCode() runs because showImageCode drops any bitmap that
        // arrives while the dialog is not showing.
        imageCodeDialog.show();
        // The keyboard is raised so the image code can be typed straight away.
        imageCodeDialog.showKeyboard();
        ((VerifySmsCodeRegisterContract.VerifySmsCodeRegisterPresenterApi) presenter).loadImgCode();
    }

    /**
     * Each message 0 updates the label and reposts itself one second later. Starting from 60, the
     * label shows 60 down to 0 over 61 ticks, and the next tick sees -1, re-enables resend and
     * voice, and stops reposting.
     */
    Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                if (countdownSeconds >= 0) {
                    sendCodeText.setText("(" + getResources().getString(R.string.sms_code_remaining_time, String.valueOf(countdownSeconds)) + ")");
                    countdownHandler.sendEmptyMessageDelayed(0, 1000L);
                    countdownSeconds--;
                } else {
                    sendCodeText.setEnabled(true);
                    sendCodeText.setTextColor(getResources().getColor(R.color.color_s3));
                    sendCodeText.setText(R.string.resend);
                    voiceCodeText.setEnabled(true);
                    voiceCodeText.setTextColor(getResources().getColor(R.color.color_s3));
                }
            }
        }
    };

    /**
     * Called on entry and when the presenter reports a code sent: it closes the dialog, restarts
     * at 60 and disables both links until the handler's final tick.
     */
    private void resetCountdown() {
        if (imageCodeDialog != null) {
            imageCodeDialog.dismiss();
        }
        countdownSeconds = 60;
        countdownHandler.sendEmptyMessage(0);
        voiceCodeText.setEnabled(false);
        voiceCodeText.setTextColor(getResources().getColor(R.color.gray3));
        sendCodeText.setEnabled(false);
        sendCodeText.setTextColor(getResources().getColor(R.color.gray3));
    }

    /**
     * After an SMS request fails, the resend link unlocks at once without waiting for the
     * countdown, and a new image is loaded for the next attempt.
     */
    private void enableResendButton() {
        ((VerifySmsCodeRegisterContract.VerifySmsCodeRegisterPresenterApi) presenter).loadImgCode();
        sendCodeText.setEnabled(true);
        sendCodeText.setText(R.string.resend);
        sendCodeText.setTextColor(getResources().getColor(R.color.color_s3));
    }

    /**
     * After a voice request fails, only the voice link unlocks and a new image is loaded; the
     * resend label is left as it was.
     */
    private void enableVoiceCodeButton() {
        ((VerifySmsCodeRegisterContract.VerifySmsCodeRegisterPresenterApi) presenter).loadImgCode();
        voiceCodeText.setEnabled(true);
        voiceCodeText.setTextColor(getResources().getColor(R.color.color_s3));
    }

    private TextWatcher codeTextWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Each character goes into the box at its index. For example, 72 shows 7 and 2 in the
            // first two boxes and blanks the other two; characters past the fourth are not shown.
            char[] nums = s.toString().toCharArray();
            for (int i = 0; i < codeDigitViews.length; i++) {
                if (i >= nums.length) {
                    codeDigitViews[i].setText("");
                } else {
                    codeDigitViews[i].setText(String.valueOf(nums[i]));
                }
            }
            // Only exactly four characters enable next: with three or five it stays gray and
            // unclickable.
            if (4 == nums.length) {
                nextButton.setBackgroundResource(R.drawable.shape_rectangle_44px_theme);
                nextButton.setTextColor(getResources().getColor(R.color.black_tip));
                nextButton.setClickable(true);
            } else {
                nextButton.setBackgroundResource(R.drawable.shape_rectangle_44px_gray6);
                nextButton.setTextColor(getResources().getColor(R.color.white));
                nextButton.setClickable(false);
            }
        }

        // Not used; only onTextChanged updates the boxes and the button.
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };
}
