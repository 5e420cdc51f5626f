/*
 * Declares the phone-number step of registration: the presenter fetches an image captcha and sends
 * the SMS code. The view is told when the captcha request has returned, and gets the phone number
 * and captcha info to open the SMS-code step.
 */
package com.welvaza.presenter.must.account.contract;

import android.graphics.Bitmap;

import com.welvaza.baselib.mvp.IBasePresenter;
import com.welvaza.baselib.mvp.BaseViewDelegate;
import com.welvaza.baselib.mvp.BaseView;
import com.welvaza.model.must.owner.model.VerifyCodeInfo;

public interface RegisterPhoneNumberContract {
    abstract class RegisterPhoneNumberView extends BaseViewDelegate {
        public RegisterPhoneNumberView(BaseView view) {
            super(view);
        }

        /**
         * 显示图形验证码
         */
        public void showImgCode(Bitmap bitmap) {

        }

        /**
         * 下一步
         */
        public void showSmsCodeStep(String tel, VerifyCodeInfo info) {

        }

        /**
         * 图形验证码请求已返回
         */
        public void onImgCodeResponded() {

        }
    }

    interface RegisterPhoneNumberPresenterApi extends IBasePresenter {
        void requestImgCode();

        /**
         * Second argument is the captcha text the user typed.
         */
        void sendSmsCode(String tel, String imgCode);
    }
}
