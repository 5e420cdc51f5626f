package com.raltero.analysis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.util.Base64;

import com.framework.lib.TestInitializer;
import com.framework.lib.application.AppInitializer;
import com.framework.lib.storage.StoragePaths;
import com.raltero.analysis.core.AnalysisCore;
import com.raltero.analysis.crash.CrashHandler;
import com.raltero.analysis.event.BehaviorsEventEnum;
import com.raltero.analysis.model.AnalysisSdkConfig;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Events and a caught crash are stored, then uploaded by the polling loop to a loopback server;
 * a refused upload keeps the file for the next cycle, an accepted one deletes it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AnalysisUploadTest {

    private HttpServer server;
    private volatile String answerCode = "1";
    private final List<String> eventUploads = new CopyOnWriteArrayList<>();
    private final List<String> errorUploads = new CopyOnWriteArrayList<>();

    private final class LogEndpoint implements HttpHandler {
        private final List<String> received;

        LogEndpoint(List<String> received) {
            this.received = received;
        }

        @Override
        public void handle(HttpExchange exchange) throws IOException {
            String body = read(exchange.getRequestBody());
            String code = answerCode;
            try {
                String val = new JSONObject(body).getString("val");
                if ("0".equals(code)) {
                    received.add(new String(java.util.Base64.getDecoder().decode(val), StandardCharsets.UTF_8));
                }
            } catch (Exception e) {
                code = "2";
            }
            byte[] answer = ("{\"code\":\"" + code + "\",\"message\":\"" + ("0".equals(code) ? "ok" : "refused") + "\"}")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, answer.length);
            OutputStream out = exchange.getResponseBody();
            out.write(answer);
            out.close();
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    @Before
    public void startServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/analysis-api/logs/logEvt", new LogEndpoint(eventUploads));
        server.createContext("/analysis-api/logs/logErr", new LogEndpoint(errorUploads));
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private void waitFor(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void storedEventsAndCrashAreUploadedOnNextStart() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The test initializer of the framework's tests (storage in the test's files dir, no MMKV),
        // so that every test in the run builds the shared HTTP client the same way.
        TestInitializer.install();
        AppInitializer.createDirAndNoMediaFile();
        final List<Throwable> handedOn = new CopyOnWriteArrayList<>();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                handedOn.add(e);
            }
        });
        AnalysisCore core = AnalysisCore.getInstance();
        core.init(app, new AnalysisSdkConfig(0));

        JSONObject data = new JSONObject();
        data.put("doorId", 101);
        core.trackEvent(app, data, BehaviorsEventEnum.OP, null);
        IllegalStateException crash = new IllegalStateException("door controller gone");
        CrashHandler.getInstance(app).uncaughtException(Thread.currentThread(), crash);
        assertEquals(crash, handedOn.get(0));

        final File optLog = new File(StoragePaths.getLogPath(), "optlog.txt");
        final File errorLog = new File(StoragePaths.getLogPath(), "errorlog.txt");
        assertTrue(optLog.exists());
        assertTrue(errorLog.exists());

        // The next start begins uploading; the server refuses first, so both files stay.
        final String baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        core.startPeriodicUpload(app, baseUrl);
        Thread.sleep(2500);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(optLog.exists());
        assertTrue(errorLog.exists());

        answerCode = "0";
        waitFor(() -> !eventUploads.isEmpty() && !errorUploads.isEmpty() && !optLog.exists() && !errorLog.exists());

        JSONObject evt = new JSONArray(eventUploads.get(0)).getJSONObject(0).getJSONObject("evt");
        assertEquals("OP", evt.getString("evtName"));
        assertEquals("101", evt.getString("doorId"));
        JSONObject err = new JSONArray(errorUploads.get(0)).getJSONObject(0).getJSONObject("evt");
        assertEquals("door controller gone",
                new String(Base64.decode(err.getString("digest"), Base64.NO_WRAP), StandardCharsets.UTF_8));
        assertTrue(new String(Base64.decode(err.getString("stacktrace"), Base64.NO_WRAP), StandardCharsets.UTF_8)
                .contains("IllegalStateException"));
        assertFalse(optLog.exists());
    }
}
