// Stand-in for the JPush SDK (cn.jpush), which no registry serves: the receiver that the SDK's service calls.
// It turns the SDK's broadcasts (see JPushInterface) into the callbacks; for a notification it first posts the
// notification, as the SDK does, whose tap comes back as ACTION_NOTIFICATION_OPENED.
package cn.jpush.android.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;

public abstract class JPushMessageReceiver extends BroadcastReceiver {

    private static final String CHANNEL_ID = "jpush";
    private static int nextNotificationId = 1000;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(action)) {
            CustomMessage message = new CustomMessage();
            message.messageId = intent.getStringExtra(JPushInterface.EXTRA_MSG_ID);
            message.title = intent.getStringExtra(JPushInterface.EXTRA_TITLE);
            message.message = intent.getStringExtra(JPushInterface.EXTRA_MESSAGE);
            message.extra = intent.getStringExtra(JPushInterface.EXTRA_EXTRA);
            onMessage(context, message);
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(action)) {
            NotificationMessage message = notificationOf(intent);
            if (!intent.hasExtra(JPushInterface.EXTRA_NOTIFICATION_ID)) {
                // Each posted notification gets a new id and no setLatestNotificationNumber limit
                // is applied, unlike the SDK, which drops the oldest beyond that number.
                message.notificationId = nextNotificationId++;
                showNotification(context, intent, message);
            }
            onNotifyMessageArrived(context, message);
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(action)) {
            onNotifyMessageOpened(context, notificationOf(intent));
        } else if (JPushInterface.ACTION_OPERATION_RESULT.equals(action)) {
            deliverResult(context, intent);
        }
    }

    private NotificationMessage notificationOf(Intent intent) {
        NotificationMessage message = new NotificationMessage();
        message.msgId = intent.getStringExtra(JPushInterface.EXTRA_MSG_ID);
        message.notificationId = intent.getIntExtra(JPushInterface.EXTRA_NOTIFICATION_ID, 0);
        message.notificationTitle = intent.getStringExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE);
        message.notificationContent = intent.getStringExtra(JPushInterface.EXTRA_ALERT);
        message.notificationExtras = intent.getStringExtra(JPushInterface.EXTRA_EXTRA);
        return message;
    }

    private void showNotification(Context context, Intent received, NotificationMessage message) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Push", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        Intent opened = new Intent(received);
        opened.setAction(JPushInterface.ACTION_NOTIFICATION_OPENED);
        opened.setClass(context, getClass());
        opened.putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, message.notificationId);
        PendingIntent contentIntent = PendingIntent.getBroadcast(context, message.notificationId, opened,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        BasicPushNotificationBuilder style = JPushInterface.getNotificationBuilderOrNull();
        // Only the builder's icon is applied; the SDK also applies the builder's notification
        // flags and defaults.
        int icon = style != null && style.statusBarDrawable != 0 ? style.statusBarDrawable : context.getApplicationInfo().icon;
        builder.setSmallIcon(icon)
                .setContentTitle(message.notificationTitle)
                .setContentText(message.notificationContent)
                .setContentIntent(contentIntent)
                .setAutoCancel(true);
        manager.notify(message.notificationId, builder.build());
    }

    private void deliverResult(Context context, Intent intent) {
        List<String> tagList = intent.getStringArrayListExtra("cn.jpush.android.TAGS");
        JPushMessage message = new JPushMessage(intent.getIntExtra("cn.jpush.android.SEQUENCE", 0),
                intent.getIntExtra("cn.jpush.android.ERROR_CODE", 0),
                intent.getStringExtra("cn.jpush.android.ALIAS"),
                tagList == null ? null : new LinkedHashSet<>(tagList),
                intent.getStringExtra("cn.jpush.android.CHECK_TAG"),
                intent.getBooleanExtra("cn.jpush.android.TAG_STATE", false),
                intent.getStringExtra("cn.jpush.android.MOBILE"));
        // Only these four result callbacks are ever made; the SDK's receiver also has onRegister
        // and onConnected, which this stub neither declares nor calls.
        switch (intent.getIntExtra("cn.jpush.android.OPERATION", 0)) {
            case 1:
                onTagOperatorResult(context, message);
                break;
            case 2:
                onCheckTagOperatorResult(context, message);
                break;
            case 3:
                onAliasOperatorResult(context, message);
                break;
            case 4:
                onMobileNumberOperatorResult(context, message);
                break;
            default:
                break;
        }
    }

    public void onMessage(Context context, CustomMessage customMessage) {
    }

    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
    }

    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch != null) {
            launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(launch);
        }
    }

    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
    }
}
