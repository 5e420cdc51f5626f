/*
 * Drives the forgotten-password flow against ForgetPasswordRequestModel. The first call must be
 * requestImgCode: it stores a VerifyCodeInfo, and sendSmsCode, sendVoiceCode and resetPassword all
 * read its randomToken. Each request builds a string map, passes it to the model with a callback,
 * and forwards every outcome to the view. On success the view starts the countdown or moves to the
 * next step; on failure it shows a dialog and resets the send button. A successful reset also
 * rewrites the stored UserInfo, so the login screen later prefills the phone number but not a
 * password.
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
import com.welvaza.model.base.preferences.UserInfoPreferences;
import com.welvaza.model.common.model.UserInfo;
import com.welvaza.model.must.account.ForgetPasswordRequestModel;
import com.welvaza.model.must.owner.model.VerifyCodeInfo;
import com.welvaza.presenter.ResourceIds.StringIds;
import com.welvaza.presenter.must.account.contract.ForgetPasswordContract;

import java.util.HashMap;

public class ForgetPasswordPresenter extends BasePresenter implements ForgetPasswordContract.ForgetPasswordPresenterApi{
    /**
     * Written only by a successful requestImgCode, and replaced by each new captcha. The other
     * three requests read its randomToken, so an image code must have been fetched first.
     */
    private VerifyCodeInfo verifyCodeInfo;

    public ForgetPasswordPresenter(ForgetPasswordContract.ForgetPasswordView view){
        super(view);
    }

    @Override
    public VerifyCodeInfo getVerifyCodeInfo() {return verifyCodeInfo;}

    /**
     * Returns newRequestModel(). Every method casts mModel to ForgetPasswordRequestModel, so an
     * override must still return that type.
     */
    @Override
    protected BaseModel createModel() {
        return newRequestModel();
    }

    @Override
    public void requestImgCode() {
        ((ForgetPasswordRequestModel)mModel).loadImgVerifyCode(new CollectionResultCallback<VerifyCodeInfo>() {
            @Override
            public void onDataResult(VerifyCodeInfo info) {
                verifyCodeInfo = info;
                Bitmap imgCodeBitmap = BitmapUtils.decodeBase64Bitmap(verifyCodeInfo.imgCode);
                ((ForgetPasswordContract.ForgetPasswordView)mView).showImgCode(imgCodeBitmap);
            }

            // Message, result-error and request-failed outcomes all just show the text in a
            // dialog, and verifyCodeInfo keeps its previous value.
            @Override
            public void onMessageResult(String message) {
                ((ForgetPasswordContract.ForgetPasswordView) mView).showMessageDialog(message);
            }

            @Override
            public void onResultError(int errorCode, String message) {
                ((ForgetPasswordContract.ForgetPasswordView) mView).showMessageDialog(message);
            }

            @Override
            public void onRequestFailed(int errorCode, String message) {
                ((ForgetPasswordContract.ForgetPasswordView) mView).showMessageDialog(message);
            }

            // The only place in this request that calls setVerifyEnabled; it passes true.
            @Override
            public void onBeforeResult(IRequest request, IResponse response) {
                ((ForgetPasswordContract.ForgetPasswordView) mView).setVerifyEnabled(true);
            }
        });
    }

    /**
     * 发送验证码
     * @param tel
     * @param imgCode
     */
    @Override
    public void sendSmsCode(String tel, String imgCode) {
        ((ForgetPasswordContract.ForgetPasswordView) mView).setLoadingState(false, com.welvaza.presenter.ResourceIds.StringIds.loading);
        // Loading is switched on before the request and switched off by onBeforeResult, whatever
        // the outcome. The randomToken sent is the one issued with the captcha the user answered.
        HashMap<String, String> parameters = new HashMap<>();

        parameters.put("tel", tel);
        parameters.put("imgCode", imgCode);
        parameters.put("randomToken", this.getVerifyCodeInfo().randomToken);
        ((ForgetPasswordRequestModel)mModel).loadSmsVerifyCode(parameters, new CollectionResultCallback() {
            @Override
            public void onDataResult(Object o) {
                ((ForgetPasswordContract.ForgetPasswordView) mView).showMessageRes(StringIds.sended_code);
                ((ForgetPasswordContract.ForgetPasswordView) mView).startCountdown();

            }

            // A message result gets the same response as data: the sent-code notice plus the
            // countdown.
            @Override
            public void onMessageResult(String message) {
                ((ForgetPasswordContract.ForgetPasswordView) mView).showMessageRes(StringIds.sended_code);
                ((ForgetPasswordContract.ForgetPasswordView) mView).startCountdown();
            }

            // Both failure paths show the server message and call resetSendButton so the user can
            // ask again.
            @Override
            public void onResultError(int errorCode, String message) {
                ((ForgetPasswordContract.ForgetPasswordView) mView).showMessageDialog(message);
                ((ForgetPasswordContract.ForgetPasswordView) mView).resetSendButton();
            }

            @Override
            public void onRequestFailed(int errorCode, String message) {
                ((ForgetPasswordContract.ForgetPasswordView) mView).showMessageDialog(message);
                ((ForgetPasswordContract.ForgetPasswordView) mView).resetSendButton();
            }

            @Override
            public void onBeforeResult(IRequest request, IResponse response) {
                ((ForgetPasswordContract.ForgetPasswordView) mView).hideLoading();
            }
        });
    }

    /**
     * 发送语音验证码
     * @param tel
     * @param imgCode
     */
    @Override
    public void sendVoiceCode(String tel, String imgCode) {
        ((ForgetPasswordContract.ForgetPasswordView) mView).setLoadingState(false, com.welvaza.presenter.ResourceIds.StringIds.loading);
        HashMap<String, String> parameters = new HashMap<>();

        parameters.put("tel", tel);
        parameters.put("imgCode", imgCode);
        parameters.put("randomToken", this.getVerifyCodeInfo().randomToken);
        // Only the voice request adds operType "forgetPwd"; the SMS request sends tel, imgCode and
        // randomToken alone.
        parameters.put("operType", "forgetPwd");
        ((ForgetPasswordRequestModel) mModel).loadVoiceVerifyCode(parameters, new CollectionResultCallback() {
            @Override
            public void onMessageResult(String message) {
                ((ForgetPasswordContract.ForgetPasswordView) mView).startCountdown();
            }

            @Override
            public void onDataResult(Object o) {
                ((ForgetPasswordContract.ForgetPasswordView) mView).startCountdown();
            }

            // Unlike the SMS request, failures here only reset the button. Their text is already
            // shown by onBeforeResult.
            @Override
            public void onResultError(int errorCode, String message) {
                ((ForgetPasswordContract.ForgetPasswordView) mView).resetSendButton();
            }

            @Override
            public void onRequestFailed(int errorCode, String message) {
                ((ForgetPasswordContract.ForgetPasswordView) mView).resetSendButton();
            }

            @Override
            public void onBeforeResult(IRequest request, IResponse response) {
                ((ForgetPasswordContract.ForgetPasswordView) mView).showMessageDialog(response.getResultDesc());
                ((ForgetPasswordContract.ForgetPasswordView) mView).hideLoading();

            }
        });
    }


    /**
     * 密码提示
     */
    @Override
    public void loadPasswordTips(){
        ((ForgetPasswordRequestModel)mModel).getCommonConfig(new CollectionResultCallback(){

            // Every path shows the password_init_tips01 string, except a data result with
            // non-empty text.
            @Override
            public void onMessageResult(String message) {
                String passwordTips = ((ForgetPasswordContract.ForgetPasswordView) mView).getActivity().getString(StringIds.password_init_tips01);
                ((ForgetPasswordContract.ForgetPasswordView) mView).showPasswordTips(passwordTips);
            }

            @Override
            public void onDataResult(Object o) {
                String passwordTips = ((ForgetPasswordContract.ForgetPasswordView) mView).getActivity().getString(StringIds.password_init_tips01);
                // Assumes the config result is a String. For example, data "X" produces the
                // password_init_tips02 string followed by "X"; null or empty data keeps tips01.
                String strData = (String) o;
                if(!TextUtils.isEmpty(strData)){
                    String tipsPrefix = ((ForgetPasswordContract.ForgetPasswordView) mView).getActivity().getString(StringIds.password_init_tips02);
                    passwordTips = tipsPrefix + strData;
                }

                ((ForgetPasswordContract.ForgetPasswordView) mView).showPasswordTips(passwordTips);
            }

            @Override
            public void onResultError(int errorCode, String message) {
                String passwordTips = ((ForgetPasswordContract.ForgetPasswordView) mView).getActivity().getString(StringIds.password_init_tips01);
                ((ForgetPasswordContract.ForgetPasswordView) mView).showPasswordTips(passwordTips);
            }

            @Override
            public void onRequestFailed(int errorCode, String message) {
                String passwordTips = ((ForgetPasswordContract.ForgetPasswordView) mView).getActivity().getString(StringIds.password_init_tips01);
                ((ForgetPasswordContract.ForgetPasswordView) mView).showPasswordTips(passwordTips);
            }
        });
    }

    /**
     * 设置密码
     * @param tel
     * @param smsCode
     * @param password
     */
    @Override
    public void resetPassword(final String tel, String smsCode, String password) {
        ((ForgetPasswordContract.ForgetPasswordView) mView).setLoadingState(false, com.welvaza.presenter.ResourceIds.StringIds.creating);
        // Request body: phone, SMS code, the encrypted password and the randomToken stored by
        // requestImgCode.
        HashMap<String, String> on = new HashMap<>();
        on.put("tel", tel);
        on.put("smsCode", smsCode);
        // 密码用服务端公钥加密后提交
        on.put("password", RsaUtils.encrypt(password,
                "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC03KMpYBkJ51nCrWUsMr1E3T5/q8ETu/UbeJnbyjYD4u3F/4iEECLbUxe9k49gQcb4rR2zciI0Oy8R3x1Irndjc81f9w9g2fTqNnsM00siVsqh6VGEV9XBkWOUoyg601WNbR3HiIa3GyLvo79oND0mdFBP0QqQc2h7IMqaR71hEwIDAQAB"));
        on.put("randomToken", this.getVerifyCodeInfo().randomToken);

        ((ForgetPasswordRequestModel)mModel).commitNewPassword(on, new CollectionResultCallback() {

            @Override
            public void onDataResult(Object o) {
                //保存
                UserInfo userInfo = UserInfoPreferences.getInstance().getUserInfo();
                // An empty password makes LoginPresenter.fillSavedAccount skip fillPassword. The
                // new phone number becomes the account name it fills in.
                userInfo.password = "";
                userInfo.accountName = tel;
                UserInfoPreferences.getInstance().saveOrUpdateUserInfo(userInfo);

                ((ForgetPasswordContract.ForgetPasswordView) mView).navigateNext();
            }

            @Override
            public void onMessageResult(String message) {
                //保存
                UserInfo userInfo = UserInfoPreferences.getInstance().getUserInfo();
                userInfo.password = "";
                userInfo.accountName = tel;
                UserInfoPreferences.getInstance().saveOrUpdateUserInfo(userInfo);

                ((ForgetPasswordContract.ForgetPasswordView) mView).navigateNext();
            }

            @Override
            public void onResultError(int errorCode, String message) {

            }

            @Override
            public void onRequestFailed(int errorCode, String message) {

            }

            // Gives the only user feedback for this request: the server's result description for
            // every outcome. It also hides the "creating" loading state.
            @Override
            public void onBeforeResult(IRequest request, IResponse response) {
                ((ForgetPasswordContract.ForgetPasswordView) mView).showMessageDialog(response.getResultDesc());
                ((ForgetPasswordContract.ForgetPasswordView) mView).hideLoading();
            }
        });
    }

    /**
     * Protected factory used by createModel, so a subclass can supply its own
     * ForgetPasswordRequestModel.
     */
    protected ForgetPasswordRequestModel newRequestModel(){
        return new ForgetPasswordRequestModel();
    }

}
