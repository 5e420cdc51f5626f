/*
 * Page tab: a display name paired with the isRecommend value it stands for.
 */
package com.welvaza.model.activities.actmanage.model;

import java.io.Serializable;

/**
 * 活动列表页签
 */
public class ActListTabInfo implements Serializable {
    public String name;
    public String isRecommend;
}
