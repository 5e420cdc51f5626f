/*
 * Base for parsers that turn a server response string into a typed result, while keeping the error
 * code and message so callers can check getErrorCode and isSuccess afterwards.
 */
package com.branoro.msmartsdk.b2blibs.common.parser;

public abstract class BaseResponseParser<Result> {

    protected final Class<Result> resultClass;

    /**
     * 数据错误码，成功为0
     */
    protected int errorCode;

    protected String msg;

    public BaseResponseParser(Class<Result> resultClass) {
        this.resultClass = resultClass;
    }

    /**
     * 解析返回的数据
     */
    public abstract Result parse(String response) throws Exception;

    /**
     * 是否成功
     */
    public abstract boolean isSuccess();

    /**
     * 获取错误码
     */
    public int getErrorCode() {
        return errorCode;
    }
}
