/*
 * One page of the idle list, with pageNo and totalPage for paging.
 */
package com.welvaza.model.social.module.idle.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 
 */
public class IdleVoListInfo implements Serializable {
    public ArrayList<IdleVo> idleList;
    public int pageNo;
    public int totalPage;
}
