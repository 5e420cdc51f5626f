/*
 * Declares the SMS-verification step of registration. The presenter holds the phone number, SMS
 * code and password, requests an SMS or voice code, and verifies the entered code. The view hooks
 * report captcha loading, a code sent, a verification that passed, and separate failures for the
 * SMS and voice channels, so the screen can react per channel.
 */
package com.welvaza.presenter.must.account.contract;

import android.graphics.Bitmap;

import com.welvaza.baselib.mvp.IBasePresenter;
import com.welvaza.baselib.mvp.BaseViewDelegate;
import com.welvaza.baselib.mvp.BaseView;

/**
 * 校验短信
 */
public interface VerifySmsCodeRegisterContract {
    abstract class VerifySmsCodeRegisterView extends BaseViewDelegate {
        public VerifySmsCodeRegisterView(BaseView view) {
            super(view);

        }

        /**
         * 显示图形验证码
         */
        public void showImgCode(Bitmap bitmap) {

        }

        /**
         * 图形验证码请求已返回
         */
        public void onImgCodeResponded() {

        }

        /**
         * 短信验证码校验通过
         */
        public void onSmsCodeVerified() {

        }

        /**
         * 验证码已发送
         */
        public void onCodeSent() {

        }

        /**
         * 语音验证码发送失败
         */
        public void onVoiceCodeFailed() {

        }

        /**
         * 短信验证码发送失败
         */
        public void onSmsCodeFailed() {

        }
    }

    /**
     * The requests take no phone argument, unlike the other contracts. This suggests they use the
     * number set through setPhoneNumber, so that setter is expected before requestSmsCode or
     * sendVoiceCode.
     */
    interface VerifySmsCodeRegisterPresenterApi extends IBasePresenter {
        String getPhoneNumber();
        void setPhoneNumber(String phoneNumber);

        String getSmsCode();
        void setSmsCode(String smsCode);

        String getPassword();
        void setPassword(String password);
        void requestSmsCode();

        void verifySmsCode(String smsCode );
        void sendVoiceCode();
        void loadImgCode();

    }
}
