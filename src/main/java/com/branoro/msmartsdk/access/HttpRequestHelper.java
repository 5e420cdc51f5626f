/*
 * Builds one signed, partly encrypted HTTP request to the cloud, sends it, and decrypts named
 * fields in the JSON reply. The constructor fixes the host, the path and the common query
 * parameters. Chained setters record options and keys. build() turns them into session, app and
 * client parameters, a JSON body with chosen fields encrypted and renamed, an optional sign over
 * that final body, and the caller's parameters, plus a certificate in debug mode. executeSync or
 * executeAsync then runs a CloudRequest with the stored request and decrypts reply fields named by
 * addAppEncryptKeys; the body and build's parameters are only added if build runs before them.
 */
package com.branoro.msmartsdk.access;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import com.branoro.msmartsdk.MSmartConfig;
import com.branoro.msmartsdk.access.cloud.ApiResponse;
import com.branoro.msmartsdk.access.cloud.api.CloudRequest;
import com.branoro.msmartsdk.common.network.http.HttpRequest;
import com.branoro.msmartsdk.common.network.http.HttpResponseHandle;
import com.branoro.msmartsdk.common.utils.ByteConverter;
import com.branoro.msmartsdk.common.utils.EncodeAndDecodeUtils;
import com.branoro.msmartsdk.common.utils.LogUtils;
import com.branoro.msmartsdk.openapi.common.MSmartDataCallback;
import com.branoro.msmartsdk.openapi.common.MSmartErrorMessage;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpRequestHelper {

    private static final String TAG = HttpRequestHelper.class.getSimpleName();

    public static final SimpleDateFormat TIMESTAMP_FORMAT = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);

    /**
     * Names which key a field is encrypted or decrypted with, and each constant also carries one
     * key string set by addDataEncryptKeys or addAppEncryptKeys. The key lives on the constant
     * itself, so every map entry and every helper using that constant sees the value from the last
     * setKey call.
     */
    public enum SecurityKeyType {

        /**
         * 应用密钥（AppKey）
         */
        APP_KEY,

        /**
         * Token提供的dataKey
         */
        DATA_KEY,

        /**
         * 自定义类型密钥
         */
        CUSTOMIZE_KEY;

        private String key;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        @Override
        public String toString() {
            return "SecurityKeyType{" +
                    " key='" + key + '\'' +
                    " | " +
                    " this=" + super.toString() +
                    '}';
        }
    }

    /**
     * Transport mode passed to CloudRequest; it starts at 1, and after setRequestType it holds 1
     * or 0 outside debug mode and 3 or 2 in debug mode.
     */
    private byte requestType = 1;
    private String sessionId;
    private Map<String, Object> bodyParams;
    private Map<String, String> requestParams;
    private Map<String, SecurityKeyType> dataEncryptKeys;
    private Map<String, SecurityKeyType> appEncryptKeys;
    private Map<String, SecurityKeyType> paramKeyTypes;
    /**
     * The value given to setDataKey after decryption with the app key; addDataEncryptKeys prefers
     * it over the session token.
     */
    private String dataKey;
    /**
     * Key chosen by the last addDataEncryptKeys call; encryptValue uses it for DATA_KEY fields in
     * place of the constant's own key.
     */
    private String dataEncryptKey;
    private boolean clientTypeEnabled = false;
    private boolean sessionIdEnabled = true;
    private boolean appIdEnabled;
    private HttpRequest request;
    private HttpResponseHandle response;
    private boolean useSign;
    private String sign;
    private String signKey;
    private boolean encrypt = true;
    /**
     * Maps a body field name to the name it is sent under; encryptBody applies it only after
     * encryption.
     */
    private Map<String, String> renamedFields;

    /**
     * The host is the ip and a port joined by a colon, but the port is left blank in debug mode or
     * when it is zero or less: ip "host" with port 8080 gives "host:8080" outside debug mode and
     * "host:" in it. An empty or null version becomes "v1", so path "x" gives "/v1/x". Source,
     * format, timestamp and language are added here, before any setter can run.
     */
    public HttpRequestHelper(String ip, int port, String version, String path) {
        request = new HttpRequest(
                String.format("%s:%s", ip, MSmartConfig.debugMode ? "" : port > 0 ? port : ""),
                String.format("/%s/%s", TextUtils.isEmpty(version) ? "v1" : version, path));

        request.addRequestParam("src", SdkSession.getInstance().getSource());
        request.addRequestParam("format", "2");
        request.addRequestParam("stamp", buildTimestamp());
        request.addRequestParam("language", isChineseLocale() ? "zh_CN" : "en_US");
    }


    /**
     * Folds the caller's byte into two cases, 1 and anything else: outside debug mode 1 stays 1
     * and any other value becomes 0; in debug mode 1 becomes 3 and any other value becomes 2.
     */
    public HttpRequestHelper setRequestType(byte type) {
        if (MSmartConfig.debugMode) {
            requestType = type == 1
                    ? (byte) 3
                    : (byte) 2;
        } else {
            requestType = type == 1
                    ? (byte) 1
                    : (byte) 0;
        }

        return this;
    }

    public HttpRequestHelper setSessionIdEnabled(boolean enabled) {
        sessionIdEnabled = enabled;
        return this;
    }

    /**
     * An id set here replaces the session's own id in build; null or empty falls back to the
     * session's id.
     */
    public HttpRequestHelper setSessionId(String id) {
        sessionId = id;
        return this;
    }

    public HttpRequestHelper setAppIdEnabled(boolean enabled) {
        appIdEnabled = enabled;
        return this;
    }

    public HttpRequestHelper setClientTypeEnabled(boolean enabled) {
        clientTypeEnabled = enabled;
        return this;
    }

    public HttpRequestHelper setTimeout(int timeout) {
        request.setRequestTimeout(timeout);
        return this;
    }

    /**
     * Stores the given value decrypted with the app key, not as passed. Call it before
     * addDataEncryptKeys, which reads dataKey at the moment it runs.
     */
    public HttpRequestHelper setDataKey(String dataKeyParam) {
        dataKey = EncodeAndDecodeUtils.getInstance().daesWithKey(dataKeyParam, SdkSession.getInstance().getAppKey());
        return this;
    }

    public HttpRequestHelper setBodyParams(Map<String, Object> bodyParams) {
        this.bodyParams = bodyParams;
        return this;
    }

    /**
     * Marks body fields, by name at any depth, for encryption in build. The key is fixed now: the
     * decrypted data key if setDataKey ran earlier, else the session token. It goes to
     * dataEncryptKey and onto the shared DATA_KEY constant, so a later call changes the key for
     * fields added before it too. Repeating a name keeps a single entry.
     */
    public HttpRequestHelper addDataEncryptKeys(String... keys) {
        if (dataEncryptKeys == null) {
            dataEncryptKeys = new HashMap<>();
        }

        final String dataKeyValue = TextUtils.isEmpty(dataKey)
                ? SdkSession.getInstance().getToken() : dataKey;
        dataEncryptKey = dataKeyValue;

        for (String key : keys) {
            final SecurityKeyType type = SecurityKeyType.DATA_KEY;
            type.setKey(dataKeyValue);
            dataEncryptKeys.put(key, type);
        }

        return this;
    }

    /**
     * Marks reply fields, by name at any depth, for decryption with the app key after an execute
     * call; it has no effect on the request body.
     */
    public HttpRequestHelper addAppEncryptKeys(String... keys) {
        if (appEncryptKeys == null) {
            appEncryptKeys = new HashMap<>();
        }

        final String appKey = SdkSession.getInstance().getAppKey();

        for (String key : keys) {
            final SecurityKeyType type = SecurityKeyType.APP_KEY;
            type.setKey(appKey);
            appEncryptKeys.put(key, type);
        }

        return this;
    }

    /**
     * With signing on, build() adds a "sign" parameter: the given sign, or else the SHA-256 of
     * the body followed by the sign key (the app key when none is set).
     */
    public HttpRequestHelper setUseSign(boolean useSign) {
        this.useSign = useSign;
        return this;
    }

    public HttpRequestHelper setSign(String sign) {
        this.sign = sign;
        return this;
    }

    public HttpRequestHelper setSignKey(String signKey) {
        this.signKey = signKey;
        return this;
    }

    /**
     * Turns the encryption of the fields named by addDataEncryptKeys on or off; it is on unless
     * set off.
     */
    public HttpRequestHelper setEncrypt(boolean encrypt) {
        this.encrypt = encrypt;
        return this;
    }

    /**
     * A public endpoint is called without the session id.
     */
    public HttpRequestHelper setPublicApi(boolean publicApi) {
        this.sessionIdEnabled = !publicApi;
        return this;
    }

    /**
     * Sends the top-level body field "from" under the name "to", after its encryption.
     */
    public HttpRequestHelper renameField(String from, String to) {
        if (renamedFields == null) {
            renamedFields = new HashMap<>();
        }
        renamedFields.put(from, to);
        return this;
    }

    /**
     * The map is held by reference, not copied, and build may add or replace entries in it.
     */
    public HttpRequestHelper setRequestParams(Map<String, String> params) {
        this.requestParams = params;
        return this;
    }

    /**
     * Order matters: encryptBody runs before the sign, so the digest covers the encrypted, renamed
     * body, and applyRequestParams runs after sessionId is added because it may remove it. When no
     * body was set, an empty string stands in for it, so the digest covers only the key.
     */
    public HttpRequestHelper build() {
        if (sessionIdEnabled) {
            request.addRequestParam("sessionId", TextUtils.isEmpty(sessionId)
                    ? SdkSession.getInstance().getSessionId() : sessionId);
        }

        if (appIdEnabled) {
            request.addRequestParam("appId", SdkSession.getInstance().getAppId());
        }

        if (clientTypeEnabled) {
            request.addRequestParam("clientType", "1");
        }

        encryptBody();

        if (useSign) {
            String body = request.getBodyData() == null ? "" : request.getBodyData();
            request.addRequestParam("sign", !TextUtils.isEmpty(sign) ? sign
                    : ByteConverter.digest(body + (TextUtils.isEmpty(signKey) ? SdkSession.getInstance().getAppKey() : signKey)));
        }

        applyRequestParams();

        loadCertificate(request);

        return this;
    }

    /**
     * Runs the request on the calling thread and returns a Bundle with is_success, raw_data and
     * error. On failure raw_data is empty and error carries the codes and message. On success each
     * field named by addAppEncryptKeys is decrypted, and the reply is reparsed once per key. A
     * reply that is not a JSON object makes JSONObject throw, and that exception leaves this
     * method.
     */
    public Bundle executeSync() throws Exception {
        final ApiResponse<Void> result = new ApiResponse<>(Void.class);
        CloudRequest cloudRequest = new CloudRequest(request, result, requestType);
        // The response is kept on the helper, so a later execute call replaces it.
        response = cloudRequest.execute(null);
        String rawData = "";

        if (response.getResponse().isSuccess()) {
            // 请求成功
            rawData = response.getResponse().getRawData();
        }

        if (appEncryptKeys != null && !TextUtils.isEmpty(rawData)) {
            JSONObject jsonObject;
            for (String key : appEncryptKeys.keySet()) {
                jsonObject = new JSONObject(rawData);
                jsonObject = decryptJsonField(jsonObject, key);
                rawData = jsonObject.toString();
            }
        }
        Bundle bundle = new Bundle();
        boolean isSuccess = response.getResponse().isSuccess();
        bundle.putBoolean("is_success", isSuccess);
        bundle.putString("raw_data", rawData);
        bundle.putSerializable("error", !isSuccess ? new MSmartErrorMessage(response.getResponse().getErrorCode(),
                response.getResponse().getSubErrorCode(), response.getResponse().getErrorMsg(), null) : null);
        return bundle;
    }

    /**
     * Sends the same request in an AsyncTask: the network call and decryption run in
     * doInBackground, and the callback is called from onPostExecute on the main thread. The task
     * returns null on success and leaves the reply in its rawData field for deliver, or returns an
     * error message. A decryption failure becomes an error with the fixed codes below rather than
     * an exception.
     */
    public void executeAsync(final MSmartDataCallback<String> dataCallback) {

        new AsyncTask<Void, Void, MSmartErrorMessage>() {

            String rawData;

            @Override
            protected MSmartErrorMessage doInBackground(Void... params) {

                ApiResponse<Void> result = new ApiResponse<>(Void.class);

                CloudRequest cloudRequest = new CloudRequest(request, result, requestType);
                response = cloudRequest.execute(null);

                if (response.getResponse().isSuccess()) {
                    // 请求成功
                    rawData = response.getResponse().getRawData();
                } else {
                    LogUtils.debug(TAG, "return error : " + response.getResponse().getErrorCode() + " "
                            + response.getResponse().getSubErrorCode() + " " + response.getResponse().getErrorMsg());
                    return new MSmartErrorMessage(response.getResponse().getErrorCode(),
                            response.getResponse().getSubErrorCode(), response.getResponse().getErrorMsg(), null);
                }

                if (appEncryptKeys != null && !TextUtils.isEmpty(rawData)) {
                    try {
                        JSONObject jsonObject;
                        for (String key : appEncryptKeys.keySet()) {
                            jsonObject = new JSONObject(rawData);
                            jsonObject = decryptJsonField(jsonObject, key);
                            rawData = jsonObject.toString();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        return new MSmartErrorMessage(4355, 4354, e.getMessage(), null);
                    }
                }

                // 返回数据可能含解密后的密钥，只记录长度
                LogUtils.debug(TAG, "return data length : " + (rawData == null ? 0 : rawData.length()));

                return null;
            }

            @Override
            protected void onPostExecute(MSmartErrorMessage object) {
                deliver(object);
            }

            // Exactly one of onError or onComplete runs, and neither runs when the callback is
            // null.
            protected void deliver(MSmartErrorMessage object) {
                if (dataCallback != null) {

                    if (object != null) {
                        dataCallback.onError(object);
                    } else {
                        dataCallback.onComplete(rawData);
                    }
                }
            }

        }.execute();

    }

    /**
     * Copies bodyParams into a JSONObject, encrypts each marked field unless setEncrypt(false) was
     * called, then renames top-level fields. For example, {"pwd":"x"} with
     * addDataEncryptKeys("pwd") and renameField("pwd","p") is sent as {"p": x encrypted}. A
     * JSONException is logged and the object as built so far is still used as the body. With no
     * bodyParams, no body is set.
     */
    private void encryptBody() {
        if (bodyParams != null) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject();
                for (String key : bodyParams.keySet()) {
                    jsonObject.put(key, bodyParams.get(key));
                }

                if (dataEncryptKeys != null && encrypt) {
                    for (String key : dataEncryptKeys.keySet()) {
                        jsonObject = encryptJsonField(jsonObject, key);
                    }
                }
                if (renamedFields != null) {
                    for (Map.Entry<String, String> entry : renamedFields.entrySet()) {
                        if (jsonObject.has(entry.getKey())) {
                            // remove returns the value, so the field moves to its new name; a name
                            // that is not present is left alone.
                            jsonObject.put(entry.getValue(), jsonObject.remove(entry.getKey()));
                        }
                    }
                }
            } catch (JSONException e) {
                LogUtils.error(TAG, e.getMessage());
            }
            request.setBodyData(jsonObject.toString());
        }
    }

    /**
     * Runs only when setRequestParams gave a map. For the token path, the code parameter takes the
     * session id and the sessionId parameter added by build is removed; code is written into the
     * caller's map. Entries listed in paramKeyTypes are encrypted before all entries are added to
     * the request.
     */
    private void applyRequestParams() {
        if (requestParams != null) {
            // 获取token接口以code参数代替sessionId
            if (request.getRequestPath().contains("intellease/token/get")) {
                if (sessionIdEnabled) {
                    request.getRequestParams().remove("sessionId");
                }
                requestParams.put("code", SdkSession.getInstance().getSessionId());
            }

            if (!requestParams.isEmpty()) {
                if (paramKeyTypes != null) {
                    for (String key : paramKeyTypes.keySet()) {
                        if (requestParams.containsKey(key)) {
                            requestParams.put(key, encryptValue(requestParams.get(key),
                                    paramKeyTypes.get(key)));
                        }
                    }
                }

                request.addRequestParams(requestParams);
            }

        }
    }

    /**
     * Fourteen digits, from year down to second, in the device's default time zone, taken when the
     * constructor runs.
     */
    private String buildTimestamp() {
        return HttpRequestHelper.TIMESTAMP_FORMAT.format(new Date(System.currentTimeMillis()));
    }

    /**
     * Only the language code is compared, so any regional variant of Chinese gives zh_CN and every
     * other language gives en_US.
     */
    private boolean isChineseLocale() {
        final String lang = SdkSession.getInstance().getContext().getResources().getConfiguration().locale.getLanguage();
        return lang.endsWith("zh");
    }

    /**
     * 使用对应密钥加密值
     *
     * @param value 被加密值
     * @param type  密钥类型
     * @return 加密后的值
     */
    private String encryptValue(String value, SecurityKeyType type) {
        // APP_KEY uses eaesWithKey with the constant's key; every other type uses encodeAES, and
        // DATA_KEY takes dataEncryptKey when it is set.
        if (type == SecurityKeyType.APP_KEY) {
            return EncodeAndDecodeUtils.getInstance().eaesWithKey(value, type.getKey());
        } else {
            return EncodeAndDecodeUtils.getInstance().encodeAES(value,
                    type == SecurityKeyType.DATA_KEY && dataEncryptKey != null ? dataEncryptKey : type.getKey());
        }
    }

    /**
     * Walks the object depth first and encrypts the first scalar field named key at each level,
     * then stops scanning that level, so later siblings there are not searched. Nested objects,
     * and objects inside arrays, are searched too. A scalar is converted with toString, so the
     * number 5 is encrypted as "5". Any exception, such as an array element that is not an object,
     * is logged and the partly processed object is returned.
     */
    private JSONObject encryptJsonField(JSONObject jsonObject, String key) {
        try {
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String fieldKey = iterator.next();

                if (jsonObject.optJSONArray(fieldKey) == null
                        && jsonObject.optJSONObject(fieldKey) == null) {
                    if (fieldKey.equals(key)) {
                        jsonObject.put(fieldKey, encryptValue(jsonObject.get(fieldKey).toString(), dataEncryptKeys.get(key)));
                        break;
                    }
                }

                if (jsonObject.optJSONObject(fieldKey) != null) {
                    encryptJsonField(jsonObject.getJSONObject(fieldKey), key);
                }

                if (jsonObject.optJSONArray(fieldKey) != null) {
                    JSONArray jsonArray = jsonObject.getJSONArray(fieldKey);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        encryptJsonField(jsonArray.getJSONObject(i), key);
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.error(TAG, e.getMessage());
        }

        return jsonObject;
    }

    /**
     * 使用对应密钥解密值
     *
     * @param value 被加密值
     * @param type  密钥类型
     * @return 解密后的值
     */
    private String decryptValue(String value, SecurityKeyType type) {
        return EncodeAndDecodeUtils.getInstance().daesWithKey(value, type.getKey());
    }

    /**
     * Mirrors encryptJsonField for reply fields using the app key, but lets exceptions reach the
     * caller, which reports them.
     */
    private JSONObject decryptJsonField(JSONObject jsonObject, String key) throws Exception {
        // 应用密钥解密
        Iterator<String> iterator = jsonObject.keys();
        while (iterator.hasNext()) {
            String fieldKey = iterator.next();

            if (jsonObject.optJSONArray(fieldKey) == null
                    && jsonObject.optJSONObject(fieldKey) == null) {
                if (fieldKey.equals(key)) {
                    jsonObject.put(fieldKey, decryptValue(jsonObject.get(fieldKey).toString(), appEncryptKeys.get(key)));
                    break;
                }
            }

            if (jsonObject.optJSONObject(fieldKey) != null) {
                decryptJsonField(jsonObject.getJSONObject(fieldKey), key);
            }

            if (jsonObject.optJSONArray(fieldKey) != null) {
                JSONArray jsonArray = jsonObject.getJSONArray(fieldKey);
                for (int i = 0; i < jsonArray.length(); i++) {
                    decryptJsonField(jsonArray.getJSONObject(i), key);
                }
            }
        }

        return jsonObject;
    }


    /**
     * 从assets加载证书并设置到请求
     *
     * @param request 请求对象
     */
    private void loadCertificate(HttpRequest request) {
        // Only in debug mode is a certificate read from the bundled asset and set on the request.
        if (!MSmartConfig.debugMode)
            return;

        Certificate certificate = null;
        BufferedInputStream bufferedInputStream = null;
        // A missing asset or an unreadable certificate is printed and skipped, so the request goes
        // out without a certificate instead of failing.
        try {
            InputStream certificateStream = SdkSession.getInstance().getContext()
                    .getAssets().open("iot4.branoro.com.cn.crt");
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            bufferedInputStream = new BufferedInputStream(certificateStream);
            certificate = certificateFactory.generateCertificate(bufferedInputStream);

        } catch (CertificateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                // Closing the buffered wrapper also closes the asset stream it wraps.
                if (bufferedInputStream != null) {
                    bufferedInputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (certificate != null && request != null) {
            request.setCertificate(certificate);
        }
    }
}
