/*
 * Wraps a UserAccountService in an eagerly built singleton and forwards each account operation to
 * it with the caller's callback, logging most requests. The operations are login, registration,
 * verification codes, password change and reset, user search and profile edits. init must run
 * before anything else, because it creates the service and stores the Context used to read the
 * device UUID. Login sends a UUID kept in a private SharedPreferences file, so the same identifier
 * is reused across logins while that value stays stored. Logout can first wipe the stored
 * "login_info" preference group.
 */
package com.branoro.msmartsdk.b2blibs.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;

import com.branoro.msmartsdk.b2blibs.common.Logger2;
import com.branoro.msmartsdk.b2blibs.data.PreferenceStore;
import com.branoro.msmartsdk.b2blibs.slk.UserAccountService;
import com.branoro.msmartsdk.common.utils.LogUtils;
import com.branoro.msmartsdk.openapi.common.MSmartCallback;
import com.branoro.msmartsdk.openapi.common.MSmartDataCallback;

import java.io.File;
import java.util.UUID;

public class AccountManager {
    private static final String TAG = AccountManager.class.getSimpleName();

    private enum LoginState {
        LOGGED_OUT, LOGGING, LOGGED_IN
    }

    //单例
    private static AccountManager INSTANCE = new AccountManager();
    /**
     * Null until init, so every public method other than getInstance and init throws a
     * NullPointerException if it is called before init.
     */
    private UserAccountService accountService;

    private Context context;
    private volatile LoginState loginState = LoginState.LOGGED_OUT;

    private volatile SparseArray<Object> sessionCache = new SparseArray<Object>();
    private volatile SparseArray<Object> requestCache = new SparseArray<Object>();


    public static AccountManager getInstance() {
        return INSTANCE;
    }

    private AccountManager() {
    }

    public void init(Context context) {
        accountService = new UserAccountService();
        this.context = context;
    }

    private void clearLoginInfo() {
        Logger2.debug(TAG, "clean login info");
        PreferenceStore.getInstance().clear("login_info");
    }

    public void login(String account, String accessCode, MSmartCallback callback) {
        // Only the LOGGED_IN state stops the request. LOGGED_OUT and LOGGING both go on to the
        // service.
        if (loginState == LoginState.LOGGED_IN) {
            Logger2.error(TAG, "still logging,could not call login()");

            return;
        }
        accountService.login(account, accessCode, getOrCreateUuid(), context, callback);
        Logger2.debug(TAG, String.format("start login account = %s", account));
    }

    /**
     * Keeps one random UUID per install in the private "uuid" preferences file. The first call
     * generates and saves it, and later calls return the saved value. apply() writes to disk in
     * the background, but the in-memory preferences already hold the new value for the next read.
     */
    private String getOrCreateUuid() {
        SharedPreferences pre = context.getSharedPreferences("uuid", Context.MODE_PRIVATE);
        String uuid = pre.getString("uuid", "");
        LogUtils.debug("getUUID :" + uuid);
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            LogUtils.debug("getUUID randomUUID:" + uuid);
            SharedPreferences.Editor editor = pre.edit();
            editor.putString("uuid", uuid);
            editor.apply();
        }
        return uuid;
    }

    /**
     * The "login_info" group is wiped only when the flag is true. The service logout runs in both
     * cases, with false passed through.
     */
    public void logout(boolean clearLoginInfo) {
        Logger2.debug(TAG, String.format("logout,needClearLoginInfo = %s", clearLoginInfo));
        if (clearLoginInfo) {
            clearLoginInfo();
        }
        accountService.logout(false);
    }

    public void register(String countryCode, String account, String accessCode, String verifyCode, MSmartCallback callback) {
        // The access code is never written to the log, because the format arguments put *** in its
        // place.
        Logger2.debug(TAG, String.format("start register with mobile = %s | password = %s | verifyCode = %s | nickname = %s | callback = %s", countryCode, "***", "***", verifyCode, callback));
        accountService.register(countryCode, account, accessCode, verifyCode, callback);
    }

    public void getVerifyCode(String account, MSmartCallback callback) {
        Logger2.debug(TAG, String.format("start get verifyCode for register number = %s | callback = %s", account, callback));
        accountService.sendRegisterCode(account, callback);
    }


    public void requestPasswordReset(String account, MSmartCallback callback) {
        accountService.sendResetCode(account, callback);
    }

    public void searchUserInfo(String keyword, MSmartDataCallback<Bundle> callback) {
        Logger2.debug(TAG, String.format("start search user info account = %s", keyword));
        accountService.searchUser(keyword, callback);
    }

    public void modifyPassword(String newPassword, String oldPassword, MSmartCallback callback) {
        Logger2.debug(TAG, String.format("modify password : oldPassword = %s | newPassword = %s | callback = %s", "***", "***", callback));
        accountService.changePassword(newPassword, oldPassword, callback);
    }

    public void resetPassword(String countryCode, String accessCode, String verifyCode, MSmartCallback callback) {
        accountService.resetPassword(countryCode, accessCode, verifyCode, callback);
    }

    /**
     * Sends the given profile fields to modifyUserInfo and makes no login request of its own.
     */
    public void loginWithOptions(String countryCode, boolean isMale, String nickname, String filePath, MSmartCallback callback) {
        accountService.modifyUserInfo(countryCode, isMale, nickname, filePath, callback);
    }

    public void updateProfilePhoto(String filePath, MSmartDataCallback<Bundle> callback) {
        Logger2.debug(TAG, String.format("modify user profile : picPath = %s", filePath));
        // The File is built only to log its size, which is 0 when the path does not exist. The
        // upload receives the path string itself.
        File file = new File(filePath);
        LogUtils.debug("modifyUserProfilePhoto" + file.length());
        accountService.uploadProfilePhoto(filePath, callback);
    }
}
