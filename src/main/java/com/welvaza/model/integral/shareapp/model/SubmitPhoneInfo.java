/*
 * Carries the applyTime string that ShareAppProcessor parses for SUBMIT_PHONE_BYCHANGE.
 */
package com.welvaza.model.integral.shareapp.model;

public class SubmitPhoneInfo {
    public String applyTime;
}
