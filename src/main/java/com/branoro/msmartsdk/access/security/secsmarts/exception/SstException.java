/*
 * Carries an integer error code from the secure session layer; the code can be read through
 * getErrCode and is also placed in the message.
 */
package com.branoro.msmartsdk.access.security.secsmarts.exception;

import java.io.IOException;

/**
 * Failure in the secure session layer, identified by an error code. It is an IOException, so
 * socket code reports it through its usual throws clause.
 */
public class SstException extends IOException {
    private final int errCode;

    public SstException(int errCode) {
        // The message reads "SstException errCode=" followed by the code, for example "errCode=5"
        // for code 5.
        super("SstException errCode=" + errCode);
        this.errCode = errCode;
    }

    public int getErrCode() {
        return errCode;
    }
}
