// Stand-in for the app's own server, which is not part of this project. An in-process HTTP server
// (com.sun.net.httpserver) on 127.0.0.1 that answers the endpoints named by the request settings
// (url(...) in the *RequestSetting / *ActionType classes) with JSON in the shape the processors
// parse: {"code":"0","message":"...","data":...}. Answers are computed from what was sent and what the
// server holds in memory (store()): an account registered is the one that can sign in.
//
// Start: StubServer.start() listens on the port of the system property "uhome.stub.port" (0 or unset =
// a free port), sets the system property "uhome.api.url" to its base URL and points AppConfig.apiBaseUrl,
// webBaseUrl (and the names that mirror them), ApiRequest's base domain and the analytics upload address
// (LogReporter.baseUrl) at it. stop() ends it.
//
// Adding endpoints: each part writes its own class com.welvaza.server.<Part>Endpoints (Part one of
// PARTS below: ModelEndpoints, StartEndpoints, MustEndpoints, ...) with a public no-argument constructor
// implementing StubServer.Endpoints; start() registers every one that exists. In register(server) it
// calls server.handle("/path/of/url", request -> StubServer.ok(data) or StubServer.fail(code, message)).
// A file (a download) is served as its own bytes under its own name: server.files("/prefix/", (request, name)
// -> bytes or null) answers "/prefix/<name>".
package com.welvaza.server;

