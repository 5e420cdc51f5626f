/*
 * Serializable review entry for one person: id, name, total score and the per-item scores behind
 * it.
 */
package com.framework.template.model.score;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 评分审核项：人员、总分、各项分数
 */
public class ReviewUserScoreItem implements Serializable {

    public String userId;
    public String userName;
    public double totalItem;
    public ArrayList<UserScoreItem> scoreItems;
}
