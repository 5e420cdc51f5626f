/*
 * One page of sellers, with the paging info that came with it.
 */
package com.welvaza.model.business.businesscircle.model;

import com.welvaza.model.common.model.PageInfo;

import java.util.ArrayList;

/**
 * 商家列表一页
 */
public class SellerInfoList {
    public ArrayList<SellerInfo> sellerInfos;
    public PageInfo pageInfo;
}
