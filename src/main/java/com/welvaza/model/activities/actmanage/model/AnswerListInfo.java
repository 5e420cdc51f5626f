/*
 * One page of AnswerInfo replies, with pageNo and totalPage for paging.
 */
package com.welvaza.model.activities.actmanage.model;

import java.io.Serializable;
import java.util.List;

/**
 * 回复列表一页
 */
public class AnswerListInfo implements Serializable {
    public int pageNo;
    public int totalPage;
    public List<AnswerInfo> answerInfoList;
}
