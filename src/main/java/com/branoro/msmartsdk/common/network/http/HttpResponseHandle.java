package com.branoro.msmartsdk.common.network.http;

/**
 * Handle of an executed request; its response is complete once the request has run.
 */
public class HttpResponseHandle<T> {
    private final HttpResponse<T> response = new HttpResponse<>();

    public HttpResponse<T> getResponse() {
        return response;
    }

    public HttpResponse<T> getResult() {
        return response;
    }

    public HttpResponse<T> getStatus() {
        return response;
    }
}
