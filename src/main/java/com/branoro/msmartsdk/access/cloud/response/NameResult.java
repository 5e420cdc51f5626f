package com.branoro.msmartsdk.access.cloud.response;

/**
 * Wrapper for a response carrying only a name.
 */
public class NameResult {

    public String name;
}
