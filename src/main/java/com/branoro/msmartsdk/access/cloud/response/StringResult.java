/*
 * Single-field reply holder carrying one string value from a cloud call.
 */
package com.branoro.msmartsdk.access.cloud.response;

public class StringResult {

    public String value;
}
