/*
 * Serializable carrier of one push tag or alias request; the tags Set is held by reference, so
 * later changes to that set show here.
 */
package com.welvaza.model.base.notice.model;

import java.io.Serializable;
import java.util.Set;

/**
 * 推送标签、别名操作
 */
public class TagAliasBean implements Serializable {
    /** 操作类型，见 TagAliasOperatorHelper.ACTION_* */
    public int action;
    public Set<String> tags;
    public String alias;
    /** true:别名操作 false:标签操作 */
    public boolean isAliasAction;
}
