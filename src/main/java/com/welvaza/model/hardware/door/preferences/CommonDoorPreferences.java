/*
 * Persists two ordered lists of door ids in the "common_door" preference file, each as one
 * comma-joined string: the common door ids and the order of the door access list. Writers join the
 * ids with commas under one key, and getIds splits the stored string back apart. An id that itself
 * contains a comma would therefore come back as two entries. Each getter returns a new list, which
 * is empty when nothing was stored.
 */
package com.welvaza.model.hardware.door.preferences;

import android.text.TextUtils;

import com.welvaza.model.hardware.door.model.AccessInfo;

import java.util.ArrayList;
import java.util.Arrays;

import com.framework.lib.preferences.BasePreferences;

/**
 * 常用门与门禁列表顺序
 */
public class CommonDoorPreferences extends BasePreferences {

    /**
     * Public so other code can name the same preference file; getFileName returns this value.
     */
    public static final String FILE_NAME = "common_door";

    private static final String KEY_COMMON_DOOR_IDS = "common_door_ids";
    private static final String KEY_DOOR_IDS = "door_ids";


    public static CommonDoorPreferences getInstance() {
        return (CommonDoorPreferences) getInstance(CommonDoorPreferences.class);
    }

    @Override
    protected String getFileName() {
        return FILE_NAME;
    }

    /**
     * A missing key reads as "", and the isEmpty check turns that into an empty list, because
     * "".split(",") would otherwise give a list holding one empty string.
     */
    private ArrayList<String> getIds(String key) {
        String value = get(key, "");
        ArrayList<String> ids = new ArrayList<String>();
        if (!TextUtils.isEmpty(value)) {
            ids.addAll(Arrays.asList(value.split(",")));
        }
        return ids;
    }

    /** Entries are door ids or "doorId,name" (the common door setting); the ids are kept. */
    public void putCommonDoorInfo(ArrayList<String> doorIds) {
        ArrayList<String> ids = new ArrayList<String>();
        for (String entry : doorIds) {
            // Keeps only the part before the first comma, so "12,Front gate" stores "12" and a
            // bare "12" stays "12".
            ids.add(entry.split(",")[0]);
        }
        put(KEY_COMMON_DOOR_IDS, TextUtils.join(",", ids));
    }

    public ArrayList<String> getCommonDoorIds() {
        return getIds(KEY_COMMON_DOOR_IDS);
    }

    /**
     * 记下门禁列表的顺序
     */
    public void updateDoorListIds(ArrayList<AccessInfo> doors) {
        ArrayList<String> ids = new ArrayList<String>();
        for (AccessInfo info : doors) {
            // Ids are stored in the list's iteration order, so getDoorIds later returns them in
            // that same order.
            ids.add(String.valueOf(info.doorId));
        }
        put(KEY_DOOR_IDS, TextUtils.join(",", ids));
    }

    public ArrayList<String> getDoorIds() {
        return getIds(KEY_DOOR_IDS);
    }
}
