/*
 * Runs the change-password screen against UpdatePasswordRequestModel. loadCommonConfig builds the
 * password rule tip from a server value or falls back to a fixed tip, loadImgVerifyCode shows an
 * image code and keeps its VerifyCodeInfo, and updatePassword sends the stored phone number, both
 * passwords encrypted, the typed image code and that load's randomToken. A result code of 0 seen
 * in onBeforeResult counts as success, which blanks the stored password and tells the view.
 */
package com.welvaza.presenter.must.setting;

import android.graphics.Bitmap;

import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.safe.crypto.RsaUtils;
import com.welvaza.baselib.mvp.BaseModel;
import com.welvaza.baselib.mvp.BasePresenter;
import com.welvaza.baselib.mvp.CollectionResultCallback;
import com.welvaza.baselib.utils.BitmapUtils;
import com.welvaza.model.base.preferences.UserInfoPreferences;
import com.welvaza.model.common.model.UserInfo;
import com.welvaza.model.must.owner.model.VerifyCodeInfo;
import com.welvaza.model.must.setting.UpdatePasswordRequestModel;
import com.welvaza.presenter.ResourceIds;

import org.json.JSONException;
import org.json.JSONObject;

/************************************************************
 * 功能说明: 修改密码
 *
 ************************************************************/
public class UpdatePasswordPresenter extends BasePresenter implements UpdatePasswordContract.UpdatePasswordPresenterApi {

    public UpdatePasswordPresenter(UpdatePasswordContract.UpdatePasswordView view) {
        super(view);
    }

    @Override
    protected BaseModel createModel() {
        return createUpdatePasswordModel();
    }

    protected UpdatePasswordRequestModel createUpdatePasswordModel() {
        return new UpdatePasswordRequestModel();
    }

    /**
     * Set only by loadImgVerifyCode. updatePassword sends its randomToken, and sends none
     * until an image code has loaded.
     */
    private VerifyCodeInfo verifyCodeInfo;

    /**
     * 加载通用配置
     */
    @Override
    public void loadCommonConfig() {
        ((UpdatePasswordRequestModel) mModel).loadCommonConfig(new CollectionResultCallback() {

            // The config data is cast to String and appended to the fixed tip prefix by
            // showInitTips.
            @Override
            public void onDataResult(Object data) {
                showInitTips((String) data);
            }

            // The tip is the password_init_tips02 text followed directly by the server data, with
            // no separator added.
            public void showInitTips(String data) {
                String info = ((UpdatePasswordContract.UpdatePasswordView) mView).getActivity().getString(ResourceIds.StringIds.password_init_tips02);
                ((UpdatePasswordContract.UpdatePasswordView) mView).showPasswordTips(info + data);
            }

            // A message result, a rejected request and a failed request all show the fixed
            // password_init_tips01 text instead, ignoring the message passed in.
            @Override
            public void onMessageResult(String message) {
                String message_o = ((UpdatePasswordContract.UpdatePasswordView) mView).getActivity().getResources().getString(ResourceIds.StringIds.password_init_tips01);
                ((UpdatePasswordContract.UpdatePasswordView) mView).showPasswordTips(message_o);
            }

            @Override
            public void onResultError(int resultCode, String message) {
                String messsage = ((UpdatePasswordContract.UpdatePasswordView) mView).getActivity().getResources().getString(ResourceIds.StringIds.password_init_tips01);
                ((UpdatePasswordContract.UpdatePasswordView) mView).showPasswordTips(messsage);
            }

            @Override
            public void onRequestFailed(int resultCode, String failedMsg) {
                String messsage = ((UpdatePasswordContract.UpdatePasswordView) mView).getActivity().getResources().getString(ResourceIds.StringIds.password_init_tips01);
                ((UpdatePasswordContract.UpdatePasswordView) mView).showPasswordTips(messsage);
            }
        });
    }

