/*
 * Runs the change-phone-number flow against UpdatePhoneNumberRequestModel in three steps.
 * loadImgVerifyCode shows an image code and hands its VerifyCodeInfo to the view rather than
 * keeping it; verifyPhoneNumber takes the token and typed code back with the new number and, on a
 * result code of 0, reports that the SMS code was sent; updatePhoneNumber then submits the old and
 * new numbers with that SMS code. On success the stored account name and password are blanked.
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
import com.welvaza.model.must.setting.UpdatePhoneNumberRequestModel;
import com.welvaza.presenter.ResourceIds;

import java.util.HashMap;

/************************************************************
 * 功能说明: 修改个人手机
 *
 ************************************************************/
public class UpdatePhoneNumberPresenter extends BasePresenter implements UpdatePhoneNumberContract.UpdatePhoneNumberPresenterApi {

    public UpdatePhoneNumberPresenter(UpdatePhoneNumberContract.UpdatePhoneNumberView view) {
        super(view);
    }

    @Override
    protected BaseModel createModel() {
        return createUpdatePhoneNumberModel();
    }

    protected UpdatePhoneNumberRequestModel createUpdatePhoneNumberModel() {
        return new UpdatePhoneNumberRequestModel();
    }

    /**
     * Read at construction. getUserInfo repeats the read only when this returned null.
     */
    private UserInfo userInfo = UserInfoPreferences.getInstance().getUserInfo();

    @Override
    public UserInfo getUserInfo() {
        // Retries the preferences read only while the cached value is null; once it is non-null
        // this class never reassigns it, so updatePhoneNumber keeps using the number read first.
        if (userInfo == null) {
            userInfo = UserInfoPreferences.getInstance().getUserInfo();
        }
        return userInfo;
    }

    /**
     * 验证手机号码并发送短信验证码
     *
     * @param ramdomToken 图片验证码令牌
     * @param svCode      图片验证码
     * @param tel         手机号
     */
    @Override
    public void verifyPhoneNumber(String ramdomToken, String svCode, String tel) {
        ((UpdatePhoneNumberContract.UpdatePhoneNumberView) mView).setLoadingState(false, ResourceIds.StringIds.loading);
        // A flat string map; the token and code come from the caller, since this presenter stores
        // no VerifyCodeInfo.
        HashMap<String, String> param = new HashMap<>();
        // tel is the number passed in, the one being verified, not the stored account name.
        param.put("tel", tel);
        param.put("imgCode", svCode);
        param.put("randomToken", ramdomToken);
        ((UpdatePhoneNumberRequestModel) mModel).VerifyPhoneNumber(param, new CollectionResultCallback() {
            // A rejected request shows the message, reports failure and re-enables the send-code
            // button for another try.
            @Override
            public void onResultError(int resultCode, String message) {
                ((UpdatePhoneNumberContract.UpdatePhoneNumberView) mView).showMessageDialog(message);
                ((UpdatePhoneNumberContract.UpdatePhoneNumberView) mView).onRequestFailed();
                ((UpdatePhoneNumberContract.UpdatePhoneNumberView) mView).setSendCodeEnabled(true);
            }

            // Unlike onResultError, no dialog is shown here.
            @Override
            public void onRequestFailed(int resultCode, String failedMsg) {
                ((UpdatePhoneNumberContract.UpdatePhoneNumberView) mView).onRequestFailed();
                ((UpdatePhoneNumberContract.UpdatePhoneNumberView) mView).setSendCodeEnabled(true);
            }

            // Submit is enabled and loading hidden for any response that reaches here, and only
            // result code 0 confirms the SMS was sent and lets the view move on.
            @Override
            public void onBeforeResult(IRequest request, IResponse response) {
                ((UpdatePhoneNumberContract.UpdatePhoneNumberView) mView).setSubmitEnabled(true);
                ((UpdatePhoneNumberContract.UpdatePhoneNumberView) mView).hideLoading();
                if (response.getResultCode() == 0) {
                    ((UpdatePhoneNumberContract.UpdatePhoneNumberView) mView).showMessageRes(ResourceIds.StringIds.sended_code);
                    ((UpdatePhoneNumberContract.UpdatePhoneNumberView) mView).onVerifySuccess();
                }

            }

            @Override
            public void onDataResult(Object data) {
                 handleResult((String) data);
            }

            @Override
            public void onMessageResult(String message) {
            }

            public void handleResult(String data) {
            }
        });
    }

