/*
 * Builds the user-account and profile calls to the cloud, each as a pair: a builder that starts
 * from one of the inherited createRequest, createAppRequest or createSessionRequest bases and adds
 * the endpoint's parameters, and a public method that wraps it in a CloudRequest. The wrapper
 * pairs the request with an ApiResponse typed to the expected result, plus the inherited
 * protocolType. The CloudRequest constructor signs whatever parameters the builder added, so
 * builders must finish all parameters before the wrapper is made. Passwords are never sent as
 * given; each endpoint derives them from CryptoUtils and EncodeAndDecodeUtils in its own way.
 */
package com.branoro.msmartsdk.access.cloud.api;

import android.os.Bundle;
import android.text.TextUtils;

import com.branoro.msmartsdk.access.cloud.ApiResponse;
import com.branoro.msmartsdk.access.cloud.response.KeyResult;
import com.branoro.msmartsdk.access.cloud.response.NameResult;
import com.branoro.msmartsdk.access.cloud.response.ProductInfoResult;
import com.branoro.msmartsdk.access.cloud.response.SnPair;
import com.branoro.msmartsdk.access.cloud.response.UrlResult;
import com.branoro.msmartsdk.access.cloud.response.UserInfoResponse;
import com.branoro.msmartsdk.access.common.AccountUtils;
import com.branoro.msmartsdk.access.security.CryptoUtils;
import com.branoro.msmartsdk.common.network.http.HttpRequest;
import com.branoro.msmartsdk.common.utils.EncodeAndDecodeUtils;

import java.io.File;

public class UserCloudApi extends CloudApiBase {

    /**
     * Unlike the other builders, this one starts from createRequest and adds appId itself. mobile
     * and type are sent unchanged.
     */
    public HttpRequest mobileVerifyRequest(String mobile, String type){
        HttpRequest request = createRequest("user/mobile/verify/get");

        request.addRequestParam("appId", appId);
        request.addRequestParam("mobile", mobile);
        request.addRequestParam("type", type);

        return request;
    }

    /**
     * This is the pattern every public call below follows: build the request, pick an ApiResponse
     * for the expected result (Void when only success matters) and pass the inherited
     * protocolType. The CloudRequest constructor then signs the request.
     */
    public CloudRequest<Void> getMobileVerify(String mobile, String type){
        HttpRequest httpRequest = mobileVerifyRequest(mobile, type);
        ApiResponse<Void> apiCallback = new ApiResponse<Void>(Void.class);

        return new CloudRequest<Void>(httpRequest, apiCallback, protocolType);
    }

    /**
     * Sends the password in two forms: password holds CryptoUtils.encodeSha of it, and iampwd
     * holds encodeMD5 applied twice. nickname is left out when it is null or empty, and mobile and
     * verifyCode go unchanged.
     */
    public HttpRequest mobileRegisterRequest(String mobile, String verifyCode, String nickname, String password){
        HttpRequest request = createAppRequest("user/mobile/register");

        request.addRequestParam("mobile", mobile);
        request.addRequestParam("verifyCode", verifyCode);

        if(!TextUtils.isEmpty(nickname)){
            request.addRequestParam("nickname", nickname);
        }

        request.addRequestParam("password", CryptoUtils.encodeSha(password));
        request.addRequestParam("iampwd", EncodeAndDecodeUtils
                .getInstance().encodeMD5(EncodeAndDecodeUtils
                        .getInstance().encodeMD5(password)));

        return request;
    }

    public CloudRequest<Void> mobileRegister(String mobile, String verifyCode, String nickname, String password){
        HttpRequest httpRequest = mobileRegisterRequest(mobile, verifyCode, nickname, password);
        ApiResponse<Void> apiCallback = new ApiResponse<Void>(Void.class);

        return new CloudRequest<Void>(httpRequest, apiCallback, protocolType);
    }

