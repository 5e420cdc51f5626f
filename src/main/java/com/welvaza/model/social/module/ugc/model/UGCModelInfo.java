/*
 * Holds every field a feed post may carry across post types, including share, sale, rent and
 * contact fields. Most values are strings, even counts and prices such as commentCount, salePrice
 * and rent, while praiseCount, pgcType and isBroadCast are ints.
 */
package com.welvaza.model.social.module.ugc.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A post of the neighbourhood feed.
 */
public class UGCModelInfo implements Serializable {
    public String cName;
    public String channelId;
    public String channelName;
    public String commentCount;
    public String communityId;
    public String communityName;
    public String contacts;
    public String content;
    public int isBroadCast;
    public String isPraise;
    public String labelName;
    public String marketType;
    public String objId;
    public String objType;
    public String operationType;
    public int pgcType;
    public ArrayList<String> picture;
    public String shareContent;
    public int praiseCount;
    public String rent;
    public String salePrice;
    public String shareId;
    public String sharePicture;
    public String shareTitle;
    public String tel;
    /**
     * Boxed Long, so it can be null, and unboxing a null throws NullPointerException.
     */
    public Long time;
    public String title;
    public String unitName;
}
