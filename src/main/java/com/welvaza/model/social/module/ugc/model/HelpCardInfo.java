/*
 * Plain string holder for a help card: contact details, text, image URL, label name and quizId.
 */
package com.welvaza.model.social.module.ugc.model;

import java.io.Serializable;

/**
 * 
 */
public class HelpCardInfo implements Serializable {
    public String contact;
    public String contactName;
    public String content;
    public String imgUrl;
    public String labelName;
    public String quizId;
}