    /**
     * Uses the same password pair and nickname rule as mobileRegisterRequest, keyed by email and
     * with no verification code.
     */
    public HttpRequest emailRegisterRequest(String email, String nickname, String password){
        HttpRequest request = createAppRequest("user/email/register");

        request.addRequestParam("email", email);

        if(!TextUtils.isEmpty(nickname)){
            request.addRequestParam("nickname", nickname);
        }

        request.addRequestParam("password", CryptoUtils.encodeSha(password));
        request.addRequestParam("iampwd", EncodeAndDecodeUtils
                .getInstance().encodeMD5(EncodeAndDecodeUtils
                        .getInstance().encodeMD5(password)));

        return request;
    }

    public CloudRequest<Void> emailRegister(String email, String nickname, String password){
        HttpRequest httpRequest = emailRegisterRequest(email, nickname, password);
        ApiResponse<Void> apiCallback = new ApiResponse<Void>(Void.class);

        return new CloudRequest<Void>(httpRequest, apiCallback, protocolType);
    }

    /**
     * The inherited clientId is sent under the name clientType, as in every login builder below.
     */
    public HttpRequest loginIdRequest(String loginAccount){
        HttpRequest request = createAppRequest("user/login/id/get");

        request.addRequestParam("clientType", clientId);
        request.addRequestParam("loginAccount", loginAccount);

        return request;
    }

    /**
     * Gets login id.
     * @param loginAccount the login account 用户名
     * @return the login id
     */
    public CloudRequest<NameResult> getLoginId(String loginAccount){
        HttpRequest httpRequest = loginIdRequest(loginAccount);
        ApiResponse<NameResult> apiCallback = new ApiResponse<NameResult>(NameResult.class);

        return new CloudRequest<NameResult>(httpRequest, apiCallback, protocolType);
    }

    /**
     * The password field is computeEsha over the password, random and appKey. iampwd is
     * computeEshaRaw over encodeMD5 applied twice, with the same random and appKey, so both depend
     * on the caller's random value. pushType is fixed at 1. pushToken falls back to the literal
     * string false when the Bundle is null, lacks the key or holds an empty value.
     */
    public HttpRequest loginRequest(String loginAccount, String password, String random, Bundle extraParams){
        String pushToken = "";
        if(extraParams != null && extraParams.containsKey("pushToken")){
            pushToken = extraParams.getString("pushToken");
        }

        HttpRequest request = createAppRequest("user/login");

        request.addRequestParam("clientType", clientId);
        request.addRequestParam("loginAccount", loginAccount);
        request.addRequestParam("password", CryptoUtils.computeEsha(password, random, appKey));

        request.addRequestParam("pushType", "1");
        request.addRequestParam("pushToken", TextUtils.isEmpty(pushToken) ? "false" : pushToken);

        String md5Password = EncodeAndDecodeUtils.getInstance().encodeMD5(password);

        request.addRequestParam("iampwd",
                CryptoUtils.computeEshaRaw(EncodeAndDecodeUtils.
                        getInstance().encodeMD5(md5Password), random, appKey));

        // Extras are added after the fixed fields, pushToken included, so a key matching a fixed
        // name reaches addRequestParam a second time. Bundle.getString yields null for values that
        // are not Strings.
        if(extraParams != null && extraParams.size() > 0){
            for(String key : extraParams.keySet()){
                request.addRequestParam(key, extraParams.getString(key));
            }
        }

        return request;
    }

    /**
     * Login.
     *
     * @param loginAccount the login account
     * @param password     the password
     * @param loginId      the login id
     * @param extraParams  the extra params，如 pushToken 等参数
     * @return the api
     */
    public CloudRequest<ProductInfoResult> login(String loginAccount, String password, String loginId, Bundle extraParams){
        // loginId fills loginRequest's random argument, so it feeds both password computations.
        HttpRequest httpRequest = loginRequest(loginAccount, password, loginId, extraParams);
        ApiResponse<ProductInfoResult> apiCallback = new ApiResponse<ProductInfoResult>(ProductInfoResult.class);

        return new CloudRequest<ProductInfoResult>(httpRequest, apiCallback, protocolType);
    }

