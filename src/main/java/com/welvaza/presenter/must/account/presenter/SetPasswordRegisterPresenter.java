/*
 * Backs the set-password step of registration. The view stores the phone number, SMS code,
 * randomToken and captcha text through plain setters and reads three of them back through getters.
 * loadCommonConfig fetches server password tips and shows tips02 plus that text, or tips01 alone
 * when the text is empty or the request fails. checkPassword RSA-encrypts the password, sends it
 * through checkPasswordAndToHome and hides loading in onBeforeResult. The typed callbacks then
 * pick the result: navigateNext on data or message, a dialog on error or failure.
 */
package com.welvaza.presenter.must.account.presenter;

import android.text.TextUtils;

import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.safe.crypto.RsaUtils;
import com.welvaza.baselib.mvp.BaseModel;
import com.welvaza.baselib.mvp.BasePresenter;
import com.welvaza.baselib.mvp.CollectionResultCallback;
import com.welvaza.model.must.account.SetPasswordRegisterRequestModel;
import com.welvaza.presenter.ResourceIds;
import com.welvaza.presenter.must.account.contract.SetPasswordRegisterContract;

import org.json.JSONException;
import org.json.JSONObject;

public class SetPasswordRegisterPresenter extends BasePresenter implements
        SetPasswordRegisterContract.SetPasswordRegisterPresenterApi {

    /**
     * These four fields are only set and returned, with no checks. Each getter returns null until
     * its setter has run.
     */
    private String mobile;
    private String randomToken;
    private String smsCode;
    private String captcha;

    public SetPasswordRegisterPresenter(
            SetPasswordRegisterContract.SetPasswordRegisterView view) {
        super(view);
    }

    @Override
    protected BaseModel createModel() {
        return newRequestModel();
    }

    /**
     * createModel calls this, so a subclass can supply another SetPasswordRegisterRequestModel.
     */
    protected SetPasswordRegisterRequestModel newRequestModel() {
        return new SetPasswordRegisterRequestModel();
    }

    /**
     * Stores the number as given, and getPhoneNumber returns it unchanged.
     */
    @Override
    public void setPhoneNumber(String phoneNumber) {
        mobile = phoneNumber;
    }

    @Override
    public void setSmsCode(String code) {
        smsCode = code;
    }

    @Override
    public void setRandomToken(String token) {
        randomToken = token;
    }

    @Override
    public void setCaptcha(String captchaText) {
        captcha = captchaText;
    }

    @Override
    public String getPhoneNumber() {
        return mobile;
    }

    @Override
    public String getRandomToken() {
        return randomToken;
    }

    @Override
    public String getSmsCode() {
        return smsCode;
    }

    @Override
    public void loadCommonConfig() {
        ((SetPasswordRegisterRequestModel) mModel).getCommonConfig(new CollectionResultCallback() {
            // The cast assumes the config result is a String.
            @Override
            public void onDataResult(Object result) {
                //成功的情况下
                showPasswordTips((String) result);
            }

            // Example: a server value "abc" shows tips02 + "abc"; a null or empty value shows
            // tips01, like the three error paths below.
            public void showPasswordTips(String tips) {
                String tipsStr = ((SetPasswordRegisterContract.SetPasswordRegisterView) mView).getActivity().getString(ResourceIds.StringIds.password_init_tips01);
                String wholeTips = tipsStr;
                if (!TextUtils.isEmpty(tips)) {
                    wholeTips = ((SetPasswordRegisterContract.SetPasswordRegisterView) mView).getActivity().getString(ResourceIds.StringIds.password_init_tips02) + tips;
                }
                ((SetPasswordRegisterContract.SetPasswordRegisterView) mView).showTips(wholeTips);
            }

            @Override
            public void onMessageResult(String message) {
                // 出错的情况下
                String tipsStr = ((SetPasswordRegisterContract.SetPasswordRegisterView) mView).getActivity().getString(ResourceIds.StringIds.password_init_tips01);
                ((SetPasswordRegisterContract.SetPasswordRegisterView) mView).showTips(tipsStr);
            }

            @Override
            public void onResultError(int errorCode, String error) {
                // 出错的情况下
                String tipsStr = ((SetPasswordRegisterContract.SetPasswordRegisterView) mView).getActivity().getString(ResourceIds.StringIds.password_init_tips01);
                ((SetPasswordRegisterContract.SetPasswordRegisterView) mView).showTips(tipsStr);
            }

            @Override
            public void onRequestFailed(int status, String desc) {
                // 出错的情况下
                String tipsStr = ((SetPasswordRegisterContract.SetPasswordRegisterView) mView).getActivity().getString(ResourceIds.StringIds.password_init_tips01);
                ((SetPasswordRegisterContract.SetPasswordRegisterView) mView).showTips(tipsStr);
            }
        });
    }

    @Override
    public void checkPassword(String password) {
        // Loading is shown before encryption, and onBeforeResult hides it.
        try {
            ((SetPasswordRegisterContract.SetPasswordRegisterView) mView).setLoadingState(false, ResourceIds.StringIds.please_wait);
            JSONObject jsonObject = new JSONObject();
            // Keep this identical to the key in RegisterPresenter.checkPassword. Both requests
            // put their ciphertext under "body".
            String publicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC03KMpYBkJ51nCrWUsMr1E3T5/q8ETu/UbeJnbyjYD4u3F/4iEECLbUxe9k49gQcb4rR2zciI0Oy8R3x1Irndjc81f9w9g2fTqNnsM00siVsqh6VGEV9XBkWOUoyg601WNbR3HiIa3GyLvo79oND0mdFBP0QqQc2h7IMqaR71hEwIDAQAB";
            String securityPwd = RsaUtils.encrypt(password, publicKey);
            // The request body holds only the encrypted password; none of the fields set on this
            // presenter are added.
            jsonObject.put("body", securityPwd);
            ((SetPasswordRegisterRequestModel) mModel).checkPasswordAndToHome(jsonObject, new CollectionResultCallback() {
                // Either success-style callback moves the view on. The two error callbacks show
                // text and do not navigate.
                @Override
                public void onDataResult(Object result) {
                    ((SetPasswordRegisterContract.SetPasswordRegisterView) mView).navigateNext();
                }

                @Override
                public void onMessageResult(String message) {
                    ((SetPasswordRegisterContract.SetPasswordRegisterView) mView).navigateNext();
                }

                // An error shows the server's error text, while a failed request, below, shows its
                // description instead.
                @Override
                public void onResultError(int errorCode, String error) {
                    ((SetPasswordRegisterContract.SetPasswordRegisterView) mView).showMessageDialog(error);
                }

                @Override
                public void onRequestFailed(int status, String desc) {
                    ((SetPasswordRegisterContract.SetPasswordRegisterView) mView).showMessageDialog(desc);
                }

                // Here this only calls hideLoading. The outcome is handled by the typed callbacks,
                // unlike RegisterPresenter, where onBeforeResult decides it.
                @Override
                public void onBeforeResult(IRequest request, IResponse response) {
                    ((SetPasswordRegisterContract.SetPasswordRegisterView) mView).hideLoading();
                }
            });
        } catch (JSONException e) {
            // On JSONException only the stack trace is printed and no request is made.
            e.printStackTrace();
        }
    }
}
