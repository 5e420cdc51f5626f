/*
 * UGC_PERSONAL_LIST page: the posts as UGCModelInfo, plus pageNo and totalPage for paging.
 */
package com.welvaza.model.social.module.ugc.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 
 */
public class PersonalUgcInfo implements Serializable {
    public int pageNo;
    public int totalPage;
    public ArrayList<UGCModelInfo> ugcList;
}
