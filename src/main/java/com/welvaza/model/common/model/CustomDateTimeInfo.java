/*
 * Groups the selectable TimeInfo slots of one service day together with its day and weekday
 * labels.
 */
package com.welvaza.model.common.model;

import java.util.List;

public class CustomDateTimeInfo implements java.io.Serializable {
    public String serviceDay;
    public String serviceDayStr;
    public List<TimeInfo> times;
    public String weekDay;
}
