/*
 * Runs the change-phone screen: the user types a new number and the image captcha, requests an SMS
 * code, then submits the number with that code. Each captcha load clears verifyCodeInfo, and the
 * presenter fills it again through setVerifyCodeInfo. Its randomToken must go out together with
 * the typed captcha, so get_code sends nothing until the token exists. The presenter controls the
 * send and submit buttons through the view callbacks, reloads the captcha on any failed request,
 * and returns RESULT_OK on success.
 */
package com.welvaza.must.setting;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvaza.baselib.mvp.IBasePresenter;
import com.welvaza.common.base.BaseActivity;
import com.welvaza.model.must.owner.model.VerifyCodeInfo;
import com.welvaza.must.R;
import com.welvaza.presenter.must.setting.UpdatePhoneNumberContract;
import com.welvaza.presenter.must.setting.UpdatePhoneNumberPresenter;

/**
 * 更换手机号：新手机号、图片验证码、短信验证码
 */
public class UpdatePhoneNumberActivity extends BaseActivity implements View.OnClickListener {

    private EditText phoneEdit;
    private EditText imgCodeEdit;
    private ImageView imgCodeImage;
    private TextView getCodeText;
    private EditText smsCodeEdit;
    private Button submitButton;
    /**
     * Token data for the captcha now shown; it is null before the presenter delivers it and after
     * each reload, and get_code treats null the same as an empty captcha.
     */
    private VerifyCodeInfo verifyCodeInfo;

    @Override
    protected IBasePresenter createPresenter() {
        return new UpdatePhoneNumberPresenter(new UpdatePhoneNumberContract.UpdatePhoneNumberView(this) {
            @Override
            public void showImgVerifyCode(Bitmap data) {
                imgCodeImage.setImageBitmap(data);
            }

            @Override
            public void setVerifyCodeInfo(VerifyCodeInfo data) {
                verifyCodeInfo = data;
            }

            @Override
            public void setSubmitEnabled(boolean enable) {
                submitButton.setEnabled(enable);
            }

            @Override
            public void setSendCodeEnabled(boolean enable) {
                // This is the presenter's only way to turn get_code back on after onClick disabled
                // it.
                getCodeText.setEnabled(enable);
            }

            @Override
            public void onRequestFailed() {
                // A failed request fetches a new captcha; get_code is not turned back on here.
                loadImgCode();
            }

            @Override
            public void onVerifySuccess() {
                // Keeps get_code disabled after the code is sent and shows the sent text in its
                // place.
                getCodeText.setEnabled(false);
                getCodeText.setText(R.string.sended_code);
            }

            @Override
            public void onPhoneNumberUpdated() {
                // RESULT_OK lets a caller that opened this screen for a result see that the number
                // changed.
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.must_update_phone_number;
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        ((Button) findViewById(R.id.LButton)).setText(R.string.update_phone_number);
        phoneEdit = findViewById(R.id.phoneNumber);
        imgCodeEdit = findViewById(R.id.pic_verify_code_et);
        imgCodeImage = findViewById(R.id.vfi_code_iv);
        getCodeText = findViewById(R.id.get_code);
        smsCodeEdit = findViewById(R.id.sms_code_edit);
        submitButton = findViewById(R.id.submit);
    }

    @Override
    protected void initListeners() {
        findViewById(R.id.LButton).setOnClickListener(this);
        imgCodeImage.setOnClickListener(this);
        getCodeText.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        loadImgCode();
    }

    private void loadImgCode() {
        // Clearing it first keeps a token from an earlier image from being paired with the captcha
        // typed for the new one.
        verifyCodeInfo = null;
        imgCodeEdit.setText("");
        ((UpdatePhoneNumberContract.UpdatePhoneNumberPresenterApi) presenter).loadImgVerifyCode();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The phone is trimmed, so leading and trailing spaces are dropped before the length check
        // and before it is sent.
        String phone = phoneEdit.getText().toString().trim();
        if (id == R.id.LButton) {
            finish();
        } else if (id == R.id.vfi_code_iv) {
            loadImgCode();
        } else if (id == R.id.get_code) {
            // Only the length is checked, not that every character is a digit: "1380013800" (10)
            // is rejected, while any 11 characters pass.
            if (phone.length() != 11) {
                showToastRes(R.string.phone_number_length_tip);
            } else if (phone.equals(((UpdatePhoneNumberContract.UpdatePhoneNumberPresenterApi) presenter).getUserInfo().accountName)) {
                showToastRes(R.string.change_phone_equals_old_phone);
            } else if (TextUtils.isEmpty(imgCodeEdit.getText().toString().trim()) || verifyCodeInfo == null) {
                showToastRes(R.string.please_input_img_code);
            } else {
                // Disabled before the request; it comes back only if the presenter calls
                // setSendCodeEnabled.
                getCodeText.setEnabled(false);
                ((UpdatePhoneNumberContract.UpdatePhoneNumberPresenterApi) presenter)
                        .verifyPhoneNumber(verifyCodeInfo.randomToken, imgCodeEdit.getText().toString().trim(), phone);
            }
        } else if (id == R.id.submit) {
            // Submit repeats only the length check and the SMS-code check; the same-number and
            // captcha checks are not run again, and the phone sent is whatever the field holds
            // now.
            if (phone.length() != 11) {
                showToastRes(R.string.phone_number_length_tip);
            } else if (TextUtils.isEmpty(smsCodeEdit.getText().toString().trim())) {
                showToastRes(R.string.confirmation_code_tips);
            } else {
                ((UpdatePhoneNumberContract.UpdatePhoneNumberPresenterApi) presenter)
                        .updatePhoneNumber(phone, smsCodeEdit.getText().toString().trim());
            }
        }
    }
}
