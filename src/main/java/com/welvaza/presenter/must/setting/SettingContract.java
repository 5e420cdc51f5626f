/*
 * Defines the settings screen contract: a presenter that logs out, checks for updates and loads
 * the locally stored version, and a view delegate whose two update hooks do nothing until a
 * subclass overrides them.
 */
package com.welvaza.presenter.must.setting;

import com.welvaza.baselib.mvp.BaseView;
import com.welvaza.baselib.mvp.BaseViewDelegate;
import com.welvaza.baselib.mvp.IBasePresenter;
import com.welvaza.model.must.owner.model.VersionInfo;

/********************************************
 * 功能说明: 设置功能契约
 *
 ********************************************/
public interface SettingContract {

    /**
     * Implemented by SettingPresenter, where checkVersion only reads the version cached by
     * loadLocalVersion, so loadLocalVersion should run first.
     */
    interface ISettingPresenter extends IBasePresenter {
        /**
         * 退出登录
         */
        void logOut();

        /**
         * 检查更新
         */
        void checkVersion();

        /**
         * 加载系统本地版本信息
         */
        void loadLocalVersion();
    }

    abstract class SettingView extends BaseViewDelegate {
        public SettingView(BaseView mDelegateView) {
            super(mDelegateView);
        }

        /**
         * 显示更新对话框
         *
         * @param versionInfo 版本信息
         */
        public void showUpdate(VersionInfo versionInfo) {
        }

        /**
         * 设置是否最新版
         *
         * @param isLatest
         */
        public void setVersionLatest(boolean isLatest) {
        }
    }
}
