/*
 * One page of pictorials as PICTORIAL_LIST parses it: the items plus pageNo and totalPage, which
 * both start at 0.
 */
package com.welvaza.model.social.module.pgc.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 
 */
public class PictorialListInfo implements Serializable {
    public int pageNo;
    public ArrayList<PictorialInfo> pictorialInfoList;
    public int totalPage;
}
