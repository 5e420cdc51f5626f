package com.branoro.msmartsdk.common.network.http;

import java.io.File;
import java.security.cert.Certificate;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One cloud request: host ("name" or "name:port"), path, query or form parameters in the order
 * they were added, optional JSON body and files.
 */
public class HttpRequest {
    private final String host;
    private final String requestPath;
    private final Map<String, String> requestParams = new LinkedHashMap<>();
    private final Map<String, File> fileParams = new LinkedHashMap<>();
    private String bodyData;
    private int requestTimeout = 15000;
    private Certificate certificate;

    public HttpRequest(String host, String requestPath) {
        this.host = host;
        this.requestPath = requestPath;
    }

    public String getHost() {
        return host;
    }

    public String getRequestPath() {
        return requestPath;
    }

    public void addRequestParam(String key, String value) {
        requestParams.put(key, value);
    }

    public void addRequestParams(Map<String, String> params) {
        requestParams.putAll(params);
    }

    public Map<String, String> getRequestParams() {
        return requestParams;
    }

    public void addRequestFileParam(String key, File file) {
        fileParams.put(key, file);
    }

    public Map<String, File> getFileParams() {
        return fileParams;
    }

    public String getBodyData() {
        return bodyData;
    }

    public void setBodyData(String bodyData) {
        this.bodyData = bodyData;
    }

    public int getRequestTimeout() {
        return requestTimeout;
    }

    public void setRequestTimeout(int requestTimeout) {
        this.requestTimeout = requestTimeout;
    }

    public Certificate getCertificate() {
        return certificate;
    }

    public void setCertificate(Certificate certificate) {
        this.certificate = certificate;
    }
}
