/*
 * Stores the push tag set in one preferences key as a comma-joined string and reads it back as an
 * ordered set.
 */
package com.welvaza.model.base.notice.preferences;

import android.text.TextUtils;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

import com.framework.lib.preferences.BasePreferences;

/**
 * 推送标签
 */
public class TagSharedPreferences extends BasePreferences {

    public static final String FILE_NAME = "tag_shared";

    private static final String KEY_TAGS = "tags";


    public static TagSharedPreferences getInstance() {
        return (TagSharedPreferences) getInstance(TagSharedPreferences.class);
    }

    @Override
    protected String getFileName() {
        return FILE_NAME;
    }

    public void saveTags(Set<String> tags) {
        // Null and an empty set both store "", which getSavedTags reads back as an empty set.
        put(KEY_TAGS, tags == null ? "" : TextUtils.join(",", tags));
    }

    public Set<String> getSavedTags() {
        Set<String> tags = new LinkedHashSet<String>();
        String value = get(KEY_TAGS, "");
        if (!TextUtils.isEmpty(value)) {
            // For example, "a,b" gives {a, b}.
            tags.addAll(Arrays.asList(value.split(",")));
        }
        return tags;
    }
}
