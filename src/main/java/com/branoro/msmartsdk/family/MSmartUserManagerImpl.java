/*
 * Implements the MSmartUserManager account operations on top of UserCloudApi: verification codes,
 * registration, several kinds of login, logout, password and profile changes, photo upload, push
 * token and firmware checks. Single-request operations pass an HttpCallback to execute and turn
 * failures into MSmartErrorMessage through DeviceBundleMapper.fromResponse. Multi-step or
 * session-setting operations run in an AsyncTask, call execute(null) and read the response
 * directly. Every login path fills the shared SdkSession singleton (session id, user name, token),
 * then routes a login event through EventDispatcher. It sets the logged-in flag only when that
 * event comes back without an error, and rolls the session back otherwise. Profile edits also
 * patch the User row cached in CacheDao, looked up by the session's user name.
 */
package com.branoro.msmartsdk.family;

import android.os.AsyncTask;
import android.os.Bundle;

import com.branoro.msmartsdk.devicepool.EventDispatcher;
import com.branoro.msmartsdk.core.mapper.DeviceBundleMapper;
import com.branoro.msmartsdk.access.SdkSession;
import com.branoro.msmartsdk.access.cloud.api.UserCloudApi;
import com.branoro.msmartsdk.access.cloud.response.KeyResult;
import com.branoro.msmartsdk.access.cloud.response.NameResult;
import com.branoro.msmartsdk.access.cloud.response.ProductInfoResult;
import com.branoro.msmartsdk.access.cloud.response.SnPair;
import com.branoro.msmartsdk.access.cloud.response.UrlResult;
import com.branoro.msmartsdk.access.cloud.response.UserInfoResponse;
import com.branoro.msmartsdk.access.dao.CacheDao;
import com.branoro.msmartsdk.access.dao.DatabaseManager;
import com.branoro.msmartsdk.access.entity.User;
import com.branoro.msmartsdk.common.network.http.HttpCallback;
import com.branoro.msmartsdk.common.network.http.HttpResponse;
import com.branoro.msmartsdk.common.network.http.HttpResponseHandle;
import com.branoro.msmartsdk.common.utils.EncodeAndDecodeUtils;
import com.branoro.msmartsdk.common.utils.LogUtils;
import com.branoro.msmartsdk.openapi.MSmartUserManager;
import com.branoro.msmartsdk.openapi.common.MSmartCallback;
import com.branoro.msmartsdk.openapi.common.MSmartDataCallback;
import com.branoro.msmartsdk.openapi.common.MSmartErrorMessage;
import com.branoro.msmartsdk.openapi.event.MSmartEvent;

/**
 * Keeps no per-user state itself; everything about the current user lives in the SdkSession
 * singleton, so all instances read and change the same session.
 */
public class MSmartUserManagerImpl implements MSmartUserManager {

    /**
     * Created per instance; every cloud request in this class goes through it.
     */
    private UserCloudApi cloudApi = new UserCloudApi();

    /**
     * Taken from the DatabaseManager singleton when the instance is built, so DatabaseManager must
     * be usable by then. Only the mobile, profile-info and photo methods read or write it.
     */
    private CacheDao userStore = DatabaseManager.getInstance().getCacheDao();

    @Override
    public void getVerifyCodeBySMS(String countryCode, String mobile,
                                   final MSmartCallback callback) {
        // Pattern shared by most single-request methods here: onSuccess reports completion with no
        // payload, and onFailure maps the HttpResponse to an MSmartErrorMessage.
        cloudApi.getMobileVerify(countryCode, mobile).execute(new HttpCallback<Void>() {
            @Override
            protected void onSuccess(HttpResponse<Void> response) {
                callback.onComplete();
            }

            @Override
            protected void onFailure(HttpResponse<Void> response) {
                callback.onError(DeviceBundleMapper.fromResponse(response));
            }
        });
    }

