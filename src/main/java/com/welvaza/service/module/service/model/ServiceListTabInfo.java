/*
 * Plain holder with all fields as text, so the type check is a string comparison, not a numeric
 * one.
 */
package com.welvaza.service.module.service.model;

/** One tab of the history screen: type "1" lists service orders, others business handling. */
public class ServiceListTabInfo {
    public String name;
    public String type;
    public String instCode;
}
