/*
 * Single-field holder for one name string in an item reply.
 */
package com.branoro.msmartsdk.access.cloud.response.item;

public class NameItem {

    public String name;
}