    /**
     * thirdUID is encrypted with eaesWithKey under appKey before sending, while tAccessToken goes
     * as given. src is sent as its decimal text. Extras are added last, as in loginRequest.
     */
    public HttpRequest thirdLoginRequest(String tAccessToken, String thirdUID, int src, Bundle extraParams){
        HttpRequest request = createAppRequest("user/third/login");

        request.addRequestParam("clientType", clientId);
        request.addRequestParam("tAccessToken", tAccessToken);
        request.addRequestParam("thirdUID", EncodeAndDecodeUtils.getInstance().eaesWithKey(thirdUID, appKey));
        request.addRequestParam("src", Integer.toString(src));

        if(extraParams != null && extraParams.size() > 0){
            for(String key : extraParams.keySet()){
                request.addRequestParam(key, extraParams.getString(key));
            }
        }

        return request;
    }

    /**
     * Third login.
     * @param tAccessToken the t access token
     * @param thirdUID     the third uid
     * @param src          the src
     * @param extraParams  the extra params
     * @return the api
     */
    public CloudRequest<ProductInfoResult> thirdLogin(String tAccessToken, String thirdUID, int src, Bundle extraParams){
        HttpRequest httpRequest = thirdLoginRequest(tAccessToken, thirdUID, src, extraParams);
        ApiResponse<ProductInfoResult> apiCallback = new ApiResponse<ProductInfoResult>(ProductInfoResult.class);

        return new CloudRequest<ProductInfoResult>(httpRequest, apiCallback, protocolType);
    }

    /**
     * Exactly one of mobile or email is sent: an account that AccountUtils.isMobileNumber accepts
     * goes as mobile, and anything else goes as email. ticket is sent under the name token, and
     * extras follow the add-last rule of loginRequest.
     */
    public HttpRequest tokenLoginRequest(String loginAccount, String ts, String ticket, Bundle extraParams){
        HttpRequest request = createAppRequest("midea/user/login");

        request.addRequestParam("clientType", clientId);
        request.addRequestParam("token", ticket);

        if(AccountUtils.isMobileNumber(loginAccount)){
            request.addRequestParam("mobile", loginAccount);
        }else{
            request.addRequestParam("email", loginAccount);
        }

        if(extraParams != null && extraParams.size() > 0){
            for(String key : extraParams.keySet()){
                request.addRequestParam(key, extraParams.getString(key));
            }
        }

        return request;
    }

    /**
     * Token login.
     * @param loginAccount the login account
     * @param ts           the ts
     * @param ticket       the ticket
     * @param extraParams  the extra params
     * @return the api
     */
    public CloudRequest<ProductInfoResult> tokenLogin(String loginAccount, String ts, String ticket, Bundle extraParams){
        HttpRequest httpRequest = tokenLoginRequest(loginAccount, ts, ticket, extraParams);
        ApiResponse<ProductInfoResult> apiCallback = new ApiResponse<ProductInfoResult>(ProductInfoResult.class);

        return new CloudRequest<ProductInfoResult>(httpRequest, apiCallback, protocolType);
    }

    /**
     * Only the path is set here; no parameters are added on top of the session base.
     */
    public HttpRequest logoutRequest(){
        return createSessionRequest("user/logout");
    }

    /**
     * Logout.
     * @return the api
     */
    public CloudRequest<Void> logout(){
        // A Void parser, since logout yields no data to read.
        ApiResponse<Void> apiCallback = new ApiResponse<Void>(Void.class);

        return new CloudRequest<Void>(logoutRequest(), apiCallback, protocolType);
    }

    /**
     * Also used by fetchUserInfo, so a parameter added here changes both calls.
     */
    public HttpRequest userInfoRequest(){
        return createSessionRequest("user/info/get");
    }

