/*
 * Runs the phone-and-password sign-in screen. restoreState binds the views, watchers and click
 * handling, and the presenter built in createLoginPresenter takes the user's input and answers
 * through the anonymous LoginView callbacks. onClick sends a login request after local checks;
 * when a wrong password is reported, an image-captcha dialog opens and its submissions go through
 * loginWithCaptcha, and onProfileLoaded moves on to the main screen. The state shared across
 * methods is the lazily built captcha dialog, the password-visibility flag and a back-press flag
 * that a delayed handler message clears.
 */
package com.welvaza.must.account.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.framework.immersionbar.ImmersionBar;
import com.framework.lib.util.ClickUtils;
import com.framework.safe.util.SafeKeyboardHelper;
import com.framework.safe.keyboard.SafeKeyboardEditText;
import com.welvaza.baselib.config.AppConfig;
import com.welvaza.baselib.mvp.IBasePresenter;
import com.welvaza.baselib.utils.SoftKeyboardWatcher;
import com.welvaza.baselib.view.dialog.ImageVerifyDialog;
import com.welvaza.baselib.view.widget.TextViewFixTouchConsume;
import com.welvaza.common.base.BaseActivity;
import com.welvaza.common.view.PrivacyPolicyDialog;
import com.welvaza.model.base.preferences.UserInfoPreferences;
import com.welvaza.model.common.model.UserInfo;
import com.welvaza.must.R;
import com.welvaza.presenter.must.account.contract.LoginContract;
import com.welvaza.presenter.must.account.presenter.LoginPresenter;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 登录页面
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private ScrollView scrollView;
    EditText phoneEdit;
    SafeKeyboardEditText passwordEdit;
    TextView forgotPwdView;
    ImageView clearButton;
    ImageView passwordToggleButton;
    TextView nextButton;
    /**
     * Created on first use by showCaptchaDialog and reused afterwards, so every callback that
     * touches it checks for null first.
     */
    private ImageVerifyDialog captchaDialog;//验证码dialog

    /**
     * Marks a first back press still waiting for its confirming second press; getAndSet in
     * onKeyDown reads and sets it in one step.
     */
    private volatile AtomicBoolean backPressed = new AtomicBoolean(false);

    /**
     * Starts false, matching the hidden password the field shows at first;
     * togglePasswordVisibility flips it after each change.
     */
    private boolean passwordVisible = false; // 密码可见标识

    private TextView privacyTipsView;

    @Override
    protected IBasePresenter createPresenter() {
        return createLoginPresenter();
    }

    /**
     * The view passed to the presenter routes its callbacks back into this activity's fields and
     * dialogs; the presenter decides when each one fires.
     */
    protected LoginContract.LoginPresenterApi createLoginPresenter() {
        return new LoginPresenter(new LoginContract.LoginView(this) {

            @Override
            public void showPrivacyDialog() {
                PrivacyPolicyDialog dialog = new PrivacyPolicyDialog(LoginActivity.this);
                dialog.show();
            }

            @Override
            public void fillPassword(String pwd) {
                // Also fires buttonStateWatcher, so a filled password can enable the next button
                // without the user typing.
                passwordEdit.setText(pwd);
            }

            @Override
            public void fillAccountName(String name) {
                phoneEdit.setText(name);
                // The cursor moves to the end only when there is text; for a null or empty name,
                // setText alone runs.
                if (!TextUtils.isEmpty(name)) {
                    phoneEdit.setSelection(name.length());
                }
            }

            @Override
            public void showCaptchaInput() {
                // Only affects a dialog that already exists; it does not create or show one.
                if (captchaDialog != null) {
                    captchaDialog.enableImageRefresh();
                }
            }

            @Override
            public void onPasswordWrong() {
                // A wrong password is answered by opening the captcha dialog, which also requests
                // a fresh image.
                showCaptchaDialog();
            }

            @Override
            public void navigateHome() {
                dismissCaptchaDialog();
            }

            @Override
            public void showImgCode(Bitmap bitmap) {
                // An image that arrives after the dialog has been closed is dropped rather than
                // set on a hidden dialog.
                if (captchaDialog != null && captchaDialog.isShowing()) {
                    captchaDialog.setVerifyImage(bitmap);
                }
            }

            @Override
            public void onProfileLoaded() {
                navigateToMain();
            }

            @Override
            public boolean isCaptchaShown() {
                return captchaDialog != null && captchaDialog.isShowing();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.owner_login;
    }

    @Override
    protected int getWindowFeature() {
        // Runs while the base class picks the window feature, so setSecureFlag is applied at that
        // point in window setup.
        setSecureFlag();
        return super.getWindowFeature();
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        scrollView = (ScrollView) findViewById(R.id.login_sl);
        phoneEdit = (EditText) findViewById(R.id.phoneNumber);
        passwordEdit = findViewById(R.id.password);
        passwordToggleButton = (ImageView) findViewById(R.id.cansee);
        forgotPwdView = (TextView) findViewById(R.id.forgotPwd);
        nextButton = (TextView) findViewById(R.id.next);
        clearButton = (ImageView) findViewById(R.id.clear);
        forgotPwdView.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        passwordToggleButton.setOnClickListener(this);
        findViewById(R.id.go_register).setOnClickListener(this);
        phoneEdit.addTextChangedListener(phoneTextWatcher);
        // Both fields share this watcher, so a change in either one re-evaluates the next button
        // using both values.
        phoneEdit.addTextChangedListener(buttonStateWatcher);
        passwordEdit.addTextChangedListener(buttonStateWatcher);
        SafeKeyboardHelper.bindKeyboard(passwordEdit);
        // Sets the button's starting look and makes it inert until buttonStateWatcher first sees
        // both fields filled.
        nextButton.setBackgroundResource(R.drawable.btn_bottom_gray);
        nextButton.setClickable(false);
        SoftKeyboardWatcher.attach(this, keyboardListener);
        privacyTipsView = findViewById(R.id.privacy_policy_tips);
        String text = getResources().getString(R.string.privacy_tips);

        SpannableString sp = new SpannableString(text);
        // The last nine characters of the privacy text hold two link ranges: for a 20-character
        // text, characters 11 to 14 (end 15, exclusive) become link 1 and 16 to 19 become link 2.
        // Shorter text gets no spans and is shown plain.
        if(text.length() > 9) {
            PolicyLinkSpan spanUser = new PolicyLinkSpan(1);
            sp.setSpan(spanUser, text.length() - 9, text.length() - 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            PolicyLinkSpan spanAgent = new PolicyLinkSpan(2);
            sp.setSpan(spanAgent, text.length() - 4, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // This movement method makes the spans respond to taps; a highlight color of 0 stops
            // the tapped range from being tinted.
            privacyTipsView.setMovementMethod(TextViewFixTouchConsume.LocalLinkMovementMethod.getInstance());
            privacyTipsView.setHighlightColor(0);
        }
        privacyTipsView.setText(sp);
    }

    @Override
    protected void initData() {
        showNotLoginTip();
        ((LoginContract.LoginPresenterApi) presenter).fillSavedAccount();
    }
    private void showNotLoginTip(){
        // The not-logged-in notice appears only when the launching intent carries extra_from equal
        // to 14; when there are no extras, nothing is shown.
        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            int from =  bundle.getInt("extra_from");
            if(14 == from){
                showMessageRes(R.string.not_login_tip);
            }
        }
    }
    @Override
    protected void initListeners() {
        ((LoginContract.LoginPresenterApi) presenter).checkPrivacy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every return to this screen sets the global test-mode switch back to false.
        AppConfig.testMode = false;
    }

    @Override
    public void onClick(View eview) {
        int id = eview.getId();
        if (id == R.id.forgotPwd) {
            // The phone text typed so far goes to the reset screen; onActivityResult handles its
            // result under the same request code.
            Intent intent = new Intent(this, ForgetPasswordActivity.class);
            intent.putExtra("extra_data1", phoneEdit.getText().toString());
            startActivityForResult(intent, 18260);
        } else if (id == R.id.next) {
            // A second tap within 1000 ms is ignored, so one intent does not send two login
            // requests.
            if (ClickUtils.isFastClick(1000)){
                return;
            }
            //下一步
            if (!TextUtils.isEmpty(phoneEdit.getText().toString().trim())) {
                // Checks run in this order: a non-empty trimmed phone, a trimmed length of exactly
                // 11, then a non-empty password. Only the phone is trimmed for the checks, and the
                // untrimmed text is what goes to loginWithPassword.
                if (phoneEdit.getText().toString().trim().length() == 11) {
                    if (!TextUtils.isEmpty(passwordEdit.getText().toString())){
                        ((LoginContract.LoginPresenterApi) presenter)
                                .loginWithPassword(phoneEdit.getText().toString(), passwordEdit.getText().toString());
                    }else{
                        showToastRes(R.string.login_password_tip);
                    }
                } else {
                    showToastRes(R.string.phone_number_length_tip);
                }
            } else {
                showToastRes(R.string.login_phonenumber_tip);
            }

        } else if (id == R.id.clear) {
            phoneEdit.setText("");

        } else if (id == R.id.go_register) {
            //跳转注册
            Intent intent = new Intent(this, RegisterActivity.class);
            startActivity(intent);

        } else if (id == R.id.cansee) {
            //切换密码可见性
            togglePasswordVisibility(passwordVisible);
            // Changing how the text is shown can move the cursor, so it is put back at the end of
            // the password.
            passwordEdit.setSelection(passwordEdit.getText().length());
        } else if (id == R.id.phoneNumber && id == R.id.password) {
            scrollToInputOnFocus();
        }
    }


    /**
     * Builds the dialog only once; later calls reuse it, so the listener keeps reading the phone
     * and password fields live when the user submits.
     */
    private void showCaptchaDialog() {
        if (captchaDialog == null) {
            captchaDialog = new ImageVerifyDialog(this, new ImageVerifyDialog.ImageVerifyListener() {
                @Override
                public void onRefresh() {
                    ((LoginContract.LoginPresenterApi) presenter).loadImgCode();
                }

                @Override
                public void onSubmit(String code) {
                    ((LoginContract.LoginPresenterApi) presenter).loginWithCaptcha(phoneEdit.getText().toString(), passwordEdit.getText().toString(), code);
                }
            }, false);
        }
        // The dialog must be showing before showImgCode will accept the image, so show comes
        // before loadImgCode.
        captchaDialog.show();
        captchaDialog.setNextText(getResources().getString(R.string.ok));
        captchaDialog.showKeyboard();
        ((LoginContract.LoginPresenterApi) presenter).loadImgCode();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first back press shows the exit hint and schedules a reset after 3000 ms. A second
        // press within that time finishes the activity, and a press after the reset starts over.
        // The key is consumed either way.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            if (!backPressed.getAndSet(true)) {
                showToastRes(R.string.exit_system);
                exitHandler.sendEmptyMessageDelayed(1, 3000L);
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * Its only job is handling message 1, which clears backPressed and ends the window for a
     * confirming back press.
     */
    private Handler exitHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    backPressed.set(false);
                    break;
            }
        }
    };

    private void navigateToMain() {
        // Opens the main screen through an implicit action, then finishes so back does not return
        // to login.
        Intent intent = new Intent("com.hdwy.uhome.action.MAIN");
        startActivity(intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only this pair of request and result codes refills the fields, from the user info saved
        // in preferences.
        if (requestCode == 18260 && resultCode == 18261) {
            UserInfo user = UserInfoPreferences.getInstance().getUserInfo();
            passwordEdit.setText(user.password);
            phoneEdit.setText(user.accountName);
        }
    }

    /**
     * Shows the clear button only while the phone field has text.
     */
    TextWatcher phoneTextWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (!TextUtils.isEmpty(s.toString())) {
                clearButton.setVisibility(View.VISIBLE);
            } else {
                clearButton.setVisibility(View.GONE);
            }
        }
    };

    private TextWatcher buttonStateWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The phone value is trimmed here but the password is not, so a password of only
            // spaces still enables the button.
            String userName = phoneEdit.getText().toString().trim();
            if (TextUtils.isEmpty(passwordEdit.getText().toString()) || TextUtils.isEmpty(userName)) {
                nextButton.setBackgroundResource(R.drawable.shape_rectangle_44px_gray6);
                nextButton.setClickable(false);
                nextButton.setTextColor(getResources().getColor(R.color.white));
            } else {
                nextButton.setBackgroundResource(R.drawable.shape_rectangle_44px_theme);
                nextButton.setClickable(true);
                nextButton.setTextColor(getResources().getColor(R.color.white));
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Switching the window to adjust-resize lets the ScrollView shrink above the keyboard. The
     * scroll to the bottom then runs about 150 ms later (50 ms here plus 100 ms in
     * scrollToPosition), after the layout has had time to change.
     */
    protected void scrollToInputOnFocus() {
        //切换为adjustResize后把ScrollView滚动到底部
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        scrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The view's own height is used as the target y; scrollTo limits it to the
                // content's range, so the view ends at its bottom.
                scrollToPosition(scrollView, scrollView.getHeight());
            }
        }, 50);
    }

    protected void scrollToPosition(final ScrollView scrollView, final int position) {
            scrollView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    scrollView.scrollTo(0, position);
                }
            }, 100);
    }

    /**
     * A true argument hides the password again through the secure-keyboard helper; false reveals
     * it by dropping the masking transformation. Passing the flag and then inverting it keeps the
     * icon, the masking and the field in step.
     */
    private void togglePasswordVisibility(boolean passwordVisible) {
        if (passwordVisible) {
            passwordToggleButton.setImageResource(R.drawable.btn_pw_hide);
            SafeKeyboardHelper.secureInput(passwordEdit);
        } else {
            passwordToggleButton.setImageResource(R.drawable.btn_login_show);
            passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }
        this.passwordVisible = !passwordVisible;
    }

    /**
     * Safe to call at any time: it does nothing when the dialog was never created or is already
     * closed.
     */
    private void dismissCaptchaDialog() {
        if (captchaDialog != null && captchaDialog.isShowing()) {
            captchaDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A dialog still showing when the activity is destroyed would leak its window, so it is
        // dismissed here.
        dismissCaptchaDialog();
    }

    private SoftKeyboardWatcher.KeyboardListener keyboardListener = new SoftKeyboardWatcher.KeyboardListener() {
        @Override
        public void onKeyboardShown(int keyboardHeight) {
            scrollToInputOnFocus();
            if (privacyTipsView != null) {
                // INVISIBLE rather than GONE keeps the tips' space in the layout while the
                // keyboard is up.
                privacyTipsView.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void onKeyboardHidden(int keyboardHeight) {
            if (privacyTipsView != null) {
                privacyTipsView.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * The position value picks the page a tap opens: 1 for the disclaimer, 2 for the privacy
     * policy, and any other value does nothing.
     */
    class PolicyLinkSpan extends ClickableSpan {

        private int position;

        public PolicyLinkSpan(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View widget) {
            if (position == 1) {
                if (widget != null) {
                    Intent intent = new Intent("com.hdwy.uhome.action.WEBVIEW_H5");
                    // Both pages go through the same web-view action, with the URL built from the
                    // configured API base plus a fixed path, and a localized title.
                    intent.putExtra("params_url", AppConfig.apiBaseUrl + "h5/protocol/disclaimer.html");
                    intent.putExtra("params_title", getResources().getString(R.string.disclaimer_str));
                    startActivity(intent);
                }
            } else if (position == 2) {
                if (widget != null) {
                    Intent intent = new Intent("com.hdwy.uhome.action.WEBVIEW_H5");
                    intent.putExtra("params_url", AppConfig.apiBaseUrl + "h5/policy/policy.html");
                    intent.putExtra("params_title", getResources().getString(R.string.privacy_title));
                    startActivity(intent);
                }
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // Draws the link underlined in gray instead of the default link color.
            ds.setUnderlineText(true);
            ds.setColor(getResources().getColor(R.color.gray1));
        }
    }

    /**
     * 设置状态栏的文字颜色
     */
    @Override
    protected void initImmersionBar() {
        // Makes the status bar use dark text so it stays readable on this screen's light
        // background.
        ImmersionBar.with(this).statusBarDarkFont(true).init();
    }

    @Override
    public boolean isImmersive() {
        return false;
    }
}
