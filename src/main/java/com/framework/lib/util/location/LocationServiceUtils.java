/*
 * Checks whether GPS or network location is switched on, and opens the system location settings.
 * Both go through the context from AppInitializer.
 */
package com.framework.lib.util.location;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import com.framework.lib.application.AppInitializer;

/**
 * 系统定位开关
 */
public final class LocationServiceUtils {

    private LocationServiceUtils() {
    }

    public static boolean isEnabled() {
        LocationManager manager = (LocationManager) AppInitializer.getContext().getSystemService(Context.LOCATION_SERVICE);
        // Either provider is enough. A missing LocationManager counts as off.
        return manager != null && (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    public static void openSettings() {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // NEW_TASK is required when starting an Activity from a context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppInitializer.getContext().startActivity(intent);
    }
}