    /**
     * Gets user info.
     * @return the user info
     */
    public CloudRequest<UserInfoResponse> getUserInfo(){
        ApiResponse<UserInfoResponse> apiCallback = new ApiResponse<UserInfoResponse>(UserInfoResponse.class);

        return new CloudRequest<UserInfoResponse>(userInfoRequest(), apiCallback, protocolType);
    }

    /**
     * Only loginAccount is sent, on an app request rather than a session request.
     */
    public HttpRequest emailResetRequest(String loginAccount){
        HttpRequest request = createAppRequest("user/password/email/reset");

        request.addRequestParam("loginAccount", loginAccount);

        return request;
    }

    /**
     * Reset password by email.
     *
     * @param loginAccount the login account
     * @return the api
     */
    public CloudRequest<Void> resetPasswordByEmail(String loginAccount){
        HttpRequest httpRequest = emailResetRequest(loginAccount);
        ApiResponse<Void> apiCallback = new ApiResponse<Void>(Void.class);

        return new CloudRequest<Void>(httpRequest, apiCallback, protocolType);
    }

    /**
     * mobile and verifyCode are sent unchanged; the reply is parsed into UrlResult.
     */
    public HttpRequest resetMobileVerifyRequest(String mobile, String verifyCode){
        HttpRequest request = createAppRequest("user/reset/mobile/verify");

        request.addRequestParam("mobile", mobile);
        request.addRequestParam("verifyCode", verifyCode);

        return request;
    }

    /**
     * Verify reset mobile.
     * @param mobile     the mobile
     * @param verifyCode the verify code
     * @return the api
     */
    public CloudRequest<UrlResult> verifyResetMobile(String mobile, String verifyCode){
        HttpRequest httpRequest = resetMobileVerifyRequest(mobile, verifyCode);
        ApiResponse<UrlResult> apiCallback = new ApiResponse<UrlResult>(UrlResult.class);

        return new CloudRequest<UrlResult>(httpRequest, apiCallback, protocolType);
    }

    /**
     * Uses the same password pair as registration: password through encodeSha and iampwd through
     * two encodeMD5 rounds, with neither encrypted further.
     */
    public HttpRequest mobileResetRequest(String mobile, String resetId, String password){
        HttpRequest request = createAppRequest("user/password/mobile/reset");

        request.addRequestParam("mobile", mobile);
        request.addRequestParam("resetId", resetId);
        request.addRequestParam("password", CryptoUtils.encodeSha(password));

        String md5Password = EncodeAndDecodeUtils.getInstance().encodeMD5(password);

        request.addRequestParam("iampwd", EncodeAndDecodeUtils.getInstance().encodeMD5(md5Password));

        return request;
    }

    /**
     * Reset password by mobile.
     *
     * @param mobile     the mobile
     * @param resetId    the reset id
     * @param newPwdHash the new password
     * @return the api
     */
    public CloudRequest<Void> resetPasswordByMobile(String mobile, String resetId, String newPwdHash){
        // Despite its name, newPwdHash is treated as the password itself, because
        // mobileResetRequest derives both password fields from it.
        HttpRequest httpRequest = mobileResetRequest(mobile, resetId, newPwdHash);
        ApiResponse<Void> apiCallback = new ApiResponse<Void>(Void.class);

        return new CloudRequest<Void>(httpRequest, apiCallback, protocolType);
    }

    /**
     * Unlike registration, every password field here is also encrypted with the key from
     * NameResult.getEncryptionKey. oldPassword and newPassword go through encryptAesOfSha.
     * newIampwd is the new password after two encodeMD5 rounds, then encryptAes.
     */
    public HttpRequest modifyPasswordRequest(String oldPassword, String newPassword){
        HttpRequest request = createSessionRequest("user/password/modify");

        String filedValue = CryptoUtils.encryptAesOfSha(oldPassword, NameResult.getEncryptionKey());
        request.addRequestParam("oldPassword", filedValue);

        filedValue = CryptoUtils.encryptAesOfSha(newPassword, NameResult.getEncryptionKey());
        request.addRequestParam("newPassword", filedValue);

        // All three fields depend on whatever NameResult.getEncryptionKey returns at the moment
        // this builder runs.
        filedValue = EncodeAndDecodeUtils.getInstance().encodeMD5(newPassword);
        filedValue = EncodeAndDecodeUtils.getInstance().encodeMD5(filedValue);

        filedValue = CryptoUtils.encryptAes(filedValue, NameResult.getEncryptionKey());
        request.addRequestParam("newIampwd", filedValue);

        return request;
    }

