/*
 * Process-wide singleton list of the activities in the house-choosing flow, so that the flow's
 * screens can be closed together. Screens register with addActivity. finishActivity and
 * finishActivityclass remove and finish one activity, and finishAll finishes every registered one.
 */
package com.welvaza.model.must.numeric.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class ChooseHouseActivityUtil {

    private static ChooseHouseActivityUtil activityUtil;
    private List<Activity> activities = new ArrayList<>();

    private ChooseHouseActivityUtil() {
    }

    public static ChooseHouseActivityUtil getActivityUtil() {
        // Created lazily on first use, with a second null check inside a class-level lock.
        if (activityUtil == null) {
            synchronized (ChooseHouseActivityUtil.class) {
                if (activityUtil == null) {
                    activityUtil = new ChooseHouseActivityUtil();
                }
            }
        }
        return activityUtil;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void finishActivity(Activity activity) {
        if (activity != null) {
            activities.remove(activity);
            activity.finish();
        }
    }

    public void finishAll() {
        // The list is not cleared here, so finished activities remain registered.
        for (Activity activity : activities) {
            if (activity != null) {
                activity.finish();
            }
        }
    }

    public void finishActivityclass(Class<?> cls) {
        List<Activity> list = this.activities;
        if (list != null) {
            // only the first activity of the given class is finished
            for (Activity activity : list) {
                if (activity.getClass().equals(cls)) {
                    // Returning right after the removal stops the for-each loop from advancing
                    // over the changed list. The remove inside finishActivity then finds nothing.
                    this.activities.remove(activity);
                    finishActivity(activity);
                    return;
                }
            }
        }
    }

}
