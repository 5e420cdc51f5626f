/*
 * Drives an SMS-code registration step. It keeps a phone number, the image-code text and a random
 * token, and hands them to its request model to ask for an SMS or voice code, or to check a
 * received SMS code against the phone number. loadImgCode fetches an image code: its Base64
 * picture goes to the view, and its token then replaces the stored one for later code requests.
 * Each request reads the fields at call time, so setPhoneNumber, setSmsCode and setPassword (or
 * loadImgCode) have to run first. Outcomes reach the view only through its callbacks: failures
 * show errorDesc, and successes report a sent or verified code.
 */
package com.welvaza.presenter.must.account.presenter;

import android.graphics.Bitmap;

import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.welvaza.baselib.mvp.BaseModel;
import com.welvaza.baselib.mvp.BasePresenter;
import com.welvaza.baselib.mvp.CollectionResultCallback;
import com.welvaza.baselib.utils.BitmapUtils;
import com.welvaza.model.must.account.VerifySmsCodeRegisterRequestModel;
import com.welvaza.model.must.owner.model.VerifyCodeInfo;
import com.welvaza.presenter.ResourceIds;
import com.welvaza.presenter.must.account.contract.VerifySmsCodeRegisterContract.VerifySmsCodeRegisterPresenterApi;
import com.welvaza.presenter.must.account.contract.VerifySmsCodeRegisterContract.VerifySmsCodeRegisterView;

import java.util.HashMap;

public class VerifySmsCodeRegisterPresenter extends BasePresenter implements VerifySmsCodeRegisterPresenterApi{

    /**
     * 手机号
     */
    private String tel;

    /**
     * 图形验证码
     */
    private String imgCode;

    /**
     * 校验随机数
     */
    private  String randomToken;

    //图片验证码信息
    private VerifyCodeInfo verifyCodeInfo;

    /**
     * Returns whatever createRequestModel builds, so overriding that protected factory is how
     * another VerifySmsCodeRegisterRequestModel is supplied; the request methods cast mModel to
     * that type.
     */
    @Override
    protected BaseModel createModel() {
        return createRequestModel();
    }

    public VerifySmsCodeRegisterPresenter(VerifySmsCodeRegisterView view) {
        super(view);
    }

    protected VerifySmsCodeRegisterRequestModel createRequestModel() {
        return new VerifySmsCodeRegisterRequestModel();
    }

    @Override
    public void requestSmsCode() {
        ((VerifySmsCodeRegisterView)mView).setLoadingState(false,ResourceIds.StringIds.please_wait);
        // Once loadImgCode() has fetched an image code, its token replaces whatever setPassword stored.
        // Before that, the stored value is sent as is, and may be null.
        if (verifyCodeInfo!=null){
            randomToken = verifyCodeInfo.randomToken;
        }
        // HashMap accepts null values, so a field that was never set is put into the map as null
        // rather than left out.
        HashMap<String,String> map = new HashMap<>();
        map.put("tel",tel);
        map.put("imgCode",imgCode);
        map.put("randomToken",randomToken);
        ((VerifySmsCodeRegisterRequestModel)mModel).getSmsVerifyCode(map, new CollectionResultCallback() {
            // Both failure paths call onSmsCodeFailed and show errorDesc, so the view hears of the
            // failure whichever kind it is.
            @Override
            public void onResultError(int errorCode, String errorDesc) {
                ((VerifySmsCodeRegisterView)mView).onSmsCodeFailed();
                ((VerifySmsCodeRegisterView)mView).showMessageDialog(errorDesc);
            }

            @Override
            public void onRequestFailed(int errorCode, String errorDesc) {
                ((VerifySmsCodeRegisterView)mView).showMessageDialog(errorDesc);
                ((VerifySmsCodeRegisterView)mView).onSmsCodeFailed();
            }

            // Clears the loading state set at the top of requestSmsCode; none of the outcome
            // callbacks hide it themselves.
            @Override
            public void onBeforeResult(IRequest iRequest, IResponse iResponse) {
                ((VerifySmsCodeRegisterView)mView).hideLoading();
            }

            // A message-only result and a data result are both treated as success: the sent-code
            // notice is shown and onCodeSent fires, whatever the message or data contains.
            @Override
            public void onMessageResult(String message) {
                ((VerifySmsCodeRegisterView)mView).showMessageRes(ResourceIds.StringIds.sended_code);
                ((VerifySmsCodeRegisterView)mView).onCodeSent();
            }

            @Override
            public void onDataResult(Object data) {
                ((VerifySmsCodeRegisterView)mView).showMessageRes(ResourceIds.StringIds.sended_code);
                ((VerifySmsCodeRegisterView)mView).onCodeSent();
            }
        });

    }

