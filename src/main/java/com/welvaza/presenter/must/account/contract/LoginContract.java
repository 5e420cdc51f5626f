/*
 * Declares what the login screen and its presenter do for each other: privacy check, prefilling a
 * saved account, password or captcha login, and the image captcha. Every view hook is a no-op by
 * default, so a screen overrides only the ones it needs. The presenter decides which follow-up to
 * trigger by asking the view whether the captcha is shown.
 */
package com.welvaza.presenter.must.account.contract;

import android.graphics.Bitmap;

import com.welvaza.baselib.mvp.IBasePresenter;
import com.welvaza.baselib.mvp.BaseViewDelegate;
import com.welvaza.baselib.mvp.BaseView;

public interface LoginContract {
    abstract class LoginView extends BaseViewDelegate {

        public LoginView(BaseView view) {
            super(view);
        }

        /**
         * 图片验证码
         * @param bitmap
         */
        public void showImgCode(Bitmap bitmap){

        }


        /**
         * 显示密码
         * @param pwd
         */
        public void fillPassword(String pwd){

        }


        /**
         * 隐私协议
         */
        public void showPrivacyDialog(){

        }


        /**
         * 保存过的账号
         */
        public void fillAccountName(String accountName){

        }

        /**
         * 显示验证码
         */
        public void showCaptchaInput(){

        }

        /**
         * 密码输错误
         */
        public void onPasswordWrong(){

        }

        /**
         * 进入首页
         */
        public void navigateHome(){

        }

        /**
         * Defaults to false, so a view that does not override it counts as having no captcha.
         * After a failed login, the presenter then checks for the password-wrong code instead of
         * reloading the image.
         */
        public boolean isCaptchaShown(){
            return false;
        }


        /**
         * Called once the profile fetched after a successful login has arrived. Navigation to home
         * has usually already been requested by then.
         */
        public void onProfileLoaded(){

        }
    }

    interface LoginPresenterApi extends IBasePresenter {

        /**
         *  校验隐私
         * */
        void checkPrivacy();

        /**
         * 登录
         * @param mobile
         * @param password
         */
        void loginWithPassword(String mobile, String password);

        /**
         * 登录
         * @param mobile
         * @param password
         * @param verifyCode
         */
         void loginWithCaptcha(String mobile, String password, String verifyCode) ;

        /**
         * Fills only what is stored; an empty saved password leaves the password field alone.
         */
        void fillSavedAccount();


        /**
         * 获取图片验证码
         */
        void loadImgCode();
    }
}
