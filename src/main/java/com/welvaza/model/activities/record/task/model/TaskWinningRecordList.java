/*
 * Gson target for the list reply's "data" object: paging info plus the records, without the nested
 * detail parsing.
 */
package com.welvaza.model.activities.record.task.model;

import com.welvaza.model.common.model.PaginatorInfo;

import java.util.ArrayList;

/**
 * 中奖记录列表bean
 */

public class TaskWinningRecordList {

    public PaginatorInfo paginator;

    public ArrayList<TaskWinningRecordInfo> winningRecordList;


}
