package com.welvaza.model.must.advert.model;

import java.io.Serializable;

/**
 * 列表中的广告项
 */
public class TxAdListItemInfo implements Serializable {
    /** 广告位编码 */
    public String type;
    /** 用户是否已关闭 */
    public boolean closedAd;
    /** 已分到的广告序号，-1 为未分配 */
    public int position = -1;
}
