/*
 * Gives Robolectric tests an AppInitializer that roots files, logs and shares in the application's
 * files dir and the cache in its cache dir. It builds the OkHttp client without retries and with
 * logging, and skips the MMKV step. Tests call install first so later code sees these settings.
 * The static helpers start a loopback HttpServer, read and write its exchanges, and idle the main
 * looper until a condition holds.
 */
package com.framework.lib;

import android.os.Looper;

import com.framework.lib.application.AppInitializer;
import com.framework.lib.log.CrashHandler;
import com.framework.lib.net.ApiRequest;
import com.framework.lib.net.NetClient;
import com.framework.lib.popup.base.PopupManager;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.Callable;

import okhttp3.OkHttpClient;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's initializer for tests: storage roots in the test's files dir, the debug client
 * setup (logging on), and a loopback server started by the test.
 */
public class TestInitializer extends AppInitializer {

    public static TestInitializer install() {
        TestInitializer initializer = new TestInitializer();
        // init runs on the Robolectric application, so the root paths below come from that
        // application's dirs.
        initializer.init(RuntimeEnvironment.getApplication());
        return initializer;
    }

    /**
     * The app's start-up steps, less MMKV, whose native library the test JVM cannot load.
     */
    @Override
    protected void startApplication() {
        PopupManager.getInstance().init(getContext());
        initDownloadConfig();
        // Because getBaseDomain returns null, tests pass full loopback URLs rather than paths
        // relative to a domain.
        ApiRequest.setBaseDomain(getBaseDomain());
        CrashHandler.getInstance(getContext());
    }

    @Override
    public void initDownloadConfig() {
    }

    @Override
    protected String getBaseDomain() {
        return null;
    }

    @Override
    protected void terminateApp() {
    }

    @Override
    public OkHttpClient.Builder initOkHttpClientBuilder() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Retries are off, so a failed request surfaces once to the test instead of being
        // repeated.
        NetClient.setRetryOnFailure(builder, false);
        NetClient.addLoggingInterceptor(builder);
        return builder;
    }

    @Override
    public String getFileRootPath() {
        return RuntimeEnvironment.getApplication().getFilesDir().getPath();
    }

    @Override
    public String getCacheRootPath() {
        return RuntimeEnvironment.getApplication().getCacheDir().getPath();
    }

    @Override
    public String getLogRootPath() {
        return getFileRootPath();
    }

    @Override
    public String getShareRootPath() {
        return getFileRootPath();
    }

    public static HttpServer startServer(HttpHandler handler) throws IOException {
        // Port 0 lets the system pick a free port, and a backlog of 0 takes the system default;
        // baseUrl reads the chosen port back.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", handler);
        server.start();
        return server;
    }

    public static String baseUrl(HttpServer server) {
        // The trailing slash lets callers append a relative path such as app/v2.apk.
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public static byte[] readBody(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    public static void respond(HttpExchange exchange, int code, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        // A length of -1 tells HttpExchange there is no body, while 0 would mean chunked; closing
        // the stream then completes the exchange.
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    /**
     * Runs the main looper until done returns true, for at most 10 seconds.
     */
    public static void idleUntil(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        // The condition is checked before any idling, so an already-true condition returns at
        // once; the deadline is tested before each idle.
        while (!done.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
