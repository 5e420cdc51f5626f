/*
 * Describes a failed download. The two-argument constructor records an HTTP status and message.
 * The Throwable constructor stores the cause, takes its message and leaves the status at 0.
 * isServerError and isConnectionError read those two markers.
 */
package com.framework.download;

/**
 * 下载失败原因：服务器返回的HTTP状态码，或连接、读写时的异常
 */
public class DownloadError {

    private final int responseCode;
    private final String message;
    private final Throwable cause;

    public DownloadError(int responseCode, String message) {
        this.responseCode = responseCode;
        this.message = message;
        this.cause = null;
    }

    public DownloadError(Throwable cause) {
        // The status 0 is what makes isServerError false for this kind.
        this.responseCode = 0;
        // Calls getMessage on cause, so a null cause throws NullPointerException.
        this.message = cause.getMessage();
        this.cause = cause;
    }

    public boolean isServerError() {
        // A status of 0 passed to the first constructor also reads as false here.
        return responseCode != 0;
    }

    public boolean isConnectionError() {
        return cause != null;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getMessage() {
        return message;
    }

    public Throwable getCause() {
        return cause;
    }

    @Override
    public String toString() {
        return "DownloadError{responseCode=" + responseCode + ", message='" + message + "'}";
    }
}