import com.framework.lib.net.ApiRequest;
import com.raltero.analysis.upload.LogReporter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.welvaza.baselib.config.AppConfig;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class StubServer {

    /** A part's endpoints. */
    public interface Endpoints {
        void register(StubServer server);
    }

    /** Answers one request with the whole JSON reply (see ok/fail). */
    public interface Handler {
        JSONObject handle(Request request) throws Exception;
    }

    /** Answers a file download with the file's bytes, or null when there is no such file. */
    public interface FileHandler {
        byte[] file(Request request, String name) throws Exception;
    }

    /** The parts whose com.welvaza.server.<Part>Endpoints class is registered when present. */
    static final String[] PARTS = {"Model", "ModelB", "Start", "Must", "MustB", "Social", "Activities", "Services", "Orders", "Hardware"};

    public static final String PORT_PROPERTY = "uhome.stub.port";
    public static final String URL_PROPERTY = "uhome.api.url";

    private static StubServer current;

    private final Map<String, Handler> handlers = new HashMap<String, Handler>();
    private final Map<String, FileHandler> fileHandlers = new LinkedHashMap<String, FileHandler>();
    private final Map<String, List<JSONObject>> tables = new HashMap<String, List<JSONObject>>();
    private final Map<String, Object> values = new HashMap<String, Object>();
    private HttpServer http;

    public static synchronized StubServer start() throws IOException {
        if (current != null) {
            return current;
        }
        StubServer server = new StubServer();
        for (String part : PARTS) {
            try {
                Class<?> clazz = Class.forName("com.welvaza.server." + part + "Endpoints");
                ((Endpoints) clazz.getConstructor().newInstance()).register(server);
            } catch (ClassNotFoundException e) {
                // that part adds no endpoints
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        int port = Integer.parseInt(System.getProperty(PORT_PROPERTY, "0"));
        server.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.http.createContext("/", server::dispatch);
        server.http.setExecutor(Executors.newCachedThreadPool());
        server.http.start();
        current = server;
        server.pointAppHere();
        return server;
    }

    public static synchronized StubServer current() {
        return current;
    }

    public static synchronized void stop() {
        if (current != null) {
            current.http.stop(0);
            current = null;
            System.clearProperty(URL_PROPERTY);
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    private void pointAppHere() {
        String url = baseUrl();
        System.setProperty(URL_PROPERTY, url);
        AppConfig.apiBaseUrl = url;
        AppConfig.webBaseUrl = url;
        AppConfig.BASE_URL = url;
        AppConfig.API_BASE_URL = url;
        AppConfig.mallHost = url;
        ApiRequest.setBaseDomain(url);
        LogReporter.baseUrl = url;
    }

    /** Registers the answer for one path, e.g. "/bms-api/menu-api/menuList2", or for every path under "/prefix/*". */
    public void handle(String path, Handler handler) {
        handlers.put(path.startsWith("/") ? path : "/" + path, handler);
    }

    /** Registers the files under a path prefix, e.g. "/download/package/": "/download/package/a.apk" names a.apk. */
    public void files(String prefix, FileHandler handler) {
        fileHandlers.put(prefix.startsWith("/") ? prefix : "/" + prefix, handler);
    }

    /** A named table of rows in the server's memory. */
    public synchronized List<JSONObject> table(String name) {
        List<JSONObject> rows = tables.get(name);
        if (rows == null) {
            rows = new ArrayList<JSONObject>();
            tables.put(name, rows);
        }
        return rows;
    }

    /** Rows of a table whose field equals the value. */
    public synchronized List<JSONObject> find(String table, String field, Object value) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject row : table(table)) {
            if (String.valueOf(value).equals(row.optString(field, null))) {
                out.add(row);
            }
        }
        return out;
    }

    public synchronized JSONObject findOne(String table, String field, Object value) {
        List<JSONObject> rows = find(table, field, value);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** Single values the server holds (settings, counters). */
    public synchronized Object value(String key) {
        return values.get(key);
    }

    public synchronized void value(String key, Object value) {
        values.put(key, value);
    }

    /** The next id of a counter, from 1. */
    public synchronized int nextId(String counter) {
        Object last = values.get("id:" + counter);
        int next = last == null ? 1 : (Integer) last + 1;
        values.put("id:" + counter, next);
        return next;
    }

    public static JSONObject ok(Object data) {
        JSONObject reply = new JSONObject();
        try {
            reply.put("code", "0");
            reply.put("message", "成功");
            if (data != null) {
                reply.put("data", data);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return reply;
    }

    public static JSONObject fail(String code, String message) {
        JSONObject reply = new JSONObject();
        try {
            reply.put("code", code);
            reply.put("message", message);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return reply;
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        byte[] body;
        int status = 200;
        String type = "application/json;charset=utf-8";
        Request request = null;
        try {
            request = new Request(exchange);
            Handler handler = handlers.get(request.path);
            for (Map.Entry<String, Handler> entry : handlers.entrySet()) {
                String key = entry.getKey();
                if (handler == null && key.endsWith("*") && request.path.startsWith(key.substring(0, key.length() - 1))) {
                    handler = entry.getValue();
                }
            }
            String fileName = null;
            FileHandler files = null;
            for (Map.Entry<String, FileHandler> entry : fileHandlers.entrySet()) {
                if (handler == null && request.path.startsWith(entry.getKey())) {
                    fileName = request.path.substring(entry.getKey().length());
                    files = entry.getValue();
                }
            }
            if (files != null) {
                byte[] file;
                synchronized (this) {
                    file = files.file(request, fileName);
                }
                if (file == null) {
                    status = 404;
                    body = fail("404", "no file " + fileName).toString().getBytes(StandardCharsets.UTF_8);
                } else {
                    body = file;
                    String guessed = URLConnection.guessContentTypeFromName(fileName);
                    type = guessed != null ? guessed : "application/octet-stream";
                    request.replyHeaders.put("Content-Disposition", "attachment; filename=\"" + fileName + "\"");
                }
            } else if (handler == null) {
                status = 404;
                body = fail("404", "no endpoint " + request.path).toString().getBytes(StandardCharsets.UTF_8);
            } else {
                JSONObject reply;
                synchronized (this) {
                    reply = handler.handle(request);
                }
                body = reply.toString().getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            status = 500;
            body = fail("500", String.valueOf(e)).toString().getBytes(StandardCharsets.UTF_8);
        }
        if (request != null) {
            for (Map.Entry<String, String> header : request.replyHeaders.entrySet()) {
                exchange.getResponseHeaders().add(header.getKey(), header.getValue());
            }
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    /** What the app sent: path, query and form fields, JSON body, headers. */
    public static class Request {
        public final String method;
        public final String path;
        public final Map<String, String> params = new LinkedHashMap<String, String>();
        public final Map<String, String> headers = new HashMap<String, String>();
        /** Headers to send back with the reply, e.g. Set-Cookie. */
        public final Map<String, String> replyHeaders = new LinkedHashMap<String, String>();
        /** The body when it is JSON, else null. */
        public final Object json;
        public final String body;
        /** The files of a multipart body, in the order sent: file name and bytes. */
        public final List<Map.Entry<String, byte[]>> files = new ArrayList<Map.Entry<String, byte[]>>();

        Request(HttpExchange exchange) throws Exception {
            method = exchange.getRequestMethod();
            path = exchange.getRequestURI().getPath();
            parseQuery(exchange.getRequestURI().getRawQuery());
            for (Map.Entry<String, List<String>> header : exchange.getRequestHeaders().entrySet()) {
                headers.put(header.getKey().toLowerCase(), header.getValue().get(0));
            }
            byte[] raw = read(exchange.getRequestBody());
            body = new String(raw, StandardCharsets.UTF_8);
            String type = headers.get("content-type");
            Object parsed = null;
            if (type != null && type.contains("json") && !body.isEmpty()) {
                parsed = body.trim().startsWith("[") ? new JSONArray(body) : new JSONObject(body);
            } else if (type != null && type.contains("x-www-form-urlencoded")) {
                parseQuery(body);
            } else if (type != null && type.startsWith("multipart/") && type.contains("boundary=")) {
                parseMultipart(raw, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
            }
            json = parsed;
        }

        /** Form fields of a multipart body go to params, its files to files. */
        private void parseMultipart(byte[] raw, String boundary) {
            // ISO-8859-1 keeps one char a byte, so offsets in the text are offsets in the bytes
            String text = new String(raw, StandardCharsets.ISO_8859_1);
            String delimiter = "--" + boundary;
            int start = text.indexOf(delimiter);
            while (start >= 0) {
                int headEnd = text.indexOf("\r\n\r\n", start);
                int next = text.indexOf("\r\n" + delimiter, start + delimiter.length());
                if (headEnd < 0 || next < 0 || headEnd > next) {
                    break;
                }
                String head = new String(text.substring(start, headEnd).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
                byte[] content = java.util.Arrays.copyOfRange(raw, headEnd + 4, next);
                String name = attribute(head, "name");
                String fileName = attribute(head, "filename");
                if (fileName != null) {
                    files.add(new java.util.AbstractMap.SimpleEntry<String, byte[]>(decode(fileName), content));
                } else if (name != null) {
                    params.put(name, new String(content, StandardCharsets.UTF_8));
                }
                start = next + 2;
            }
        }

        private static String attribute(String head, String name) {
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + name + "=\"([^\"]*)\"").matcher(head);
            return m.find() ? m.group(1) : null;
        }

        private void parseQuery(String query) {
            if (query == null || query.isEmpty()) {
                return;
            }
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                String key = decode(eq < 0 ? pair : pair.substring(0, eq));
                params.put(key, eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
        }

        private static String decode(String text) {
            try {
                return URLDecoder.decode(text, "UTF-8");
            } catch (Exception e) {
                return text;
            }
        }

        private static byte[] read(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }

        /** A query or form field, or a field of the JSON body; "" when absent. */
        public String param(String name) {
            if (params.containsKey(name)) {
                return params.get(name);
            }
            if (json instanceof JSONObject) {
                return ((JSONObject) json).optString(name, "");
            }
            return "";
        }

        public String header(String name) {
            String value = headers.get(name.toLowerCase());
            return value == null ? "" : value;
        }
    }
}
