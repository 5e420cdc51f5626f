/*
 * Sets the launcher icon badge. apply stores the count in a volatile field, then broadcasts the
 * BADGE_COUNT_UPDATE intent with the count, the package name and, when known, the launcher
 * activity class. updateBadge reads the stored red-point count and applies it.
 */
package com.framework.badger;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.welvaza.model.base.notice.preferences.RedPointSharedPreferences;

/**
 * 桌面图标角标：记住最近一次设置的数字，并通过启动器的角标广播显示
 */
public final class Badger {

    public static final String ACTION_BADGE_COUNT_UPDATE = "android.intent.action.BADGE_COUNT_UPDATE";

    /**
     * The last value applied, already clamped to zero or more; getCount reads it.
     */
    private static volatile int count;

    private Badger() {
    }

    public static int getCount() {
        return count;
    }

    /**
     * Shows count on the app icon; 0 removes the badge.
     */
    static void apply(Context context, int newCount) {
        // Negative counts become 0, so -3 clears the badge.
        count = Math.max(0, newCount);
        send(context);
    }

    /**
     * Shows the count that the app holds (its app-icon red point), e.g. 0 once it was cleared.
     */
    public static void updateBadge(Context context) {
        apply(context, RedPointSharedPreferences.getInstance().getRedPointCount());
    }

    private static void send(Context context) {
        // With a null context the count is still stored, but nothing is broadcast.
        if (context == null) {
            return;
        }
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // getLaunchIntentForPackage can return null, for example when the app has no launcher
        // activity; the class-name extra is then left out.
        ComponentName component = launch == null ? null : launch.getComponent();
        Intent intent = new Intent(ACTION_BADGE_COUNT_UPDATE);
        intent.putExtra("badge_count", count);
        intent.putExtra("badge_count_package_name", context.getPackageName());
        if (component != null) {
            intent.putExtra("badge_count_class_name", component.getClassName());
        }
        context.sendBroadcast(intent);
    }
}
