/*
 * Paging counters plus notice items built by WalletProcessor from data.notices.
 */
package com.welvaza.model.integral.wallet.model;

import java.util.List;

public class IntegralNoticeListInfo {

    public List<IntegralNoticeInfo> mIntegralNoticeInfoList;
    public int pageNo;
    public int pageSize;
    public int totalPage;
}
