/*
 * One feed row. It wraps a post's UGCModelInfo with a UserInfo, its ChildComment replies, an ad
 * item and a topic recommendation, plus the plain fields isOpenMore, more and position.
 */
package com.welvaza.model.social.module.ugc.model;

import com.welvaza.model.must.advert.model.TxAdListItemInfo;
import com.welvaza.model.common.model.UserInfo;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * 
 */
public class UGCItemInfo implements Serializable {
    public ArrayList<ChildComment> comment;
    public boolean isOpenMore;
    public UGCModelInfo model;
    public int more;
    public int position;
    public TxAdListItemInfo txAdListItemInfo;
    public UgcRecommend ugcRecommend;
    public UserInfo user;
}
