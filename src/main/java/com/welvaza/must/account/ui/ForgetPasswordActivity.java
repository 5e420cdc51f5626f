/*
 * Runs the forgotten-password screen, where the user enters a phone number, an image captcha, an
 * SMS or voice code and a new password, and the presenter built in createPresenterApi does the
 * requests and calls back into the anonymous view. restoreState binds the widgets, initListeners
 * wires the watcher and clicks, and initData loads the first captcha, pre-fills the phone and asks
 * for password tips. The shared text watcher enables the confirm buttons only while all four
 * fields are non-empty, and onClick checks them again before resetPassword runs. After a code is
 * sent, startCountdown runs a one-second Handler loop that keeps both code links disabled until it
 * reaches zero.
 */
package com.welvaza.must.account.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.framework.lib.util.InputMethodUtil;
import com.framework.safe.helper.SafeKeyboardHelper;
import com.framework.safe.keyboard.SafeKeyboardEditText;
import com.welvaza.baselib.mvp.IBasePresenter;
import com.welvaza.common.base.BaseActivity;
import com.welvaza.must.R;
import com.welvaza.presenter.must.account.contract.ForgetPasswordContract;
import com.welvaza.presenter.must.account.presenter.ForgetPasswordPresenter;

/**
 * 忘记密码界面
 */
public class ForgetPasswordActivity extends BaseActivity implements View.OnClickListener {
    EditText phoneNumberEdit;
    EditText smsCodeEdit;
    EditText picVerifyCodeEdit;
    TextView getSmsCodeText;
    TextView getVoiceCodeText;
    /**
     * Seconds still shown on the SMS link; startCountdown sets it to 60 and each handler tick
     * lowers it by one until it hits 0.
     */
    int countdownSeconds = 60;

    @Override
    protected IBasePresenter createPresenter() {
        return createPresenterApi();
    }

