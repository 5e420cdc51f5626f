/*
 * Serial and SSID pair that callers can only read, through two getters.
 */
package com.branoro.msmartsdk.access.cloud.response;

public class SnPair {

    private String sn;
    private String ssid;

    public String getSn() {
        return sn;
    }

    public String getSsid() {
        return ssid;
    }
}
