/*
 * Handles the settings screen using SettingModel and local preferences. logOut stops push, asks
 * the server to log out only when a network is available, blanks the stored password and opens the
 * login entry with the task cleared. loadLocalVersion caches the stored VersionInfo, which
 * checkVersion later compares with the installed version code, so checkVersion needs
 * loadLocalVersion to have run first.
 */
package com.welvaza.presenter.must.setting;

import android.content.Intent;

import androidx.lifecycle.LifecycleOwner;

import com.framework.lib.util.AppUtils;
import com.framework.lib.util.NetworkUtils;
import com.welvaza.baselib.mvp.BaseModel;
import com.welvaza.baselib.mvp.BasePresenter;
import com.welvaza.baselib.mvp.EmptyResultListener;
import com.welvaza.model.base.notice.TagAliasOperatorHelper;
import com.welvaza.model.base.preferences.UHomeCommonPreferences;
import com.welvaza.model.base.preferences.UserInfoPreferences;
import com.welvaza.model.common.model.UserInfo;
import com.welvaza.model.must.owner.model.VersionInfo;
import com.welvaza.model.must.setting.SettingModel;
import com.welvaza.presenter.ResourceIds;

/********************************************
 * 功能说明: 设置功能Presenter
 *
 ********************************************/
public class SettingPresenter extends BasePresenter implements SettingContract.ISettingPresenter {
    private VersionInfo versionInfo = null;

    public SettingPresenter(SettingContract.SettingView view) {
        super(view);
    }

    @Override
    protected BaseModel createModel() {
        return createSettingModel();
    }

    protected SettingModel createSettingModel() {
        return new SettingModel();
    }

    @Override
    public void logOut() {
        // 关闭推送
        TagAliasOperatorHelper.stopPush();

        // Offline the server call is skipped, but the local logout still goes ahead.
        if (NetworkUtils.isNetworkAvailable()) {
            ((SettingModel) mModel).logOut(new EmptyResultListener());
        }
        clearUserPassword();
        goToLogin();
    }

    private void clearUserPassword() {
        UserInfoPreferences userInfoPreferences = UserInfoPreferences.getInstance();
        UserInfo userInfo = userInfoPreferences.getUserInfo();
        userInfo.password = "";
        userInfoPreferences.saveOrUpdateUserInfo(userInfo);
    }

    private void goToLogin() {
        Intent mainIntent = new Intent("com.hdwy.uhome.action.GOIN");
        mainIntent.putExtra("extra_from", 13);
        // CLEAR_TASK together with NEW_TASK starts the login entry in a fresh task, clearing the
        // existing one, and the settings activity is finished as well.
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent
                .FLAG_ACTIVITY_NEW_TASK);
        ((SettingContract.SettingView) mView).getActivity().startActivity(mainIntent);
        ((SettingContract.SettingView) mView).getActivity().finish();
    }

    @Override
    public void checkVersion() {
        // An update is offered only when the stored versionId is strictly greater: stored 12 over
        // installed 11 opens the dialog, while 11 against 11 or no stored info shows the
        // latest-version message.
        if (versionInfo != null && versionInfo.versionId > AppUtils.getVersionCode()) {
            ((SettingContract.SettingView) mView).showUpdate(versionInfo);
        } else {
            ((SettingContract.SettingView) mView).showMessageRes(ResourceIds.StringIds.version_lastest);
        }
    }

    @Override
    public void loadLocalVersion() {
        // Latest means a stored versionId no greater than the installed code: 11 against 11 gives
        // true, 12 against 11 gives false, and no stored info gives false.
        versionInfo = UHomeCommonPreferences.getInstance().getVersionInfo();
        ((SettingContract.SettingView) mView).setVersionLatest(versionInfo != null && versionInfo.versionId <= AppUtils.getVersionCode());
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        super.onDestroy(owner);
    }
}
