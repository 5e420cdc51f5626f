/*
 * One entry of TopicInfo.list, all strings: banner, label, title, objId and objType.
 */
package com.welvaza.model.social.module.ugc.model;

import java.io.Serializable;

/**
 * 
 */
public class TopicItemInfo implements Serializable {
    public String banner;
    public String label;
    public String objId;
    public String objType;
    public String title;
}
