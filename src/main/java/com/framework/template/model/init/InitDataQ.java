/*
 * Init data for score review: per-person score entries and an overall total held as a double.
 */
package com.framework.template.model.init;

import com.framework.template.model.score.ReviewUserScoreItem;

import java.util.ArrayList;

/**
 * 评分审核的初始化数据
 */
public class InitDataQ implements InitData {

    public ArrayList<ReviewUserScoreItem> reviewUserScoreItems;
    public double totalScore;
}
