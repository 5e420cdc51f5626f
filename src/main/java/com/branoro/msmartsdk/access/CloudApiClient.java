/*
 * Sends HTTP requests to the cloud through a single shared client. send builds an HttpRequest from
 * the host, the optional port and a "/version/path" path. It adds the query parameters every call
 * shares: source, format, timestamp, language and session id. It then wraps the request in a
 * CloudRequest whose type code depends on sandbox mode and the method, and runs it. Results come
 * back through the callback, with the raw data on success or an MSmartErrorMessage with code,
 * result code and message on failure.
 */
package com.branoro.msmartsdk.access;

import android.text.TextUtils;

import com.branoro.msmartsdk.MSmartConfig;
import com.branoro.msmartsdk.access.cloud.api.CloudRequest;
import com.branoro.msmartsdk.access.security.CryptoUtils;
import com.branoro.msmartsdk.common.network.http.HttpRequest;
import com.branoro.msmartsdk.common.network.http.HttpResponse;
import com.branoro.msmartsdk.common.utils.LogUtils;
import com.branoro.msmartsdk.openapi.common.MSmartDataCallback;
import com.branoro.msmartsdk.openapi.common.MSmartErrorMessage;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

public class CloudApiClient {

    /**
     * Created eagerly when the class loads, so every caller shares one instance and its lock.
     */
    private static CloudApiClient instance = new CloudApiClient();

    public static CloudApiClient getInstance() {
        return instance;
    }

    /**
     * Gives a 14-digit local time stamp, formatted in a fixed US locale.
     */
    public static final SimpleDateFormat timeFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);

    public void post(String server, int port, String version, String path, Map<String, String> querys, String body, MSmartDataCallback callback) {
        // No files are attached on POST, so only the body and query parameters are sent.
        send("POST", server, port, version, path, querys, null, body, callback);
    }

    private void send(String method, String endPoint, int port, String version, String path, Map<String, String> querys,Map<String, File> files, String body, final MSmartDataCallback callback) {
        // The lock on the instance serializes building the request and calling execute across
        // threads.
        synchronized (this) {
            //创建HTTP请求
            HttpRequest request = new HttpRequest(endPoint + ((MSmartConfig.sandbox || port <= 0) ? "" : ":" + port), buildPath(version, path));
            // The host gets ":port" only outside sandbox mode and for positive ports. For example,
            // "iot4.cloud.example" with 10050 becomes "iot4.cloud.example:10050".
            request.setBodyData(body);

            request.addRequestParam("src", SdkSession.getInstance().getSource());
            request.addRequestParam("format", "2");
            request.addRequestParam("stamp", currentTimestamp());
            // The language is reported as zh_CN or en_US and no other value.
            boolean isChinese = isChineseLocale();
            request.addRequestParam("language", isChinese ? "zh_CN":"en_US");

            // the token request carries the session id as "code" in the query map
            if ("intellease/token/get".equals(path)) {
                // When the caller passes a map, "code" is written into that map, so the caller's
                // map is changed, and it is then added with the other queries below. All other
                // paths send "sessionId" instead.
                if (querys != null) {
                    querys.put("code", SdkSession.getInstance().getSessionId());
                } else {
                    request.addRequestParam("code", SdkSession.getInstance().getSessionId());
                }
            } else {
                request.addRequestParam("sessionId", SdkSession.getInstance().getSessionId());
            }
            if (querys != null && !querys.isEmpty()) {
                // Caller queries are added after the built-in parameters.
                request.addRequestParams(querys);
            }
            if (files != null && !files.isEmpty()) {
                Iterator<String> fileIterator = files.keySet().iterator();
                while (fileIterator.hasNext()) {
                    String key = fileIterator.next();
                    request.addRequestFileParam(key, files.get(key));
                }
            }

            byte requestType;
            // The four codes split sandbox (3 for POST, 2 otherwise) from normal mode (1 for POST,
            // 0 otherwise). Any method other than POST, in any case, counts as non-POST.
            if(MSmartConfig.sandbox) {
                requestType = "POST".equalsIgnoreCase(method)? (byte)3 : 2;
            } else {
                requestType = "POST".equalsIgnoreCase(method)? (byte)1 : 0;
            }
            CloudRequest<String> cloudRequest = new CloudRequest<>(request,null,requestType);

            //发起请求
            cloudRequest.execute(new com.branoro.msmartsdk.common.network.http.HttpCallback<String>() {

                @Override
                protected void onSuccess(HttpResponse<String> response) {
                    // An HTTP reply can still carry a failure in its own status. That case is
                    // logged and turned into an error. A null callback is skipped on every path.
                    if (response.isSuccess()) {
                        if (callback != null) {
                            callback.onComplete(response.getData());
                        }
                    } else {
                        String format = "return error :code =  %s | resultCode = %s | message = %s";
                        LogUtils.error("ModelServerManager",String.format(format,response.getCode(),response.getResultCode(),response.getMessage()));
                        if (callback != null) {
                            callback.onError(new MSmartErrorMessage(response.getCode(),response.getResultCode(),response.getMessage(),null));
                        }
                    }
                }

                @Override
                protected void onFailure(HttpResponse<String> response) {
                    String format = "return failed :code =  %s | resultCode = %s | message = %s";
                    LogUtils.error("ModelServerManager",String.format(format,response.getCode(),response.getResultCode(),response.getMessage()));
                    if (callback != null) {
                        callback.onError(new MSmartErrorMessage(response.getCode(),response.getResultCode(),response.getMessage(),null));
                    }
                }
            });
        }


    }


    public String buildPath(String version, String path) {
        // An empty or null version falls back to "v1". For example, ("v2",
        // "b2bgateway/device/bind") gives "/v2/b2bgateway/device/bind".
        return String.format("/%s/%s", (TextUtils.isEmpty(version) ? "v1" : version), path);
    }

    //获取当前时间
    public String currentTimestamp() {
        // Gives 14 digits in yyyyMMddHHmmss order, in the default time zone of the JVM.
        return timeFormat.format(new Date(System.currentTimeMillis()));
    }

    private boolean isChineseLocale() {

        // Needs the context from SdkSession.init. Before init, getContext returns null and this
        // line throws a NullPointerException.
        String language = SdkSession.getInstance().getContext().getResources().getConfiguration().locale.getLanguage();
        String[] chineseLanguages = {"zh"};

        for(String c:chineseLanguages){
            // A suffix match, so "zh" matches, as would any language code ending in "zh".
            if(language.endsWith(c)){
                return true;
            }
        }

        return false;
    }

    public static String encrypt(String content) {
        // Uses the same key as the bind calls, the current session token.
        return CryptoUtils.encryptAes(content, SdkSession.getInstance().getToken());
    }
}
