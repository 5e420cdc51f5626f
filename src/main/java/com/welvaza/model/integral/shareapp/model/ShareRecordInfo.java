/*
 * One share record, filled per "records" element by ShareAppProcessor.
 */
package com.welvaza.model.integral.shareapp.model;

public class ShareRecordInfo {
    public String username;
    public String phone;
    public String award;
    public String status;
    public String userpic;
    public int winStatus;
}
