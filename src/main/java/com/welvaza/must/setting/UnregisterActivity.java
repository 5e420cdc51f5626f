/*
 * Runs the account-cancellation screen in three steps: the user types the image captcha shown,
 * requests an SMS or voice code with it, then submits that code to unregister. loadImgCode is the
 * only path that fetches a captcha; it runs at start, when the image is tapped, and whenever the
 * presenter resets the send buttons. onClick disables the send buttons before each request, and
 * only resetSendCodeButton turns them back on, which also forces a new captcha. On success the
 * view callback opens the GOIN action in a freshly cleared task.
 */
package com.welvaza.must.setting;

import android.content.Intent;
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
import com.welvaza.must.R;
import com.welvaza.presenter.must.setting.UnregisterContract;
import com.welvaza.presenter.must.setting.UnregisterPresenter;

/**
 * 注销帐号：图片验证码、短信或语音验证码，注销后回到登录页
 */
public class UnregisterActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Holds the captcha text the user typed; it is cleared whenever a new image is requested,
     * since the old text no longer matches.
     */
    private EditText imgCodeEdit;
    private ImageView imgCodeImage;
    private TextView getCodeText;
    private TextView getVoiceCodeText;
    private EditText smsCodeEdit;

    @Override
    protected IBasePresenter createPresenter() {
        return new UnregisterPresenter(new UnregisterContract.UnregisterView(this) {
            @Override
            public void showImgVerifyCode(Bitmap data) {
                imgCodeImage.setImageBitmap(data);
            }

            @Override
            public void setImgCodeEnabled(boolean enabled) {
                imgCodeImage.setClickable(enabled);
            }

            // The presenter calls this to undo a send: both buttons come back on and a new captcha
            // is fetched, so the user must retype it before the next request.
            @Override
            public void resetSendCodeButton() {
                setSendEnabled(true);
                loadImgCode();
            }

            @Override
            public void startCountdown() {
                // Only changes the label to the sent text; the buttons stay disabled from the
                // click that sent the code, so no second request can go out from here.
                getCodeText.setText(R.string.sended_code);
            }

            @Override
            public void onUnregisterSuccess() {
                Intent intent = new Intent("com.hdwy.uhome.action.GOIN");
                // CLEAR_TASK together with NEW_TASK finishes every activity in the current task,
                // settings included, so Back cannot return to the screens of the cancelled
                // account.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.must_unregister;
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        ((Button) findViewById(R.id.LButton)).setText(R.string.setting_unregister);
        imgCodeEdit = findViewById(R.id.pic_verify_code_et);
        imgCodeImage = findViewById(R.id.vfi_code_iv);
        getCodeText = findViewById(R.id.get_code);
        getVoiceCodeText = findViewById(R.id.getVoiceCode);
        smsCodeEdit = findViewById(R.id.sms_code_edit);
    }

    @Override
    protected void initListeners() {
        findViewById(R.id.LButton).setOnClickListener(this);
        imgCodeImage.setOnClickListener(this);
        getCodeText.setOnClickListener(this);
        getVoiceCodeText.setOnClickListener(this);
        findViewById(R.id.submit).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        loadImgCode();
    }

    /**
     * The image is made unclickable before the request so repeated taps do not queue more fetches;
     * only the presenter's setImgCodeEnabled makes it clickable again.
     */
    private void loadImgCode() {
        imgCodeImage.setClickable(false);
        imgCodeEdit.setText("");
        ((UnregisterContract.UnregisterPresenterApi) presenter).loadImgVerifyCode();
    }

    private void setSendEnabled(boolean enabled) {
        getCodeText.setEnabled(enabled);
        getVoiceCodeText.setEnabled(enabled);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Read on every click, including back and submit, though only the two send branches use
        // it.
        String imgCode = imgCodeEdit.getText().toString().trim();
        if (id == R.id.LButton) {
            finish();
        } else if (id == R.id.vfi_code_iv) {
            loadImgCode();
        } else if (id == R.id.get_code || id == R.id.getVoiceCode) {
            // Both SMS and voice codes need the captcha; with an empty field nothing is disabled
            // and no request is sent.
            if (TextUtils.isEmpty(imgCode)) {
                showToastRes(R.string.please_input_img_code);
                return;
            }
            // Both send buttons are disabled before the presenter is called, so one tap sends at
            // most one code of either kind.
            setSendEnabled(false);
            if (id == R.id.get_code) {
                ((UnregisterContract.UnregisterPresenterApi) presenter).loadSmsVerifyCode(imgCode);
            } else {
                ((UnregisterContract.UnregisterPresenterApi) presenter).loadVoiceVerifyCode(imgCode);
            }
        } else if (id == R.id.submit) {
            // Submit checks only that the trimmed SMS code is non-empty; the captcha is not passed
            // to unregister.
            if (TextUtils.isEmpty(smsCodeEdit.getText().toString().trim())) {
                showToastRes(R.string.confirmation_code_tips);
                return;
            }
            ((UnregisterContract.UnregisterPresenterApi) presenter).unregister(smsCodeEdit.getText().toString().trim());
        }
    }
}
