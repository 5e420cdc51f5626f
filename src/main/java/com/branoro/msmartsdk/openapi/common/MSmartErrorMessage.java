/*
 * Carries an SDK failure to callbacks. The constructors chain: the four-argument forms call the
 * three-argument one, then set the sub code. Fields left unset keep Java defaults: code and sub
 * code 0, message null, userOperate false. The class is Serializable, but extras is transient.
 */
package com.branoro.msmartsdk.openapi.common;

import android.os.Bundle;

/**
 * Error reported by the SDK: a code, an optional sub code from the cloud, a message and extras.
 */
public class MSmartErrorMessage implements java.io.Serializable {
    private int errorCode;
    private int subErrorCode;
    private String errorMessage;
    /**
     * Transient because Bundle is not Serializable; after deserialization this is null.
     */
    private transient Bundle extras;
    private boolean userOperate;

    /**
     * Leaves every field at its default, so getErrorCode returns 0.
     */
    public MSmartErrorMessage() {
    }

    public MSmartErrorMessage(int errorCode) {
        this.errorCode = errorCode;
    }

    public MSmartErrorMessage(int errorCode, String errorMessage, Bundle extras) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.extras = extras;
    }

    public MSmartErrorMessage(int errorCode, int subErrorCode, String errorMessage, Bundle extras) {
        this(errorCode, errorMessage, extras);
        this.subErrorCode = subErrorCode;
    }

    /**
     * Same as the constructor above with the middle arguments swapped. For example, (5, "x", 2,
     * null) becomes (5, 2, "x", null).
     */
    public MSmartErrorMessage(int errorCode, String errorMessage, int subErrorCode, Bundle extras) {
        this(errorCode, subErrorCode, errorMessage, extras);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getSubErrorCode() {
        return subErrorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public Bundle getExtras() {
        return extras;
    }

    public void setExtras(Bundle extras) {
        this.extras = extras;
    }

    public boolean isUserOperate() {
        return userOperate;
    }

    public void setUserOperate(boolean userOperate) {
        this.userOperate = userOperate;
    }

    @Override
    public String toString() {
        // Omits extras and userOperate.
        return "MSmartErrorMessage{errorCode=" + errorCode + ", subErrorCode=" + subErrorCode
                + ", errorMessage='" + errorMessage + "'}";
    }
}
