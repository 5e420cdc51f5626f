/*
 * Handles login against LoginRequestModel. Both password and captcha logins encrypt the password
 * with an embedded RSA public key and go through doLogin. On success, doLogin starts a profile
 * fetch and sends the view home at once. On error, the follow-up depends on whether the captcha is
 * already shown: a new image is loaded, or the password-wrong hook runs. State kept across calls
 * is the cached UserInfo, read from UserInfoPreferences and replaced by the fetched profile, and
 * the latest captcha info whose randomToken goes with captcha logins.
 */
package com.welvaza.presenter.must.account.presenter;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.safe.crypto.RsaUtils;
import com.welvaza.baselib.mvp.BasePresenter;
import com.welvaza.baselib.mvp.CollectionResultCallback;
import com.welvaza.baselib.mvp.BaseModel;
import com.welvaza.baselib.utils.BitmapUtils;
import com.welvaza.model.base.preferences.UHomeCommonPreferences;
import com.welvaza.model.base.preferences.UserInfoPreferences;
import com.welvaza.model.common.model.UserInfo;
import com.welvaza.model.must.account.LoginRequestModel;
import com.welvaza.model.must.owner.model.VerifyCodeInfo;
import com.welvaza.presenter.ResourceIds.StringIds;
import com.welvaza.presenter.must.account.contract.LoginContract;

import java.util.HashMap;

public class LoginPresenter extends BasePresenter implements LoginContract.LoginPresenterApi{
    /**
     * Read from UserInfoPreferences in the constructor, replaced by the profile loaded after
     * login, and reloaded by getUserInfo if it is null.
     */
    private UserInfo userInfo;
    /**
     * Set by loadImgCode. loginWithCaptcha adds its randomToken only when this is non-null.
     */
    private VerifyCodeInfo verifyCodeInfo;

    public LoginPresenter(LoginContract.LoginView view){
        super(view);
        userInfo = UserInfoPreferences.getInstance().getUserInfo();
    }

    protected LoginRequestModel newRequestModel(){
        return new LoginRequestModel();
    }

    @Override
    protected BaseModel createModel() {
        return newRequestModel();
    }

    /**
     * 验证隐私
     */
    @Override
    public void checkPrivacy() {
        // Calling equals on the literal handles a null stored value. Any value other than "1",
        // null included, shows the privacy dialog.
        if(!"1".equals(UHomeCommonPreferences.getInstance().getPrivacyVersionCode())){
            ((LoginContract.LoginView)mView).showPrivacyDialog();
        }
    }



    /**
     * 缓存的登录用户
     *
     * @return the cache user profile.
     */
    public UserInfo getUserInfo() {
        // Loads the cached user only once it is needed. If preferences also return null, the
        // method returns null and callers must check.
        if (userInfo == null) {
            userInfo = UserInfoPreferences.getInstance().getUserInfo();
        }
        return userInfo;
    }

    /**
     * 填充已保存的账号
     */
    @Override
    public void fillSavedAccount(){
        // Nothing is filled when no user is cached. Each field is filled only if it is non-empty.
        if(null==getUserInfo()){
            return;
        }

        if(!TextUtils.isEmpty(getUserInfo().accountName)){
            ((LoginContract.LoginView)mView).fillAccountName(getUserInfo().accountName);
        }

        if(!TextUtils.isEmpty(getUserInfo().password)){
            ((LoginContract.LoginView)mView).fillPassword(this.getUserInfo().password);
        }
    }

    @Override
    public void loadImgCode() {
        ((LoginRequestModel)mModel).loadImgVerifyCode(new CollectionResultCallback<VerifyCodeInfo>() {
            @Override
            public void onDataResult(VerifyCodeInfo info) {
                verifyCodeInfo = info;
                final Bitmap imgCodeBitmap = BitmapUtils.decodeBase64Bitmap(verifyCodeInfo.imgCode);
                ((LoginContract.LoginView)mView).showImgCode(imgCodeBitmap);
            }

            @Override
            public void onResultError(int errorCode, String message) {
                ((LoginContract.LoginView) mView).showMessageDialog(message);
            }

            @Override
            public void onMessageResult(String message) {
                ((LoginContract.LoginView) mView).showMessageDialog(message);
            }

            @Override
            public void onRequestFailed(int errorCode,String message) {
                ((LoginContract.LoginView) mView).showMessageDialog(message);
            }

            // Calls showCaptchaInput once a captcha response arrives, so isCaptchaShown can become
            // true for the next failed login.
            @Override
            public void onBeforeResult(IRequest request, IResponse response) {
                ((LoginContract.LoginView)mView).showCaptchaInput();
            }
        });
    }

