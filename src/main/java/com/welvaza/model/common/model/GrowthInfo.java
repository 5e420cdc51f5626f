/*
 * Result of the add-points call, mapped from JSON by Gson; all of its fields are strings.
 */
package com.welvaza.model.common.model;

public class GrowthInfo implements java.io.Serializable {
    public String alert;
    public String isShow;
    public String showName;
}