    /**
     * Modify password.
     * @param oldPwd the old pwd
     * @param newPwd the new pwd
     * @return the api
     */
    public CloudRequest<Void> modifyPassword(String oldPwd, String newPwd){
        HttpRequest httpRequest = modifyPasswordRequest(oldPwd, newPwd);
        ApiResponse<Void> apiCallback = new ApiResponse<Void>(Void.class);

        return new CloudRequest<Void>(httpRequest, apiCallback, protocolType);
    }

    /**
     * loginAccount is sent as given on a session request, and the reply is parsed into
     * UserInfoResponse.
     */
    public HttpRequest searchAccountRequest(String loginAccount){
        HttpRequest request = createSessionRequest("user/account/search");

        request.addRequestParam("loginAccount", loginAccount);

        return request;
    }

    /**
     * Search account.
     * @param loginAccount the login account
     * @return the api
     */
    public CloudRequest<UserInfoResponse> searchAccount(String loginAccount){
        HttpRequest httpRequest = searchAccountRequest(loginAccount);
        ApiResponse<UserInfoResponse> apiCallback = new ApiResponse<UserInfoResponse>(UserInfoResponse.class);

        return new CloudRequest<UserInfoResponse>(httpRequest, apiCallback, protocolType);
    }

    /**
     * Applies the modifyPasswordRequest scheme to the current password: the password field through
     * encryptAesOfSha, and iampwd through two encodeMD5 rounds, then encryptAes with the same key.
     * newMobile and verifyCode go unchanged.
     */
    public HttpRequest mobileModifyRequest(String pwd, String newMobile, String verifyCode){
        HttpRequest request = createSessionRequest("user/mobile/modify");

        String filedValue = CryptoUtils.encryptAesOfSha(pwd, NameResult.getEncryptionKey());

        request.addRequestParam("password", filedValue);

        filedValue = EncodeAndDecodeUtils.getInstance().encodeMD5(pwd);
        filedValue = EncodeAndDecodeUtils.getInstance().encodeMD5(filedValue);

        filedValue = CryptoUtils.encryptAes(filedValue, NameResult.getEncryptionKey());
        request.addRequestParam("iampwd", filedValue);

        request.addRequestParam("newMobile", newMobile);

        request.addRequestParam("verifyCode", verifyCode);

        return request;
    }

    /**
     * Modify mobile.
     * @param pwd      the pwd
     * @param mobile   the mobile
     * @param code the modify code
     * @return the api
     */
    public CloudRequest<Void> modifyMobile(String pwd, String mobile, String code){
        // The arguments map in order to pwd, newMobile and verifyCode.
        HttpRequest request = mobileModifyRequest(pwd, mobile, code);
        ApiResponse<Void> apiCallback = new ApiResponse<Void>(Void.class);

        return new CloudRequest<Void>(request, apiCallback, protocolType);
    }

    /**
      * fetchUserInfo.
      * @return the api
     */
    public CloudRequest<Void> fetchUserInfo(){
        // Sends the same user/info/get request as getUserInfo, but parses the reply with Void
        // instead of UserInfoResponse.
        ApiResponse<Void> apiCallback = new ApiResponse<Void>(Void.class);

        return new CloudRequest<Void>(userInfoRequest(), apiCallback, protocolType);
    }

