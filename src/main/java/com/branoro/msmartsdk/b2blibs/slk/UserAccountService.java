/*
 * Fronts the SDK's "user_manager" for login, logout, registration, SMS codes, password reset and
 * change, user search, profile edits and photo upload; most methods pass their arguments and the
 * caller's callback straight through. login adds a Bundle describing the phone and app, built from
 * Build fields and PackageManager. onSDKEventNotify watches for code 24608 and logs the user out
 * when it arrives.
 */
package com.branoro.msmartsdk.b2blibs.slk;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.branoro.msmartsdk.b2blibs.common.EventFormatter;
import com.branoro.msmartsdk.b2blibs.common.Logger2;
import com.branoro.msmartsdk.openapi.MSmartSDK;
import com.branoro.msmartsdk.openapi.MSmartUserManager;
import com.branoro.msmartsdk.openapi.common.MSmartCallback;
import com.branoro.msmartsdk.openapi.common.MSmartDataCallback;
import com.branoro.msmartsdk.openapi.event.MSmartEvent;

public class UserAccountService extends BaseSdkService {

    private static final String TAG = UserAccountService.class.getSimpleName();

    private MSmartUserManager userManager;

    public UserAccountService() {
        initialize();
    }

    @Override
    public void initialize() {
        super.initialize();
        userManager = (MSmartUserManager) MSmartSDK.getInstance().getSDKManager("user_manager");
    }

    /**
     * Device info is built first, then the push token is added only when it is neither null nor
     * empty, so an empty token sends no pushToken key at all.
     */
    public void login(String loginAccount, String password, String pushToken, Context context, MSmartCallback callback) {
        Bundle bundle = buildDeviceInfo(context);
        if (!TextUtils.isEmpty(pushToken)) {
            bundle.putString("pushToken", pushToken);
        }
        userManager.loginWithAccount(loginAccount, password, bundle, callback);
    }

    /**
     * isKickedOut is only written to the log; a user logout and a forced one make the same logout
     * call.
     */
    public void logout(boolean isKickedOut) {
        Logger2.debug(TAG, String.format("logout: isKickedOut = %s", isKickedOut));
        userManager.logout();
    }

    public void register(String mobileNumber, String verifyCode, String password, String countryCode,
                         MSmartCallback callback) {
        userManager.registerWithMobileNum(mobileNumber, verifyCode, password, countryCode, callback);
    }

    public void sendRegisterCode(String mobileNumber, MSmartCallback callback) {
        // Only the literal second argument differs from sendResetCode: "1" here, "2" there; this
        // one passes a mobile number where sendResetCode passes a user id.
        userManager.getVerifyCodeBySMS(mobileNumber, "1", callback);
    }

    public void sendResetCode(String userId, MSmartCallback callback) {
        userManager.getVerifyCodeBySMS(userId, "2", callback);
    }

    public void resetPassword(String mobileNumber, String smsCode, String newPassword, MSmartCallback callback) {
        userManager.resetPwdByPhone(mobileNumber, smsCode, newPassword, callback);
    }

    public void searchUser(String mobileNumber, MSmartDataCallback<Bundle> callback) {
        userManager.searchUserByAccount(mobileNumber, callback);
    }

    public void changePassword(String oldPwd, String newPwd, MSmartCallback callback) {
        userManager.modifyPassword(oldPwd, newPwd, callback);
    }

    public void modifyUserInfo(String userName, boolean userSex, String nickName, String signature, MSmartCallback callback) {
        // The last two manager arguments are always passed as null; callers of this wrapper cannot
        // set them.
        userManager.modifyUserInfo(userName, userSex, nickName, signature, null, null, callback);
    }

    public void uploadProfilePhoto(String filePath, MSmartDataCallback<Bundle> callback) {
        userManager.uploadUserProfilePhoto(filePath, callback);
    }

    /**
     * Build.MODEL and Build.VERSION.RELEASE describe the phone; appVNum is null when the package
     * lookup fails.
     */
    private Bundle buildDeviceInfo(Context context) {
        Bundle bundle = new Bundle();
        bundle.putString("phoneModel", Build.MODEL);
        bundle.putString("phoneSysVNum", Build.VERSION.RELEASE);
        bundle.putString("appVNum", getAppVersionName(context));
        return bundle;
    }

    private String getAppVersionName(Context context) {
        String appVersionName = null;
        PackageManager packageManager = context.getPackageManager();
        try {
            // Looks up this app's own package; only versionName is read from the result.
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(),
                    PackageManager.GET_ACTIVITIES);
            appVersionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Logger2.logError(e.toString());
        }
        return appVersionName;
    }

    @Override
    public void onSDKEventNotify(MSmartEvent event) {
        // On this event the service calls logout(true) itself, ending the session locally with no
        // caller involved.
        if (event.getEventCode() == 24608) { // user relogin from other client
            Logger2.info(TAG, String.format("收到用户重复登录推送. event = %s", EventFormatter.format(event)));
            logout(true);
        }
    }
}
