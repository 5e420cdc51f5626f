/*
 * Shows a password form for registration. initData copies the phone number, SMS code, captcha
 * random token and captcha from the launching intent into the presenter and asks it to load common
 * config. The submit view turns active once the password has at least 8 characters, and tapping it
 * sends the password to the presenter's checkPassword. The navigateNext callback then opens the
 * community list screen with the phone, code and token read back from the presenter, plus the
 * typed password. An eye icon switches the password between plain and masked display.
 */
package com.welvaza.must.account.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.framework.safe.util.SafeKeyboardHelper;
import com.framework.safe.keyboard.SafeKeyboardEditText;
import com.welvaza.baselib.mvp.IBasePresenter;
import com.welvaza.common.base.BaseActivity;
import com.welvaza.must.R;
import com.welvaza.presenter.must.account.contract.SetPasswordRegisterContract;
import com.welvaza.presenter.must.account.presenter.SetPasswordRegisterPresenter;

/**
 * 设置密码界面（注册）
 *
 */
public class SetPasswordRegisterActivity extends BaseActivity implements View.OnClickListener {

    /**
     * True while the password is shown as plain text; it starts false, and only
     * togglePasswordVisibility changes it.
     */
    private boolean ischecked = false;
    private SafeKeyboardEditText passwordEdit;
    private ImageView visibilityToggle;
    private TextView submitView;
    private Button backButton;
    private TextView titleView;

    @Override
    protected IBasePresenter createPresenter() {
        return createSetPasswordRegisterPresenter();
    }

    protected SetPasswordRegisterContract.SetPasswordRegisterPresenterApi createSetPasswordRegisterPresenter() {
        return new SetPasswordRegisterPresenter(new SetPasswordRegisterContract.SetPasswordRegisterView(this) {
            @Override
            public void showTips(String tips) {
                TextView setPswTip = (TextView) SetPasswordRegisterActivity.this.findViewById(R.id.set_psw_tip);
                setPswTip.setText(tips);
            }

            @Override
            public void navigateNext() {
                // The action, package limit and extra keys match those used in RegisterActivity.
                // Here, though, the phone, code and token come back from the presenter, which
                // received them in initData.
                SetPasswordRegisterContract.SetPasswordRegisterPresenterApi api =
                        (SetPasswordRegisterContract.SetPasswordRegisterPresenterApi) SetPasswordRegisterActivity.this.presenter;
                Intent intent = new Intent("com.hdwy.uhome.action.COMMUNITY_LIST");
                intent.setPackage(SetPasswordRegisterActivity.this.getPackageName());
                intent.putExtra("extra_from", 1000);
                intent.putExtra("extra_data1", api.getPhoneNumber());
                intent.putExtra("extra_data2", api.getSmsCode());
                intent.putExtra("extra_data3", passwordEdit.getText().toString());
                intent.putExtra("extra_data4", api.getRandomToken());
                SetPasswordRegisterActivity.this.startActivity(intent);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.set_psw_register_activity;
    }

    @Override
    protected int getWindowFeature() {
        setSecureFlag();
        return super.getWindowFeature();
    }

    @Override
    protected void restoreState(Bundle savedBundle) {
        // Binds the views and wires the listeners in one place; the password field gets focus and
        // the secure keyboard straight away.
        backButton = (Button) findViewById(R.id.LButton);
        titleView = (TextView) findViewById(R.id.title_big);
        passwordEdit = (SafeKeyboardEditText) findViewById(R.id.password);
        visibilityToggle = (ImageView) findViewById(R.id.cansee);
        submitView = (TextView) findViewById(R.id.goin_uhome);

        backButton.setOnClickListener(this);
        titleView.setText(getResources().getString(R.string.set_psw_title));
        passwordEdit.addTextChangedListener(passwordWatcher);
        passwordEdit.setFocusable(true);
        passwordEdit.requestFocus();
        SafeKeyboardHelper.init(passwordEdit);
        visibilityToggle.setOnClickListener(this);
        submitView.setClickable(false);
        submitView.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // Extras are copied only when an intent exists, and the extra keys read here differ from
        // those this activity writes in navigateNext. loadCommonConfig runs in both cases.
        if (intent != null) {
            String phoneNumber = intent.getStringExtra("phone_num");
            String smsCode = intent.getStringExtra("sms_code");
            String randomToken = intent.getStringExtra("img_random_token");
            String captcha = intent.getStringExtra("img_code");

            ((SetPasswordRegisterContract.SetPasswordRegisterPresenterApi) presenter).setPhoneNumber(phoneNumber);
            ((SetPasswordRegisterContract.SetPasswordRegisterPresenterApi) presenter).setSmsCode(smsCode);
            ((SetPasswordRegisterContract.SetPasswordRegisterPresenterApi) presenter).setRandomToken(randomToken);
            ((SetPasswordRegisterContract.SetPasswordRegisterPresenterApi) presenter).setCaptcha(captcha);
        }
        ((SetPasswordRegisterContract.SetPasswordRegisterPresenterApi) presenter).loadCommonConfig();
    }

    @Override
    public void onClick(View view) {
        final int i = view.getId();
        if (i == R.id.LButton) {
            finish();

        } else if (i == R.id.cansee) {
            // The current flag is passed in and flipped inside the toggle. The cursor is then
            // moved to the end of the text after the display method changes.
            togglePasswordVisibility(ischecked);
            passwordEdit.setSelection(passwordEdit.getText().length());

        } else if (i == R.id.goin_uhome) {
            // Rechecks the 8-character minimum at tap time, so a short password shows a toast and
            // never reaches checkPassword.
            if (passwordEdit.getText().toString().length() >= 8) {
                submitPassword(passwordEdit.getText().toString());
            } else {
                showToastRes(R.string.password_short_length_tips);
            }
        }
    }

    private TextWatcher passwordWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence p, int i, int i1, int i2) {
            // Reads the field rather than the callback argument. At 8 or more characters, the
            // submit view gets the theme background, dark text and becomes clickable; below 8, it
            // turns gray with white text.
            final String password = passwordEdit.getText().toString();
            if (!TextUtils.isEmpty(password) && password.length() >= 8) {
                submitView.setBackgroundResource(R.drawable.shape_rectangle_44px_theme);
                submitView.setClickable(true);
                submitView.setTextColor(getResources().getColor(R.color.black_tip));
            } else {
                submitView.setBackgroundResource(R.drawable.shape_rectangle_44px_gray6);
                submitView.setClickable(false);
                submitView.setTextColor(getResources().getColor(R.color.white));
            }
        }

        @Override
        public void beforeTextChanged(CharSequence p, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    };

    private void submitPassword(String pwdStr) {
        ((SetPasswordRegisterContract.SetPasswordRegisterPresenterApi) presenter).checkPassword(pwdStr);
    }

    /**
     * 切换密码显示/隐藏
     *
     * @param checkTag 密码当前是否为明文显示
     */
    private void togglePasswordVisibility(boolean checkTag) {
        // With checkTag true the text was plain, so it is masked through the secure keyboard
        // helper and the hide icon is shown. Otherwise, HideReturnsTransformationMethod displays
        // the characters and the show icon appears.
        if (checkTag) {
            visibilityToggle.setImageResource(R.drawable.btn_pw_hide);
            SafeKeyboardHelper.hidePassword(passwordEdit);
        } else {
            visibilityToggle.setImageResource(R.drawable.btn_login_show);
            passwordEdit.setTransformationMethod(HideReturnsTransformationMethod
                    .getInstance());
        }
        ischecked = !checkTag;
    }
}
