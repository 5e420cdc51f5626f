/*
 * Runs the account settings screen: it shows the installed version, asks the presenter to check
 * for updates, opens the password, phone and unregister screens, and logs out. The presenter gets
 * an anonymous view whose two callbacks write back into this activity, so the update alert and the
 * version label follow presenter results, not the click handler. restoreState must run before
 * initData and before any presenter callback, because setVersionLatest writes to versionText and
 * only restoreState assigns it. Every button goes through the single onClick switch on view id.
 */
package com.welvaza.must.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.framework.lib.util.AppUtils;
import com.welvaza.baselib.mvp.IBasePresenter;
import com.welvaza.common.base.BaseActivity;
import com.welvaza.model.must.owner.model.VersionInfo;
import com.welvaza.must.R;
import com.welvaza.presenter.must.setting.SettingContract;
import com.welvaza.presenter.must.setting.SettingPresenter;

/**
 * 设置：版本、检查更新、修改密码、更换手机号、注销帐号、退出登录
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Label for the version line; it is null until restoreState binds it, and setVersionLatest
     * rewrites it.
     */
    private TextView versionText;

    @Override
    protected IBasePresenter createPresenter() {
        // The view handed to the presenter is an inner subclass, so its callbacks reach this
        // activity's fields and string resources directly.
        return new SettingPresenter(new SettingContract.SettingView(this) {
            @Override
            public void showUpdate(VersionInfo versionInfo) {
                // Formats the offered version's versionName into the version_code string and shows
                // it as an alert; the installed version is not part of this message.
                showAlert(getString(R.string.version_code, versionInfo.versionName));
            }

            @Override
            public void setVersionLatest(boolean isLatest) {
                // Both templates take the installed version name from AppUtils; only the template
                // changes, setting_version when isLatest is true and setting_version_new when a
                // newer version exists.
                versionText.setText(getString(isLatest ? R.string.setting_version : R.string.setting_version_new,
                        AppUtils.getVersionName()));
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.must_setting;
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        ((Button) findViewById(R.id.LButton)).setText(R.string.setting);
        versionText = findViewById(R.id.version);
    }

    @Override
    protected void initListeners() {
        // LButton, whose text restoreState sets to the settings title, closes the screen in
        // onClick.
        findViewById(R.id.LButton).setOnClickListener(this);
        findViewById(R.id.check_version).setOnClickListener(this);
        findViewById(R.id.update_password).setOnClickListener(this);
        findViewById(R.id.update_phone).setOnClickListener(this);
        findViewById(R.id.unregister).setOnClickListener(this);
        findViewById(R.id.logout).setOnClickListener(this);
    }

    /**
     * Asks the presenter for the local version state as soon as the screen starts; the server is
     * checked only on a check_version tap.
     */
    @Override
    protected void initData() {
        ((SettingContract.ISettingPresenter) presenter).loadLocalVersion();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.LButton) {
            finish();
        } else if (id == R.id.check_version) {
            ((SettingContract.ISettingPresenter) presenter).checkVersion();
        } else if (id == R.id.update_password) {
            // The password screen is reached through an action string rather than a class, so
            // whichever activity declares that action in an intent filter opens; if none does,
            // startActivity throws ActivityNotFoundException.
            startActivity(new Intent("com.hdwy.uhome.action.UPDATE_PSWD"));
        } else if (id == R.id.update_phone) {
            // Changing the phone starts at VerifyPhoneNumberActivity, not at the screen that takes
            // the new number.
            startActivity(new Intent(this, VerifyPhoneNumberActivity.class));
        } else if (id == R.id.unregister) {
            startActivity(new Intent(this, UnregisterActivity.class));
        } else if (id == R.id.logout) {
            ((SettingContract.ISettingPresenter) presenter).logOut();
        }
    }
}
