/*
 * Holds one download request and relays its outcome to listeners. The constructor copies settings
 * from a DownloadTaskBuilder, and start derives the task id from DownloadStore and hands the task
 * to the TaskManager. fail, complete and the notify methods post their listener calls to the
 * callback executor; fail and complete then run finish, which drops all listeners and removes the
 * task from the TaskManager. cancel marks the task CANCELLED, which silences fail, complete and
 * the start and complete notifications, interrupts its Future and cleans up its stored file
 * through DownloadStore.
 */
package com.framework.download.task;

import com.framework.download.DownloadError;
import com.framework.download.Priority;
import com.framework.download.Status;
import com.framework.download.executor.TaskExecutor;
import com.framework.download.DownloadConfig;
import com.framework.download.core.TaskManager;
import com.framework.download.utils.DownloadStore;
import com.framework.download.listener.CompleteListener;
import com.framework.download.listener.FinishListener;
import com.framework.download.listener.RequestHandler;
import com.framework.download.listener.ResultListener;
import com.framework.download.listener.StartListener;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Future;

public class DownloadTask {
    private String url;
    private String directory;
    private String fileName;
    private RequestHandler requestHandler;
    private int connectTimeout;
    private int readTimeout;
    private int retryCount;
    private Priority priority;
    private HashMap<String, List<String>> headers;
    /**
     * Set through setFuture; cancel uses it to stop the work and skips it while it is still null.
     */
    private Future future;
    private ResultListener resultListener;
    private CompleteListener completeListener;
    private StartListener startListener;
    private FinishListener finishListener;
    private long offset;
    private long totalBytes;
    private Object tag;
    private String savePath;
    /**
     * Task id from DownloadStore.createId, set by start and returned to the caller; it stays 0
     * until start runs.
     */
    private int resultCode;
    /**
     * Null until a caller sets it; CANCELLED blocks every later result, start and complete
     * callback.
     */
    private Status status;


    DownloadTask(DownloadTaskBuilder builder) {
        this.url = builder.url;
        this.directory = builder.directory;
        this.fileName = builder.fileName;
        this.headers = builder.headers;
        this.priority = builder.priority;
        this.tag = builder.tag;
        // A timeout of 0 on the builder means unset, so the DownloadConfig value is used; any
        // nonzero value, even a negative one, is kept as given.
        this.connectTimeout = builder.connectTimeout != 0 ? builder.connectTimeout : defaultConnectTimeout();
        this.readTimeout = builder.readTimeout != 0 ? builder.readTimeout : defaultReadTimeout();
        // May be null here; getSavePath fills it in on first read.
        this.savePath = builder.savePath;
    }

    public Priority getPriority() {
        return priority;
    }

    public Object getTag() {
        return tag;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDirectory() {
        return directory;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public HashMap<String, List<String>> getHeaders() {
        return headers;
    }


    public void setFuture(Future future) {
        this.future = future;
    }

    public long getOffset() {
        return offset;
    }

    public void setOffset(long offset) {
        this.offset = offset;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    public void setTotalBytes(long totalBytes) {
        this.totalBytes = totalBytes;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public String getSavePath() {
        // Falls back to the global DownloadConfig path on first read and caches it, so later
        // changes to the config do not reach this task.
        if(savePath == null){
            savePath = DownloadConfig.getInstance().getSavePath();
        }
        return savePath;
    }

    public int getResultCode() {
        return resultCode;
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public RequestHandler getRequestHandler() {
        return requestHandler;
    }

    public DownloadTask setCompleteListener(CompleteListener completeListener) {
        this.completeListener = completeListener;
        return this;
    }
    public DownloadTask setRequestHandler(RequestHandler requestHandler) {
        this.requestHandler = requestHandler;
        return this;
    }

    public DownloadTask setStartListener(StartListener startListener) {
        this.startListener = startListener;
        return this;
    }

    public DownloadTask setFinishListener(FinishListener finishListener) {
        this.finishListener = finishListener;
        return this;
    }



    /**
     * The listener is stored before the task is registered, so it is already set when the
     * TaskManager sees the task.
     */
    public int start(ResultListener resultListener) {
        this.resultListener = resultListener;
        resultCode = DownloadStore.createId(url, directory, fileName);
        TaskManager.getInstance().addTask(this);
        return resultCode;
    }

    public void fail(final DownloadError error){
        // A cancelled task gets no callback here and is not run through finish.
        if(status != Status.CANCELLED){
            setStatus(Status.FAILED);
            TaskExecutor.getInstance().getExecutorSupplier().getCallbackExecutor().execute(new Runnable() {
                public void run() {
                    if (resultListener != null) {
                        resultListener.onFailed(error);
                    }
                    // finish runs after the listener because it nulls resultListener; in the other
                    // order the callback would be skipped.
                    finish();
                }
            });
        }
    }

    public void complete(){
        if(status != Status.CANCELLED){
            setStatus(Status.COMPLETED);
            TaskExecutor.getInstance().getExecutorSupplier().getCallbackExecutor().execute(new Runnable() {
                public void run() {
                    if (resultListener != null) {
                        resultListener.onCompleted();
                    }
                    finish();
                }
            });
        }
    }

    public void notifyCompleteListener(){
        if(status != Status.CANCELLED) {
            TaskExecutor.getInstance().getExecutorSupplier().getCallbackExecutor().execute(new Runnable() {
                public void run() {
                    if (completeListener != null) {
                        completeListener.onComplete();
                    }
                }
            });
        }
    }

    public void notifyStartListener(){
        if(status != Status.CANCELLED) {
            TaskExecutor.getInstance().getExecutorSupplier().getCallbackExecutor().execute(new Runnable() {
                public void run() {
                    if (startListener != null) {
                        startListener.onStart();
                    }
                }
            });
        }
    }

    private void notifyFinishListener(){
        // Unlike the other notifiers this does not check status, since its only caller, cancel,
        // has just set CANCELLED.
        TaskExecutor.getInstance().getExecutorSupplier().getCallbackExecutor().execute(new Runnable() {
            public void run() {
                if (finishListener != null) {
                    finishListener.onFinished();
                }
            }
        });
    }

    public void cancel(){
        // Status is set first so a fail or complete arriving after this point sees CANCELLED and
        // stays silent.
        this.status = Status.CANCELLED;
        if(future != null){
            // Passing true lets the Future interrupt the thread if the work is already running.
            future.cancel(true);
        }
        notifyFinishListener();
        // The path is rebuilt from directory and fileName; resultCode is still 0 if start was
        // never called.
        DownloadStore.cleanUp(DownloadStore.getPath(directory, fileName), resultCode);
    }

    private void finish(){
        clearListeners();
        TaskManager.getInstance().removeTask(this);
    }

    private void clearListeners(){
        // Dropping these references keeps a finished task from holding callers' listener objects,
        // and whatever they reference, alive.
        requestHandler = null;
        resultListener = null;
        completeListener = null;
        startListener = null;
        finishListener = null;
    }

    /**
     * Read once at construction, so later DownloadConfig changes do not affect tasks already
     * built.
     */
    private int defaultConnectTimeout(){
        return DownloadConfig.getInstance().getConnectTimeout();
    }

    private int defaultReadTimeout(){
        return DownloadConfig.getInstance().getReadTimeout();
    }

}
