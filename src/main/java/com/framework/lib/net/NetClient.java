/*
 * Owns one process-wide OkHttpClient and turns a URL, request data and headers into OkHttp
 * Request.Builders for GET, POST, upload, PATCH, PUT, DELETE and HEAD, then into Calls. The
 * runtime type of the data object decides its encoding: appendParams writes it into the GET URL,
 * buildFormBody makes a form or JSON body, and buildMultipartBody makes file parts. Each request
 * carries a String tag so cancelRequests can find it in the shared dispatcher. Static helpers
 * configure an OkHttpClient.Builder, and static default timeouts seed every new ApiRequest.
 */
package com.framework.lib.net;

import android.text.TextUtils;

import com.framework.lib.application.AppInitializer;
import com.framework.lib.net.model.IResponse;
import com.framework.lib.net.progress.ProgressRequestBody;
import com.framework.lib.net.progress.UploadProgressListener;
import com.framework.lib.util.FileUtils;

import io.reactivex.ObservableEmitter;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.CookieJar;
import okhttp3.Dispatcher;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.internal.Util;
import okhttp3.logging.HttpLoggingInterceptor;
import okio.BufferedSink;

import org.json.JSONArray;
import org.json.JSONObject;

public class NetClient {

    private static volatile NetClient instance = null;

    private NetClient() {
        // The client comes from the builder that AppInitializer supplies and is stored in a static
        // field, so every method that touches okHttpClient needs getInstance() to have run first;
        // it is built once here and not rebuilt.
        okHttpClient = AppInitializer.getInternalGetInstance().initOkHttpClientBuilder().build();
    }

    public static NetClient getInstance() {
        // Double-checked locking: the volatile field lets the unsynchronized first check see a
        // fully constructed instance, and the second check inside the lock stops two threads from
        // each building a client.
        if (instance == null) {
            synchronized (NetClient.class) {
                if (instance == null) {
                    instance = new NetClient();
                }
            }
        }
        return instance;
    }

    /**
     * callTimeout is left at 0, which OkHttp treats as no overall call timeout, and the other
     * defaults are 60 * 1000, i.e. 60000. They reach requests through ApiRequest's field
     * initializers, so changes apply only to requests created later.
     */
    protected static int callTimeout;
    protected static int connectTimeout = 60 * 1000;
    protected static int readTimeout = 60 * 1000;
    protected static int writeTimeout = 60 * 1000;

    public static void setDefaultTimeouts(int newCallTimeout, int newConnectTimeout, int newReadTimeout, int newWriteTimeout) {
        callTimeout = newCallTimeout;
        connectTimeout = newConnectTimeout;
        readTimeout = newReadTimeout;
        writeTimeout = newWriteTimeout;
    }

    private static volatile OkHttpClient okHttpClient;

    /**
     * These static helpers only change the builder they receive; a client already built from it,
     * including the shared one, is not affected.
     */
    public static void setRetryOnFailure(OkHttpClient.Builder builder, boolean v) {
        builder.retryOnConnectionFailure(v);
    }

    public static void setFollowRedirects(OkHttpClient.Builder builder, boolean v) {
        builder.followRedirects(v);
    }

    public static void addLoggingInterceptor(OkHttpClient.Builder builder) {
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        builder.addInterceptor(loggingInterceptor);
    }

