/*
 * Holds an error code, an optional sub-code and a message; the two-argument and no-argument
 * constructors leave subCode at 0, and the no-argument one also leaves message null.
 */
package com.branoro.msmartsdk.b2blibs.common;

public class ErrorInfo {

    private int code;

    private int subCode;

    private String message;

    public ErrorInfo(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public ErrorInfo(int code, int subCode, String message) {
        this.code = code;
        this.subCode = subCode;
        this.message = message;
    }

    public ErrorInfo() {
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public int getSubCode() {
        return subCode;
    }

    @Override
    public String toString() {
        // Appends Object.toString of this instance, so two errors with equal fields still print
        // differently.
        return "Error{ mCode=" + this.code + " |  mSubCode=" + this.subCode + " |  mMessage='" + this.message + "' |  this=" + super.toString() + "}";
    }
}
