/*
 * Fields for a help or chat post being sent: image list, link title and URL, objId, pgcImgUrl and
 * the quiz type id.
 */
package com.welvaza.model.social.module.ugc.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 
 */
public class SendQuizInfo implements Serializable {
    public java.util.List<String> imgList;
    public String linkTitle;
    public String linkUrl;
    public String objId;
    public String pgcImgUrl;
    public String quizTypeId;
}
