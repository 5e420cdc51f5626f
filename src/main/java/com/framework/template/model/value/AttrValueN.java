/*
 * Score shares for several people. showContent reports only the head count, so three entries show
 * "已分配3人", and it shows nothing when the list is null or empty.
 */
package com.framework.template.model.value;

import com.framework.template.model.score.UserScoreItem;

import java.util.ArrayList;

/**
 * 评分分配的值
 */
public class AttrValueN extends AttrValue implements ShowValue {

    public ArrayList<UserScoreItem> userScoreItems;

    @Override
    public String showContent() {
        return userScoreItems == null || userScoreItems.isEmpty() ? "" : "已分配" + userScoreItems.size() + "人";
    }
}
