/*
 * Runs the account deregistration flow against UnregisterModel for the stored user.
 * loadImgVerifyCode fetches and shows an image code and keeps its VerifyCodeInfo, whose
 * randomToken the SMS and voice senders forward with the typed image code to the user's stored
 * phone number. unregister submits the received SMS code; on success it blanks the stored account
 * name and password and tells the view. The other three requests show a loading state that their
 * onBeforeResult hides, and the code senders reset the send button on failure.
 */
package com.welvaza.presenter.must.setting;

import android.graphics.Bitmap;

import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.welvaza.baselib.mvp.BaseModel;
import com.welvaza.baselib.mvp.BasePresenter;
import com.welvaza.baselib.mvp.ResultCallback;
import com.welvaza.baselib.utils.BitmapUtils;
import com.welvaza.model.base.preferences.UserInfoPreferences;
import com.welvaza.model.common.model.UserInfo;
import com.welvaza.model.must.owner.model.VerifyCodeInfo;
import com.welvaza.model.must.setting.UnregisterModel;
import com.welvaza.presenter.ResourceIds;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class UnregisterPresenter extends BasePresenter implements UnregisterContract.UnregisterPresenterApi {

    /**
     * Read once when the presenter is built; unregister and both code senders send its accountName
     * as tel, so a later change to the stored user is not seen here.
     */
    private UserInfo userInfo = UserInfoPreferences.getInstance().getUserInfo();
    /**
     * Set only by a successful loadImgVerifyCode. Both code senders read randomToken from it, and
     * send no randomToken if called before an image code has loaded.
     */
    private VerifyCodeInfo verifyCodeInfo;

    public UnregisterPresenter(UnregisterContract.UnregisterView view) {
        super(view);
    }

    @Override
    protected BaseModel createModel() {
        return createUnregisterModel();
    }

    protected UnregisterModel createUnregisterModel() {

        return new UnregisterModel();
    }

    /**
     * 请求图像验证码
     */
    @Override
    public void loadImgVerifyCode() {

        ((UnregisterModel)mModel).loadImgVerifyCode(new ResultCallback<VerifyCodeInfo>() {

            @Override
            public void onDataResult(VerifyCodeInfo data, String message) {
                // Replacing the field means each reload makes later code requests send the newest
                // randomToken.
                verifyCodeInfo = data;
                // imgCode carries the picture as Base64 text, decoded here into the Bitmap the
                // view shows.
                Bitmap bitmap = BitmapUtils.decodeBase64Bitmap(verifyCodeInfo.imgCode);
                ((UnregisterContract.UnregisterView) mView).showImgVerifyCode(bitmap);
            }

            @Override
            public void onResultError(int errorCode, String desc) {
                ((UnregisterContract.UnregisterView) mView).showMessageDialog(desc);
            }

            @Override
            public void onRequestFailed(int code, String desc) {
                ((UnregisterContract.UnregisterView) mView).showMessageDialog(desc);
            }

            // Re-enables image code entry when the server answers; onRequestFailed does not do
            // this.
            @Override
            public void onBeforeResult(IRequest request, IResponse response) {
                ((UnregisterContract.UnregisterView) mView).setImgCodeEnabled(true);
            }

        });
    }

    /**
     * 注销
     *
     * @param smsVerifyCode 验证码
     */
    @Override
    public void unregister(String smsVerifyCode) {
        ((UnregisterContract.UnregisterView) mView).showLoading();
        // put declares JSONException; if one were thrown, only its stack trace is printed and the
        // model is never called.
        try {
            JSONObject param = new JSONObject();
            // Same businessCode value as the SMS code request in loadSmsVerifyCode.
            param.put("businessCode", "register");
            param.put("smsCode", smsVerifyCode);
            param.put("tel", userInfo.accountName);

            ((UnregisterModel) mModel).unregistered(param, new ResultCallback() {
                // On success the stored user is read fresh from preferences rather than from the
                // field, and both account name and password are blanked before the view is told.
                @Override
                public void onDataResult(Object data, String message) {

                    UserInfo userInfo = UserInfoPreferences.getInstance().getUserInfo();
                    userInfo.accountName = "";
                    userInfo.password = "";
                    UserInfoPreferences.getInstance().saveOrUpdateUserInfo(userInfo);
                    ((UnregisterContract.UnregisterView) mView).onUnregisterSuccess();

                }
                // The server's result description is shown in a dialog on every response that
                // reaches this hook, on top of whatever onDataResult or onResultError then do.
                @Override
                public void onBeforeResult(IRequest request, IResponse response) {
                    super.onBeforeResult(request, response);
                    ((UnregisterContract.UnregisterView) mView).hideLoading();
                    ((UnregisterContract.UnregisterView) mView).showMessageDialog(response.getResultDesc());
                }
                // The server's error code goes to the view as is; onRequestFailed passes -1 in its
                // place, marking a failure that carries no server code.
                @Override
                public void onResultError(int errorCode, String desc) {
                    ((UnregisterContract.UnregisterView) mView).showErrorCode(errorCode);
                }

                @Override
                public void onRequestFailed(int code, String desc) {
                    ((UnregisterContract.UnregisterView) mView).showErrorCode(-1);
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 发送短信验证码
     *
     * @param picVerifyCode
     */
    @Override
    public void loadSmsVerifyCode(String picVerifyCode) {
    	((UnregisterContract.UnregisterView) mView).showLoading();
        try {
            JSONObject param = new JSONObject();
            param.put("tel", userInfo.accountName);
            param.put("businessCode", "register");
            param.put("accountCode", "YOUR_ACCOUNT_CODE");
            param.put("imgCode", picVerifyCode);
            // Without a loaded image code no randomToken is sent; verifyCodeInfo is null before one arrives.
            param.put("randomToken", verifyCodeInfo == null ? null : verifyCodeInfo.randomToken);
            param.put("appType", "APP_C");
            ((UnregisterModel) mModel).loadSmsVerifyCode(param, new ResultCallback() {

                // Success confirms the code was sent and starts the resend countdown; both failure
                // paths instead reset the send button so the user can try again.
                @Override
                public void onDataResult(Object data, String message) {
                    ((UnregisterContract.UnregisterView) mView).showMessageRes(ResourceIds.StringIds.sended_code);
                    ((UnregisterContract.UnregisterView) mView).startCountdown();
                }

                @Override
                public void onBeforeResult(IRequest request, IResponse response) {
                    super.onBeforeResult(request, response);
                    ((UnregisterContract.UnregisterView) mView).hideLoading();
                }
                @Override
                public void onResultError(int errorCode, String desc) {
                    ((UnregisterContract.UnregisterView) mView).showMessageDialog(desc);
                    ((UnregisterContract.UnregisterView) mView).resetSendCodeButton();
                }


                @Override
                public void onRequestFailed(int code, String desc) {
                    ((UnregisterContract.UnregisterView) mView).showMessageDialog(desc);
                    ((UnregisterContract.UnregisterView) mView).resetSendCodeButton();
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 发送语音验证码
     *
     * @param picVerifyCode 图像验证码
     */
    @Override
    public void loadVoiceVerifyCode(String picVerifyCode) {
        ((UnregisterContract.UnregisterView) mView).showLoading();
        // Unlike the SMS request, the voice request is a flat string map with no businessCode,
        // accountCode or appType, and it carries operType instead.
        HashMap<String, String> param = new HashMap<>();
        param.put("tel", userInfo.accountName);
        param.put("imgCode", picVerifyCode);
        param.put("randomToken", verifyCodeInfo == null ? null : verifyCodeInfo.randomToken);
        param.put("operType", "forgetPwd");
        ((UnregisterModel) mModel).loadVoiceVerifyCode(param, new ResultCallback() {

            @Override
            public void onDataResult(Object data, String message) {
                ((UnregisterContract.UnregisterView) mView).showMessageRes(ResourceIds.StringIds.sended_code);
                ((UnregisterContract.UnregisterView) mView).startCountdown();
            }

            // Only hides the loading state; unlike the SMS callback it does not call
            // super.onBeforeResult.
            @Override
            public void onBeforeResult(IRequest request, IResponse response) {
            	((UnregisterContract.UnregisterView) mView).hideLoading();
            }
            @Override
            public void onResultError(int errorCode, String desc) {
                ((UnregisterContract.UnregisterView) mView).resetSendCodeButton();
                ((UnregisterContract.UnregisterView) mView).showMessageDialog(desc);
            }

            @Override
            public void onRequestFailed(int code, String desc) {
                ((UnregisterContract.UnregisterView) mView).resetSendCodeButton();
                ((UnregisterContract.UnregisterView) mView).showMessageDialog(desc);
            }

        });
    }


}
