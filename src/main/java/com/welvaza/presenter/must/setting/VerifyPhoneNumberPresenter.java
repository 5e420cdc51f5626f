/*
 * Drives a check of the stored user's current phone number in three steps: fetch an image captcha,
 * ask the server to text an SMS code once the captcha is typed, then submit that SMS code. Each
 * step sends a request through the VerifyPhoneNumberRequestModel made by createRequestModel. The
 * step reports back through callbacks that cast mView to VerifyPhoneNumberView to update the
 * screen. The account name sent with the last two requests comes from getUserInfo, which caches a
 * UserInfo read from UserInfoPreferences.
 */
package com.welvaza.presenter.must.setting;

import android.graphics.Bitmap;

import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.welvaza.baselib.mvp.BaseModel;
import com.welvaza.baselib.mvp.BasePresenter;
import com.welvaza.baselib.mvp.CollectionResultCallback;
import com.welvaza.baselib.utils.BitmapUtils;
import com.welvaza.model.base.preferences.UserInfoPreferences;
import com.welvaza.model.common.model.UserInfo;
import com.welvaza.model.must.owner.model.VerifyCodeInfo;
import com.welvaza.model.must.setting.VerifyPhoneNumberRequestModel;
import com.welvaza.presenter.ResourceIds;

import java.util.HashMap;

/**
 * 原手机号及短信验证
 */
public class VerifyPhoneNumberPresenter extends BasePresenter implements VerifyPhoneNumberContract.VerifyPhoneNumberPresenterApi {

    /**
     * Cached account read in the constructor; getUserInfo rereads preferences whenever this is
     * still null.
     */
    private UserInfo userInfo;

    @Override
    protected BaseModel createModel() {
        // Delegates to createRequestModel so a subclass can supply a different
        // VerifyPhoneNumberRequestModel; every request method casts mModel to that type.
        return createRequestModel();
    }

    public VerifyPhoneNumberPresenter(VerifyPhoneNumberContract.VerifyPhoneNumberView mView) {
        super(mView);
        userInfo = UserInfoPreferences.getInstance().getUserInfo();
    }

    protected VerifyPhoneNumberRequestModel createRequestModel(){
        return new VerifyPhoneNumberRequestModel();
    }

    @Override
    public void requestImgVerifyCode() {
        ((VerifyPhoneNumberRequestModel)mModel).loadImgVerifyCode(new CollectionResultCallback<VerifyCodeInfo>() {
            @Override
            public void onDataResult(VerifyCodeInfo obj) {
                // The captcha arrives as a Base64 string in imgCode and is decoded to a Bitmap for
                // display. The whole VerifyCodeInfo is also passed to the view so the data can be
                // used by later steps.
                Bitmap img = BitmapUtils.decodeBase64Bitmap(obj.imgCode);
                ((VerifyPhoneNumberContract.VerifyPhoneNumberView) mView).showImgCode(img);
                ((VerifyPhoneNumberContract.VerifyPhoneNumberView) mView).showVerifyCodeInfo(obj);
            }

            // Error, message-only and failed-request outcomes all just show the text in a dialog;
            // the captcha is not refetched automatically.
            @Override
            public void onResultError(int code, String message) {
                ((VerifyPhoneNumberContract.VerifyPhoneNumberView) mView).showMessageDialog(message);
            }

            @Override
            public void onMessageResult(String message) {
                ((VerifyPhoneNumberContract.VerifyPhoneNumberView) mView).showMessageDialog(message);
            }

            @Override
            public void onRequestFailed(int exceptionType, String msg) {
                ((VerifyPhoneNumberContract.VerifyPhoneNumberView) mView).showMessageDialog(msg);
            }

            // Only turns interaction back on. Nothing in this method turned it off, so any locking
            // is done by the view or the base callback.
            @Override
            public void onBeforeResult(IRequest request, IResponse response) {
                ((VerifyPhoneNumberContract.VerifyPhoneNumberView) mView).setInteractionEnabled(true);
            }
        });
    }