    /**
     * The anonymous view maps each presenter callback onto this activity's widgets, so the
     * presenter never touches views directly.
     */
    protected ForgetPasswordContract.ForgetPasswordPresenterApi createPresenterApi() {
        return new ForgetPasswordPresenter(new ForgetPasswordContract.ForgetPasswordView(this) {

            @Override
            public void showPasswordTips(String message) {
                // The tip view is made visible before its text is set; it is looked up by id on
                // each call rather than kept in a field.
                ForgetPasswordActivity.this.findViewById(R.id.set_psw_tip).setVisibility(View.VISIBLE);
                ((TextView) ForgetPasswordActivity.this.findViewById(R.id.set_psw_tip)).setText(message);
            }

            @Override
            public void showImgCode(Bitmap bitmap) {
                picCodeImage.setImageBitmap(bitmap);
            }

            @Override
            public void setVerifyEnabled(boolean enabled) {
                // resetState turns the captcha image and refresh link off before requesting a new
                // image; in this class this callback is the only path that turns them back on.
                setPicCodeClickable(enabled);
            }

            @Override
            public void navigateNext() {
                // result code for a successful password reset
                ForgetPasswordActivity.this.setResult(18261);
                ForgetPasswordActivity.this.finish();
            }

            @Override
            public void startCountdown() {
                ForgetPasswordActivity.this.startCountdown();
            }

            @Override
            public void resetSendButton() {
                // After the inherited reset, the typed captcha is cleared and a fresh image is
                // requested, so the next send has to use the new image.
                super.resetSendButton();
                resetState();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.owner_forget_password;
    }

    private Button rightButton;
    private Button leftButton;
    private Button okButton;
    private SafeKeyboardEditText newPasswordEdit;
    private ImageView picCodeImage;
    private TextView refreshPicCodeText;

    @Override
    protected int getWindowFeature() {
        setSecureFlag();
        return super.getWindowFeature();
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        super.restoreState(savedInstanceState);
        phoneNumberEdit = (EditText) findViewById(R.id.phoneNumber);
        smsCodeEdit = (EditText) findViewById(R.id.sms_code_edit);
        newPasswordEdit = (SafeKeyboardEditText) findViewById(R.id.newPassword);
        getSmsCodeText = (TextView) findViewById(R.id.get_sms_code_txt);
        getVoiceCodeText = (TextView) findViewById(R.id.getVoiceCode);
        picVerifyCodeEdit = (EditText) findViewById(R.id.pic_verify_code_et);

        leftButton = (Button) findViewById(R.id.LButton);
        rightButton = (Button) findViewById(R.id.RButton);
        leftButton.setText(R.string.forget_password);
        okButton = (Button) findViewById(R.id.ok);
        rightButton.setText(R.string.ok);
        rightButton.setTextColor(
                getResources().getColor(R.color.gray4));
        // The right button starts grey and unclickable; only the text watcher makes it clickable
        // once all four fields hold text.
        rightButton.setClickable(false);

        rightButton.setVisibility(View.VISIBLE);
        // The bottom OK button is hidden, so the visible confirm control is the title-bar right
        // button; both ids reach the same onClick branch.
        okButton.setVisibility(View.GONE);
        picCodeImage = (ImageView) findViewById(R.id.vfi_code_iv);
        refreshPicCodeText = (TextView) findViewById(R.id.refresh_pic_code);

        getVoiceCodeText.setTextColor(getResources().getColor(R.color.color_s3));

    }

    @Override
    protected void initListeners() {
        // One watcher is shared by all four fields, so an edit in any of them re-checks every
        // field.
        phoneNumberEdit.addTextChangedListener(textWatcher);
        smsCodeEdit.addTextChangedListener(textWatcher);
        newPasswordEdit.addTextChangedListener(textWatcher);
        picVerifyCodeEdit.addTextChangedListener(textWatcher);

        SafeKeyboardHelper.attach(newPasswordEdit);

        getSmsCodeText.setOnClickListener(this);
        getVoiceCodeText.setOnClickListener(this);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
        refreshPicCodeText.setOnClickListener(this);
        picCodeImage.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // resetState runs first so the captcha image request is already under way when the phone
        // is filled in.
        resetState();
        if (getIntent() != null) {
            // The phone passed under "extra_data1" is pre-filled and the cursor placed after its
            // last character.
            String phone = getIntent().getStringExtra("extra_data1");
            phoneNumberEdit.setText(phone);
            phoneNumberEdit.setSelection(phone.length());
        }

        ((ForgetPasswordContract.ForgetPasswordPresenterApi) presenter).loadPasswordTips();
    }

    /**
     * Used on first load, on a tap of the image or refresh link, and from resetSendButton; it
     * disables those taps, empties the captcha field and asks the presenter for a new image.
     */
    private void resetState() {
        setPicCodeClickable(false);
        if (picVerifyCodeEdit != null) {
            picVerifyCodeEdit.setText("");
        }
        ((ForgetPasswordContract.ForgetPasswordPresenterApi) presenter).requestImgCode();
    }

    /**
     * 点击事件监听
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.LButton) {
            InputMethodUtil.hideSoftKeyboard(this);
            finish();
        } else if (id == R.id.RButton || id == R.id.ok) {
            String phoneNum = phoneNumberEdit.getText().toString().trim();
            String verifyCode = smsCodeEdit.getText().toString().trim();
            String newPassword = newPasswordEdit.getText().toString();
            // The trimmed phone must be exactly 11 characters; a 10-character number such as
            // "1380013800" shows the length toast and stops here.
            if (phoneNumberEdit.getText().toString().trim().length() != 11) {
                showToastRes(R.string.phone_number_length_tip);
                return;
            }
            // Without verify-code info from the presenter the reset is dropped with no message.
            if (((ForgetPasswordContract.ForgetPasswordPresenterApi) presenter).getVerifyCodeInfo() == null) {
                return;
            }
            // The password is not trimmed, so spaces count: "abc 1234" is 8 characters and passes,
            // while a 7-character password shows the short-length toast.
            if (newPassword.length() < 8) {
                showToastRes(R.string.password_short_length_tips);
            } else {
                ((ForgetPasswordContract.ForgetPasswordPresenterApi) presenter).resetPassword(phoneNum, verifyCode, newPassword);
            }

        } else if (id == R.id.get_sms_code_txt) {
            String phoneNum = phoneNumberEdit.getText().toString().trim();
            String verifyPicCode = picVerifyCodeEdit.getText().toString().trim();
            // An empty phone and a phone of the wrong length get different toasts, so emptiness is
            // checked first.
            if (TextUtils.isEmpty(phoneNum)) {
                showToastRes(R.string.login_phonenumber_tip);
                return;
            } else if (phoneNum.length() != 11) {
                showToastRes(R.string.phone_number_length_tip);
                return;
            }
            //图片验证码逻辑
            if (TextUtils.isEmpty(verifyPicCode)) {
                showToastRes(R.string.please_input_img_code);
                return;
            }
            if (((ForgetPasswordContract.ForgetPasswordPresenterApi) presenter).getVerifyCodeInfo() == null) {
                return;
            }
            ((ForgetPasswordContract.ForgetPasswordPresenterApi) presenter).sendSmsCode(phoneNum, verifyPicCode);
        } else if (id == R.id.getVoiceCode) {
            // Same checks as the SMS branch, but the presenter is asked for a voice code instead.
            String phoneNum = phoneNumberEdit.getText().toString().trim();
            String verifyPicCode = picVerifyCodeEdit.getText().toString().trim();
            if (TextUtils.isEmpty(phoneNum)) {
                showToastRes(R.string.login_phonenumber_tip);
                return;
            } else if (phoneNum.length() != 11) {
                showToastRes(R.string.phone_number_length_tip);
                return;
            }
            if (TextUtils.isEmpty(verifyPicCode)) {
                showToastRes(R.string.please_input_img_code);
                return;
            }
            if (((ForgetPasswordContract.ForgetPasswordPresenterApi) presenter).getVerifyCodeInfo() == null) {
                return;
            }
            ((ForgetPasswordContract.ForgetPasswordPresenterApi) presenter).sendVoiceCode(phoneNum, verifyPicCode);

        } else if (id == R.id.refresh_pic_code || id == R.id.vfi_code_iv) {
            // Tapping either the image or the refresh text fetches a new captcha; these taps only
            // register while setPicCodeClickable(true) is in effect.
            resetState();
        }
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String phone = phoneNumberEdit.getText().toString().trim();
            String smsCode = smsCodeEdit.getText().toString().trim();
            String password = newPasswordEdit.getText().toString();
            String picCode = picVerifyCodeEdit.getText().toString().trim();
            // All four trimmed fields except the password must be non-empty; whitespace alone in
            // the phone, SMS or captcha field keeps the buttons disabled.
            if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(smsCode)
                    && !TextUtils.isEmpty(password) && !TextUtils.isEmpty(picCode)) {
                rightButton.setTextColor(getResources().getColor(R.color.color_theme));
                rightButton.setClickable(true);
                okButton.setClickable(true);
                okButton.setBackgroundResource(R.drawable.shape_rectangle_6px_theme);
            } else {
                rightButton.setTextColor(getResources().getColor(R.color.gray4));
                rightButton.setClickable(false);
                okButton.setBackgroundResource(R.drawable.shape_rectangle_6px_gray);
                okButton.setClickable(false);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Each message shows the remaining seconds, posts the next message after 1000 ms and then
     * decrements; starting from 60 the link shows 60 down to 1 and at about 60 s the zero branch
     * re-enables both links.
     */
    Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (countdownSeconds != 0) {
                getSmsCodeText.setText(String.format(getResources().getString(
                        R.string.sms_code_remaining_time),
                        String.valueOf(countdownSeconds)));
                countdownHandler.sendEmptyMessageDelayed(0, 1000);
                countdownSeconds--;
            } else {
                // Countdown finished: both code links are clickable again and the SMS link offers
                // to resend.
                getSmsCodeText.setEnabled(true);
                getSmsCodeText.setTextColor(getResources().getColor(R.color.color_theme));
                getSmsCodeText.setText(R.string.get_confirmation_code_again);
                getVoiceCodeText.setEnabled(true);
                getVoiceCodeText.setTextColor(getResources().getColor(R.color.color_s3));
            }
        }
    };

    /**
     * Resetting to 60 lets a later send restart the full countdown; the first tick is sent at once
     * so the seconds appear right away, and both links are greyed and disabled until the zero
     * tick.
     */
    private void startCountdown() {
        countdownSeconds = 60;
        countdownHandler.sendEmptyMessage(0);
        getVoiceCodeText.setEnabled(false);
        getVoiceCodeText.setTextColor(getResources().getColor(R.color.gray3));
        getSmsCodeText.setEnabled(false);
        getSmsCodeText.setTextColor(getResources().getColor(R.color.gray3));
    }

    /**
     * The captcha image and its refresh text are switched together so neither can start a new
     * image request on its own.
     */
    private void setPicCodeClickable(boolean b) {
        refreshPicCodeText.setClickable(b);
        picCodeImage.setClickable(b);
    }
}
