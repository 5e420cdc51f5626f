// Stand-in for the Umeng analytics SDK (com.umeng.analytics), which no registry serves. There is no analytics
// server: page and session events are counted on the device only, so the app's calls run and can be checked.
package com.umeng.analytics;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class MobclickAgent {

    public enum PageMode {
        AUTO, MANUAL, LEGACY_AUTO, LEGACY_MANUAL
    }

    private static final Map<String, Integer> EVENTS = new HashMap<String, Integer>();
    private static PageMode pageMode = PageMode.AUTO;
    private static String profileId;

    private static synchronized void count(String event) {
        Integer n = EVENTS.get(event);
        EVENTS.put(event, n == null ? 1 : n + 1);
    }

    public static synchronized int getEventCount(String event) {
        Integer n = EVENTS.get(event);
        return n == null ? 0 : n;
    }

    public static void onResume(Context context) {
        count("resume");
    }

    public static void onPause(Context context) {
        count("pause");
    }

    public static void onPageStart(String page) {
        count("pageStart:" + page);
    }

    public static void onPageEnd(String page) {
        count("pageEnd:" + page);
    }

    public static void onProfileSignIn(String provider, String id) {
        profileId = provider + ":" + id;
    }

    public static void onProfileSignOff() {
        profileId = null;
    }

    public static String getProfileId() {
        return profileId;
    }

    public static void setPageCollectionMode(PageMode mode) {
        pageMode = mode;
    }

    public static void onKillProcess(Context context) {
        count("killProcess");
    }
}
