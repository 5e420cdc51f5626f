/*
 * Checked exception with an optional message; adds no fields or behaviour to Exception.
 */
package com.framework.lib.net.exception;

public class HttpRequestFailException extends Exception {

    public HttpRequestFailException() {
    }

    public HttpRequestFailException(String message) {
        super(message);
    }
}
