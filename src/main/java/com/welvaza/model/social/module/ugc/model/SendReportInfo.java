/*
 * All-string description of a report: the reported content's details, id, images and type code,
 * the reported user's id and nickname, and the informant's id and nickname.
 */
package com.welvaza.model.social.module.ugc.model;

import java.io.Serializable;

/**
 * 
 */
public class SendReportInfo implements Serializable {
    public String byReportedContDetails;
    public String byReportedContId;
    public String byReportedContImages;
    public String byReportedContTypeCode;
    public String byReportedId;
    public String byReportedNickname;
    public String informantId;
    public String informantNickname;
}
