/*
 * Checked exception with an optional message and no further fields or methods.
 */
package com.framework.lib.net.exception;

public class HttpBusyServiceException extends Exception {

    public HttpBusyServiceException() {
    }

    public HttpBusyServiceException(String message) {
        super(message);
    }
}
