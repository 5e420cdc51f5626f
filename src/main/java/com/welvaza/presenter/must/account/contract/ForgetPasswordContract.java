/*
 * Declares what the forgotten-password screen and its presenter do for each other: fetching an
 * image captcha, sending an SMS or voice code, loading password hints and submitting the new
 * password. The view is an abstract delegate whose hooks all do nothing by default, so a screen
 * overrides only the ones it reacts to. The presenter keeps the captcha info it receives and
 * reuses it in later requests.
 */
package com.welvaza.presenter.must.account.contract;

import android.graphics.Bitmap;

import com.welvaza.baselib.mvp.IBasePresenter;
import com.welvaza.baselib.mvp.BaseViewDelegate;
import com.welvaza.baselib.mvp.BaseView;
import com.welvaza.model.must.owner.model.VerifyCodeInfo;

public interface ForgetPasswordContract {
    abstract class ForgetPasswordView extends BaseViewDelegate {
        public ForgetPasswordView(BaseView view) {
            super(view);
        }

        public void showImgCode(Bitmap bitmap) {

        }


        public void showPasswordTips(String tips) {

        }

        /**
         * 可以开始倒计时
         *
         * @param state
         */
        public void setVerifyEnabled(boolean state) {

        }

        /**
         * 跳转到下一步
         */
        public void navigateNext() {

        }

        /**
         * 开始倒计时
         */
        public void startCountdown() {

        }

        /**
         * 重置发送状态
         */
        public void resetSendButton() {

        }

    }

    interface ForgetPasswordPresenterApi extends IBasePresenter {
        void requestImgCode();
        void sendSmsCode(String mobile, String code);
        void sendVoiceCode(String tel, String code);
        /**
         * Returns the info saved by the last successful image-code request. It is null until one
         * has arrived.
         */
        VerifyCodeInfo getVerifyCodeInfo();
        void loadPasswordTips();
        void resetPassword(String mobile, String verifyCode, String pwd);
    }

}
