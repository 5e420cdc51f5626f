package com.branoro.msmartsdk.common.network.http;

/**
 * Callback of an asynchronous cloud request, run on the main thread: onSuccess when the server
 * answered (the envelope may still carry an error), onFailure when it could not be reached.
 */
public abstract class HttpCallback<T> {
    /** Runs first for every outcome, before onSuccess or onFailure. */
    protected void onResponse(HttpResponse<T> response) {
    }

    protected void onSuccess(HttpResponse<T> response) {
    }

    protected void onFailure(HttpResponse<T> response) {
    }
}
