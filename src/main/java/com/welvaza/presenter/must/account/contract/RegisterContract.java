/*
 * Declares what a single-screen registration flow and its presenter do for each other: image
 * captcha, SMS or voice code, checking the SMS code and checking the password. The presenter
 * operations take the phone number and captcha text as arguments, and the view hooks report each
 * step back.
 */
package com.welvaza.presenter.must.account.contract;

import android.graphics.Bitmap;

import com.welvaza.baselib.mvp.IBasePresenter;
import com.welvaza.baselib.mvp.BaseViewDelegate;
import com.welvaza.baselib.mvp.BaseView;
import com.welvaza.model.must.owner.model.VerifyCodeInfo;

public interface RegisterContract {
    /**
     * Unlike the other view delegates here, this class is not abstract, so it can be created as it
     * is. Every hook then stays a no-op.
     */
    class RegisterView extends BaseViewDelegate {
       public RegisterView(BaseView view) {
            super(view);
        }

        /**
         * 显示图形验证码
         */
        public void showImgCode(Bitmap bitmap){

        }

        /**
         * 显示提示
         * @param msg
         */
        public void showTips(String msg){

        }

        /**
         * 短信已发送
         */
        public void onSmsSent(){

        }
       /**
        * 开始倒计时
        */
       public void startCountdown(){

       }
        /**
         * 短信验证码校验通过
         */
        public void onSmsCodeChecked(){

        }
        /**
         * 密码校验通过
         */
        public void onPasswordChecked(){

        }
    }

    interface RegisterPresenterApi extends IBasePresenter {
        void requestImgCode();
        void sendSmsCode(String mobile, String code);
        VerifyCodeInfo getVerifyCodeInfo();

        void loadPasswordTips();

        void sendVoiceCode(String tel, String code);


        /**
         * Confirmation is reported through onSmsCodeChecked.
         */
        void checkSmsCode(String tel, String smsCode);

        /**
         * Confirmation is reported through onPasswordChecked.
         */
        void checkPassword(String password);

    }

}
