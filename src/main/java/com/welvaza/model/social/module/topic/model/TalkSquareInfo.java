/*
 * One page of topics: mList holds the items, with pageNo and totalPage. Both the hot list and the
 * joinable list parse into it.
 */
package com.welvaza.model.social.module.topic.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 
 */
public class TalkSquareInfo implements Serializable {
    public ArrayList<TalkSquareItemInfo> mList;
    public int pageNo;
    public int totalPage;
}
