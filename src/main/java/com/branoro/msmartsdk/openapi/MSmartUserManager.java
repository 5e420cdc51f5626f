/*
 * Declares account calls: registration by mobile or email, sign-in in several forms, sign-out,
 * password changes, the profile, the push token and firmware checks. Calls that return nothing
 * answer through MSmartCallback. Calls that return data hand a Bundle to MSmartDataCallback.
 * logout and getUserID return directly, with no callback.
 */
package com.branoro.msmartsdk.openapi;

import android.net.wifi.ScanResult;
import android.os.Bundle;

import com.branoro.msmartsdk.openapi.common.MSmartCallback;
import com.branoro.msmartsdk.openapi.common.MSmartDataCallback;
import com.branoro.msmartsdk.openapi.common.MSmartStepDataCallback;

import java.util.List;
import java.util.Map;

/**
 * Account calls of the SDK: register, sign in and out, the user's profile.
 */
public interface MSmartUserManager {
    /**
     * Sends an SMS code; registerWithMobileNum and modifyUserMobile both take a verifyCode
     * argument.
     */
    void getVerifyCodeBySMS(String countryCode, String mobile, MSmartCallback callback);

    void registerWithMobileNum(String countryCode, String password, String mobile, String verifyCode, MSmartCallback callback);

    void registerWithEmail(String email, String password, String verifyCode, MSmartCallback callback);

    void loginWithAccount(String account, String password, Bundle deviceInfo, MSmartCallback callback);

    /**
     * Unlike loginWithAccount, this sign-in returns a Bundle through a data callback.
     */
    void loginWithThirdUser(String thirdAccount, String thirdAccessToken, int loginType, Bundle deviceInfo, MSmartDataCallback<Bundle> callback);

    /**
     * Signs in with an SDK key and an account, with no password, and returns a Bundle.
     */
    void loginSDKWithAccount(String sdkKey, String cpId, String account, Bundle deviceInfo, MSmartDataCallback<Bundle> callback);

    /**
     * Synchronous, with no callback to report failure.
     */
    void logout();

    String getUserID();

    void resetPwdByEmail(String email, MSmartCallback callback);

    /**
     * Needs no old password, unlike modifyPassword.
     */
    void resetPwdByPhone(String account, String mobile, String newPassword, MSmartCallback callback);

    void modifyPassword(String oldPassword, String newPassword, MSmartCallback callback);

    void searchUserByAccount(String account, MSmartDataCallback<Bundle> callback);

    void modifyUserMobile(String password, String mobile, String verifyCode, MSmartCallback callback);

    void updateUserSession(MSmartCallback callback);

    void modifyUserInfo(String nickName, boolean isMale, String age, String address, String telephone, String signature, MSmartCallback callback);

    void uploadUserProfilePhoto(String photoPath, MSmartDataCallback<Bundle> callback);

    void updatePushToken(String token, MSmartCallback callback);

    void checkOTAFirmware(String version, MSmartDataCallback<Bundle> callback);

    /**
     * Signs in with an existing session id and token instead of a password.
     */
    void loginWithSession(String sessionId, String encryptToken, String userName, MSmartCallback callback);
}
