/*
 * Single-field reply holder carrying one URL string from a cloud call.
 */
package com.branoro.msmartsdk.access.cloud.response;

public class UrlResult {

    public String url;
}
