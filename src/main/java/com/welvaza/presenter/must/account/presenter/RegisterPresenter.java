/*
 * Drives the register screen through RegisterRequestModel: loading a picture captcha, loading
 * password tips, checking a password, sending an SMS or voice code and verifying the SMS code. The
 * captcha result is kept in verifyCodeInfo. Its randomToken goes with both send requests, and the
 * view can read the object back through getVerifyCodeInfo. The password, send and verify requests
 * set a loading state first. Their onBeforeResult then hides it and branches on result code 0,
 * leaving the typed callbacks empty. Password tips fall back to a fixed string on every error
 * path.
 */
package com.welvaza.presenter.must.account.presenter;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.safe.crypto.RsaUtils;
import com.welvaza.baselib.mvp.BaseModel;
import com.welvaza.baselib.mvp.BasePresenter;
import com.welvaza.baselib.mvp.CollectionResultCallback;
import com.welvaza.baselib.utils.BitmapUtils;
import com.welvaza.model.must.account.RegisterRequestModel;
import com.welvaza.model.must.owner.model.VerifyCodeInfo;
import com.welvaza.presenter.ResourceIds;
import com.welvaza.presenter.must.account.contract.RegisterContract;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterPresenter extends BasePresenter implements RegisterContract.RegisterPresenterApi {

    /**
     * Null until requestImgCode succeeds. Each success replaces it, so later send calls use the
     * newest randomToken.
     */
    private VerifyCodeInfo verifyCodeInfo;

    public RegisterPresenter(RegisterContract.RegisterView view) {
        // The view passed here is cast to RegisterContract.RegisterView wherever it is used
        // through mView.
        super(view);
    }

    @Override
    protected BaseModel createModel() {
        return newRequestModel();
    }

    protected RegisterRequestModel newRequestModel() {
        return new RegisterRequestModel();
    }

    @Override
    public void requestImgCode() {
        ((RegisterRequestModel) mModel).loadVerifyImgCode(new CollectionResultCallback<VerifyCodeInfo>() {
            @Override
            public void onDataResult(VerifyCodeInfo result) {
                verifyCodeInfo = result;
                // This needs a non-null result, since imgCode is read at once. The decoded Bitmap
                // goes straight to the view.
                Bitmap bitmap = BitmapUtils.decodeBase64Bitmap(verifyCodeInfo.imgCode);
                ((RegisterContract.RegisterView) mView).showImgCode(bitmap);
            }

            // Every kind of captcha load problem only shows its text in a dialog, and
            // verifyCodeInfo keeps any earlier value.
            @Override
            public void onMessageResult(String message) {
                ((RegisterContract.RegisterView) mView).showMessageDialog(message);
            }

            @Override
            public void onResultError(int errorCode, String error) {
                ((RegisterContract.RegisterView) mView).showMessageDialog(error);
            }

            @Override
            public void onRequestFailed(int status, String desc) {
                ((RegisterContract.RegisterView) mView).showMessageDialog(desc);
            }
        });
    }

    /**
     * Builds the password hint. A non-empty server value gives tips02 followed by that value,
     * while an empty or null value and every error path give tips01 alone.
     */
    @Override
    public void loadPasswordTips() {
        ((RegisterRequestModel) mModel).getCommonConfig(new CollectionResultCallback() {
            @Override
            public void onDataResult(Object result) {
                //成功的情况下
                showPasswordTips((String) result);
            }

            // Not an override; only onDataResult calls it, after casting the result to String. For
            // example, a value of "abc" yields tips02 + "abc", while "" yields tips01.
            public void showPasswordTips(String tips) {
                String tipsStr = ((RegisterContract.RegisterView) mView).getActivity().getString(ResourceIds.StringIds.password_init_tips01);
                String wholeTips = tipsStr;
                if (!TextUtils.isEmpty(tips)) {
                    wholeTips = ((RegisterContract.RegisterView) mView).getActivity().getString(ResourceIds.StringIds.password_init_tips02) + tips;
                }
                ((RegisterContract.RegisterView) mView).showTips(wholeTips);
            }

            // Each of the three error paths shows tips01 alone, the same text as an empty server
            // value.
            @Override
            public void onMessageResult(String message) {
                // 出错的情况下
                String tipsStr = ((RegisterContract.RegisterView) mView).getActivity().getString(ResourceIds.StringIds.password_init_tips01);
                ((RegisterContract.RegisterView) mView).showTips(tipsStr);
            }

            @Override
            public void onResultError(int errorCode, String error) {
                // 出错的情况下
                String tipsStr = ((RegisterContract.RegisterView) mView).getActivity().getString(ResourceIds.StringIds.password_init_tips01);
                ((RegisterContract.RegisterView) mView).showTips(tipsStr);
            }

            @Override
            public void onRequestFailed(int status, String desc) {
                // 出错的情况下
                String tipsStr = ((RegisterContract.RegisterView) mView).getActivity().getString(ResourceIds.StringIds.password_init_tips01);
                ((RegisterContract.RegisterView) mView).showTips(tipsStr);
            }
        });
    }


    @Override
    public void checkPassword(String password) {
        // setLoadingState runs inside the try, before encryption, and onBeforeResult below is what
        // calls hideLoading.
        try {
            ((RegisterContract.RegisterView) mView).setLoadingState(false, ResourceIds.StringIds.please_wait);
            JSONObject jsonObject = new JSONObject();
            // Keep this the same as the key in SetPasswordRegisterPresenter.checkPassword.
            String publicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC03KMpYBkJ51nCrWUsMr1E3T5/q8ETu/UbeJnbyjYD4u3F/4iEECLbUxe9k49gQcb4rR2zciI0Oy8R3x1Irndjc81f9w9g2fTqNnsM00siVsqh6VGEV9XBkWOUoyg601WNbR3HiIa3GyLvo79oND0mdFBP0QqQc2h7IMqaR71hEwIDAQAB";
            // The password is sent only as RSA ciphertext under "body".
            String securityPwd = RsaUtils.encrypt(password, publicKey);
            jsonObject.put("body", securityPwd);

            ((RegisterRequestModel) mModel).checkPassword(jsonObject, new CollectionResultCallback() {
                @Override
                public void onDataResult(Object result) {
                }

                @Override
                public void onMessageResult(String message) {
                }

                @Override
                public void onResultError(int errorCode, String error) {
                }

                @Override
                public void onRequestFailed(int status, String desc) {
                }

                // hideLoading runs first, then the outcome is chosen from the raw response rather
                // than from the typed callbacks above.
                @Override
                public void onBeforeResult(IRequest request, IResponse response) {
                    ((RegisterContract.RegisterView) mView).hideLoading();
                    // Only result code 0 counts as success and calls onPasswordChecked. Any other
                    // code, for example 1, shows the server's result description in a dialog.
                    if (response.getResultCode() == 0) {
                        ((RegisterContract.RegisterView) mView).onPasswordChecked();
                    } else {
                        ((RegisterContract.RegisterView) mView).showMessageDialog(response.getResultDesc());
                    }
                }
            });
        } catch (JSONException e) {
            // On JSONException the stack trace is printed and no request is sent.
            e.printStackTrace();
        }
    }

    /**
     * Sends tel, imgCode and randomToken. The typed callbacks stay empty because onBeforeResult
     * handles both outcomes.
     */
    @Override
    public void sendSmsCode(String phoneNumber, String pictureVerifyCode) {
        ((RegisterContract.RegisterView) mView).setLoadingState(false, ResourceIds.StringIds.please_wait);
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("tel", phoneNumber);
        hashMap.put("imgCode", pictureVerifyCode);
        // Until requestImgCode has delivered a result, randomToken goes out empty.
        hashMap.put("randomToken", verifyCodeInfo == null ? null : verifyCodeInfo.randomToken);

        ((RegisterRequestModel) mModel).getSmsVerifyCode(hashMap, new CollectionResultCallback() {
            @Override
            public void onDataResult(Object result) {
            }

            @Override
            public void onMessageResult(String message) {
            }

            @Override
            public void onResultError(int errorCode, String error) {
            }

            @Override
            public void onRequestFailed(int status, String desc) {
            }

            @Override
            public void onBeforeResult(IRequest request, IResponse response) {
                ((RegisterContract.RegisterView) mView).hideLoading();
                // Code 0 shows the sent message and calls onSmsSent. Any other code shows the
                // server text and calls startCountdown on the view.
                if (response.getResultCode() == 0) {
                    ((RegisterContract.RegisterView) mView).showMessageRes(ResourceIds.StringIds.sended_code);
                    ((RegisterContract.RegisterView) mView).onSmsSent();
                } else {
                    ((RegisterContract.RegisterView) mView).showMessageDialog(response.getResultDesc());
                    ((RegisterContract.RegisterView) mView).startCountdown();
                }
            }
        });
    }

    /**
     * Builds the same request as sendSmsCode, plus operType "register", and sends it through
     * getVoiceVerifyCode.
     */
    @Override
    public void sendVoiceCode(String phoneNumber, String pictureVerifyCode) {
        ((RegisterContract.RegisterView) mView).setLoadingState(false, ResourceIds.StringIds.please_wait);
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("tel", phoneNumber);
        hashMap.put("imgCode", pictureVerifyCode);
        // Null when no captcha has loaded yet, as in sendSmsCode.
        hashMap.put("randomToken", verifyCodeInfo == null ? null : verifyCodeInfo.randomToken);
        hashMap.put("operType", "register");

        ((RegisterRequestModel) mModel).getVoiceVerifyCode(hashMap, new CollectionResultCallback() {
            @Override
            public void onDataResult(Object result) {
            }

            @Override
            public void onMessageResult(String message) {
            }

            @Override
            public void onResultError(int errorCode, String error) {
            }

            @Override
            public void onRequestFailed(int status, String desc) {
            }

            @Override
            public void onBeforeResult(IRequest request, IResponse response) {
                ((RegisterContract.RegisterView) mView).hideLoading();
                ((RegisterContract.RegisterView) mView).showMessageDialog(response.getResultDesc());
                // The server description is shown before this branch, so it appears on success as
                // well. Code 0 then calls onSmsSent, and anything else calls startCountdown.
                if (response.getResultCode() == 0) {
                    ((RegisterContract.RegisterView) mView).onSmsSent();
                } else {
                    ((RegisterContract.RegisterView) mView).startCountdown();
                }
            }
        });
    }

    /**
     * Verifies only the phone number and SMS code pair; no captcha answer or randomToken is sent.
     * The loading text is the loading string rather than please_wait.
     */
    @Override
    public void checkSmsCode(String phoneNumber, String smsCode) {
        ((RegisterContract.RegisterView) mView).setLoadingState(false, ResourceIds.StringIds.loading);
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("tel", phoneNumber);
        hashMap.put("smsCode", smsCode);

        ((RegisterRequestModel) mModel).verifyCodeAndPhoneNumber(hashMap, new CollectionResultCallback() {
            @Override
            public void onDataResult(Object result) {
            }

            @Override
            public void onMessageResult(String message) {
            }

            @Override
            public void onResultError(int errorCode, String error) {
            }

            @Override
            public void onRequestFailed(int status, String desc) {
            }

            @Override
            public void onBeforeResult(IRequest request, IResponse response) {
                ((RegisterContract.RegisterView) mView).hideLoading();
                // Code 0 calls onSmsCodeChecked, and any other code only shows the server
                // description.
                if (response.getResultCode() == 0) {
                    ((RegisterContract.RegisterView) mView).onSmsCodeChecked();
                } else {
                    ((RegisterContract.RegisterView) mView).showMessageDialog(response.getResultDesc());
                }
            }
        });
    }

    /**
     * Returns the stored object itself, or null before any captcha has loaded.
     */
    @Override
    public VerifyCodeInfo getVerifyCodeInfo() {
        return verifyCodeInfo;
    }
}
