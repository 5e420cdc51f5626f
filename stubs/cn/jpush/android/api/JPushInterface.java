// Stand-in for the JPush SDK (cn.jpush), which no registry serves. There is no push server: the registration
// id, alias and tags are kept on the device, each tag/alias/mobile operation answers at once through the app's
// JPushMessageReceiver (a broadcast, as the SDK's own service does), and a push is handed in by sending the
// ACTION_MESSAGE_RECEIVED or ACTION_NOTIFICATION_RECEIVED broadcast to the app's receiver (a test or the start
// command does this). Notifications are posted and cleared through the NotificationManager.
package cn.jpush.android.api;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

public class JPushInterface {

    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    /** The broadcast that carries the result of a tag, alias or mobile-number operation. */
    public static final String ACTION_OPERATION_RESULT = "cn.jpush.android.intent.RECEIVE_MESSAGE";

    public static final String EXTRA_MSG_ID = "cn.jpush.android.MSG_ID";
    public static final String EXTRA_TITLE = "cn.jpush.android.TITLE";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
    public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.NOTIFICATION_CONTENT_TITLE";
    public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";

    static final String EXTRA_OPERATION = "cn.jpush.android.OPERATION";
    static final String EXTRA_SEQUENCE = "cn.jpush.android.SEQUENCE";
    static final String EXTRA_ERROR_CODE = "cn.jpush.android.ERROR_CODE";
    static final String EXTRA_ALIAS = "cn.jpush.android.ALIAS";
    static final String EXTRA_TAGS = "cn.jpush.android.TAGS";
    static final String EXTRA_CHECK_TAG = "cn.jpush.android.CHECK_TAG";
    static final String EXTRA_TAG_STATE = "cn.jpush.android.TAG_STATE";
    static final String EXTRA_MOBILE = "cn.jpush.android.MOBILE";

    static final int OP_TAG = 1;
    static final int OP_CHECK_TAG = 2;
    static final int OP_ALIAS = 3;
    static final int OP_MOBILE = 4;

    private static final String PREFS = "jpush_stand_in";
    private static boolean debugMode;
    private static int latestNotificationNumber = 5;
    private static BasicPushNotificationBuilder notificationBuilder;

    /**
     * Only stores the flag, which nothing here reads; the SDK's debug mode turns on its log
     * output.
     */
    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    /**
     * Empty in this stub; the SDK's call stops its own crash-log collection.
     */
    public static void stopCrashHandler(Context context) {
    }

    public static void init(Context context) {
        SharedPreferences prefs = prefs(context);
        // Makes up an 18-character id on the device once and keeps it; the SDK gets the
        // registration id from the JPush server, so there it can be empty at first.
        if (!prefs.contains("registration_id")) {
            prefs.edit().putString("registration_id", UUID.randomUUID().toString().replace("-", "").substring(0, 18)).apply();
        }
    }

    public static String getRegistrationID(Context context) {
        return prefs(context).getString("registration_id", "");
    }

    public static void resumePush(Context context) {
        prefs(context).edit().putBoolean("stopped", false).apply();
    }

    public static boolean isPushStopped(Context context) {
        return prefs(context).getBoolean("stopped", false);
    }

    public static void clearAllNotifications(Context context) {
        manager(context).cancelAll();
    }

    public static void clearNotificationById(Context context, int notificationId) {
        manager(context).cancel(notificationId);
    }

    public static void setLatestNotificationNumber(Context context, int maxNum) {
        // Only stored, and no code here reads it, while the SDK keeps no more than this many of
        // its notifications in the status bar.
        latestNotificationNumber = maxNum;
    }

    public static void setDefaultPushNotificationBuilder(BasicPushNotificationBuilder builder) {
        notificationBuilder = builder;
    }

    public static BasicPushNotificationBuilder getNotificationBuilderOrNull() {
        return notificationBuilder;
    }

    public static void setMobileNumber(Context context, int sequence, String mobileNumber) {
        prefs(context).edit().putString("mobile", mobileNumber).apply();
        Intent result = resultIntent(context, OP_MOBILE, sequence);
        result.putExtra(EXTRA_MOBILE, mobileNumber);
        context.sendBroadcast(result);
    }

    public static void setAlias(Context context, int sequence, String alias) {
        prefs(context).edit().putString("alias", alias).apply();
        sendAlias(context, sequence, alias);
    }

    public static void deleteAlias(Context context, int sequence) {
        prefs(context).edit().remove("alias").apply();
        sendAlias(context, sequence, null);
    }

    public static void getAlias(Context context, int sequence) {
        sendAlias(context, sequence, prefs(context).getString("alias", null));
    }

    public static void setTags(Context context, int sequence, Set<String> tags) {
        saveTags(context, new LinkedHashSet<>(tags));
        sendTags(context, sequence, tags(context));
    }

    public static void addTags(Context context, int sequence, Set<String> tags) {
        Set<String> all = tags(context);
        all.addAll(tags);
        saveTags(context, all);
        sendTags(context, sequence, all);
    }

    public static void deleteTags(Context context, int sequence, Set<String> tags) {
        Set<String> all = tags(context);
        all.removeAll(tags);
        saveTags(context, all);
        sendTags(context, sequence, all);
    }

    public static void cleanTags(Context context, int sequence) {
        saveTags(context, new LinkedHashSet<String>());
        sendTags(context, sequence, Collections.<String>emptySet());
    }

    public static void getAllTags(Context context, int sequence) {
        sendTags(context, sequence, tags(context));
    }

    public static void checkTagBindState(Context context, int sequence, String tag) {
        Intent result = resultIntent(context, OP_CHECK_TAG, sequence);
        result.putExtra(EXTRA_CHECK_TAG, tag);
        result.putExtra(EXTRA_TAG_STATE, tags(context).contains(tag));
        result.putExtra(EXTRA_TAGS, new ArrayList<>(tags(context)));
        context.sendBroadcast(result);
    }

    private static void sendAlias(Context context, int sequence, String alias) {
        Intent result = resultIntent(context, OP_ALIAS, sequence);
        result.putExtra(EXTRA_ALIAS, alias);
        context.sendBroadcast(result);
    }

    private static void sendTags(Context context, int sequence, Set<String> tags) {
        Intent result = resultIntent(context, OP_TAG, sequence);
        result.putExtra(EXTRA_TAGS, new ArrayList<>(tags));
        context.sendBroadcast(result);
    }

    private static Intent resultIntent(Context context, int operation, int sequence) {
        Intent intent = new Intent(ACTION_OPERATION_RESULT);
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_OPERATION, operation);
        intent.putExtra(EXTRA_SEQUENCE, sequence);
        // Every operation reports error code 0 at once; the SDK answers after a round trip to its
        // server and can report failures.
        intent.putExtra(EXTRA_ERROR_CODE, 0);
        return intent;
    }

    private static Set<String> tags(Context context) {
        return new LinkedHashSet<>(prefs(context).getStringSet("tags", Collections.<String>emptySet()));
    }

    private static void saveTags(Context context, Set<String> tags) {
        prefs(context).edit().putStringSet("tags", tags).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static NotificationManager manager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
