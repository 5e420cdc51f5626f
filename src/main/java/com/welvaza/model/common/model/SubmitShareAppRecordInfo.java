/*
 * Holds the paper id, the channel and the share code of one share record.
 */
package com.welvaza.model.common.model;

public class SubmitShareAppRecordInfo implements java.io.Serializable {
    public String paperId;
    public String shareChannel;
    public String shareCode;
}
