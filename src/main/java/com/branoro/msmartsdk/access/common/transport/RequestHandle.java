/*
 * Links one background request to its caller's ResponseCallback and lets at most one outcome reach
 * it. The first accepted result or a cancel sets finished, after which results and progress are
 * dropped.
 */
package com.branoro.msmartsdk.access.common.transport;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

public class RequestHandle<Result> {
    private AsyncTask<Void, Bundle, TransportResult<Result>> task;
    private ResponseCallback<Result> callback;
    private volatile boolean finished;

    RequestHandle() {

    }

    final void setTask(AsyncTask<Void, Bundle, TransportResult<Result>> task) {
        this.task = task;
    }

    final void setCallback(ResponseCallback<Result> callback) {
        this.callback = callback;
    }

    final void deliverResult(TransportResult<Result> result) {

        // A result counts only while the task is not cancelled. Code 0 goes to onResult, and any
        // other code goes to onError with a null bundle.
        if (!finished) {
            if (task != null && !task.isCancelled() && result != null) {
                finished = true;
                if (callback != null) {

                    if (result.isSuccess()) {
                        callback.onResult(result);
                    } else {
                        callback.onError(result.getCode(), result.getMessage(), null);
                    }
                }
            }
        }

    }

    final void deliverProgress(Bundle data) {
        if (!this.finished && this.callback != null) {
            Log.i("HttpHelper", "callOnProgressUpdate");
            this.callback.onProgress(data);
        }
    }

    /**
     * Cancelling marks the request finished without notifying the callback.
     */
    final void cancel() {
        if (!this.finished) {
            this.finished = true;
            Log.i("HttpHelper", "callOnCancelled");
        }
    }
}
