/*
 * Checked exception carrying only an optional message; adds no state or behaviour of its own.
 */
package com.framework.lib.net.exception;

public class BusinessRequestFailException extends Exception {

    public BusinessRequestFailException() {
    }

    public BusinessRequestFailException(String message) {
        super(message);
    }
}
