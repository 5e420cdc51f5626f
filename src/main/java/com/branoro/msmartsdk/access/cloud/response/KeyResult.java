/*
 * Single-field reply holder carrying one key string from a cloud call.
 */
package com.branoro.msmartsdk.access.cloud.response;

public class KeyResult {
    public String key;
}
