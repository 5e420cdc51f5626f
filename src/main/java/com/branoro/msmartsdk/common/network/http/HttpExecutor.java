package com.branoro.msmartsdk.common.network.http;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs cloud requests over HTTP. Without a callback the request runs on the calling thread;
 * with one it runs in the background and the callback is posted to the main thread.
 * The cloud address is https://host, or the base URL in the system property
 * "msmartsdk.cloud.baseUrl" when that is set (for a cloud on this machine).
 */
public class HttpExecutor {

    public static final String BASE_URL_PROPERTY = "msmartsdk.cloud.baseUrl";

    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public <T> HttpResponseHandle<T> get(HttpRequest request, HttpResponseParser<T> parser, HttpCallback<T> callback) {
        return run("GET", request, parser, callback);
    }

    public <T> HttpResponseHandle<T> post(HttpRequest request, HttpResponseParser<T> parser, HttpCallback<T> callback) {
        return run("POST", request, parser, callback);
    }

    public <T> HttpResponseHandle<T> put(HttpRequest request, HttpResponseParser<T> parser, HttpCallback<T> callback) {
        return run("PUT", request, parser, callback);
    }

    public <T> HttpResponseHandle<T> delete(HttpRequest request, HttpResponseParser<T> parser, HttpCallback<T> callback) {
        return run("DELETE", request, parser, callback);
    }

    private <T> HttpResponseHandle<T> run(final String method, final HttpRequest request, final HttpResponseParser<T> parser,
                                     final HttpCallback<T> callback) {
        final HttpResponseHandle<T> handle = new HttpResponseHandle<>();
        if (callback == null) {
            perform(method, request, parser, handle.getResponse());
            return handle;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final boolean reached = perform(method, request, parser, handle.getResponse());
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResponse(handle.getResponse());
                        if (reached) {
                            callback.onSuccess(handle.getResponse());
                        } else {
                            callback.onFailure(handle.getResponse());
                        }
                    }
                });
            }
        });
        return handle;
    }

    /**
     * Fills the response; returns false when the server could not be reached or did not answer
     * with HTTP 200.
     */
    @SuppressWarnings("unchecked")
    private <T> boolean perform(String method, HttpRequest request, HttpResponseParser<T> parser, HttpResponse<T> response) {
        HttpURLConnection connection = null;
        try {
            String query = encode(request.getRequestParams());
            boolean formBody = ("POST".equals(method) || "PUT".equals(method)) && request.getBodyData() == null;
            String url = baseUrl(request) + request.getRequestPath()
                    + (formBody || query.isEmpty() ? "" : "?" + query);
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(method);
            connection.setConnectTimeout(request.getRequestTimeout());
            connection.setReadTimeout(request.getRequestTimeout());
            byte[] body = null;
            if (request.getBodyData() != null) {
                body = request.getBodyData().getBytes(StandardCharsets.UTF_8);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            } else if (formBody) {
                body = query.getBytes(StandardCharsets.UTF_8);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
            }
            if (body != null) {
                connection.setDoOutput(true);
                OutputStream out = connection.getOutputStream();
                out.write(body);
                out.close();
            }
            response.httpStatus = connection.getResponseCode();
            if (response.httpStatus != HttpURLConnection.HTTP_OK) {
                response.errorCode = response.httpStatus;
                response.errorMsg = "HTTP " + response.httpStatus;
                return false;
            }
            String content = read(connection.getInputStream());
            response.rawData = content;
            if (parser == null) {
                response.data = (T) content;
                response.errorCode = 0;
                response.success = true;
                return true;
            }
            try {
                response.data = parser.parse(content);
                response.errorCode = parser.getErrorCode();
                response.errorMsg = parser.getErrorMessage();
                response.success = parser.isSuccess();
            } catch (Exception e) {
                response.errorCode = 4354;
                response.errorMsg = "Response parse failed: " + e.getMessage();
                response.success = false;
            }
            return true;
        } catch (IOException e) {
            response.errorCode = 4353;
            response.errorMsg = "Network error: " + e.getMessage();
            response.success = false;
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static String baseUrl(HttpRequest request) {
        String base = System.getProperty(BASE_URL_PROPERTY);
        if (base != null && !base.isEmpty()) {
            return base.endsWith("/") ? base.substring(0, base.length() - 1) : base;
        }
        String host = request.getHost();
        if (host.endsWith(":")) {
            host = host.substring(0, host.length() - 1);
        }
        return host.startsWith("http") ? host : "https://" + host;
    }

    private static String encode(Map<String, String> params) throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
        }
        return sb.toString();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        in.close();
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