    /**
     * Checks a code against the stored phone number only. No image code or token is sent, and the
     * code comes from the argument rather than from the field setSmsCode fills.
     */
    @Override
    public void verifySmsCode(String smsCode) {
        ((VerifySmsCodeRegisterView)mView).setLoadingState(false,ResourceIds.StringIds.loading);
        HashMap<String,String> map = new HashMap<>();
        // This reads the same tel field that requestSmsCode and sendVoiceCode send.
        map.put("tel",getPhoneNumber());
        map.put("smsCode",smsCode);
        ((VerifySmsCodeRegisterRequestModel)mModel).verifyCodeAndPhoneNumber(map, new CollectionResultCallback() {
            // Unlike requestSmsCode, failures here only show errorDesc; the view gets no separate
            // failure callback.
            @Override
            public void onResultError(int errorCode, String errorDesc) {
                ((VerifySmsCodeRegisterView)mView).showMessageDialog(errorDesc);
            }

            @Override
            public void onRequestFailed(int errorCode, String errorDesc) {
                ((VerifySmsCodeRegisterView)mView).showMessageDialog(errorDesc);
            }

            @Override
            public void onBeforeResult(IRequest iRequest, IResponse iResponse) {
                ((VerifySmsCodeRegisterView)mView).hideLoading();
            }

            @Override
            public void onMessageResult(String message) {
                ((VerifySmsCodeRegisterView)mView).onSmsCodeVerified();
            }

            @Override
            public void onDataResult(Object data) {
                ((VerifySmsCodeRegisterView)mView).onSmsCodeVerified();
            }
        });
    }

    /**
     * Mirrors requestSmsCode, including the token refresh from verifyCodeInfo, but asks for a
     * voice code and adds a fixed operType of register.
     */
    @Override
    public void sendVoiceCode() {
        ((VerifySmsCodeRegisterView)mView).setLoadingState(false,ResourceIds.StringIds.please_wait);
        if (verifyCodeInfo!=null){
            randomToken = verifyCodeInfo.randomToken;
        }
        HashMap<String,String> map = new HashMap<>();
        map.put("tel",tel);
        map.put("imgCode",imgCode);
        map.put("randomToken",randomToken);
        map.put("operType", "register");
        ((VerifySmsCodeRegisterRequestModel)mModel).getVoiceVerifyCode(map, new CollectionResultCallback() {
            @Override
            public void onResultError(int errorCode, String errorDesc) {
                ((VerifySmsCodeRegisterView)mView).onVoiceCodeFailed();
                ((VerifySmsCodeRegisterView)mView).showMessageDialog(errorDesc);
            }

            @Override
            public void onRequestFailed(int errorCode, String errorDesc) {
                ((VerifySmsCodeRegisterView)mView).onVoiceCodeFailed();
                ((VerifySmsCodeRegisterView)mView).showMessageDialog(errorDesc);
            }

            // Shows the response's result description before hiding loading, without checking its
            // result code.
            @Override
            public void onBeforeResult(IRequest iRequest, IResponse iResponse) {
                ((VerifySmsCodeRegisterView)mView).showMessageDialog(iResponse.getResultDesc());
                ((VerifySmsCodeRegisterView)mView).hideLoading();
            }

            @Override
            public void onMessageResult(String message) {
                ((VerifySmsCodeRegisterView)mView).onCodeSent();
            }

            @Override
            public void onDataResult(Object data) {
                ((VerifySmsCodeRegisterView)mView).onCodeSent();
            }
        });
    }

    /**
     * Image-code errors and request failures are ignored. onImgCodeResponded fires from
     * onBeforeResult, so the view learns that a response arrived whatever it held.
     */
    @Override
    public void loadImgCode() {
        ((VerifySmsCodeRegisterRequestModel)mModel).getImgVerifyCode(new CollectionResultCallback<VerifyCodeInfo>() {
            @Override
            public void onResultError(int errorCode, String errorDesc) {

            }

            @Override
            public void onRequestFailed(int errorCode, String errorDesc) {

            }

            @Override
            public void onBeforeResult(IRequest iRequest, IResponse iResponse) {
                ((VerifySmsCodeRegisterView)mView).onImgCodeResponded();
            }

            @Override
            public void onDataResult(VerifyCodeInfo data) {
                // Stored so that later requestSmsCode and sendVoiceCode calls send this image's
                // randomToken.
                verifyCodeInfo = data;
                // verifyCodeInfo.imgCode holds the Base64 picture, which is decoded to a Bitmap
                // for display; it is separate from this presenter's imgCode field, which
                // setSmsCode fills.
                Bitmap bitmap  = BitmapUtils.decodeBase64Bitmap(verifyCodeInfo.imgCode);
                ((VerifySmsCodeRegisterView)mView).showImgCode(bitmap);
            }

            // A message instead of data is shown in a dialog and leaves verifyCodeInfo as it was,
            // so the previous token, if any, stays in use.
            @Override
            public void onMessageResult(String message) {
                ((VerifySmsCodeRegisterView)mView).showMessageDialog(message);
            }
        });
    }

    @Override
    public void setPhoneNumber(String phoneNumber) {
        this.tel = phoneNumber;
    }

    @Override
    public void setSmsCode(String smsCode) {
        // The value is kept in imgCode and sent under the imgCode key by requestSmsCode and
        // sendVoiceCode.
        this.imgCode = smsCode;
    }

    @Override
    public void setPassword(String pwd) {
        // requestSmsCode and sendVoiceCode overwrite this value once an image code has been fetched.
        this.randomToken = pwd;
    }

   @Override
    public String getPhoneNumber() {
        return this.tel;
    }

    @Override
    public String getSmsCode() {
        return this.imgCode;
    }

    @Override
    public String getPassword() {
        // After requestSmsCode or sendVoiceCode has run with an image code loaded, this returns
        // that image's token rather than the value given to setPassword.
        return this.randomToken;
    }


}