    @Override
    public void registerWithMobileNum(String countryCode,
                                      String password, String mobile, String verifyCode,
                                      final MSmartCallback callback) {

        // The API takes mobile, verifyCode, password after the country code, while this method
        // receives password before mobile, so the arguments are reordered here.
        cloudApi.mobileRegister(countryCode, mobile, verifyCode, password).execute(
                new HttpCallback<Void>() {
                    @Override
                    protected void onSuccess(HttpResponse<Void> response) {
                        callback.onComplete();
                    }

                    @Override
                    protected void onFailure(HttpResponse<Void> response) {
                        callback.onError(DeviceBundleMapper.fromResponse(response));
                    }
                });
    }

    @Override
    public void registerWithEmail(final String email, String password,
                                  String verifyCode, final MSmartCallback callback) {

        // emailRegister takes the verify code before the password, the reverse of this method's
        // parameter order.
        cloudApi.emailRegister(email, verifyCode, password).execute(new HttpCallback<Void>() {
            @Override
            protected void onSuccess(HttpResponse<Void> response) {
                callback.onComplete();
            }

            @Override
            protected void onFailure(HttpResponse<Void> response) {
                callback.onError(DeviceBundleMapper.fromResponse(response));
            }
        });
    }

    /**
     * Two-step login: the account is first resolved to a login name, then login is called with
     * account, password, that name and the device info. The task returns null for success and an
     * MSmartErrorMessage for any failure, and onPostExecute turns that into onComplete or onError.
     */
    @Override
    public void loginWithAccount(final String account, final String password, final Bundle deviceInfo,
                                 final MSmartCallback callback) {
        // THREAD_POOL_EXECUTOR lets this task run alongside other AsyncTasks instead of queuing
        // behind them on the default serial executor.
        new AsyncTask<Void, Void, MSmartErrorMessage>() {

            @Override
            protected MSmartErrorMessage doInBackground(Void... params) {
                // The response is read as soon as execute(null) returns, so this relies on the
                // request having finished by then; that blocking use is why the whole sequence
                // sits in doInBackground.
                HttpResponseHandle<NameResult> nameHolder = cloudApi.getLoginId(account)
                        .execute(null);
                if (nameHolder.getResponse().isSuccess()) {
                    // The name from the first call is a required input of login, so the second
                    // request starts only after the first has succeeded; a failed lookup ends the
                    // task with the lookup's own error.
                    String name = nameHolder.getResponse().getData().name;
                    HttpResponseHandle<ProductInfoResult> loginHolder = cloudApi.login(account, password, name, deviceInfo)
                            .execute(null);
                    HttpResponse<ProductInfoResult> response = loginHolder.getResponse();
                    if (response.isSuccess()) {
                        // Session fields are written before the login event is routed, so anything
                        // reached by routeEvent can already read the new session id, user name and
                        // token.
                        SdkSession.getInstance().setSessionId(response.getData().productId);
                        SdkSession.getInstance().setUserName(
                                response.getData().productName);
                        // The stored token is not taken verbatim: the response's url field is
                        // passed through daesWithKey with the app key held in SdkSession, so that
                        // key must be set before any login.
                        String accessToken = EncodeAndDecodeUtils
                                .getInstance().daesWithKey(
                                        response.getData().url,
                                        SdkSession.getInstance().getAppKey());
                        SdkSession.getInstance().setToken(accessToken);
                        MSmartEvent event = new MSmartEvent(
                                4097, "Login success");
                        // The dispatcher's reply decides the outcome: null or error code 0 accepts
                        // the login, and any other code rejects it.
                        MSmartErrorMessage errorMsg = EventDispatcher
                                .getInstance().routeEvent(event);
                        if (errorMsg == null || errorMsg.getErrorCode() == 0) {
                            // The logged-in flag is the last value set, so it only turns true
                            // after the event was accepted.
                            SdkSession.getInstance().setLoggedIn(true);
                            return null;
                        } else {
                            // Rejection rollback: flag off, user name and session id cleared, and
                            // the dispatcher's message is handed to the caller as the error.
                            SdkSession.getInstance().setLoggedIn(false);
                            SdkSession.getInstance().setUserName(null);
                            SdkSession.getInstance().setSessionId(null);
                            return errorMsg;
                        }
                    }else{
                        // The name lookup succeeded but login failed, so the error comes from the
                        // login response, not the lookup.
                        return DeviceBundleMapper.fromResponse(response);
                    }
                }else{
                    return DeviceBundleMapper.fromResponse(nameHolder.getResponse());
                }
            }

            @Override
            protected void onPostExecute(MSmartErrorMessage result) {
                super.onPostExecute(result);
                // Runs on the main thread. Here null marks success, unlike the third-party and SDK
                // logins, which return a code-0 message carrying extras.
                if(result == null){
                    callback.onComplete();
                }else{
                    callback.onError(result);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * A single request logs in with a third-party account and token; on success the callback
     * receives a Bundle of user details instead of no data.
     */
    @Override
    public void loginWithThirdUser(final String thirdAccount, final String thirdAccessToken, final int loginType,
                                   final Bundle deviceInfo, final MSmartDataCallback<Bundle> callback) {
        new AsyncTask<Void, Void, MSmartErrorMessage>() {

            @Override
            protected MSmartErrorMessage doInBackground(Void... params) {
                // thirdLogin is called with execute(null) and its response is read right away, as
                // in the account login.
                HttpResponseHandle<ProductInfoResult> holder  = cloudApi.thirdLogin(thirdAccount, thirdAccessToken, loginType,
                        deviceInfo).execute(null);
                HttpResponse<ProductInfoResult> response = holder.getResponse();
                if (response.isSuccess()) {
                    LogUtils.d("Login success!");
                    SdkSession.getInstance().setSessionId(response.getData().productId);
                    SdkSession.getInstance().setUserName(
                            response.getData().productName);
                    String accessToken = EncodeAndDecodeUtils
                            .getInstance().daesWithKey(
                                    response.getData().url,
                                    SdkSession.getInstance().getAppKey());
                    SdkSession.getInstance().setToken(accessToken);
                    LogUtils.d("Login success,dispatch event!");
                    MSmartEvent event = new MSmartEvent(
                            4097, "Login success");
                    MSmartErrorMessage errorMsg = EventDispatcher
                            .getInstance().routeEvent(event);
                    if (errorMsg == null || errorMsg.getErrorCode() == 0) {
                        // The extras come from ProductInfoResult fields whose names differ from
                        // the keys. userId takes productName, the same value stored as the session
                        // user name. userNickName takes version and loginAccount takes
                        // description.
                        ProductInfoResult data = holder.getResponse().getData();
                        // Success is a code-0 MSmartErrorMessage rather than null, because the
                        // result has to carry the extras Bundle to onPostExecute.
                        MSmartErrorMessage msg = new MSmartErrorMessage(0);
                        msg.setErrorMessage("Login Success!");
                        Bundle extra = new Bundle();
                        extra.putString("userId", data.productName);
                        extra.putString("userNickName", data.version);
                        extra.putString("loginAccount", data.description);
                        msg.setExtras(extra);
                        SdkSession.getInstance().setLoggedIn(true);
                        return msg;
                    } else {
                        // Same rollback as the account login; the dispatcher's error is returned
                        // unchanged.
                        SdkSession.getInstance().setLoggedIn(false);
                        SdkSession.getInstance().setUserName(null);
                        SdkSession.getInstance().setSessionId(null);
                        return errorMsg;
                    }
                }else{
                    return DeviceBundleMapper.fromResponse(response);
                }
            }

            @Override
            protected void onPostExecute(MSmartErrorMessage result) {
                super.onPostExecute(result);
                // Branches on the code rather than on null: code 0 is the success message built
                // above, whose extras go to onComplete, and any other code goes to onError.
                if(result.getErrorCode() == 0){
                    callback.onComplete(result.getExtras());
                }else{
                    callback.onError(result);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * The sdkKey, cpId and account parameters are reordered to account, cpId, sdkKey for
     * tokenLogin; device info is passed through as given.
     */
    @Override
    public void loginSDKWithAccount(final String sdkKey, final String cpId, final String account,
                                    final Bundle deviceInfo, final MSmartDataCallback<Bundle> callback) {
        new AsyncTask<Void, Void, MSmartErrorMessage>() {

            @Override
            protected MSmartErrorMessage doInBackground(Void... params) {
                // This runs the same session setup, event routing and rollback as
                // loginWithThirdUser, with the token login as the request. The callers get the same
                // Bundle keys.
                HttpResponseHandle<ProductInfoResult> holder = cloudApi.tokenLogin(
                        account, cpId, sdkKey, deviceInfo).execute(null);
                HttpResponse<ProductInfoResult> response = holder.getResponse();
                // A failed token login skips all session writes, so the SdkSession state from
                // before the call is left untouched.
                if (response.isSuccess()) {
                    LogUtils.d("Login success!");
                    SdkSession.getInstance().setSessionId(response.getData().productId);
                    SdkSession.getInstance().setUserName(
                            response.getData().productName);
                    String accessToken = EncodeAndDecodeUtils
                            .getInstance().daesWithKey(
                                    response.getData().url,
                                    SdkSession.getInstance().getAppKey());
                    SdkSession.getInstance().setToken(accessToken);
                    LogUtils.d("Login success,dispatch event!");
                    MSmartEvent event = new MSmartEvent(
                            4097, "Login success");
                    MSmartErrorMessage errorMsg = EventDispatcher
                            .getInstance().routeEvent(event);
                    if (errorMsg == null || errorMsg.getErrorCode() == 0) {
                        ProductInfoResult data = holder.getResponse().getData();
                        MSmartErrorMessage msg = new MSmartErrorMessage(0);
                        msg.setErrorMessage("Login Success!");
                        Bundle extra = new Bundle();
                        extra.putString("userId", data.productName);
                        extra.putString("userNickName", data.version);
                        extra.putString("loginAccount", data.description);
                        msg.setExtras(extra);
                        // Set only after the event was accepted, matching the other login paths.
                        SdkSession.getInstance().setLoggedIn(true);
                        return msg;
                    } else {
                        SdkSession.getInstance().setLoggedIn(false);
                        SdkSession.getInstance().setUserName(null);
                        SdkSession.getInstance().setSessionId(null);
                        return errorMsg;
                    }
                }else{
                    return DeviceBundleMapper.fromResponse(response);
                }
            }

            @Override
            protected void onPostExecute(MSmartErrorMessage result) {
                super.onPostExecute(result);
                // Code 0 only comes from the message built above, so onComplete always receives
                // the Bundle with the userId, userNickName and loginAccount keys.
                if(result.getErrorCode() == 0){
                    callback.onComplete(result.getExtras());
                }else{
                    callback.onError(result);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Takes no callback, so callers can't learn the server's answer. Both outcomes clear the local
     * session the same way and route the same event, so the client ends up logged out locally
     * either way.
     */
    @Override
    public void logout() {
        cloudApi.logout().execute(new HttpCallback<Void>() {
            @Override
            protected void onSuccess(HttpResponse<Void> response) {
                // The session is cleared before the event is routed, so anything reached by
                // routeEvent already sees it as logged out.
                SdkSession.getInstance().setLoggedIn(false);
                SdkSession.getInstance().setUserName(null);
                SdkSession.getInstance().setSessionId(null);

                MSmartEvent event = new MSmartEvent(
                        4098, "Logout success");
                // The dispatcher's reply is ignored here, unlike on login, so nothing reached by
                // routeEvent can stop a logout.
                EventDispatcher.getInstance().routeEvent(event);
            }

            @Override
            protected void onFailure(HttpResponse<Void> response) {
                // super.onFailure runs first, then the same local cleanup and event as onSuccess.
                super.onFailure(response);
                SdkSession.getInstance().setLoggedIn(false);
                SdkSession.getInstance().setUserName(null);
                SdkSession.getInstance().setSessionId(null);

                MSmartEvent event = new MSmartEvent(
                        4098, "Logout success");
                EventDispatcher.getInstance().routeEvent(event);
            }
        });
    }

    @Override
    public String getUserID() {
        // The login paths fill this from productName, and logout or a rejected login sets it to
        // null.
        return SdkSession.getInstance().getUserName();
    }

    @Override
    public void resetPwdByEmail(String email, final MSmartCallback callback) {
        cloudApi.resetPasswordByEmail(email).execute(new HttpCallback<Void>() {
            @Override
            protected void onSuccess(HttpResponse<Void> response) {
                callback.onComplete();
            }

            @Override
            protected void onFailure(HttpResponse<Void> response) {
                // Unlike most failure handlers in this class, this one calls the base onFailure
                // before reporting the mapped error.
                super.onFailure(response);
                callback.onError(DeviceBundleMapper.fromResponse(response));
            }
        });
    }

    /**
     * Two-step reset: verifyResetMobile returns a url that resetPasswordByMobile needs, so both
     * requests run in sequence inside doInBackground.
     */
    @Override
    public void resetPwdByPhone(final String account, final String mobile, final String newPassword,
                                final MSmartCallback callback) {

        new AsyncTask<Void, Void, MSmartErrorMessage>() {
            // Carries the first response's url into the second request; it is set only after the
            // verification step succeeds.
            private String resetUrl;

            @Override
            protected MSmartErrorMessage doInBackground(Void... params) {
                HttpResponseHandle<UrlResult> urlHolder = cloudApi.verifyResetMobile(account, mobile).execute(null);
                if (urlHolder.getResponse().isSuccess()) {
                    resetUrl = urlHolder.getResponse().getData().url;
                    HttpResponseHandle<Void> changeHolder = cloudApi.resetPasswordByMobile(account, resetUrl, newPassword)
                            .execute(null);
                    if (changeHolder.getResponse().isSuccess()) {
                        return null;
                    } else {
                        // Each failure reports the response of the step that failed, so the caller
                        // can tell a rejected verification from a rejected password change.
                        return DeviceBundleMapper.fromResponse(changeHolder.getResponse());
                    }

                }else{
                    return DeviceBundleMapper.fromResponse(urlHolder.getResponse());
                }
            }

            @Override
            protected void onPostExecute(MSmartErrorMessage result) {
                super.onPostExecute(result);
                // Null is the success marker, as in loginWithAccount.
                if (result == null) {
                    callback.onComplete();
                } else {
                    callback.onError(result);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void modifyPassword(String oldPassword, String newPassword,
                               final MSmartCallback callback) {
        // Nothing local changes on success; the session keeps its ids and token.
        cloudApi.modifyPassword(oldPassword, newPassword).execute(new HttpCallback<Void>() {
            @Override
            protected void onSuccess(HttpResponse<Void> response) {
                callback.onComplete();
            }

            @Override
            protected void onFailure(HttpResponse<Void> response) {
                callback.onError(DeviceBundleMapper.fromResponse(response));
            }
        });
    }

    @Override
    public void searchUserByAccount(String account,
                                    final MSmartDataCallback<Bundle> callback) {
        cloudApi.searchAccount(account).execute(new HttpCallback<UserInfoResponse>() {

            @Override
            protected void onSuccess(HttpResponse<UserInfoResponse> response) {
                // DeviceBundleMapper.toBundle converts the UserInfoResponse into a Bundle before
                // it reaches the caller.
                callback.onComplete(DeviceBundleMapper.toBundle(response.getData()));
            }


            @Override
            protected void onFailure(HttpResponse<UserInfoResponse> response) {
                callback.onError(DeviceBundleMapper.fromResponse(response));
            }
        });
    }

    @Override
    public void modifyUserMobile(String password, final String mobile, final String verifyCode,
                                 final MSmartCallback callback) {

        cloudApi.modifyMobile(password, mobile, verifyCode).execute(new HttpCallback<Void>() {
            @Override
            protected void onSuccess(HttpResponse<Void> response) {
                // The cached row is updated only after the cloud accepts the change, and it is
                // looked up by the session user name. If no cached user is found, only the cloud
                // side changes and onComplete is still called.
                User cacheUser = userStore.getUserById(SdkSession.getInstance()
                        .getUserName());
                if (cacheUser != null) {
                    // update the local database
                    cacheUser.setUserMobile(mobile);
                    userStore.saveUser(cacheUser);
                }
                callback.onComplete();
            }

            @Override
            protected void onFailure(HttpResponse<Void> response) {
                callback.onError(DeviceBundleMapper.fromResponse(response));
            }
        });
    }

    @Override
    public void updateUserSession(final MSmartCallback callback) {
        // fetchUserInfo is typed Void here and onSuccess reads no data, so this method changes no
        // local state; the callback only learns whether the request succeeded.
        cloudApi.fetchUserInfo().execute(new HttpCallback<Void>() {

            @Override
            protected void onSuccess(HttpResponse<Void> response) {
                callback.onComplete();
            }

            @Override
            protected void onFailure(HttpResponse<Void> response) {
                callback.onError(DeviceBundleMapper.fromResponse(response));
            }
        });
    }

    @Override
    public void modifyUserInfo(final String nickName, final boolean isMale,
                               final String age, final String address, final String telephone,
                               final String signature, final MSmartCallback callback) {

        cloudApi.modifyUserInfo(nickName, isMale, age, address, telephone, signature)
                .execute(new HttpCallback<Void>() {
                    @Override
                    protected void onSuccess(HttpResponse<Void> response) {
                        // As with the mobile change, the cache is touched only after the cloud
                        // accepts the change, and onComplete runs whether or not a cached user
                        // exists.
                        User userBean = userStore.getUserById(SdkSession.getInstance()
                                .getUserName());
                        if (userBean != null) {
                            userBean.setUserNickName(nickName);
                            // Sex is cached as a code string: isMale true stores "1", false stores
                            // "2".
                            userBean.setUserSex(isMale ? "1" : "2");
                            // All six cached fields are overwritten with the arguments as given,
                            // not only the ones that differ.
                            userBean.setUserAge(age);
                            userBean.setUserAddress(address);
                            userBean.setUserTelephone(telephone);
                            userBean.setUserSignature(signature);

                            // update the local database
                            userStore.saveUser(userBean);
                        }
                        callback.onComplete();
                    }

                    @Override
                    protected void onFailure(HttpResponse<Void> response) {
                        callback.onError(DeviceBundleMapper.fromResponse(response));
                    }
                });
    }

    @Override
    public void uploadUserProfilePhoto(String photoPath,
                                       final MSmartDataCallback<Bundle> callback) {

        cloudApi.uploadProfilePic(photoPath).execute(new HttpCallback<KeyResult>() {
            @Override
            protected void onSuccess(HttpResponse<KeyResult> response) {
                User user = userStore.getUserById(SdkSession.getInstance().getUserName());
                if (user != null) {
                    // The key returned by the upload is stored as the cached picture url.
                    user.setUserPicUrl(response.getData().key);
                    userStore.saveUser(user);
                }

                Bundle extraBundle = new Bundle();
                // The same key is returned under profilePicUrl, so the caller gets it even when no
                // cached user exists.
                extraBundle.putString("profilePicUrl", response.getData().key);
                callback.onComplete(extraBundle);
            }

            @Override
            protected void onFailure(HttpResponse<KeyResult> response) {
                callback.onError(DeviceBundleMapper.fromResponse(response));
            }
        });
    }

    @Override
    public void updatePushToken(String token,
                                final MSmartCallback callback) {

        cloudApi.updatePushToken(token).execute(new HttpCallback<Void>() {
            @Override
            protected void onSuccess(HttpResponse<Void> response) {
                // Only the cloud is told about the token; nothing is kept locally.
                callback.onComplete();
            }

            @Override
            protected void onFailure(HttpResponse<Void> response) {
                callback.onError(DeviceBundleMapper.fromResponse(response));
            }
        });
    }

    @Override
    public void checkOTAFirmware(String version, final MSmartDataCallback<Bundle> callback) {
        LogUtils.i("MSmartUserManagerImpl", "checkOTAFirmware version:" + version);
        // There is no onPostExecute. The callback is called directly inside doInBackground, so
        // unlike the other AsyncTask methods here it runs on the worker thread, and the null
        // return carries nothing.
        new AsyncTask<Void, Void, MSmartErrorMessage>() {

            @Override
            protected MSmartErrorMessage doInBackground(Void... params) {
                HttpResponseHandle<SnPair> holder = cloudApi.checkWifiUpdate(version).execute(null);
                HttpResponse<SnPair> response = holder.getResponse();
                if (response.isSuccess()) {
                    SnPair result = response.getData();
                    Bundle extra = new Bundle();
                    // The Bundle maps SnPair fields to the keys: url takes the ssid and wifi_info
                    // takes the sn.
                    extra.putString("url", result.getSsid());
                    extra.putString("wifi_info", result.getSn());
                    callback.onComplete(extra);
                } else {
                    // Failure is reported from the same worker thread as success.
                    callback.onError(DeviceBundleMapper.fromResponse(holder.getResponse()));
                }
                return null;
            }

        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Restores a login from values the caller already holds, without any cloud request. The
     * session id and user name are set as given, the encrypted token becomes the access token
     * using the app key, and the same event check as the other logins decides the outcome.
     */
    @Override
    public void loginWithSession(final String sessionId, final String encryptToken,
                                 final String userName, final MSmartCallback callback) {
        new AsyncTask<Void, Void, MSmartErrorMessage>() {

            @Override
            protected MSmartErrorMessage doInBackground(Void... params) {
                // Runs in the background even without a request, so anything reached by routeEvent
                // runs on a worker thread here too.
                SdkSession.getInstance().setSessionId(sessionId);
                SdkSession.getInstance().setUserName(userName);
                //解密Token
                String accessToken = EncodeAndDecodeUtils
                        .getInstance().daesWithKey(encryptToken,
                                SdkSession.getInstance().getAppKey());
                SdkSession.getInstance().setToken(accessToken);
                MSmartEvent event = new MSmartEvent(
                        4097, "Login success");
                MSmartErrorMessage errorMsg = EventDispatcher.getInstance()
                        .routeEvent(event);
                // With no request involved, the dispatcher's reply is the only way this login can
                // fail.
                if (errorMsg == null || errorMsg.getErrorCode() == 0) {
                    SdkSession.getInstance().setLoggedIn(true);
                    return null;
                } else {
                    // Rollback resets the flag, user name and session id, the same fields the
                    // other login paths reset.
                    SdkSession.getInstance().setLoggedIn(false);
                    SdkSession.getInstance().setUserName(null);
                    SdkSession.getInstance().setSessionId(null);
                    return errorMsg;
                }
            }

            @Override
            protected void onPostExecute(MSmartErrorMessage result) {
                super.onPostExecute(result);
                // Null marks success, as in loginWithAccount, so the callback gets no data.
                if (result == null) {
                    callback.onComplete();
                } else {
                    callback.onError(result);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
