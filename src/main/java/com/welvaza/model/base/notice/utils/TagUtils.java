/*
 * Builds a tag-set request and passes it to the shared TagAliasOperatorHelper instance, which
 * performs the action.
 */
package com.welvaza.model.base.notice.utils;

import com.welvaza.model.base.notice.TagAliasOperatorHelper;
import com.welvaza.model.base.notice.model.TagAliasBean;

import java.util.Set;

/**
 * 推送标签设置
 */
public class TagUtils {

    /**
     * 以给定标签替换已设置的标签
     */
    public static void setTags(Set<String> tags) {
        TagAliasBean bean = new TagAliasBean();
        bean.action = TagAliasOperatorHelper.ACTION_SET;
        bean.tags = tags;
        // Marks the bean as a tag operation rather than an alias operation, so the helper acts on
        // the tags field.
        bean.isAliasAction = false;
        TagAliasOperatorHelper.getInstance().handleAction(bean);
    }
}
