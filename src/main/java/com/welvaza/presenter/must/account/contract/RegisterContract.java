package com.welvaza.presenter.must.account.contract;

import android.graphics.Bitmap;

import com.welvaza.baselib.mvp.IBasePresenter;
import com.welvaza.baselib.mvp.BaseViewDelegate;
import com.welvaza.baselib.mvp.BaseView;
import com.welvaza.model.must.owner.model.VerifyCodeInfo;

public interface RegisterContract {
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
         * 重置
         */
        public void onSendFailed(){

        }
        /**
         * 去下一步
         */
        public void navigateNext(){

        }
    }

    interface RegisterPresenterApi extends IBasePresenter {
        void requestImgCode();
        void sendSmsCode(String mobile, String code);
        VerifyCodeInfo getVerifyCodeInfo();

        void resetVerifyState();

        void sendVoiceCode(String tel, String code);


        void registerAccount(String tel, String pwd);

        void checkPhoneNumber(String tel);

    }

}
