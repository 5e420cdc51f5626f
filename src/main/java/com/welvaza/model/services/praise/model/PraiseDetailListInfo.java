/*
 * Holds one page of the user's own praise records along with their paging numbers.
 */
package com.welvaza.model.services.praise.model;

import java.util.List;

/**
*功能描述:我的点赞详情列表
*/

public class PraiseDetailListInfo {
    public int pageNo;
    public int totalPage;
    public int pageSize;
    public List<PraiseDetailInfo> praiseDetailInfos;
}