    /**
     * 获取图形验证码
     */
    @Override
    public void loadImgVerifyCode() {
        ((UpdatePasswordRequestModel) mModel).loadVerifyImageCode(new CollectionResultCallback<VerifyCodeInfo>() {
            @Override
            public void onDataResult(VerifyCodeInfo data) {
                verifyCodeInfo = data;
                // imgCode is Base64 picture text, decoded into the Bitmap the user reads the code
                // from.
                Bitmap bitmap = BitmapUtils.decodeBase64Bitmap(verifyCodeInfo.imgCode);
                ((UpdatePasswordContract.UpdatePasswordView) mView).showImgVerifyCode(bitmap);
            }

            @Override
            public void onResultError(int resultCode, String message) {
                ((UpdatePasswordContract.UpdatePasswordView) mView).showMessageDialog(message);
            }

            @Override
            public void onRequestFailed(int resultCode, String failedMsg) {
                ((UpdatePasswordContract.UpdatePasswordView) mView).showMessageDialog(failedMsg);
            }

            // Enables submit when the server answers; onRequestFailed does not enable it.
            @Override
            public void onBeforeResult(IRequest request, IResponse response) {
                ((UpdatePasswordContract.UpdatePasswordView) mView).setSubmitEnabled(true);
            }

            @Override
            public void onMessageResult(String message) {

            }
        });
    }

    /**
     * 更新密码
     *
     * @param newPassword
     * @param oldPassword
     * @param imageCode
     */
    @Override
    public void updatePassword(String newPassword, String oldPassword, String imageCode) {
        // The try covers only the JSON building; a JSONException is printed and no request is
        // made.
        try {
            ((UpdatePasswordContract.UpdatePasswordView) mView).setLoadingText(false, "更新密码中...");

            JSONObject params = new JSONObject();
            // The phone number is read from preferences at call time, not cached in a field.
            params.put("tel", UserInfoPreferences.getInstance().getUserInfo().accountName);
            // Each password is encrypted with RsaUtils before it is sent, both with the same
            // literal string, so neither plain password is placed in the JSON body.
            params.put("newPwd", RsaUtils.encrypt(newPassword,
                    "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC03KMpYBkJ51nCrWUsMr1E3T5/q8ETu/UbeJnbyjYD4u3F/4iEECLbUxe9k49gQcb4rR2zciI0Oy8R3x1Irndjc81f9w9g2fTqNnsM00siVsqh6VGEV9XBkWOUoyg601WNbR3HiIa3GyLvo79oND0mdFBP0QqQc2h7IMqaR71hEwIDAQAB"));
            params.put("oldPwd", RsaUtils.encrypt(oldPassword,
                    "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC03KMpYBkJ51nCrWUsMr1E3T5/q8ETu/UbeJnbyjYD4u3F/4iEECLbUxe9k49gQcb4rR2zciI0Oy8R3x1Irndjc81f9w9g2fTqNnsM00siVsqh6VGEV9XBkWOUoyg601WNbR3HiIa3GyLvo79oND0mdFBP0QqQc2h7IMqaR71hEwIDAQAB"));
            params.put("imgCode", imageCode);
            params.put("randomToken", verifyCodeInfo == null ? null : verifyCodeInfo.randomToken);
            ((UpdatePasswordRequestModel) mModel).updateNewPassword(params, new CollectionResultCallback() {
                // Both failure paths notify the view through onRequestFailed first and then show
                // the message in a dialog.
                @Override
                public void onResultError(int resultCode, String message) {
                    ((UpdatePasswordContract.UpdatePasswordView) mView).onRequestFailed();
                    ((UpdatePasswordContract.UpdatePasswordView) mView).showMessageDialog(message);
                }

                @Override
                public void onRequestFailed(int resultCode, String failedMsg) {
                    ((UpdatePasswordContract.UpdatePasswordView) mView).onRequestFailed();
                    ((UpdatePasswordContract.UpdatePasswordView) mView).showMessageDialog(failedMsg);
                }

                // Success is decided here from the raw response, since onDataResult is empty: a
                // result code of 0 shows the server's description, blanks the stored password and
                // reports the update, while any other code only hides the loading state.
                @Override
                public void onBeforeResult(IRequest request, IResponse response) {
                    ((UpdatePasswordContract.UpdatePasswordView) mView).hideLoading();
                    if (response.getResultCode() == 0) {
                        ((UpdatePasswordContract.UpdatePasswordView) mView).showMessageDialog(response.getResultDesc());

                        UserInfo userInfo = UserInfoPreferences.getInstance().getUserInfo();
                        // Only the password is blanked; the account name is kept.
                        userInfo.password = "";
                        UserInfoPreferences.getInstance().saveOrUpdateUserInfo(userInfo);
                        ((UpdatePasswordContract.UpdatePasswordView) mView).onPasswordUpdated();

                    }
                }

                @Override
                public void onMessageResult(String message) {
                }

                @Override
                public void onDataResult(Object data) {

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
