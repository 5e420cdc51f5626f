package com.welvaza.presenter.must.setting;

import android.graphics.Bitmap;

import com.welvaza.baselib.mvp.BaseView;
import com.welvaza.baselib.mvp.BaseViewDelegate;
import com.welvaza.baselib.mvp.IBasePresenter;
import com.welvaza.model.common.model.UserInfo;
import com.welvaza.model.must.owner.model.VerifyCodeInfo;

/************************************************************
 * 功能说明: 修改手机号
 *
 ************************************************************/
public interface UpdatePhoneNumberContract {

    /**
     * loadImgVerifyCode hands VerifyCodeInfo to the view, which passes its randomToken and the
     * typed code back into verifyPhoneNumber. Success there sends the SMS code that
     * updatePhoneNumber needs.
     */
    interface UpdatePhoneNumberPresenterApi extends IBasePresenter {
        /**
         * Returns the cached stored user, reloading it from preferences only when the cached value
         * is null.
         */
        UserInfo getUserInfo();

        void verifyPhoneNumber(String randomToken, String imgCode, String tel);

        /**
         * 获取图片验证码
         */
        void loadImgVerifyCode();

        /**  绑定手机号
         * @param phoneNumber 手机号
         * @param smsCode 短信验证码
         */
        void updatePhoneNumber(String phoneNumber, String smsCode);
    }

    /**
     * Callbacks do nothing by default. Only the view keeps the VerifyCodeInfo, because its
     * presenter stores none.
     */
    abstract class UpdatePhoneNumberView extends BaseViewDelegate {
        public UpdatePhoneNumberView(BaseView mDelegateView) {
            super(mDelegateView);
        }

        /** 图片验证码
         * @param data
         */
        public void showImgVerifyCode(Bitmap data) {
        }

        /**
         * 验证码信息
         *
         * @param data
         */
        public void setVerifyCodeInfo(VerifyCodeInfo data) {
        }

        /**
         * 验证码按钮有效性
         */
        public void setSubmitEnabled(boolean enable) {
        }

        /**
         * 请求失败
         */
        public void onRequestFailed() {
        }

        /**
         * 发送短信验证码按钮是否有效
         *
         * @param enable
         */
        public void setSendCodeEnabled(boolean enable) {
        }

        /**
         * 手机号验证成功，可以继续其他下一步操作
         */
        public void onVerifySuccess() {
        }

        /**
         * 手机号修改成功
         */
        public void onPhoneNumberUpdated() {
        }
    }
}
