/*
 * Runs the change-password screen: the user enters the old password, a new one and the image
 * captcha, and the presenter performs the update. initData loads common config and then the first
 * captcha. The presenter answers through the anonymous view with the captcha image, a tips text,
 * submit enabling, and either success or failure. Each captcha request disables submit until the
 * presenter enables it again, every failed request brings a fresh captcha, and success returns
 * RESULT_OK to the caller.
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
import com.welvaza.must.R;
import com.welvaza.presenter.must.setting.UpdatePasswordContract;
import com.welvaza.presenter.must.setting.UpdatePasswordPresenter;

/**
 * 修改密码：原密码、新密码与图片验证码
 */
public class UpdatePasswordActivity extends BaseActivity implements View.OnClickListener {

    private EditText oldPasswordEdit;
    private EditText newPasswordEdit;
    private EditText imgCodeEdit;
    private ImageView imgCodeImage;
    private TextView tipsText;
    private Button submitButton;

    @Override
    protected IBasePresenter createPresenter() {
        return new UpdatePasswordPresenter(new UpdatePasswordContract.UpdatePasswordView(this) {
            @Override
            public void showImgVerifyCode(Bitmap bitmap) {
                imgCodeImage.setImageBitmap(bitmap);
            }

            @Override
            public void showPasswordTips(String info) {
                // Shows the tips text exactly as the presenter hands it over; this activity never
                // builds that text.
                tipsText.setText(info);
            }

            @Override
            public void setSubmitEnabled(boolean enable) {
                // This is the only way submit is turned back on after loadImgCode turned it off.
                submitButton.setEnabled(enable);
            }

            @Override
            public void onRequestFailed() {
                // A failed request swaps in a new captcha and clears the typed one, and that also
                // disables submit again.
                loadImgCode();
            }

            @Override
            public void onPasswordUpdated() {
                // RESULT_OK tells a caller that used startActivityForResult that the change went
                // through; back and other exits leave the default RESULT_CANCELED.
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.must_update_password;
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        ((Button) findViewById(R.id.LButton)).setText(R.string.setting_update_password);
        oldPasswordEdit = findViewById(R.id.old_password);
        newPasswordEdit = findViewById(R.id.new_password);
        imgCodeEdit = findViewById(R.id.pic_verify_code_et);
        imgCodeImage = findViewById(R.id.vfi_code_iv);
        tipsText = findViewById(R.id.password_tips);
        submitButton = findViewById(R.id.submit);
    }

    @Override
    protected void initListeners() {
        findViewById(R.id.LButton).setOnClickListener(this);
        imgCodeImage.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        ((UpdatePasswordContract.UpdatePasswordPresenterApi) presenter).loadCommonConfig();
        loadImgCode();
    }

    private void loadImgCode() {
        // Submit stays off while no current captcha is shown, and only setSubmitEnabled turns it
        // back on.
        submitButton.setEnabled(false);
        imgCodeEdit.setText("");
        ((UpdatePasswordContract.UpdatePasswordPresenterApi) presenter).loadImgVerifyCode();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.LButton) {
            finish();
        } else if (id == R.id.vfi_code_iv) {
            loadImgCode();
        } else if (id == R.id.submit) {
            // Passwords are read untrimmed, so spaces count toward the length check and reach the
            // presenter as typed.
            String oldPassword = oldPasswordEdit.getText().toString();
            String newPassword = newPasswordEdit.getText().toString();
            // An empty old or new password stops here, before the length of the new one is
            // checked.
            if (TextUtils.isEmpty(oldPassword) || TextUtils.isEmpty(newPassword)) {
                showToastRes(R.string.login_password_tip);
            } else if (newPassword.length() < 8) {
                showToastRes(R.string.password_short_length_tips);
            } else if (TextUtils.isEmpty(imgCodeEdit.getText().toString().trim())) {
                // Only when every check passes does the presenter get the call, with the new
                // password first, then the old one, then the trimmed captcha.
                showToastRes(R.string.please_input_img_code);
            } else {
                ((UpdatePasswordContract.UpdatePasswordPresenterApi) presenter)
                        .updatePassword(newPassword, oldPassword, imgCodeEdit.getText().toString().trim());
            }
        }
    }
}
