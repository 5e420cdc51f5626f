/*
 * Wraps calls to a gateway cloud backend. Each public method fills a parameter map and passes it
 * through buildRequestParams, which adds a msgid and wraps the payload under "data", then
 * configures an HttpRequestHelper with host, port, API prefix and path. syncUserSession runs
 * asynchronously and hands the reply to a callback; the other requests use executeSync and turn
 * the returned Bundle into a PostResult that holds the success flag, the raw text and a mapped
 * error. The user manager fetched in initialize supplies the user id for every msgid, so
 * initialize must run before any request is built.
 */
package com.branoro.msmartsdk.b2blibs.slk;

import android.content.Context;
import android.os.Bundle;

import com.branoro.msmartsdk.access.HttpRequestHelper;
import com.branoro.msmartsdk.b2blibs.common.ErrorInfo;
import com.branoro.msmartsdk.b2blibs.common.ErrorMapper;
import com.branoro.msmartsdk.b2blibs.common.Logger2;
import com.branoro.msmartsdk.b2blibs.common.parser.ServerResponseParser;
import com.branoro.msmartsdk.b2blibs.gateway.http.AppUserSessionUpdate;
import com.branoro.msmartsdk.openapi.MSmartSDK;
import com.branoro.msmartsdk.openapi.MSmartUserManager;
import com.branoro.msmartsdk.openapi.common.MSmartDataCallback;
import com.branoro.msmartsdk.openapi.common.MSmartErrorMessage;
import com.branoro.msmartsdk.openapi.event.MSmartEvent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CloudApiService extends BaseSdkService {

    private static final String TAG = CloudApiService.class.getSimpleName();

    /**
     * Set in initialize from the SDK's "user_manager"; buildRequestParams and generateMsgId
     * dereference it on every call.
     */
    private MSmartUserManager userManager;

    public CloudApiService() {
        initialize();
    }

    @Override
    public void initialize() {
        // super.initialize runs first so the base service is set up before this class looks up its
        // manager.
        super.initialize();
        userManager = (MSmartUserManager) MSmartSDK.getInstance().getSDKManager("user_manager");
    }

    public void syncUserSession(String accessToken, String sign, String userId, String signKey) {
        HashMap<String, Object> requestParams = new HashMap<>();
        requestParams.put("syncid", accessToken);
        requestParams.put("userid", userId);
        // A signed, encrypted request with a ten-second timeout; the chain asks for the syncid
        // value to be data-encrypted and sent under the name sessionid, while the local map keeps
        // the key syncid.
        new HttpRequestHelper("iot.example", 10050, "v2/b2bgateway", "sync/app/user/session/update")
                .setRequestType((byte) 1)
                .setTimeout(10000)
                .setUseSign(true)
                .setSign(sign).setEncrypt(true)
                .setBodyParams(buildRequestParams(null, requestParams))
                .setSignKey(signKey)
                .addDataEncryptKeys(new String[]{"syncid"})
                .renameField("syncid", "sessionid")
                .build()
                .executeAsync(new MSmartDataCallback() {
                    @Override
                    public void onComplete(Object o) {
                        // The reply object is cast to String, so this callback expects raw
                        // response text.
                        parseSessionUpdate((String) o);
                    }

                    @Override
                    public void onError(MSmartErrorMessage error) {
                        // ignore
                    }

                    public void parseSessionUpdate (String node) {
                        try {
                            // Parsing failures are caught and only logged with the exception
                            // message.
                            AppUserSessionUpdate session = new ServerResponseParser<>(AppUserSessionUpdate.class).parse(node);
                        } catch (Exception e) {
                            Logger2.error(TAG, e.getMessage());
                        }
                    }
                });
    }

    /**
     * buildRequestParams gets null for both maps, so the body holds only msgid and no "data" key;
     * the Bundle from executeSync is wrapped as is in PostResult.
     */
    public PostResult fetchHouseList() throws Exception {
        Bundle result = new HttpRequestHelper("iot.example", 10050, "v2/b2bgateway", "house/list")
                .setRequestType((byte) 1)
                .setBodyParams(buildRequestParams((HashMap<String, Object>) null, (HashMap<String, Object>) null))
                .build()
                .executeSync();
        return new PostResult(result);
    }

    public PostResult fetchGatewayInfo(String houseId) throws Exception {
        HashMap<String, Object> requestParams = new HashMap<>();
        // The house id goes inside the "data" object, not at the top level of the body.
        requestParams.put("houseid", houseId);
        Bundle result = new HttpRequestHelper("iot.example", 10050, "v2/b2bgateway", "gateway/info")
                .setRequestType((byte) 1)
                .setBodyParams(buildRequestParams(null, requestParams))
                .build()
                .executeSync();
        return new PostResult(result);
    }

    public PostResult sendTransportRequest(String applianceId, String mqttTopic) throws Exception {
        // Here the topic and appliance id go at the top level through topParam, and an empty map
        // is passed as posted data, so the body also carries an empty "data" object.
        HashMap<String, Object> transportParams = new HashMap<>();
        transportParams.put("topic", mqttTopic);
        transportParams.put("applianceid", applianceId);
        Bundle result = new HttpRequestHelper("iot.example", 10050, "v2/b2bgateway", "transport")
                .setRequestType((byte) 1)
                .setBodyParams(buildRequestParams(transportParams, new HashMap<String, Object>()))
                .build()
                .executeSync();
        return new PostResult(result);
    }

    public PostResult checkAppUpdate(Context context) throws Exception {
        HashMap<String, Object> requestParams = new HashMap<>();
        requestParams.put("currentVersionCode", "2.0.10");
        requestParams.put("houseId", "all");
        Bundle result = new HttpRequestHelper("iot.example", 10050, "v2/b2bgateway", "app/all/update/check")
                .setRequestType((byte) 1).setEncrypt(true).setPublicApi(true)
                .setBodyParams(buildRequestParams(null, requestParams))
                .build()
                .executeSync();
        return new PostResult(result);
    }

    /**
     * Example: with user id "42", topParam {topic: t} and postedData {houseid: h}, the result is
     * {msgid: <int millis>42, topic: t, data: {houseid: h}}. topParam is copied after msgid, so a
     * "msgid" key in it would replace the generated one. A null postedData leaves out "data"; an
     * empty map yields an empty JSON object.
     */
    private HashMap<String, Object> buildRequestParams(HashMap<String, Object> topParam, HashMap<String, Object> postedData) {
        HashMap<String, Object> result = new HashMap<>();
        // The cast to int keeps only the low 32 bits of the millisecond clock, so the number part
        // can be negative; the user id is appended directly with no separator, e.g. 123456 and
        // "42" give "12345642".
        result.put("msgid", String.format("%s%s", (int) System.currentTimeMillis(), userManager.getUserID()));
        if (topParam != null) {
            result.putAll(topParam);
        }
        if (postedData != null) {
            try {
                JSONObject jsonObj = new JSONObject();
                for (Map.Entry<String, Object> entry : postedData.entrySet()) {
                    jsonObj.put(entry.getKey().toString(), entry.getValue());
                }
                result.put("data", jsonObj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    @Override
    public void onSDKEventNotify(MSmartEvent event) {
        // ignore
    }

    /**
     * Builds the same msgid format as buildRequestParams; synchronized serializes callers on this
     * instance.
     */
    public synchronized String generateMsgId() {
        return String.format("%s%s", (int) System.currentTimeMillis(), userManager.getUserID());
    }

    public static class PostResult {

        private String rawData;
        private ErrorInfo error;
        private boolean success;

        /**
         * Reads "is_success", "raw_data" and "error" from the Bundle; a missing "is_success" reads
         * as false. The error is mapped only when the call failed, so getError returns null on
         * success.
         */
        public PostResult(Bundle bundle) {
            this.success = bundle.getBoolean("is_success");
            this.rawData = bundle.getString("raw_data");
            this.error = !this.success ? ErrorMapper.fromErrorMessage((MSmartErrorMessage) bundle.getSerializable("error")) : null;
        }

        public String getRawData() {
            return rawData;
        }

        public ErrorInfo getError() {
            return error;
        }

        public boolean isSuccess() {
            return success;
        }

        @Override
        public String toString() {
            return "PostResult{" +
                    " rawData='" + rawData + '\'' +
                    " |  error=" + error +
                    " |  isSuccess=" + success +
                    " |  this=" + super.toString() +
                    '}';
        }
    }
}
