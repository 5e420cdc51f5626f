/*
 * Handles the phone-number step of registration. requestImgCode loads a picture captcha through
 * the model, keeps the returned VerifyCodeInfo and shows its Base64 image decoded to a Bitmap.
 * sendSmsCode then sends the phone number, the typed captcha answer and the stored randomToken to
 * ask for an SMS code. A data or message result moves the view to the SMS step, passing the answer
 * and the VerifyCodeInfo; an error or failed request shows its text and loads a fresh captcha.
 * sendSmsCode does nothing until a captcha has loaded.
 */
package com.welvaza.presenter.must.account.presenter;

import android.graphics.Bitmap;

import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.welvaza.baselib.mvp.BaseModel;
import com.welvaza.baselib.mvp.BasePresenter;
import com.welvaza.baselib.mvp.CollectionResultCallback;
import com.welvaza.baselib.utils.BitmapUtils;
import com.welvaza.model.must.account.RegisterPhoneNumberRequestModel;
import com.welvaza.model.must.owner.model.VerifyCodeInfo;
import com.welvaza.presenter.ResourceIds;
import com.welvaza.presenter.must.account.contract.RegisterPhoneNumberContract;

import java.util.HashMap;

public class RegisterPhoneNumberPresenter extends BasePresenter implements
        RegisterPhoneNumberContract.RegisterPhoneNumberPresenterApi {

    /**
     * Null until a captcha loads, and each successful load replaces it. sendSmsCode reads its
     * randomToken and passes the whole object to showSmsCodeStep.
     */
    private VerifyCodeInfo verifyCodeInfo;
    /**
     * sendSmsCode sets this before its null check, so it holds the latest answer even when no
     * request goes out. The success callbacks hand it to the view.
     */
    private String imgCode;

    public RegisterPhoneNumberPresenter(
            RegisterPhoneNumberContract.RegisterPhoneNumberView view) {
        super(view);
    }

    @Override
    protected BaseModel createModel() {
        return newRequestModel();
    }

    /**
     * createModel calls this, so a subclass can supply another RegisterPhoneNumberRequestModel.
     * mModel is cast to that type in both requests below.
     */
    protected RegisterPhoneNumberRequestModel newRequestModel() {
        return new RegisterPhoneNumberRequestModel();
    }

    @Override
    public void requestImgCode() {
        ((RegisterPhoneNumberRequestModel) mModel).loadVerifyImgCode(new CollectionResultCallback<VerifyCodeInfo>() {
            @Override
            public void onDataResult(VerifyCodeInfo result) {
                // The result must be non-null because its imgCode is read right away. Keeping it
                // lets sendSmsCode pair the typed answer with this randomToken.
                verifyCodeInfo = result;
                Bitmap bitmap = BitmapUtils.decodeBase64Bitmap(verifyCodeInfo.imgCode);
                ((RegisterPhoneNumberContract.RegisterPhoneNumberView) mView).showImgCode(bitmap);
            }

            @Override
            public void onResultError(int errorCode, String error) {
            }

            @Override
            public void onMessageResult(String message) {
                ((RegisterPhoneNumberContract.RegisterPhoneNumberView) mView).showMessageDialog(message);
            }

            @Override
            public void onRequestFailed(int status, String desc) {
                ((RegisterPhoneNumberContract.RegisterPhoneNumberView) mView).showMessageDialog(desc);
            }

            // Gets the raw response and calls the view's onImgCodeResponded hook whatever the result
            // code is.
            @Override
            public void onBeforeResult(IRequest request, IResponse response) {
                ((RegisterPhoneNumberContract.RegisterPhoneNumberView) mView).onImgCodeResponded();
            }
        });
    }

    @Override
    public void sendSmsCode(String phoneNumber, String pictureVerifyCode) {
        this.imgCode = pictureVerifyCode;

        // With no loaded captcha or a null answer, the method returns silently: no request is made
        // and the view gets no message.
        if (verifyCodeInfo == null || this.imgCode == null) {
            return;
        }

        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("tel", phoneNumber);
        hashMap.put("imgCode", imgCode);
        hashMap.put("randomToken", verifyCodeInfo.randomToken);

        ((RegisterPhoneNumberRequestModel) mModel).loadSmsVerifyCode(hashMap, new CollectionResultCallback() {
            @Override
            public void onDataResult(Object result) {
                ((RegisterPhoneNumberContract.RegisterPhoneNumberView) mView).showMessageRes(ResourceIds.StringIds.sended_code);
                ((RegisterPhoneNumberContract.RegisterPhoneNumberView) mView).showSmsCodeStep(imgCode, verifyCodeInfo);
            }

            @Override
            public void onResultError(int errorCode, String error) {
                ((RegisterPhoneNumberContract.RegisterPhoneNumberView) mView).showMessageDialog(error);
                // Both error paths also reload the captcha. Once it arrives, verifyCodeInfo is
                // replaced, so the next attempt pairs the new image with its new randomToken.
                requestImgCode();
            }

            // A message result is handled exactly like a data result, as a successful send.
            @Override
            public void onMessageResult(String message) {
                ((RegisterPhoneNumberContract.RegisterPhoneNumberView) mView).showMessageRes(ResourceIds.StringIds.sended_code);
                ((RegisterPhoneNumberContract.RegisterPhoneNumberView) mView).showSmsCodeStep(imgCode, verifyCodeInfo);
            }

            @Override
            public void onRequestFailed(int status, String desc) {
                ((RegisterPhoneNumberContract.RegisterPhoneNumberView) mView).showMessageDialog(desc);
                requestImgCode();
            }
        });
    }
}
