/*
 * One comment under a recommended topic, holding objId, objTitle and the int objType it belongs
 * to, plus userId, creator, communityName and commentTime as a long.
 */
package com.welvaza.model.social.module.ugc.model;

import java.io.Serializable;

/**
 * 
 */
public class UgcTopicComment implements Serializable {
    public String commentContent;
    public long commentTime;
    public String communityName;
    public String creator;
    public String image;
    public String objId;
    public String objTitle;
    public int objType;
    public String recommendImage;
    public String userId;
}
