/*
 * Declares presenter calls to fetch a picture code, to send an SMS code given a code string and a
 * random token, and to check the SMS code the user enters, along with a view delegate for the
 * screen those calls update.
 */
package com.welvaza.presenter.must.setting;

import android.graphics.Bitmap;

import com.welvaza.baselib.mvp.BaseView;
import com.welvaza.baselib.mvp.BaseViewDelegate;
import com.welvaza.baselib.mvp.IBasePresenter;
import com.welvaza.model.common.model.UserInfo;
import com.welvaza.model.must.owner.model.VerifyCodeInfo;

/**
 * 原手机号及短信验证
 */
public interface VerifyPhoneNumberContract {

    interface VerifyPhoneNumberPresenterApi extends IBasePresenter {
        /**
         * 获取图片验证码
         */
        void requestImgVerifyCode();

        /**
         * 向原手机号发送短信验证码
         */
        void sendPhoneSmsCode(String verifyCode, String randomToken);

        /**
         * 校验原手机号的短信验证码
         */
        void verifySmsCode(String smsCode);

        UserInfo getUserInfo();
    }

    /**
     * Callbacks do nothing by default; the view overrides the ones it needs.
     */
    abstract class VerifyPhoneNumberView extends BaseViewDelegate {
        public VerifyPhoneNumberView(BaseView view) {
            super(view);
        }

        public void showImgCode(Bitmap bitmap) {
        }

        public void showVerifyCodeInfo(VerifyCodeInfo data) {
        }

        /**
         * setInteractionEnabled and setSendEnabled are separate switches, so a screen can turn
         * sending off while leaving other input on, or the reverse.
         */
        public void setInteractionEnabled(boolean enabled) {
        }

        public void setSendEnabled(boolean enabled) {
        }

        /**
         * startCountDown and resetCountDown come as a pair. Both defaults are empty, so any timer
         * belongs to the overriding screen.
         */
        public void startCountDown() {
        }

        public void resetCountDown() {
        }

        public void onVerifySucceeded() {
        }
    }
}
