/*
 * Drives the network layer end to end against a loopback server. Each action id is mapped by
 * TestRequest.build to a path and HTTP method. run() hands the id and its parameters to
 * RequestFactory together with the shared TestProcessor and a fresh Listener, then idles until the
 * listener has heard either outcome. handle() echoes back what it received (method, raw query,
 * content type and body) inside a code/message/data envelope, so the assertions check what
 * actually went over the wire. setUp must start the server and set the base domain before any
 * request is built, and tearDown stops the server after each test.
 */
package com.framework.lib.net;

import com.framework.lib.TestInitializer;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.lib.net.progress.ProgressInfo;
import com.framework.lib.net.progress.UploadProgressListener;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.TreeMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Requests built by RequestFactory and run by a BaseNetProcessor against a loopback server; the
 * answer or the failure reaches the listener on the main thread.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NetJobTest {

    public static class TestRequest extends ApiRequest {
        /**
         * build() tells these ids apart only by equality in its chain of ifs, so every id() call
         * must yield a different value; each constant is both the action id passed to run() and
         * the key build() switches on.
         */
        static final int GET = id(), FORM = id(), JSON = id(), UPLOAD = id(), FAIL = id(), BAD_JSON = id(),
                CODE_CHECK = id(), DOWN = id(), TYPED = id(), PAGED = id();
        /**
         * Static and assigned by the failure test just before the DOWN request runs, because that
         * URL points at a separately started server that has already been stopped, and so it
         * cannot be derived from the base domain.
         */
        static String downUrl;

        public TestRequest(int requestId, Object tag) {
            super(requestId, tag);
        }

        @Override
        public void build(int id, Object tag) {
            if (id == GET) {
                url("get").get();
            } else if (id == PAGED) {
                // The path already carries a query, and the PAGED test expects the map parameters
                // to be appended after it (src=app first), not to replace it.
                url("get?src=app").get();
            } else if (id == FORM) {
                url("form").postForm();
            } else if (id == JSON) {
                url("json").postJson();
            } else if (id == UPLOAD) {
                url("upload").postFile();
            } else if (id == FAIL) {
                // FAIL and BAD_JSON set only a URL with no method call; handle() answers these two
                // paths with an empty 500 and with a 200 whose body is not JSON.
                url("fail");
            } else if (id == BAD_JSON) {
                url("bad");
            } else if (id == CODE_CHECK) {
                // handle() answers /code with code "7" and its own message, so with success tied
                // to code 0 this request is expected to end on the fail callback, carrying 7 and
                // the server's message.
                url("code").successRequestByCode(0);
            } else if (id == TYPED) {
                // The data type is Echo, whose field names match the keys of the echoed data
                // object, so the TYPED test expects getResultData() to be an Echo rather than a
                // JSONObject.
                url("typed").postForm().dataType(getObjectType(Echo.class));
            } else if (id == DOWN) {
                // The absolute downUrl is used as is, skipping the base domain set in setUp.
                urlWithoutBaseDomain(downUrl);
            }
        }
    }

    /**
     * Fields are read by name from the echoed data object; method and body must keep the names of
     * the JSON keys that handle() writes.
     */
    public static class Echo {
        String method;
        String body;
    }

    /**
     * Minimal processor: both HTTP hooks return false, and processBusiness moves the envelope's
     * data object into the result, which is what data() later reads.
     */
    public static class TestProcessor extends BaseNetProcessor {
        @Override
        protected Class<? extends ApiRequest> bindRequestSetting() {
            return TestRequest.class;
        }

        @Override
        protected boolean processHttpFail(IRequest request, IResponse response) {
            return false;
        }

        @Override
        protected boolean processHttpSuccess(IRequest request, IResponse response) {
            return false;
        }

        @Override
        protected void processBusiness(IRequest request, IResponse response) {
            // Only a JSONObject envelope is unwrapped; for any other original data the result data
            // is left as it was.
            if (response.getNetOriginalData() instanceof JSONObject) {
                response.setResultData(((JSONObject) response.getNetOriginalData()).optJSONObject("data"));
            }
        }
    }

    /**
     * Keeps the last success and fail response and counts progress calls. done() is the condition
     * run() waits on, and it turns true as soon as either callback has fired.
     */
    static class Listener implements UploadProgressListener {
        IResponse success;
        IResponse fail;
        int progressCount;

        @Override
        public void onProcessSuccessResult(IRequest request, IResponse response) {
            success = response;
        }

        @Override
        public void onProcessFailResult(IRequest request, IResponse response) {
            fail = response;
        }

        @Override
        public void onProgress(int responseCode, int actionId, String desc, ProgressInfo progressInfo) {
            // Only counted; the upload test asserts at least one call.
            progressCount++;
        }

        boolean done() {
            return success != null || fail != null;
        }
    }

    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        TestInitializer.install();
        // Every request of a test is answered by handle() through this method reference.
        server = TestInitializer.startServer(this::handle);
        // Relative URLs in build() are resolved against this base, so it must be set before run()
        // creates any request.
        ApiRequest.setBaseDomain(TestInitializer.baseUrl(server));
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws java.io.IOException {
        String path = exchange.getRequestURI().getPath();
        // The body is read before branching, so the error paths also consume the request before
        // answering.
        byte[] body = TestInitializer.readBody(exchange);
        if (path.equals("/fail")) {
            // Empty body with status 500; the test expects the fixed busy message in the fail
            // description, not anything from the server.
            TestInitializer.respond(exchange, 500, "text/plain", new byte[0]);
            return;
        }
        if (path.equals("/bad")) {
            // Status 200 but a body that is not JSON, so the failure comes from parsing; the test
            // expects the parse-failure message.
            TestInitializer.respond(exchange, 200, "text/plain", "oops".getBytes(StandardCharsets.UTF_8));
            return;
        }
        try {
            // The echo: the method, the raw (still encoded) query, the first Content-Type header
            // and the body decoded as UTF-8.
            JSONObject data = new JSONObject()
                    .put("method", exchange.getRequestMethod())
                    .put("query", exchange.getRequestURI().getRawQuery())
                    .put("contentType", exchange.getRequestHeaders().getFirst("Content-Type"))
                    .put("body", new String(body, StandardCharsets.UTF_8));
            // Only /code gets code "7" and "denied"; every other path gets "0" and "ok", which the
            // TYPED check expects back as result code 0 and description "ok".
            JSONObject answer = new JSONObject()
                    .put("code", path.equals("/code") ? "7" : "0")
                    .put("message", path.equals("/code") ? "denied" : "ok")
                    .put("data", data);
            TestInitializer.respond(exchange, 200, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
        } catch (org.json.JSONException e) {
            // HttpHandler may only throw IOException, so the JSON exception is wrapped.
            throw new java.io.IOException(e);
        }
    }

    /**
     * Builds, sends and waits for one request. A new Listener per call keeps the results of
     * earlier requests in the same test out of the next assertions.
     */
    private Listener run(int actionId, Object params) throws Exception {
        final Listener listener = new Listener();
        RequestFactory.createNetRequestSimple(listener, BaseNetProcessor.getInstance(TestProcessor.class), actionId, params);
        TestInitializer.idleUntil(listener::done);
        return listener;
    }

    /**
     * Fails the test first if the request failed, then reads the unwrapped data object; a success
     * whose result data is not a JSONObject would throw ClassCastException here.
     */
    private static JSONObject data(Listener listener) {
        assertNull(listener.fail);
        return (JSONObject) listener.success.getResultData();
    }

    @Test
    public void getFormJsonAndUploadReachTheServerAndTheAnswerReachesTheCallback() throws Exception {
        HashMap<String, String> query = new HashMap<>();
        // The space must arrive encoded as '+', so the raw query is expected to be q=a+b.
        query.put("q", "a b");
        JSONObject got = data(run(TestRequest.GET, query));
        assertEquals("GET", got.getString("method"));
        assertEquals("q=a+b", got.getString("query"));

        // TreeMap iterates page before size, which makes the expected query order fixed; the
        // parameters follow the path's own src=app.
        TreeMap<String, String> page = new TreeMap<>();
        page.put("page", "2");
        page.put("size", "20");
        assertEquals("src=app&page=2&size=20", data(run(TestRequest.PAGED, page)).getString("query"));

        HashMap<String, String> form = new HashMap<>();
        form.put("name", "Li");
        JSONObject posted = data(run(TestRequest.FORM, form));
        assertEquals("POST", posted.getString("method"));
        assertEquals("name=Li", posted.getString("body"));
        assertTrue(posted.getString("contentType").startsWith("application/x-www-form-urlencoded"));

        // The echoed body is parsed back, so the check does not depend on how the JSON is spaced.
        JSONObject json = data(run(TestRequest.JSON, new JSONObject().put("room", 302)));
        assertEquals(302, new JSONObject(json.getString("body")).getInt("room"));
        assertTrue(json.getString("contentType").startsWith("application/json"));

        // Reuses the form map; only the result type differs from FORM.
        Listener typed = run(TestRequest.TYPED, form);
        Echo echo = (Echo) typed.success.getResultData();
        assertEquals("POST", echo.method);
        assertEquals("name=Li", echo.body);
        assertEquals(0, typed.success.getResultCode());
        assertEquals("ok", typed.success.getResultDesc());

        // A 64 KiB file of zeros in the app cache directory; the test expects it to produce at
        // least one progress callback.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[64 * 1024]);
        }
        HashMap<String, Object> upload = new HashMap<>();
        // The file is given as a path string next to a plain text field; the multipart body is
        // expected to name the part with the file's base name and to contain the text value.
        upload.put("file", file.getPath());
        upload.put("note", "front door");
        Listener uploaded = run(TestRequest.UPLOAD, upload);
        JSONObject parts = data(uploaded);
        assertTrue(parts.getString("contentType").startsWith("multipart/form-data"));
        assertTrue(parts.getString("body").contains("filename=\"photo.jpg\""));
        assertTrue(parts.getString("body").contains("front door"));
        assertTrue(uploaded.progressCount > 0);
    }

    @Test
    public void failuresReachTheErrorPath() throws Exception {
        // No parameters; these requests only need a URL.
        Listener http500 = run(TestRequest.FAIL, null);
        assertNull(http500.success);
        // The description is the processor's fixed text for an HTTP failure, not the server's
        // empty body.
        assertEquals("服务忙，请稍后再试", http500.fail.getResultDesc());

        Listener badJson = run(TestRequest.BAD_JSON, null);
        assertEquals("数据解析失败", badJson.fail.getResultDesc());

        Listener refused = run(TestRequest.CODE_CHECK, null);
        assertEquals(7, refused.fail.getResultCode());
        assertEquals("denied", refused.fail.getResultDesc());

        // Started and then stopped, this server leaves a loopback address where nothing listens,
        // so the request fails to connect and the fail response carries a throwable instead of a
        // server answer.
        HttpServer stopped = TestInitializer.startServer(exchange -> { });
        // The URL is taken while the server is still running, since baseUrl needs its address.
        TestRequest.downUrl = TestInitializer.baseUrl(stopped) + "get";
        stopped.stop(0);
        Listener down = run(TestRequest.DOWN, null);
        assertNull(down.success);
        assertNotNull(down.fail.getThrowable());
    }
}
