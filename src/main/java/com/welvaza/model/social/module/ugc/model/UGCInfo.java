/*
 * UGC_NEIGHBORHOOD_LIST page: feed items plus pageNo and totalPage; isHasNewDate is kept as a
 * String.
 */
package com.welvaza.model.social.module.ugc.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 
 */
public class UGCInfo implements Serializable {
    public String isHasNewDate;
    public ArrayList<UGCItemInfo> neighborhood;
    public int pageNo;
    public int totalPage;
}