    /**
     * pushType is fixed at 1, as in loginRequest, but the token is sent as given, without the
     * false fallback.
     */
    public HttpRequest pushTokenUpdateRequest(String pushToken){
        HttpRequest request = createSessionRequest("user/push/token/update");

        request.addRequestParam("pushToken", pushToken);
        request.addRequestParam("pushType", "1");

        return request;
    }

    /**
     *  push推送Token上报
     * @param pushToken push token
     * @return the api
     */
    public CloudRequest<Void> updatePushToken(String pushToken){
        ApiResponse<Void> apiCallback = new ApiResponse<Void>(Void.class);

        return new CloudRequest<Void>(pushTokenUpdateRequest(pushToken), apiCallback, protocolType);
    }

    /**
     * new File only wraps the path; nothing here checks that the file exists before it is attached
     * under pic.
     */
    public HttpRequest profilePicUploadRequest(String filePath){
        HttpRequest request = createSessionRequest("user/profile/pic/upload");

        request.addRequestFileParam("pic", new File(filePath));

        return request;
    }

    /**
     * Upload profile pic.
     * @param filePath the file path
     * @return the api
     */
    public CloudRequest<KeyResult> uploadProfilePic(String filePath){
        // The upload reply is parsed into KeyResult.
        ApiResponse<KeyResult> apiCallback = new ApiResponse<KeyResult>(KeyResult.class);

        return new CloudRequest<KeyResult>(profilePicUploadRequest(filePath), apiCallback, protocolType);
    }

    /**
     * sex is always sent: 1 when isMan is true and 2 otherwise. Every other field is omitted when
     * null or empty, so this call cannot set a field to an empty value.
     */
    public HttpRequest userInfoModifyRequest(String nickName, boolean isMan, String age,
                                              String address, String phone, String signature){
        HttpRequest request = createSessionRequest("user/info/modify");

        if(!TextUtils.isEmpty(nickName)){
            request.addRequestParam("nickname", nickName);
        }

        if(isMan){
            request.addRequestParam("sex", "1");
        }else{
            request.addRequestParam("sex", "2");
        }

        if(!TextUtils.isEmpty(age)){
            request.addRequestParam("age", age);
        }

        if(!TextUtils.isEmpty(address)){
            request.addRequestParam("address", address);
        }

        if(!TextUtils.isEmpty(phone)){
            request.addRequestParam("phone", phone);
        }

        if(!TextUtils.isEmpty(signature)){
            request.addRequestParam("signature", signature);
        }

        return request;
    }

    /**
     * Modify user info.
     *
     * @param nickName  the nick name
     * @param isMan     the is man
     * @param age       the age
     * @param address   the address
     * @param phone     the phone
     * @param signature the signature
     * @return the api
     */
    public CloudRequest<Void> modifyUserInfo(String nickName, boolean isMan, String age,
                                            String address, String phone, String signature){
        ApiResponse<Void> apiCallback = new ApiResponse<Void>(Void.class);

        return new CloudRequest<Void>(
                userInfoModifyRequest(nickName, isMan, age, address, phone, signature),
                apiCallback,
                protocolType);
    }

    /**
     * Private, so it is reached only through checkWifiUpdate. wifiVersion is sent as given on a
     * session request.
     */
    private HttpRequest wifiUpdateCheckRequest(String wifiVersion){
        HttpRequest request = createSessionRequest("appliance/wifi/update/check");

        request.addRequestParam("wifiVersion", wifiVersion);

        return request;
    }

    /**
     * Check wifi update.
     *
     * @param wifiVersion the wifi version
     * @return the api
     */
    public CloudRequest<SnPair> checkWifiUpdate(String wifiVersion){
        HttpRequest httpRequest = wifiUpdateCheckRequest(wifiVersion);
        // The reply is parsed into SnPair.
        ApiResponse<SnPair> apiCallback = new ApiResponse<SnPair>(SnPair.class);

        return new CloudRequest<SnPair>(httpRequest, apiCallback, protocolType);
    }
}
