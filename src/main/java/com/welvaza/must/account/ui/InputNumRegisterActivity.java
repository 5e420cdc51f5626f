/*
 * Runs the first registration step, where the user enters a phone number and, after passing an
 * image captcha, moves on to the SMS-code screen. The text watcher makes the get-code button
 * clickable only at exactly 11 characters and shows the clear icon whenever there is text. Tapping
 * the button opens a captcha dialog that is created once and reused, and asks the presenter for an
 * image, which comes back through showImgCode. Submitting the dialog asks the presenter to send an
 * SMS; showSmsCodeStep then opens VerifySmsCodeRegisterActivity, and onResume closes the dialog
 * when the user comes back.
 */
package com.welvaza.must.account.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.framework.lib.util.InputMethodUtil;
import com.welvaza.baselib.mvp.IBasePresenter;
import com.welvaza.baselib.view.dialog.ImageVerifyDialog;
import com.welvaza.common.base.BaseActivity;
import com.welvaza.model.must.owner.model.VerifyCodeInfo;
import com.welvaza.must.R;
import com.welvaza.presenter.must.account.contract.RegisterPhoneNumberContract;
import com.welvaza.presenter.must.account.presenter.RegisterPhoneNumberPresenter;

/**
 * 输入手机号注册 界面
 */
public class InputNumRegisterActivity extends BaseActivity implements View.OnClickListener {

    private Button backButton;
    private TextView titleText;
    private EditText phoneNumberEdit;
    private ImageView clearButton;
    private TextView goLoginText, getVerifyCodeButton;

    @Override
    protected IBasePresenter createPresenter() {
        return createPresenterApi();
    }

    /**
     * The anonymous view routes presenter results either into the captcha dialog or to the next
     * activity.
     */
    protected RegisterPhoneNumberContract.RegisterPhoneNumberPresenterApi createPresenterApi() {
        return new RegisterPhoneNumberPresenter(new RegisterPhoneNumberContract.RegisterPhoneNumberView(this) {
            @Override
            public void showImgCode(Bitmap bitmap) {
                // An image that arrives after the dialog has been dismissed is dropped.
                if (captchaDialog != null && captchaDialog.isShowing()) {
                    captchaDialog.setVerifyImage(bitmap);
                }
            }

            @Override
            public void onImgCodeResponded() {
                // After the image code request returns the dialog's image refresh is turned on again so the user
                // can retry.
                if (captchaDialog != null) {
                    captchaDialog.enableImageRefresh();
                }
            }

            @Override
            public void showSmsCodeStep(String imgVerifyCode, VerifyCodeInfo info) {
                Intent intent = new Intent(InputNumRegisterActivity.this, VerifySmsCodeRegisterActivity.class);
                // The phone is read again from the field here, while the typed captcha and the
                // random token come from the presenter's callback.
                intent.putExtra("phone_num", phoneNumberEdit.getText().toString().trim());
                intent.putExtra("img_verify_code_input", imgVerifyCode);
                intent.putExtra("img_random_token", info.randomToken);
                InputNumRegisterActivity.this.startActivity(intent);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.input_num_register;
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        backButton = (Button) findViewById(R.id.LButton);
        titleText = (TextView) findViewById(R.id.title_big);
        phoneNumberEdit = (EditText) findViewById(R.id.phone_number);
        clearButton = (ImageView) findViewById(R.id.clear);
        goLoginText = (TextView) findViewById(R.id.go_login_tv);
        getVerifyCodeButton = (TextView) findViewById(R.id.btn_get_verify_code);
        titleText.setText(getResources().getString(R.string.register));
        backButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        goLoginText.setOnClickListener(this);
        getVerifyCodeButton.setOnClickListener(this);
        // The button starts unclickable; only the watcher enables it once the number has 11
        // characters.
        getVerifyCodeButton.setClickable(false);
        phoneNumberEdit.addTextChangedListener(textWatcher);
        phoneNumberEdit.requestFocus();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning to this screen, for example from the SMS step, closes any captcha dialog still
        // left open.
        dismissCaptchaDialog();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.LButton) {
            InputMethodUtil.hideSoftKeyboard(this);
            finish();
        } else if (id == R.id.clear) {
            phoneNumberEdit.setText("");
        } else if (id == R.id.go_login_tv) {
            // Opens the login screen through an implicit intent action rather than a class
            // reference.
            startActivity(new Intent("com.hdwy.uhome.action.GOIN"));
        } else if (id == R.id.btn_get_verify_code) {
            // The length is checked again here, in addition to the watcher's check.
            if (phoneNumberEdit.getText().toString().trim().length() != 11) {
                showToastRes(R.string.phone_number_length_tip);
                return;
            }
            requestVerifyCode();
        }
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String phone = phoneNumberEdit.getText().toString().trim();
            if (!TextUtils.isEmpty(phone)) {
                clearButton.setVisibility(View.VISIBLE);
            } else {
                clearButton.setVisibility(View.GONE);
            }

            // Only an exact 11-character trimmed number enables the button, so 10 or 12 characters
            // both leave it grey.
            if (phone.length() == 11) {
                getVerifyCodeButton.setBackgroundResource(R.drawable.shape_rectangle_44px_theme);
                getVerifyCodeButton.setClickable(true);
                getVerifyCodeButton.setTextColor(getResources().getColor(R.color.black_tip));
            } else {
                getVerifyCodeButton.setBackgroundResource(R.drawable.shape_rectangle_44px_gray6);
                getVerifyCodeButton.setClickable(false);
                getVerifyCodeButton.setTextColor(getResources().getColor(R.color.white));
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    private void requestVerifyCode() {
        // Created on first use only; later taps reuse the same dialog and its listener.
        if (captchaDialog == null) {
            captchaDialog = new ImageVerifyDialog(this, new ImageVerifyDialog.ImageVerifyListener() {
                @Override
                public void onRefresh() {
                    ((RegisterPhoneNumberContract.RegisterPhoneNumberPresenterApi) presenter).requestImgCode();
                }

                @Override
                public void onSubmit(String imgVerifyCode) {
                    ((RegisterPhoneNumberContract.RegisterPhoneNumberPresenterApi) presenter).sendSmsCode(phoneNumberEdit.getText().toString().trim(), imgVerifyCode);
                }
            }, false);
        }
        // The dialog is shown before the image request because showImgCode ignores images while
        // the dialog is not showing.
        captchaDialog.show();
        captchaDialog.showKeyboard();
        ((RegisterPhoneNumberContract.RegisterPhoneNumberPresenterApi) presenter).requestImgCode();
    }

    private ImageVerifyDialog captchaDialog;

    /**
     * Dismisses only when the dialog exists and is showing, so it is safe to call from onResume
     * before any dialog was created.
     */
    private void dismissCaptchaDialog() {
        if (captchaDialog != null && captchaDialog.isShowing()) {
            captchaDialog.dismiss();
        }
    }
}
