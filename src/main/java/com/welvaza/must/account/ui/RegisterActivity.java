/*
 * Drives the registration form: phone number, image captcha, SMS or voice code, and password. The
 * activity binds views in restoreState, wires clicks and watchers in initListeners, and then
 * initData loads a captcha and password tips through the presenter. Sending a code disables both
 * code buttons. onSmsSent starts a 60-second countdown in countdownHandler that re-enables them,
 * while the view's startCountdown callback re-enables them at once and loads a fresh captcha.
 * Tapping next validates the inputs and calls checkPassword; onPasswordChecked then requests
 * checkSmsCode, and onSmsCodeChecked hands the phone, code, password and captcha random token to
 * the community list screen.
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
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.framework.immersionbar.ImmersionBar;
import com.framework.safe.util.SafeKeyboardHelper;
import com.framework.safe.keyboard.SafeKeyboardEditText;
import com.welvaza.baselib.mvp.IBasePresenter;
import com.welvaza.common.base.BaseActivity;
import com.welvaza.must.R;
import com.welvaza.presenter.must.account.contract.RegisterContract;
import com.welvaza.presenter.must.account.presenter.RegisterPresenter;

/**
 * 注册账号Activity
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    private EditText phoneEdit;
    private ImageView captchaImage;
    private TextView getCodeButton, getVoiceCodeButton;
    private EditText codeEdit;
    private SafeKeyboardEditText passwordEdit;
    private TextView nextButton;
    private EditText captchaEdit;
    private ImageView clearPhoneButton, clearPasswordButton;
    private Button backButton;

    //倒计时需要计数的时长(单位秒)
    private int countdownSeconds = 60;
    /**
     * Runs one countdown tick for each message 0. While countdownSeconds is at least 0, it shows
     * the remaining time and posts itself again one second later. After startCountdown sets 60,
     * the button reads 60, 59 … 0, and about 61 seconds pass before the else branch restores both
     * code buttons. Because it is created with the no-argument constructor, it posts to the looper
     * of the thread that builds the activity.
     */
    Handler countdownHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (countdownSeconds >= 0) {
                        getCodeButton.setText(String.format(getResources().getString(R.string.sms_code_remaining_time), String.valueOf(countdownSeconds)));
                        countdownHandler.sendEmptyMessageDelayed(0, 1000);
                        countdownSeconds--;
                    } else {
                        getCodeButton.setEnabled(true);
                        getVoiceCodeButton.setEnabled(true);
                        getCodeButton.setTextColor(getResources().getColor(R.color.theme));
                        getCodeButton.setText(R.string.get_confirmation_code_again);
                        getVoiceCodeButton.setTextColor(getResources().getColor(R.color.color_s3));
                    }
                    break;
            }
        }
    };

    @Override
    protected IBasePresenter createPresenter() {
        return createRegisterPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.owner_register;
    }

    /**
     * Builds the presenter with a view whose callbacks update this activity. It is protected and
     * called from createPresenter, so a subclass can override it to supply a different presenter.
     */
    protected RegisterContract.RegisterPresenterApi createRegisterPresenter() {
        return new RegisterPresenter(new RegisterContract.RegisterView(this) {

            @Override
            public void onSmsSent() {
                super.onSmsSent();
                // Qualified with RegisterActivity.this because an unqualified call here would
                // resolve to the view's own startCountdown override below, not to the activity's
                // private countdown.
                RegisterActivity.this.startCountdown();
            }


            /**
             * 获取短信验证码失败
             */
            @Override
            public void startCountdown() {
                super.startCountdown();
                // This override loads a new captcha and re-enables both code buttons immediately,
                // rather than starting the timer that onSmsSent starts.
                resetCodeButtons();
            }

            @Override
            public void onSmsCodeChecked() {
                super.onSmsCodeChecked();
                // Launches the community list screen by action, resolved only within this app's
                // package. The extras carry the phone, the SMS code, the password as currently
                // typed and the random token from the presenter's verify-code info, plus a fixed
                // extra_from value of 1000.
                Intent intent = new Intent("com.hdwy.uhome.action.COMMUNITY_LIST");
                intent.setPackage(RegisterActivity.this.getPackageName());
                intent.putExtra("extra_from", 1000);
                intent.putExtra("extra_data1", phoneEdit.getText().toString());
                intent.putExtra("extra_data2", codeEdit.getText().toString());
                intent.putExtra("extra_data3", passwordEdit.getText().toString());
                intent.putExtra("extra_data4",
                        ((RegisterContract.RegisterPresenterApi) RegisterActivity.this.presenter).getVerifyCodeInfo().randomToken);
                RegisterActivity.this.startActivity(intent);
            }

            @Override
            public void showImgCode(Bitmap bitmap) {
                super.showImgCode(bitmap);
                captchaImage.setImageBitmap(bitmap);
            }

            @Override
            public void showTips(String tips) {
                super.showTips(tips);
                // Looked up on each call rather than held in a field; the text comes from
                // loadPasswordTips or any later showTips call.
                TextView passwordTips = (TextView) RegisterActivity.this.findViewById(R.id.password_tips);
                passwordTips.setText(tips);
            }

            @Override
            public void onPasswordChecked() {
                // Second step of the next-button chain: once the password has passed
                // checkPassword, the SMS code is verified, and success arrives in
                // onSmsCodeChecked.
                super.onPasswordChecked();
                ((RegisterContract.RegisterPresenterApi) RegisterActivity.this.presenter)
                        .checkSmsCode(phoneEdit.getText().toString(), codeEdit.getText().toString());
            }
        });
    }

    @Override
    public void onOptionsMenuClosed(Menu menu) {
        super.onOptionsMenuClosed(menu);
    }

    @Override
    protected int getWindowFeature() {
        setSecureFlag();
        return super.getWindowFeature();
    }

    @Override
    protected void restoreState(Bundle savedBundle) {
        super.restoreState(savedBundle);

        // Binds every view field here. initListeners and the watchers read these fields, so they
        // depend on this method having run first.
        phoneEdit = (EditText) findViewById(R.id.phoneNumber);
        clearPhoneButton = (ImageView) findViewById(R.id.clear);
        captchaEdit = (EditText) findViewById(R.id.pic_verify_code_et);
        captchaImage = (ImageView) findViewById(R.id.vfi_code_iv);
        codeEdit = (EditText) findViewById(R.id.code);
        getCodeButton = (TextView) findViewById(R.id.getCode);
        getVoiceCodeButton = (TextView) findViewById(R.id.getVoiceCode);
        passwordEdit = (SafeKeyboardEditText) findViewById(R.id.password);
        clearPasswordButton = (ImageView) findViewById(R.id.psw_clear);

        nextButton = (TextView) findViewById(R.id.next);
        // Next starts gray, matching the disabled state that formWatcher keeps until all four
        // fields qualify.
        nextButton.setBackgroundResource(R.drawable.shape_rectangle_40px_gray);

        backButton = (Button) findViewById(R.id.LButton);
        backButton.setOnClickListener(this);
        backButton.setText(getResources().getString(R.string.register));
        backButton.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // Disabled until formWatcher enables it. onClick still rechecks each field, because the
        // watcher does not test the 11-character phone length.
        nextButton.setEnabled(false);
        captchaImage.setOnClickListener(this);
        getCodeButton.setOnClickListener(this);
        getVoiceCodeButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        clearPhoneButton.setOnClickListener(this);
        clearPasswordButton.setOnClickListener(this);
        findViewById(R.id.refresh_pic_code).setOnClickListener(this);
        findViewById(R.id.go_login).setOnClickListener(this);
        phoneEdit.requestFocus();

        // A field can carry more than one watcher. Phone and password each get one that toggles
        // their clear icon, and all four inputs share formWatcher, which re-evaluates the whole
        // form on any edit.
        phoneEdit.addTextChangedListener(phoneWatcher);
        passwordEdit.addTextChangedListener(passwordWatcher);
        phoneEdit.addTextChangedListener(formWatcher);
        captchaEdit.addTextChangedListener(formWatcher);
        codeEdit.addTextChangedListener(formWatcher);
        passwordEdit.addTextChangedListener(formWatcher);

        SafeKeyboardHelper.init(passwordEdit);
    }

    @Override
    protected void initData() {
        super.initData();
        // A captcha is requested at start, because both code buttons refuse to send without an
        // image code.
        refreshCaptcha();
        ((RegisterContract.RegisterPresenterApi) presenter).loadPasswordTips();
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.LButton) {
            finish();

        } else if (i == R.id.getCode) {
            // The order of these checks decides which toast appears: empty phone first, then a
            // trimmed length other than 11, then an empty captcha. For example, a 10-digit number
            // stops at the length toast, and nothing is sent.
            if (TextUtils.isEmpty(phoneEdit.getText().toString().trim())) {
                showToastRes(R.string.login_phonenumber_tip);
                return;
            }
            if (phoneEdit.getText().toString().trim().length() != 11) {
                showToastRes(R.string.phone_number_length_tip);
                return;
            }
            if (TextUtils.isEmpty(captchaEdit.getText().toString().trim())) {
                showToastRes(R.string.please_input_img_code);
                return;
            }

            // Both code buttons are disabled before the request so a second tap cannot send again.
            // They come back when the countdown ends or through the view's startCountdown
            // callback.
            view.setEnabled(false);
            getVoiceCodeButton.setEnabled(false);
            ((RegisterContract.RegisterPresenterApi) presenter).sendSmsCode(phoneEdit.getText().toString(), captchaEdit.getText().toString());

        } else if (i == R.id.next) {
            // Rechecks what formWatcher allowed and adds the 11-character phone rule. The password
            // is measured untrimmed, so eight spaces count as length 8.
            if (phoneEdit.getText().toString().trim().length() != 11) {
                showToastRes(R.string.phone_number_length_tip);
                return;
            }
            if (TextUtils.isEmpty(captchaEdit.getText().toString().trim())) {
                showToastRes(R.string.please_input_img_code);
                return;
            }
            if (TextUtils.isEmpty(codeEdit.getText().toString().trim())) {
                showToastRes(R.string.confirmation_code_tips);
                return;
            }
            final String accountPwd = passwordEdit.getText().toString();
            // Only passwords of 8 or more characters reach checkPassword; the rest of registration
            // continues in the view callbacks.
            if (accountPwd.length() >= 8) {
                ((RegisterContract.RegisterPresenterApi) presenter).checkPassword(accountPwd);
            } else {
                showToastRes(R.string.password_short_length_tips);
            }
        } else if (i == R.id.clear) {
            phoneEdit.setText("");

        } else if (i == R.id.psw_clear) {
            passwordEdit.setText("");

        } else if (i == R.id.getVoiceCode) {
            // Unlike the SMS branch, these empty checks do not trim. A phone made only of spaces
            // passes this check and then stops at the length toast, since the length check does
            // trim.
            if (TextUtils.isEmpty(phoneEdit.getText().toString())) {
                showToastRes(R.string.login_phonenumber_tip);
                return;
            }
            if (phoneEdit.getText().toString().trim().length() != 11) {
                showToastRes(R.string.phone_number_length_tip);
                return;
            }

            if (TextUtils.isEmpty(captchaEdit.getText().toString())) {
                showToastRes(R.string.please_input_img_code);
                return;
            }
            view.setEnabled(false);
            getCodeButton.setEnabled(false);
            ((RegisterContract.RegisterPresenterApi) presenter).sendVoiceCode(phoneEdit.getText().toString(), captchaEdit.getText().toString());

        } else if (i == R.id.refresh_pic_code || i == R.id.vfi_code_iv) {
            // Tapping either the refresh control or the captcha image itself loads a new image.
            refreshCaptcha();

        } else if (i == R.id.go_login) {
            finish();

        }
    }

    /**
     * 启动倒计时
     */
    private void startCountdown() {
        // Clears any old SMS code, which also disables next through formWatcher until the new code
        // is typed.
        if (!TextUtils.isEmpty(codeEdit.getText().toString())) {
            codeEdit.setText("");
        }
        // Resets the counter before sending message 0, so the first tick shows 60.
        countdownSeconds = 60;
        countdownHandler.sendEmptyMessage(0);
        getCodeButton.setEnabled(false);
        getCodeButton.setTextColor(getResources().getColor(R.color.gray3));
        getVoiceCodeButton.setEnabled(false);
        getVoiceCodeButton.setTextColor(getResources().getColor(R.color.gray3));
    }

    private void resetCodeButtons() {
        // Clears the captcha field and requests a new image, then restores both buttons to their
        // enabled colours without waiting for a countdown.
        refreshCaptcha();
        getCodeButton.setEnabled(true);
        getCodeButton.setTextColor(getResources().getColor(R.color.color_theme));
        getVoiceCodeButton.setEnabled(true);
        getVoiceCodeButton.setTextColor(getResources().getColor(R.color.color_s3));
    }

    TextWatcher phoneWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

        }

        @Override
        public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // The clear icon is shown only while the phone field has text, so emptying the field
            // through the icon hides it again via this same watcher.
            if (!TextUtils.isEmpty(editable.toString())) {
                clearPhoneButton.setVisibility(View.VISIBLE);
            } else {
                clearPhoneButton.setVisibility(View.GONE);
            }
        }
    };

    TextWatcher passwordWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence pwdStr, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence pwdStr, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (!TextUtils.isEmpty(editable.toString())) {
                clearPasswordButton.setVisibility(View.VISIBLE);
            } else {
                clearPasswordButton.setVisibility(View.GONE);
            }
        }
    };

    /**
     * 刷新图片验证码
     */
    private void refreshCaptcha() {
        // Clearing the field first also disables next through formWatcher, so the form stays
        // incomplete until the new image code is typed.
        captchaEdit.setText("");
        ((RegisterContract.RegisterPresenterApi) presenter).requestImgCode();
    }

    private TextWatcher formWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Phone, captcha and SMS code are trimmed, but the password is not. For example, phone
            // "1", captcha "a", code "1" and an 8-character password enable next, while a
            // 7-character password keeps it gray.
            String phoneNum = phoneEdit.getText().toString().trim();
            String verifyCode = captchaEdit.getText().toString().trim();
            String smsCode = codeEdit.getText().toString().trim();
            String pwd = passwordEdit.getText().toString();
            if (!TextUtils.isEmpty(phoneNum) &&
                    !TextUtils.isEmpty(verifyCode) &&
                    !TextUtils.isEmpty(smsCode) &&
                    pwd.length() >= 8) {
                nextButton.setBackgroundResource(R.drawable.shape_rectangle_40px_theme);
                nextButton.setEnabled(true);
            } else {
                nextButton.setBackgroundResource(R.drawable.shape_rectangle_40px_gray);
                nextButton.setEnabled(false);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /***
     * 设置沉浸式标题栏
     */
    @Override
    protected void initImmersionBar() {
        // Uses dark status-bar text through the ImmersionBar library.
        ImmersionBar.with(this).statusBarDarkFont(true).init();
    }

    @Override
    public boolean isImmersive() {
        return false;
    }
}
