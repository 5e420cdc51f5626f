/*
 * Declares the set-password step of registration. The presenter loads common config, holds values
 * from earlier steps and checks the password. The view shows hint text and moves on when the check
 * passes.
 */
package com.welvaza.presenter.must.account.contract;

import com.welvaza.baselib.mvp.IBasePresenter;
import com.welvaza.baselib.mvp.BaseViewDelegate;
import com.welvaza.baselib.mvp.BaseView;

public interface SetPasswordRegisterContract {
    abstract class SetPasswordRegisterView extends BaseViewDelegate {
        public SetPasswordRegisterView(BaseView view) {
            super(view);

        }

        /**
         * 显示密码提示
         *
         * @param msg
         */
        public void showTips(String msg) {

        }


        /**
         * 下一步
         */
        public void navigateNext() {

        }
    }

    /**
     * Each of the phone number, SMS code and random token has both a getter and a setter, so the
     * presenter itself carries them. setCaptcha has no matching getter.
     */
    interface SetPasswordRegisterPresenterApi extends IBasePresenter {

        void loadCommonConfig();
        void setPhoneNumber(String phoneNumber);

        String getPhoneNumber();
        void setSmsCode(String smsCode);

        String getRandomToken();
        void setRandomToken(String randomToken);

        String getSmsCode();

        void setCaptcha(String captcha);

        void checkPassword(String password);
    }
}
