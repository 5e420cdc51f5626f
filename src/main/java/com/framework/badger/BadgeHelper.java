/*
 * Public entry for the icon badge: setBadgeCount forwards a count to Badger.apply, and removeBadge
 * sends 0.
 */
package com.framework.badger;

import android.content.Context;

/**
 * 设置或清除桌面图标角标
 */
public final class BadgeHelper {

    private BadgeHelper() {
    }

    public static void setBadgeCount(Context context, int count) {
        Badger.apply(context, count);
    }

    public static void removeBadge(Context context) {
        Badger.apply(context, 0);
    }
}