    /**
     * Every URI maps to Proxy.NO_PROXY, so system or user proxy settings are bypassed; connection
     * failures reported to the selector are dropped.
     */
    public static void disableProxy(OkHttpClient.Builder builder) {
        ProxySelector proxySelector = new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                return Collections.singletonList(Proxy.NO_PROXY);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
            }
        };
        builder.proxySelector(proxySelector);
    }

    /**
     * Installs the CookieJar on the builder, replacing any jar set earlier; no interceptor is
     * added.
     */
    public static void addInterceptor(OkHttpClient.Builder builder, CookieJar interceptor) {
        builder.cookieJar(interceptor);
    }

    /**
     * A null or empty tag cancels nothing. Matching uses String.equals on each call's request tag()
     * value, so only exact matches are cancelled.
     */
    public void cancelRequests(String tag) {
        if (TextUtils.isEmpty(tag))
            return;
        // The shared dispatcher is locked while both lists are walked. Queued as well as running
        // calls are checked, so a matching call is cancelled whether or not it has started.
        Dispatcher dispatcher = okHttpClient.dispatcher();
        synchronized (dispatcher) {
            for (Call call : dispatcher.queuedCalls()) {
                if (tag.equals(call.request().tag())) {
                    call.cancel();
                }
            }
            for (Call call : dispatcher.runningCalls()) {
                if (tag.equals(call.request().tag())) {
                    call.cancel();
                }
            }
        }
    }

    public void cancelAll() {
        // Cancels every queued and running call on the shared dispatcher, including calls made
        // through the derived clients of the timeout overload of newCall.
        okHttpClient.dispatcher().cancelAll();
    }

    public Call newCall(Request.Builder builder) {
        return okHttpClient.newCall(builder.build());
    }

    /**
     * Timeouts in milliseconds for this call only; the derived client shares the connection pool
     * and dispatcher, so cancelRequests still reaches the call.
     */
    public Call newCall(Request.Builder builder, int callTimeout, int connectTimeout, int writeTimeout, int readTimeout) {
        // Parameter order is call, connect, write, read, which differs from the order of
        // ApiRequest's getters. newBuilder() copies the shared client's settings, so only the four
        // timeouts change.
        OkHttpClient client = okHttpClient.newBuilder()
                .callTimeout(callTimeout, TimeUnit.MILLISECONDS)
                .connectTimeout(connectTimeout, TimeUnit.MILLISECONDS)
                .writeTimeout(writeTimeout, TimeUnit.MILLISECONDS)
                .readTimeout(readTimeout, TimeUnit.MILLISECONDS)
                .build();
        return client.newCall(builder.build());
    }

    public Request.Builder buildGetRequest(String tag, String url, Object data, Headers headers) {
        // The data goes into the URL rather than into a body, and the String tag is what
        // cancelRequests later compares.
        Request.Builder builder = new Request.Builder().url(appendParams(url, data)).get().tag(tag);
        if (headers != null && headers.size() > 0) {
            builder.headers(headers);
        }
        return builder;
    }

    public Request.Builder buildUploadRequest(String tag, String url, final MediaType mediaType, Object data, Headers headers, Cancelable progressDialog, ObservableEmitter<IResponse> resultCallback) {
        // The check compares media type strings, so only a type that prints exactly as
        // "multipart/form-data" takes the multipart path. Any other type, including one with
        // parameters, builds a form or JSON body whose own content type is used instead of
        // mediaType.
        boolean isMultipart = mediaType.toString().equals(ApiRequest.MULTIPART_TYPE.toString());
        Request.Builder builder = new Request.Builder().url(url).tag(tag);
        if (headers != null && headers.size() > 0) {
            builder.headers(headers);
        }
        RequestBody body = isMultipart ? buildMultipartBody(data) : buildFormBody(data);
        // A null body here means null data or, on the form path, an unsupported data type. The
        // replacement writes zero bytes but still declares mediaType.
        if (body == null) {
            body = new RequestBody() {
                @Override
                public MediaType contentType() {
                    return mediaType;
                }

                @Override
                public void writeTo(BufferedSink sink) throws IOException {

                }
            };
        } else if (isMultipart && progressDialog instanceof UploadProgressListener) {
            // The progress wrapper is applied only to multipart bodies, and only when the
            // progressDialog object also implements UploadProgressListener; resultCallback is
            // handed to the wrapper.
            body = new ProgressRequestBody(body, resultCallback);
        }
        builder.post(body);
        return builder;
    }

    /**
     * Data that yields no form or JSON body (null or an unsupported type) takes the post(Util.EMPTY_REQUEST)
     * branch instead of post(body).
     */
    public Request.Builder buildPostRequest(String tag, String url, Object data, Headers headers) {
        // No media type is taken: a Map becomes a form body, and JSON or String data becomes a
        // JSON body.
        Request.Builder builder = new Request.Builder().url(url).tag(tag);
        if (headers != null && headers.size() > 0) {
            builder.headers(headers);
        }
        RequestBody body = buildFormBody(data);
        if (body != null) {
            builder.post(body);
        } else {
            builder.post(Util.EMPTY_REQUEST);
        }
        return builder;
    }

    public Request.Builder buildPatchRequest(String tag, String url, final MediaType mediaType, Object data, Headers headers) {
        Request.Builder builder = new Request.Builder().url(url).tag(tag);
        if (headers != null && headers.size() > 0) {
            builder.headers(headers);
        }
        // As with POST, mediaType only labels the empty body used when buildFormBody returns null;
        // a Map, JSON or String body keeps its own content type.
        RequestBody body = buildFormBody(data);
        if (body == null) {
            body = new RequestBody() {
                @Override
                public MediaType contentType() {
                    return mediaType;
                }

                @Override
                public void writeTo(BufferedSink sink) throws IOException {

                }
            };
        }
        builder.patch(body);
        return builder;
    }

    public Request.Builder buildPutRequest(String tag, String url, final MediaType mediaType, Object data, Headers headers) {
        Request.Builder builder = new Request.Builder().url(url).tag(tag);
        if (headers != null && headers.size() > 0) {
            builder.headers(headers);
        }
        // The body rules are the same as in buildPatchRequest; only the HTTP verb differs.
        RequestBody body = buildFormBody(data);
        if (body == null) {
            body = new RequestBody() {
                @Override
                public MediaType contentType() {
                    return mediaType;
                }

                @Override
                public void writeTo(BufferedSink sink) throws IOException {

                }
            };
        }
        builder.put(body);
        return builder;
    }

    public Request.Builder buildDeleteRequest(String tag, String url, Headers headers) {
        Request.Builder builder = new Request.Builder().url(url).tag(tag);
        if (headers != null && headers.size() > 0) {
            builder.headers(headers);
        }
        // DELETE is sent with no body, and there is no data parameter to add one.
        builder.delete();
        return builder;
    }

    public Request.Builder buildHeadRequest(String tag, String url, Headers headers) {
        Request.Builder builder = new Request.Builder().url(url).tag(tag);
        if (headers != null && headers.size() > 0) {
            builder.headers(headers);
        }
        // HEAD takes no body; headers follow the same null-or-empty rule as the other builders.
        builder.head();
        return builder;
    }

    private String appendParams(String url, Object tag) {
        if (tag == null)
            return url;
        try {
            // The "?" is added before the data type is checked, so every non-null data value, even
            // an empty map or an unmatched type, leaves at least a "?" on a URL that had none.
            if (!url.contains("?")) {
                url += "?";
            }
            if (tag instanceof Map) {
                // Keys are appended as given and only values are URL-encoded, with a null value
                // sent as empty: "/a" with {q="x y", n=null} becomes "/a?q=x+y&n=", in the map's
                // iteration order.
                Map<String, String> params = (Map<String, String>) tag;
                StringBuilder queryBuilder = new StringBuilder();
                Iterator iterator = params.keySet().iterator();
                while (iterator.hasNext()) {
                    String key = (String) iterator.next();
                    String value = params.get(key);
                    queryBuilder.append(key);
                    queryBuilder.append("=");
                    queryBuilder.append(value != null ? URLEncoder.encode(value, StandardCharsets.UTF_8.name()) : "");
                    if (iterator.hasNext()) {
                        queryBuilder.append("&");
                    }
                }
                // A joining "&" is added only when the URL already carries a query, e.g. "/a?p=1"
                // plus "q=2" gives "/a?p=1&q=2".
                if (queryBuilder.length() > 0 && !url.endsWith("?") && !url.endsWith("&")) {
                    url += "&";
                }
                url += queryBuilder.toString();
            } else if (tag instanceof List) {
                List<String> params = (List<String>) tag;
                // Each element fills the next "@param@" in order; extra elements are ignored and
                // unfilled placeholders stay, so "/u/@param@/@param@" with ["7"] keeps the second
                // placeholder.
                for (String param : params) {
                    if (url.contains(ApiRequest.PH))
                        url = url.replaceFirst(ApiRequest.PH, param);
                }
            } else if (tag instanceof Object[]) {
                Object[] params = (Object[]) tag;
                for (Object param : params) {
                    if (url.contains(ApiRequest.PH))
                        url = url.replaceFirst(ApiRequest.PH, String.valueOf(param));
                }
            } else if (tag instanceof JSONObject) {
                // JSON data is encoded as one block with no key, so it lands right after "?", e.g.
                // {"a":1} becomes "?%7B%22a%22%3A1%7D".
                url += URLEncoder.encode(tag.toString(), StandardCharsets.UTF_8.name());
            } else if (tag instanceof JSONArray) {
                url += URLEncoder.encode(tag.toString(), StandardCharsets.UTF_8.name());
            } else if (tag instanceof String || tag instanceof Integer || tag instanceof Float ||
                    tag instanceof Double || tag instanceof Character || tag instanceof Long) {
                // Boxed scalars are appended encoded and keyless in the same way; Boolean, Short,
                // Byte and other types add nothing beyond the "?".
                url += URLEncoder.encode(String.valueOf(tag), StandardCharsets.UTF_8.name());
            }
        } catch (UnsupportedEncodingException e) {
            // UTF-8 support is guaranteed by the platform, so this path is not expected to run; if
            // it does, the URL built so far is returned.
            e.printStackTrace();
        }
        return url;
    }

    private RequestBody buildFormBody(Object tag) {
        if (tag != null) {
            // Values are cast to String. A null value is sent as an empty field, and an empty map
            // still yields an empty, non-null form body.
            if (tag instanceof Map) {
                FormBody.Builder formBuilder = new FormBody.Builder();
                Map<String, String> params = (Map<String, String>) tag;
                if (params.size() > 0) {
                    for (Map.Entry<String, String> entry : params.entrySet()) {
                        formBuilder.add(entry.getKey(), entry.getValue() != null ? entry.getValue() : "");
                    }
                }
                return formBuilder.build();
            } else if (tag instanceof JSONObject || tag instanceof JSONArray || tag instanceof String) {
                return RequestBody.create(ApiRequest.JSON_TYPE, tag.toString());
            }
        }
        return null;
    }

    /**
     * Any non-null data returns a body, even when no part was added. Every file part is typed
     * MULTIPART_TYPE. Its file name is URL-encoded only when FileUtils.needsEncoding reports
     * true; in that case "a b.jpg" goes out as "a+b.jpg".
     */
    private RequestBody buildMultipartBody(Object tag) {
        if (tag != null) {
            // setType makes the body multipart/form-data instead of the builder's default mixed
            // type; OkHttp adds the boundary parameter itself.
            MultipartBody.Builder multiBuilder = new MultipartBody.Builder();
            multiBuilder.setType(ApiRequest.MULTIPART_TYPE);
            if (tag instanceof Map) {
                Map<String, Object> params = (Map<String, Object>) tag;
                if (params.size() > 0) {
                    for (Map.Entry<String, Object> entry : params.entrySet()) {
                        Object v = entry.getValue();
                        // Each path in a Collection or String[] becomes its own part under the
                        // same key, without checking that the file exists; a missing file only
                        // fails when the body is written.
                        if (v instanceof Collection) {
                            Collection<String> c = (Collection<String>) v;
                            for (String t : c) {
                                File file = new File(t);
                                try {
                                    String encodeFileName = null;
                                    if (FileUtils.needsEncoding(file.getName())) {
                                        encodeFileName = URLEncoder.encode(file.getName(), StandardCharsets.UTF_8.name());
                                    } else {
                                        encodeFileName = file.getName();
                                    }
                                    multiBuilder.addFormDataPart(entry.getKey(), encodeFileName, RequestBody.create(ApiRequest.MULTIPART_TYPE, file));
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                            }
                        } else if (v instanceof String[]) {
                            String[] c = (String[]) v;
                            for (String t : c) {
                                File file = new File(t);
                                try {
                                    String encodeFileName = null;
                                    if (FileUtils.needsEncoding(file.getName())) {
                                        encodeFileName = URLEncoder.encode(file.getName(), StandardCharsets.UTF_8.name());
                                    } else {
                                        encodeFileName = file.getName();
                                    }
                                    multiBuilder.addFormDataPart(entry.getKey(), encodeFileName, RequestBody.create(ApiRequest.MULTIPART_TYPE, file));
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                            }
                        } else if (v instanceof String) {
                            File file = new File((String) v);
                            // A single String becomes a file part only if that path exists;
                            // otherwise the string itself is sent as a plain text field under the
                            // key.
                            if (file.exists()) {
                                try {
                                    String encodeFileName = null;
                                    if (FileUtils.needsEncoding(file.getName())) {
                                        encodeFileName = URLEncoder.encode(file.getName(), StandardCharsets.UTF_8.name());
                                    } else {
                                        encodeFileName = file.getName();
                                    }
                                    multiBuilder.addFormDataPart(entry.getKey(), encodeFileName, RequestBody.create(ApiRequest.MULTIPART_TYPE, file));
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                multiBuilder.addFormDataPart(entry.getKey(), (String) v);
                            }
                        } else {
                            // Any other value becomes a text field via String.valueOf, so a null
                            // value is sent as the text "null".
                            multiBuilder.addFormDataPart(entry.getKey(), String.valueOf(v));
                        }
                    }
                }
            } else if (tag instanceof List) {
                List<Object> l = (List<Object>) tag;
                // Elements of a List that are not Strings are skipped; each String path becomes a
                // part under the fixed key "file".
                for (Object o : l) {
                    if (o instanceof String) {
                        File file = new File((String) o);
                        try {
                            String encodeFileName = null;
                            if (FileUtils.needsEncoding(file.getName())) {
                                encodeFileName = URLEncoder.encode(file.getName(), StandardCharsets.UTF_8.name());
                            } else {
                                encodeFileName = file.getName();
                            }
                            multiBuilder.addFormDataPart(ApiRequest.MULTIPART_FILE_KEY, encodeFileName, RequestBody.create(ApiRequest.MULTIPART_TYPE, file));
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else if (tag instanceof String[]) {
                String[] params = (String[]) tag;
                for (String param : params) {
                    File file = new File(param);
                    try {
                        String encodeFileName = null;
                        if (FileUtils.needsEncoding(file.getName())) {
                            encodeFileName = URLEncoder.encode(file.getName(), StandardCharsets.UTF_8.name());
                        } else {
                            encodeFileName = file.getName();
                        }
                        multiBuilder.addFormDataPart(ApiRequest.MULTIPART_FILE_KEY, encodeFileName, RequestBody.create(ApiRequest.MULTIPART_TYPE, file));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            } else if (tag instanceof String) {
                // A lone String is always treated as a file path under "file", with no existence
                // check.
                File file = new File((String) tag);
                try {
                    String encodeFileName = null;
                    if (FileUtils.needsEncoding(file.getName())) {
                        encodeFileName = URLEncoder.encode(file.getName(), StandardCharsets.UTF_8.name());
                    } else {
                        encodeFileName = file.getName();
                    }
                    multiBuilder.addFormDataPart(ApiRequest.MULTIPART_FILE_KEY, encodeFileName, RequestBody.create(ApiRequest.MULTIPART_TYPE, file));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            // OkHttp's build() throws IllegalStateException when no part was added, e.g. for an
            // empty map, an empty list or an Integer.
            return multiBuilder.build();
        }
        return null;
    }
}
