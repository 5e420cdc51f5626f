/*
 * Declares the account deregistration contract: a presenter that fetches an image code, sends an
 * SMS or voice code and submits the deregistration, plus a concrete view delegate whose hooks are
 * all empty, so a screen overrides only those it needs.
 */
package com.welvaza.presenter.must.setting;

import android.graphics.Bitmap;

import com.welvaza.baselib.mvp.BaseView;
import com.welvaza.baselib.mvp.BaseViewDelegate;
import com.welvaza.baselib.mvp.IBasePresenter;

public interface UnregisterContract {

    /**
     * Not abstract, unlike the other view delegates in this package, so it can be created as is,
     * with every callback a no-op.
     */
    class UnregisterView extends BaseViewDelegate {

        public UnregisterView(BaseView mDelegateView) {
            super(mDelegateView);
        }

        /**
         * 显示注销异常
         *
         * @param notify
         */
        public void showErrorCode(int notify) {
        }

        public void showImgVerifyCode(Bitmap data) {
        }

        public void setImgCodeEnabled(boolean enabled) {
        }

        public void resetSendCodeButton() {
        }

        public void onUnregisterSuccess() {
        }

        public void startCountdown() {
        }
    }


    interface UnregisterPresenterApi extends IBasePresenter {
        /**
         * 请求图像验证码
         */
        void loadImgVerifyCode();

        /**
         * 注销账号
         *
         * @param smsVerifyCode 验证码
         */
        void unregister(String smsVerifyCode);

        /**
         * 发送短信验证码
         *
         * @param picVerifyCode
         */
        void loadSmsVerifyCode(String picVerifyCode);

        /**
         * 发送语音验证码
         *
         * @param picVerifyCode 图像验证码
         */
        void loadVoiceVerifyCode(String picVerifyCode);
    }
}
