/*
 * Score-review result; only totalScore is displayed, to one decimal, so 87.0 shows "87.0".
 */
package com.framework.template.model.value;

import com.framework.template.model.score.ReviewUserScoreItem;

import java.util.ArrayList;
import java.util.Locale;

/**
 * 评分审核的值
 */
public class AttrValueO extends AttrValue implements ShowValue {

    public ArrayList<ReviewUserScoreItem> reviewUserScoreItems;
    public double totalScore;

    @Override
    public String showContent() {
        return String.format(Locale.CHINA, "%.1f", totalScore);
    }
}
