package com.branoro.msmartsdk.common.network.http;

/**
 * Parser of a response body: parse sets errorCode and errorMessage and returns the result.
 */
public abstract class HttpResponseParser<T> {
    protected final Class<T> resultClass;
    protected int errorCode = -1;
    protected String errorMessage;

    public HttpResponseParser(Class<T> resultClass) {
        this.resultClass = resultClass;
    }

    public abstract T parse(String content) throws Exception;

    public abstract boolean isSuccess();

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
