/*
 * Static helpers for building one permission list: a fixed PHONE array and merge, which combines
 * loose permissions with group arrays into one ordered array without repeats. The private
 * constructor keeps the class from being instantiated.
 */
package com.framework.lib.permission;

import android.Manifest;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Runtime permissions by group, and merging of permission lists for one request.
 */
public final class PermissionGroups {

    public static final class Group {
        /**
         * Same two permissions that PermissionConstants expands its PHONE group name to, held here
         * as an array ready for merge.
         */
        public static final String[] PHONE = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE};
    }

    private PermissionGroups() {
    }

    /**
     * Joins the single permissions and the groups into one list, each permission once, in order.
     */
    public static String[] merge(String[] permissions, String[][] groups) {
        // LinkedHashSet drops repeats but keeps first-seen order, e.g. {CAMERA} with {{CAMERA,
        // RECORD_AUDIO}} gives CAMERA, RECORD_AUDIO.
        Set<String> all = new LinkedHashSet<>();
        // A null permission list or a null group array is skipped, so merge(null, null) returns an
        // empty array.
        if (permissions != null) {
            for (String permission : permissions) {
                all.add(permission);
            }
        }
        if (groups != null) {
            for (String[] group : groups) {
                for (String permission : group) {
                    all.add(permission);
                }
            }
        }
        return new ArrayList<>(all).toArray(new String[0]);
    }
}
