/*
 * Wraps one prepared HttpRequest with a response parser and a method code, signs the request's
 * parameters as soon as it is constructed, and on execute hands request and parser to one
 * HttpExecutor shared by all instances, choosing get, post, put or delete from the code. The sign
 * is a digest over the path, the sorted parameters and the session app key, written back to the
 * request as its "sign" parameter. Every parameter must therefore be on the request before the
 * constructor runs.
 */
package com.branoro.msmartsdk.access.cloud.api;

import android.text.TextUtils;

import com.branoro.msmartsdk.access.SdkSession;
import com.branoro.msmartsdk.common.network.http.HttpCallback;
import com.branoro.msmartsdk.common.network.http.HttpResponseParser;
import com.branoro.msmartsdk.common.network.http.HttpExecutor;
import com.branoro.msmartsdk.common.network.http.HttpRequest;
import com.branoro.msmartsdk.common.network.http.HttpResponseHandle;
import com.branoro.msmartsdk.common.utils.ByteConverter;
import com.branoro.msmartsdk.common.utils.LogUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public final class CloudRequest<T> {
    /**
     * Static, so every CloudRequest, whatever its T, dispatches through this one executor.
     */
    public static final HttpExecutor httpExecutor= new HttpExecutor();

    protected final HttpResponseParser<T> parser;
    protected final HttpRequest request;
    /**
     * Verb code read by execute: 0 is GET, 1 POST, 2 PUT and 3 DELETE.
     */
    protected final byte method;

    public CloudRequest(HttpRequest httpRequest, HttpResponseParser<T> responseParser, byte httpMethod){
        request = httpRequest;
        parser = responseParser;
        method = httpMethod;

        // Because signing happens here, parameters added to the request after construction are not
        // covered by the sign.
        generateSign(null);
    }

    public HttpResponseHandle<T> execute(HttpCallback<T> httpCallback){
        switch (method) {
            case 0:
                return get(httpCallback);

            case 1:
                return post(httpCallback);

            case 3:
                return delete(httpCallback);

            case 2:
                return put(httpCallback);
        }

        // Any code outside 0 to 3 ends here instead of returning a null handle.
        throw new IllegalArgumentException("Http Method Illegal");
    }

    protected HttpResponseHandle<T> post(HttpCallback<T> httpCallback) {
        return httpExecutor.post(request, parser, httpCallback);
    }

    protected HttpResponseHandle<T> get(HttpCallback<T> httpCallback) {
        return httpExecutor.get(request, parser, httpCallback);
    }

    protected HttpResponseHandle<T> delete(HttpCallback<T> httpCallback) {
        return httpExecutor.delete(request, parser, httpCallback);
    }

    protected HttpResponseHandle<T> put(HttpCallback<T> httpCallback) {
        return httpExecutor.put(request, parser, httpCallback);
    }

    /**
     * Builds the digest input as the path, then the sorted key=value pairs joined by &, then the
     * app key, with no separator between the path and the first pair. For example, path
     * user/logout with params b=2 and a=1 gives user/logouta=1&b=2 followed by the app key, which
     * ByteConverter.digest turns into the sign.
     */
    public void generateSign(String jsonBody){
        Map<String, Object> params = new HashMap<>();
        StringBuilder requestPath;

        // With a JSON body, any query string is cut off the path and the body's fields start the
        // map. A body that fails to parse is only logged, and signing goes on with the request
        // params alone.
        if(!TextUtils.isEmpty(jsonBody)) {
            int index = request.getRequestPath().indexOf("?");

            if (index == -1) {
                requestPath = new StringBuilder(request.getRequestPath());
            } else {
                requestPath = new StringBuilder(request.getRequestPath().substring(0, index));
            }

            try {
                params = ByteConverter.jsonToMap(jsonBody);
            } catch (JSONException e) {
                LogUtils.error("RequestContext", "generateSign failed : " + e.getMessage());
            }
        } else {
            requestPath = new StringBuilder(request.getRequestPath());
        }

        // Merged after the body fields, so a request param replaces a body field with the same
        // key.
        params.putAll(request.getRequestParams());

        Object[] array = params.keySet().toArray();

        // Keys are sorted in natural order so the digest does not depend on HashMap iteration
        // order.
        Arrays.sort(array);
        boolean isFirst = true;

        for (Object p : array) {
            if (isFirst) {
                isFirst = false;
            } else {
                requestPath.append("&");
            }

            // A null value becomes the text null and is still appended; only an empty rendering
            // skips the key=value pair, and by then its & separator has already been written.
            String objAll = String.valueOf(params.get(p.toString()));

            if (!TextUtils.isEmpty(objAll)) {
                requestPath.append(p).append("=").append(objAll);
            }
        }

        // the app key is appended to the sorted params before hashing
        requestPath.append(SdkSession.getInstance().getAppKey());
        String pathStr = requestPath.toString();

        LogUtils.debug("RequestContext", "begin generateSign");
        String sign = ByteConverter.digest(pathStr);
        LogUtils.debug("RequestContext", "end generateSign :: " + sign);
        request.addRequestParam("sign", sign);
    }
}
