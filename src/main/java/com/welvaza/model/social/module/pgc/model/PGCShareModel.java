/*
 * Public-field bean for one shared post. PGCShareModelInfo holds it next to a UserInfo.
 */
package com.welvaza.model.social.module.pgc.model;

import java.io.Serializable;

/**
 * 
 */
public class PGCShareModel implements Serializable {
    public String objId;
    public String channelId;
    public String channelName;
    public String communityName;
    /**
     * isPraise and praiseCount are ints that start at 0 until set.
     */
    public int isPraise;
    public int praiseCount;
    public String shareContent;
    public String shareId;
    public String sharePicture;
    public String shareTitle;
    /**
     * time is kept as a raw string; nothing here parses it.
     */
    public String time;
}
