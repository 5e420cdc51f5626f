/*
 * Receives the device id that a successful device bind returns in its data object.
 */
package com.branoro.msmartsdk.access;

public class BindResult {
    public String devId;
}
