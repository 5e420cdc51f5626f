/*
 * Maps permission group names to the runtime permissions requested for them. The names are the
 * platform's permission-group constants, exposed at top level and again through the nested Group
 * class and its PermissionGroup subclass. PermissionUtils calls getPermissions once for each
 * argument it is given.
 */
package com.framework.lib.permission;

import android.Manifest;

/**
 * 权限组名与组内权限；getPermissions把组名换成组内的权限，其他文本原样当作单个权限
 */
public class PermissionConstants {

    public static final String CAMERA = Manifest.permission_group.CAMERA;
    public static final String STORAGE = Manifest.permission_group.STORAGE;
    public static final String LOCATION = Manifest.permission_group.LOCATION;
    public static final String PHONE = Manifest.permission_group.PHONE;
    public static final String MICROPHONE = Manifest.permission_group.MICROPHONE;
    public static final String CONTACTS = Manifest.permission_group.CONTACTS;

    /**
     * Same values as the top-level constants, so PermissionConstants.CAMERA and
     * PermissionConstants.Group.CAMERA are interchangeable.
     */
    public static class Group {
        public static final String CAMERA = PermissionConstants.CAMERA;
        public static final String STORAGE = PermissionConstants.STORAGE;
        public static final String LOCATION = PermissionConstants.LOCATION;
        public static final String PHONE = PermissionConstants.PHONE;
        public static final String MICROPHONE = PermissionConstants.MICROPHONE;
        public static final String CONTACTS = PermissionConstants.CONTACTS;
    }

    /**
     * Inherits Group's constants unchanged, giving them another name to be reached by.
     */
    public static class PermissionGroup extends Group {
    }

    /**
     * Matching is by string equality against the platform group names; e.g. STORAGE expands to
     * read and write external storage, while a single permission such as
     * Manifest.permission.CAMERA is no group name and matches none of the branches.
     */
    public static String[] getPermissions(String group) {
        if (CAMERA.equals(group)) {
            return new String[]{Manifest.permission.CAMERA};
        } else if (STORAGE.equals(group)) {
            return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        } else if (LOCATION.equals(group)) {
            return new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        } else if (PHONE.equals(group)) {
            return new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE};
        } else if (MICROPHONE.equals(group)) {
            return new String[]{Manifest.permission.RECORD_AUDIO};
        } else if (CONTACTS.equals(group)) {
            return new String[]{Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS};
        }
        // Anything unmatched comes back as a one-element array; a null name falls through every
        // check and returns an array holding null.
        return new String[]{group};
    }
}
