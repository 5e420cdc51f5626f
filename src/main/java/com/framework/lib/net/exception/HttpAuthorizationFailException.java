/*
 * Checked exception carrying only an optional message; adds nothing else to Exception.
 */
package com.framework.lib.net.exception;

public class HttpAuthorizationFailException extends Exception {

    public HttpAuthorizationFailException() {
    }

    public HttpAuthorizationFailException(String message) {
        super(message);
    }
}
