/*
 * Builds a runtime permission request, checks it and reports the outcome through a
 * PermissionCallback. The constructor expands group names into an ordered list without repeats;
 * request answers at once when everything is already granted, and otherwise hands itself to
 * PermissionActivity, which calls onRequestResult after the user responds. Both paths take the
 * application context from AppInitializer and decide by checking every permission again through
 * isGranted.
 */
package com.framework.lib.permission;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.framework.lib.application.AppInitializer;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限：PermissionUtils.permission(...).callback(...).request()
 */
public class PermissionUtils {

    /**
     * 权限结果回调
     */
    public interface PermissionCallback {
        void onGranted();

        void onDenied();
    }

    /**
     * 权限结果回调
     */
    public interface Callback extends PermissionCallback {
    }

    /**
     * 权限结果回调
     */
    public interface SimpleCallback extends PermissionCallback {
    }

    private final List<String> permissions;
    /**
     * Set by callback or setCallback before request; without one, request returns without showing
     * anything.
     */
    private PermissionCallback callback;

    /**
     * Each argument is a permission or a PermissionConstants group name, which stands for the
     * group's permissions.
     */
    private PermissionUtils(String... permissions) {
        List<String> all = new ArrayList<>();
        // Expansion keeps first-seen order and drops repeats, e.g. (LOCATION,
        // ACCESS_FINE_LOCATION) yields only the fine and coarse location permissions.
        for (String permission : permissions) {
            for (String one : PermissionConstants.getPermissions(permission)) {
                if (!all.contains(one)) {
                    all.add(one);
                }
            }
        }
        this.permissions = all;
    }

    public static PermissionUtils permission(String... permissions) {
        return new PermissionUtils(permissions);
    }

    public PermissionUtils callback(PermissionCallback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * Same as callback; returns this for chaining.
     */
    public PermissionUtils setCallback(PermissionCallback callback) {
        return callback(callback);
    }

    /**
     * 所有权限都已授予时回调 onGranted；否则经PermissionActivity向用户申请，全部授予回调 onGranted，否则 onDenied
     */
    public void request() {
        // Without a callback the outcome could not be reported, so no dialog is shown either.
        if (callback == null) {
            return;
        }
        if (isGranted(AppInitializer.getContext(), permissions)) {
            callback.onGranted();
        } else {
            PermissionActivity.start(AppInitializer.getContext(), this);
        }
    }

    /**
     * Returns a fresh array for PermissionActivity to pass to the system dialog.
     */
    String[] getPermissions() {
        return permissions.toArray(new String[0]);
    }

    /**
     * Called by PermissionActivity once the user has answered.
     */
    void onRequestResult() {
        if (callback == null) {
            return;
        }
        // The granted state is read again rather than taken from the dialog, so a partial grant,
        // e.g. fine but not coarse location, counts as denied.
        if (isGranted(AppInitializer.getContext(), permissions)) {
            callback.onGranted();
        } else {
            callback.onDenied();
        }
    }

    /**
     * True only when every permission is granted; an empty list returns true.
     */
    public static boolean isGranted(Context context, List<String> permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
