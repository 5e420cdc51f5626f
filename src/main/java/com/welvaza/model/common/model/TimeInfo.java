/*
 * One service hour slot with an id, a status and a selection flag.
 */
package com.welvaza.model.common.model;

public class TimeInfo implements java.io.Serializable {
    public int id;
    public boolean isChoosed;
    public String serviceHour;
    public int status;
}
