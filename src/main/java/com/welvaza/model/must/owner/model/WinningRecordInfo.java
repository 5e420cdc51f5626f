package com.welvaza.model.must.owner.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 获取中奖记录列表信息type=2时，（把返回的列表数据转换的自定义ArrayList内，等待分分页数据）
 * */
public class WinningRecordInfo implements Serializable {

    //中奖时间
    public int winnerTime;
    //活动名称
    public String actName;
    //奖项名称
    public String prizeName;
    //是否过期
    public int isInvalid;
    //列表信息
    public ArrayList slider;
    //分页信息
    public boolean hasPrePage;
    //分页信息
    public int startRow;
    //分页信息
    public int prePage;
    //分页信息
    public int page;
    //分页信息
    public int nextPage;
    //分页信息
    public boolean firstPage;
    //分页信息
    public int limit;
    //分页信息
    public int totalPages;
    //分页信息
    public int offset;
    //分页信息
    public int endRow;
    /**
     * Not paging data despite its neighbours; a String here but a Long in
     * WinningRecordDetailsInfo, so convert when passing it on.
     */
    public String winnerId;
    //分页信息
    public boolean hasNextPage;
    //分页信息
    public boolean lastPage;
    //分页信息
    public int totalCount;
    //中奖状态 1：未邮寄   2：已发放 3：领取截至
    public String sendStatus;

}