    @Override
    public void loginWithPassword(String mobile, String password) {
        ((LoginContract.LoginView) mView).setLoadingState(true, StringIds.loading);
        HashMap<String, String> on = new HashMap<>();
        on.put("tel", mobile);
        // Only the RSA-encrypted password goes into the request. The raw password is passed to
        // setLoginPassword before the request, so this happens even if login fails.
        on.put("password", RsaUtils.encrypt(password,
                "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC03KMpYBkJ51nCrWUsMr1E3T5/q8ETu/UbeJnbyjYD4u3F/4iEECLbUxe9k49gQcb4rR2zciI0Oy8R3x1Irndjc81f9w9g2fTqNnsM00siVsqh6VGEV9XBkWOUoyg601WNbR3HiIa3GyLvo79oND0mdFBP0QqQc2h7IMqaR71hEwIDAQAB"));
        UHomeCommonPreferences.getInstance().setLoginPassword(password);
        doLogin(on);
    }


    @Override
    public void loginWithCaptcha(String mobile, String password, String verifyCode) {
        ((LoginContract.LoginView) mView).setLoadingState(true, StringIds.loading);

        HashMap<String, String> on = new HashMap<>();
        on.put("tel", mobile);
        on.put("password", RsaUtils.encrypt(password,
                "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC03KMpYBkJ51nCrWUsMr1E3T5/q8ETu/UbeJnbyjYD4u3F/4iEECLbUxe9k49gQcb4rR2zciI0Oy8R3x1Irndjc81f9w9g2fTqNnsM00siVsqh6VGEV9XBkWOUoyg601WNbR3HiIa3GyLvo79oND0mdFBP0QqQc2h7IMqaR71hEwIDAQAB"));
        //图片验证码
        on.put("imgCode", verifyCode);
        // Without a loaded captcha, the request carries imgCode but no randomToken.
        if (verifyCodeInfo != null) {
            on.put("randomToken", verifyCodeInfo.randomToken);
        }
        UHomeCommonPreferences.getInstance().setLoginPassword(password);
        doLogin(on);
    }

    /**
     * Shared by both login methods. The loading state they set is cleared by hideLoading on the
     * error paths, and after success by the profile request.
     */
    private void doLogin(HashMap<String, String> on){
        ((LoginRequestModel)mModel).login(on, new CollectionResultCallback() {
            @Override
            public void onDataResult(Object o) {
                // The profile fetch runs in the background while navigateHome is called at once;
                // onProfileLoaded fires later.
                fetchUserProfile();
                ((LoginContract.LoginView) mView).navigateHome();
            }

            @Override
            public void onResultError(int errorCode, String message) {
                ((LoginContract.LoginView) mView).hideLoading();
                ((LoginContract.LoginView) mView).showMessageDialog(message);
                // Example: code 20020 with the captcha shown loads a new image; code 20010 without
                // it calls onPasswordWrong. Any other pairing only shows the dialog.
                if (((LoginContract.LoginView) mView).isCaptchaShown()) {
                    if (errorCode == 20020) {
                        loadImgCode();
                    }
                } else {
                    //密码输入错误
                    if (errorCode == 20010) {
                        ((LoginContract.LoginView) mView).onPasswordWrong();
                    }
                }
            }

            @Override
            public void onMessageResult(String message) {

                ((LoginContract.LoginView) mView).hideLoading();

                // An empty server message is replaced with a fixed login-failure text before the
                // dialog.
                if(TextUtils.isEmpty(message)){
                    message="登录失败";
                }
                ((LoginContract.LoginView) mView).showMessageDialog(message);

            }

            @Override
            public void onRequestFailed(int errorCode, String message) {
                ((LoginContract.LoginView) mView).showMessageDialog(message);
                ((LoginContract.LoginView) mView).hideLoading();
            }
        });
    }

    /**
     * On success, replaces the cached userInfo and sets the login-success flag before notifying
     * the view. The profile is not written back to UserInfoPreferences here.
     */
    private void fetchUserProfile() {
        ((LoginRequestModel)mModel).loadUserProfile(new CollectionResultCallback<UserInfo>() {
            @Override
            public void onDataResult(UserInfo data) {
                userInfo = data;
                UHomeCommonPreferences.getInstance().setLoginSuccess(true);
                ((LoginContract.LoginView) mView).onProfileLoaded();
            }

            @Override
            public void onResultError(int errorCode, String message) {
                // Like doLogin's message result, an empty message becomes the fixed failure text.
                if(TextUtils.isEmpty(message)){
                    message="登录失败";
                }
                ((LoginContract.LoginView) mView).showMessageDialog(message);

            }

            @Override
            public void onMessageResult(String message) {
                if(TextUtils.isEmpty(message)){
                    message="登录失败";
                }
                ((LoginContract.LoginView) mView).showMessageDialog(message);

            }

            @Override
            public void onRequestFailed(int errorCode, String message) {
                ((LoginContract.LoginView) mView).showMessageDialog(message);
            }

            // Hides the loading state that has been on since the login call. It also calls
            // showCaptchaInput on every profile response.
            @Override
            public void onBeforeResult(IRequest request, IResponse response) {
                ((LoginContract.LoginView) mView).hideLoading();
                ((LoginContract.LoginView) mView).showCaptchaInput();
            }
        });
    }

}
