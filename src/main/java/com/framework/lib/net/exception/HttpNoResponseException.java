/*
 * Checked exception carrying only an optional message; no other state.
 */
package com.framework.lib.net.exception;

public class HttpNoResponseException extends Exception {

    public HttpNoResponseException() {
    }

    public HttpNoResponseException(String message) {
        super(message);
    }
}
