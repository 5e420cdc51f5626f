/*
 * Holds one winning record, filled by Gson from a reply's "data" object or from a list entry by
 * matching JSON keys to these field names. For single-record replies, TaskWinningRecordProcessor
 * parses the JSON-string fields issueDetail and winnerDetail again into taskIssueDetailInfo and
 * taskWinnerDetail. The list parser skips that step, so in list entries those two objects stay
 * null unless the JSON itself carries those keys.
 */
package com.welvaza.model.activities.record.task.model;

/**
 * 中奖记录详情
 */

public class TaskWinningRecordInfo {

    /**
     * 中奖记录id
     */
    public String recordId;

    /**
     * 步骤名称
     */
    public String childTaskName;

    /**
     * 验证时间
     */
    public int completeTime;

    /**
     * 链接地址
     */
    public String links;

    /**
     * 中奖时间
     */
    public int prizeTime;

    /**
     * 中奖id
     */
    public String prizeId;

    /**
     * 中奖名称
     */
    public String prizeName;

    /**
     * 图片地址
     */
    public String pic;

    /**
     * 中奖类型
     */
    public String prizeType;

    /**
     * 同主任务Id
     */
    public String mainTaskId;

    /**
     * 开始时间
     */
    public String beginTime;

    /**
     * 结束时间
     */
    public String endTime;

    public String exampleId;

    /**
     * 兑奖详情字段
     */
    public TaskIssueDetailInfo taskIssueDetailInfo;

    /**
     * 中奖个人信息
     */
    public TaskWinnerDetail taskWinnerDetail;

    /**
     * 兑奖详情(JSON)
     */
    public String issueDetail;

    /**
     * 中奖个人信息(JSON)
     */
    public String winnerDetail;

    /**
     * 中奖状态
     */
    public String winnerStatus;
}
