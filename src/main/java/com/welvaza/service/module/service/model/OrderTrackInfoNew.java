/*
 * Parsed as part of each Track. TrackListAdapter shows trackName, then createDate with userName,
 * then one text line, player or link per Variable, chosen by its attrType.
 */
package com.welvaza.service.module.service.model;

import java.util.ArrayList;

/** 办理进度: one step of a service order's track, with the form values recorded at it. */
public class OrderTrackInfoNew {
    public String trackId;
    public String trackName;
    public String createDate;
    public String userName;
    public String organId;
    /**
     * May be null, in which case the step shows no recorded values.
     */
    public ArrayList<Variable> variables;

    /** One recorded value: title, the field's type and its value (JSON array text for media). */
    public static class Variable {
        public String title;
        public String attrType;
        public String attrValue;
    }
}
