package com.branoro.msmartsdk.common.network.http;

/**
 * Outcome of one cloud request: the HTTP status, the envelope's error code and message, the
 * parsed data and the raw body.
 */
public class HttpResponse<T> {
    int httpStatus;
    int errorCode;
    int subErrorCode;
    String errorMsg;
    T data;
    String rawData;
    boolean success;

    public boolean isSuccess() {
        return success;
    }

    public T getData() {
        return data;
    }

    public T getResult() {
        return data;
    }

    public String getRawData() {
        return rawData;
    }

    public int getHttpStatus() {
        return httpStatus;
    }

    public int getCode() {
        return errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int getResultCode() {
        return subErrorCode;
    }

    public int getSubErrorCode() {
        return subErrorCode;
    }

    public String getMessage() {
        return errorMsg;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getErrorMessage() {
        return errorMsg;
    }

    @Override
    public String toString() {
        return "HttpResponse{httpStatus=" + httpStatus + ", errorCode=" + errorCode + ", errorMsg='" + errorMsg
                + "', data=" + data + "}";
    }
}
