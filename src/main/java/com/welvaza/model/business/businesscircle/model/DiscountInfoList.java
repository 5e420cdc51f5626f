/*
 * One page of discounts, with the paging info that came with it.
 */
package com.welvaza.model.business.businesscircle.model;

import com.welvaza.model.common.model.PageInfo;

import java.util.ArrayList;

/**
 * 优惠列表一页
 */
public class DiscountInfoList {
    public ArrayList<DiscountInfo> discountInfos;
    public PageInfo pageInfo;
}
