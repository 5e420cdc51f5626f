/*
 * Result of ShareAppProcessor's record-list parsing: week and month counters, paging fields and
 * the share records of one page.
 */
package com.welvaza.model.integral.shareapp.model;

import java.util.List;

public class ShareAppDetailInfo {
    public int thisweek;
    public int lastweek;
    public int thismonth;
    public int lastmonth;
    
    public int totalSize;
    public int totalPage;
    public int pageNo;
    public int pageSize;
    
    public List<ShareRecordInfo> recordInfos ;
}