    @Override
    public void loadImgVerifyCode() {
        ((UpdatePhoneNumberRequestModel) mModel).loadImgVerifyCode(new CollectionResultCallback<VerifyCodeInfo>() {
            @Override
            public void onDataResult(VerifyCodeInfo data) {
                // The image is decoded straight from data; the VerifyCodeInfo then goes to the
                // view, which must hold it to supply randomToken to verifyPhoneNumber.
                Bitmap bitmap = BitmapUtils.decodeBase64Bitmap(data.imgCode);
                ((UpdatePhoneNumberContract.UpdatePhoneNumberView) mView).showImgVerifyCode(bitmap);
                ((UpdatePhoneNumberContract.UpdatePhoneNumberView) mView).setVerifyCodeInfo(data);
            }

            @Override
            public void onResultError(int resultCode, String message) {
                ((UpdatePhoneNumberContract.UpdatePhoneNumberView) mView).showMessageDialog(message);
            }

            // A message-only result is shown in a dialog as well, unlike in the other presenters'
            // image loads.
            @Override
            public void onMessageResult(String message) {
                ((UpdatePhoneNumberContract.UpdatePhoneNumberView) mView).showMessageDialog(message);
            }

            @Override
            public void onRequestFailed(int resultCode, String failedMsg) {
                ((UpdatePhoneNumberContract.UpdatePhoneNumberView) mView).showMessageDialog(failedMsg);
            }

            // Enables submit when the server answers; onRequestFailed leaves it as it is.
            @Override
            public void onBeforeResult(IRequest request, IResponse response) {
                ((UpdatePhoneNumberContract.UpdatePhoneNumberView) mView).setSubmitEnabled(true);
            }
        });
    }

    @Override
    public void updatePhoneNumber(String phoneNumber, String smsCode) {
        ((UpdatePhoneNumberContract.UpdatePhoneNumberView) mView).setLoadingState(false, ResourceIds.StringIds.creating);
        HashMap<String, String> params = new HashMap<>();
        // oldTel comes from getUserInfo, so it is the number cached when the presenter was built,
        // unless that first read was null.
        params.put("oldTel", getUserInfo().accountName);
        params.put("newTel", phoneNumber);
        params.put("smsCode", smsCode);
        ((UpdatePhoneNumberRequestModel) mModel).updateNewPhoneNumber(params, new CollectionResultCallback() {
            @Override
            public void onDataResult(Object data) {

            }

            @Override
            public void onMessageResult(String message) {

            }

            @Override
            public void onResultError(int resultCode, String message) {
                ((UpdatePhoneNumberContract.UpdatePhoneNumberView) mView).showMessageDialog(message);
            }

            @Override
            public void onRequestFailed(int resultCode, String failedMsg) {
                ((UpdatePhoneNumberContract.UpdatePhoneNumberView) mView).showMessageDialog(failedMsg);
            }

            // Success is judged from result code 0: the server's description is shown, then both
            // account name and password are blanked in the stored user before the view hears of
            // the change; other codes only hide loading.
            @Override
            public void onBeforeResult(IRequest request, IResponse response) {
                ((UpdatePhoneNumberContract.UpdatePhoneNumberView) mView).hideLoading();
                if (response.getResultCode() == 0) {
                    ((UpdatePhoneNumberContract.UpdatePhoneNumberView) mView).showMessageDialog(response.getResultDesc());

                    UserInfo userInfo = UserInfoPreferences.getInstance().getUserInfo();
                    userInfo.accountName = "";
                    userInfo.password = "";
                    UserInfoPreferences.getInstance().saveOrUpdateUserInfo(userInfo);
                    ((UpdatePhoneNumberContract.UpdatePhoneNumberView) mView).onPhoneNumberUpdated();
                }
            }
        });
    }
}
