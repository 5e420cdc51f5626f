/*
 * One page of quizzes, with the page number and the total page count.
 */
package com.welvaza.model.common.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 问答列表（分页）
 */
public class QuizListInfo implements Serializable {
    public int pageNo;
    public int totalPage;
    /**
     * Starts as an empty list, so a response without quizInfoList still gives a non-null list.
     */
    public List<QuizDetailInfo> quizInfoList = new ArrayList<QuizDetailInfo>();
}
