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
         * 短信已发送
         */
        public void showCountdown() {

        }

        /**
         * 短信已发送
         */
        public void startCountdown() {

        }

        /**
         * 短信发送失败
         */
        public void onSendFailed() {

        }

        /**
         * 下一步
         */
        public void navigateNext() {

        }

        /**
         * 失败
         */
        public void onVerifyFailed() {

        }
    }

    interface VerifySmsCodeRegisterPresenterApi extends IBasePresenter {
        String getPhoneNumber();
        void setPhoneNumber(String phoneNumber);

        String getSmsCode();
        void setSmsCode(String smsCode);

        String getPassword();
        void setPassword(String password);
        void requestSmsCode();

        void verifySmsCode(String smsCode );
        void resendCode();
        void submit();

    }
}
