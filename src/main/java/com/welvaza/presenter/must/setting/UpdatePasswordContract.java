package com.welvaza.presenter.must.setting;

import android.graphics.Bitmap;

import com.welvaza.baselib.mvp.BaseView;
import com.welvaza.baselib.mvp.BaseViewDelegate;
import com.welvaza.baselib.mvp.IBasePresenter;

/************************************************************
 * 功能说明:修改密码
 *
 ************************************************************/
public interface UpdatePasswordContract {

    /**
     * loadCommonConfig fills in the password rule tips. loadImgVerifyCode must succeed before
     * updatePassword, which sends that load's random token.
     */
    interface UpdatePasswordPresenterApi extends IBasePresenter {
        /**
         * 加载通用配置
         */
        void loadCommonConfig();

        /**
         * 获取图形验证码
         */
        void loadImgVerifyCode();

        /**
         * 更新密码
         *
         * @param newPassword
         * @param oldPassword
         * @param imageCode
         */
        void updatePassword(String newPassword, String oldPassword, String imageCode);
    }

    /**
     * Callbacks do nothing by default. For updatePassword, onRequestFailed runs on both server
     * errors and transport failures, always before the message dialog.
     */
    abstract class UpdatePasswordView extends BaseViewDelegate {
        public UpdatePasswordView(BaseView mDelegateView) {
            super(mDelegateView);
        }

        /**
         * 设置图形验证码
         *
         * @param bitmap
         */
        public void showImgVerifyCode(Bitmap bitmap) {
        }

        /**
         * 显示密码相关提示信息
         *
         * @param info
         */
        public void showPasswordTips(String info) {
        }

        /**
         * 设置确定按钮是否有效
         *
         * @param enable
         */
        public void setSubmitEnabled(boolean enable) {
        }

        /**
         * 请求失败
         */
        public void onRequestFailed() {
        }

        /**
         * 密码修改成功
         */
        public void onPasswordUpdated() {
        }
    }
}
