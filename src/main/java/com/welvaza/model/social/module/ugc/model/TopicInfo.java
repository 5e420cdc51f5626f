/*
 * UGC_RECOMMEND result, also read back through UGC_RECOMMEND_LOCAL: a list of TopicItemInfo.
 */
package com.welvaza.model.social.module.ugc.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 
 */
public class TopicInfo implements Serializable {
    public ArrayList<TopicItemInfo> list;
}
