package com.welvaza.start;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.framework.badger.Badger;
import com.welvaza.model.base.notice.preferences.RedPointSharedPreferences;
import com.welvaza.model.base.preferences.ServiceNumberPreferences;
import com.welvaza.model.base.preferences.UserInfoPreferences;
import com.welvaza.server.StubServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Push: a property notice shows its notification and the notice bar's text, and opening it goes to the notice page; an activity's opens its detail. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMMKV.class)
public class PushJobTest {

    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void aPropertyNoticeIsShownKeptAndOpensTheNoticePage() throws Exception {
        StartHarness.signIn(StartHarness.startServer());
        Application app = RuntimeEnvironment.getApplication();
        ServiceNumberPreferences.getInstance().saveServiceNumberInfo("{\"serviceNbr\":\"88\"}");

        Intent push = new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED).setPackage(app.getPackageName());
        push.putExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE, "物业通知");
        push.putExtra(JPushInterface.EXTRA_ALERT, "明天上午停水");
        push.putExtra(JPushInterface.EXTRA_EXTRA, "{\"type\":\"100100\",\"title\":\"明天上午停水\",\"sendUserId\":\"9\"}");
        app.sendBroadcast(push);
        app.sendBroadcast(push);
        StartHarness.runFor(300);

        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(2, shown.size());
        // the app icon counts the two pushes, and opening the app clears its count
        assertEquals(2, lastBadge(app));
        assertEquals("明天上午停水", shadowOf(shown.get(0)).getContentText());
        assertEquals("明天上午停水", RedPointSharedPreferences.getInstance().getPropertyNoticeData());

        shown.get(0).contentIntent.send();
        StartHarness.runFor(300);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals("com.hdwy.uhome.action.PROPERTY_PUBLIC", opened.getAction());
        assertEquals("88|" + UserInfoPreferences.getInstance().getUserInfo().userId, opened.getStringExtra("groupId"));
        assertTrue(RedPointSharedPreferences.getInstance().getPropertyNoticeData().isEmpty());
        StartHarness.open(opened);
        assertTrue(StartHarness.runUntil(() -> lastBadge(app) == 0));
    }

    private static int lastBadge(Application app) {
        int badge = -1;
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            if (Badger.ACTION_BADGE_COUNT_UPDATE.equals(sent.getAction())) {
                badge = sent.getIntExtra("badge_count", -1);
            }
        }
        return badge;
    }

    @Test
    public void anActivityNotificationOpensTheActivitysDetail() throws Exception {
        StubServer server = StartHarness.startServer();
        StartHarness.signIn(server);
        server.table("groupActivities").add(new JSONObject().put("serviceId", 5).put("name", "周末包饺子").put("status", 2)
                .put("issuePerson", "901").put("personNum", 20).put("startDate", "2030-01-01").put("endDate", "2030-12-31")
                .put("description", "一起包饺子").put("users", new JSONArray()));
        Application app = RuntimeEnvironment.getApplication();

        Intent push = new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED).setPackage(app.getPackageName());
        push.putExtra(JPushInterface.EXTRA_ALERT, "周末包饺子");
        push.putExtra(JPushInterface.EXTRA_EXTRA, "{\"type\":\"100200\",\"serviceId\":\"5\",\"sendUserId\":\"9\"}");
        app.sendBroadcast(push);
        StartHarness.runFor(300);

        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0).contentIntent.send();
        StartHarness.runFor(300);
        Activity detail = StartHarness.open(shadowOf(app).getNextStartedActivity());
        assertTrue(StartHarness.runUntil(() -> StartHarness.texts(detail).contains("一起包饺子")));
    }
}
