/*
 * Reads the installed package's version code, version name and label through the PackageManager of
 * AppInitializer's context. The package is looked up afresh on every call, and a failed lookup
 * turns into 0 or "" rather than an exception.
 */
package com.framework.lib.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.framework.lib.application.AppInitializer;

/**
 * 应用版本与名称
 */
public class AppUtil {

    private static PackageInfo packageInfo() {
        Context context = AppInitializer.getContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static int getVersionCode() {
        PackageInfo info = packageInfo();
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName() {
        PackageInfo info = packageInfo();
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static String getAppName() {
        Context context = AppInitializer.getContext();
        ApplicationInfo info = context.getApplicationInfo();
        // getApplicationLabel returns a CharSequence, which String.valueOf flattens to plain text.
        return String.valueOf(context.getPackageManager().getApplicationLabel(info));
    }
}
