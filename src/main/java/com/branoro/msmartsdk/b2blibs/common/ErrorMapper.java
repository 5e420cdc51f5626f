/*
 * Builds ErrorInfo values in one of two ways: by copying code, sub-code and message from an SDK
 * error message, or by looking up fixed text for a bare code in a static table filled once when
 * the class loads.
 */
package com.branoro.msmartsdk.b2blibs.common;

import com.branoro.msmartsdk.openapi.common.MSmartErrorMessage;

import java.util.HashMap;

public final class ErrorMapper {

    private static HashMap<Integer, Integer> subCodeMap = new HashMap<Integer, Integer>();

    private static HashMap<Integer, String> messageMap = new HashMap<Integer, String>();

    static {

        // Negative codes cover request failure and timeout; the positive codes here describe
        // account, family and gateway states.
        messageMap.put(-100, "request failed! please check network");
        messageMap.put(-101, "request timeout! please retry again");

        messageMap.put(1, "has no family");
        messageMap.put(2, "has no gateway");

        // session invalid
        messageMap.put(3106, "session invalid");

        // account logged in again
        messageMap.put(3126, "account is relogin");

        messageMap.put(4608, "send data timeout");
    }

    public static ErrorInfo fromErrorMessage(MSmartErrorMessage errorMessage) {
        return new ErrorInfo(errorMessage.getErrorCode(), errorMessage.getSubErrorCode(), errorMessage.getErrorMessage());
    }

    /**
     * Sub-code is always 0 here, and an unknown code such as 500 yields the message "No
     * ErrorMessage Found!" instead of null.
     */
    public static ErrorInfo fromCode(int code) {

        int subCode = 0;
        String errorMessage;
        if (messageMap.containsKey(code)) {
            errorMessage = messageMap.get(code);
        } else {
            errorMessage = "No ErrorMessage Found!";
        }

        return new ErrorInfo(code, subCode, errorMessage);
    }
}