    /**
     * Shows loading, then posts the account name with the typed image code and randomToken. A
     * reply with data or with only a message starts the resend countdown. An error or a failed
     * request shows the text, resets the countdown and re-enables the send button so the user can
     * retry, for example after mistyping the captcha.
     */
    @Override
    public void sendPhoneSmsCode(String verifyCode, String randomToken) {
        ((VerifyPhoneNumberContract.VerifyPhoneNumberView) mView).setLoadingState(true, ResourceIds.StringIds.loading);
        HashMap<String,String> params = new HashMap<>();
        params.put("", getUserInfo().accountName);
        params.put("imgCode", verifyCode);
        params.put("randomToken", randomToken);
        ((VerifyPhoneNumberRequestModel)mModel).getPhoneSmsCode(params, new CollectionResultCallback() {
            @Override
            public void onDataResult(Object obj) {
                ((VerifyPhoneNumberContract.VerifyPhoneNumberView) mView).startCountDown();
            }

            @Override
            public void onResultError(int code, String message) {
                ((VerifyPhoneNumberContract.VerifyPhoneNumberView) mView).showMessageDialog(message);
                ((VerifyPhoneNumberContract.VerifyPhoneNumberView) mView).resetCountDown();
                ((VerifyPhoneNumberContract.VerifyPhoneNumberView) mView).setSendEnabled(true);
            }

            @Override
            public void onMessageResult(String message) {
                ((VerifyPhoneNumberContract.VerifyPhoneNumberView) mView).startCountDown();
            }

            @Override
            public void onRequestFailed(int exceptionType, String msg) {
                ((VerifyPhoneNumberContract.VerifyPhoneNumberView) mView).showMessageDialog(msg);
                ((VerifyPhoneNumberContract.VerifyPhoneNumberView) mView).resetCountDown();
                ((VerifyPhoneNumberContract.VerifyPhoneNumberView) mView).setSendEnabled(true);
            }

            // Hides loading and re-enables interaction without calling the base hook, unlike
            // verifySmsCode.
            @Override
            public void onBeforeResult(IRequest request, IResponse response) {
                ((VerifyPhoneNumberContract.VerifyPhoneNumberView) mView).hideLoading();
                ((VerifyPhoneNumberContract.VerifyPhoneNumberView) mView).setInteractionEnabled(true);
            }
        });
    }

    /**
     * Posts the account name and SMS code. Both onDataResult and onMessageResult count as success
     * and call onVerifySucceeded. onResultError and onRequestFailed only show a dialog, which
     * leaves the user on this screen to try again.
     */
    @Override
    public void verifySmsCode(String smsCode) {
        ((VerifyPhoneNumberContract.VerifyPhoneNumberView) mView).setLoadingState(true, ResourceIds.StringIds.creating);
        HashMap<String,String> params = new HashMap<>();
        params.put("", getUserInfo().accountName);
        params.put("smsCode", smsCode);
        ((VerifyPhoneNumberRequestModel)mModel).verifyOldPhoneNumAndSmsCode(params, new CollectionResultCallback(){
            @Override
            public void onDataResult(Object obj) {
                ((VerifyPhoneNumberContract.VerifyPhoneNumberView) mView).onVerifySucceeded();
            }

            @Override
            public void onResultError(int code, String message) {
                ((VerifyPhoneNumberContract.VerifyPhoneNumberView) mView).showMessageDialog(message);
            }

            @Override
            public void onMessageResult(String message) {
                ((VerifyPhoneNumberContract.VerifyPhoneNumberView) mView).onVerifySucceeded();
            }

            @Override
            public void onRequestFailed(int exceptionType, String msg) {
                ((VerifyPhoneNumberContract.VerifyPhoneNumberView) mView).showMessageDialog(msg);
            }

            @Override
            public void onBeforeResult(IRequest request, IResponse response) {
                // Calls the base hook first and then only hides loading; interaction is not
                // re-enabled here.
                super.onBeforeResult(request, response);
                ((VerifyPhoneNumberContract.VerifyPhoneNumberView) mView).hideLoading();
            }
        });
    }

    /**
     * Returns the cached account and reads preferences only while the field is null. Once it is
     * set it is never refreshed, so an account saved after construction is not seen.
     */
    @Override
    public UserInfo getUserInfo() {
        if(userInfo == null){
            userInfo = UserInfoPreferences.getInstance().getUserInfo();
        }
        return userInfo;
    }

}
