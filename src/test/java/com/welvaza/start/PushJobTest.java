/*
 * Checks how the app handles JPush notification broadcasts. Each test signs a resident in on a
 * fresh StubServer, then sends ACTION_NOTIFICATION_RECEIVED to the app's own package, with a JSON
 * extra whose "type" picks the handling (100100 a property notice, 100500 a parcel, 100200 an
 * activity). Results are read from Robolectric's shadows: posted notifications, started intents
 * and badge-count broadcasts, plus the red-point preferences. Looper time is run after each
 * broadcast, so that the receiver's work and the requests it makes finish before anything is
 * asserted.
 */
package com.welvaza.start;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.framework.badger.Badger;
import com.google.android.material.tabs.TabLayout;
import com.welvaza.must.R;
import com.welvaza.must.home.MainActivity;
import com.welvaza.model.base.notice.preferences.RedPointSharedPreferences;
import com.welvaza.model.base.preferences.ServiceNumberPreferences;
import com.welvaza.model.base.preferences.UserInfoPreferences;
import com.welvaza.server.StubServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Push: a property notice shows its notification and the notice bar's text, and opening it goes to the notice page; an activity's opens its detail; a menu's red point lights until its menu is tapped. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMMKV.class)
public class PushJobTest {

    /**
     * Stops the server after each test, so the next test's startServer does not meet this test's
     * records.
     */
    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void aPropertyNoticeIsShownKeptAndOpensTheNoticePage() throws Exception {
        StartHarness.signIn(StartHarness.startServer());
        Application app = RuntimeEnvironment.getApplication();
        // The service number 88 is stored before the push, because the notice page's groupId
        // checked below is "88|" followed by the userId.
        ServiceNumberPreferences.getInstance().saveServiceNumberInfo("{\"serviceNbr\":\"88\"}");

        // setPackage limits the broadcast to the app's own receivers.
        Intent push = new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED).setPackage(app.getPackageName());
        push.putExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE, "物业通知");
        push.putExtra(JPushInterface.EXTRA_ALERT, "明天上午停水");
        push.putExtra(JPushInterface.EXTRA_EXTRA, "{\"type\":\"100100\",\"title\":\"明天上午停水\",\"sendUserId\":\"9\"}");
        // The same push is sent twice, and each one posts its own notification, so two are shown
        // and the badge count is 2.
        app.sendBroadcast(push);
        app.sendBroadcast(push);
        StartHarness.runFor(300);

        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(2, shown.size());
        // the app icon counts the two pushes, and opening the app clears its count
        assertEquals(2, lastBadge(app));
        assertEquals("明天上午停水", shadowOf(shown.get(0)).getContentText());
        // The alert text is also kept for the notice bar; opening the notification below must
        // leave it empty.
        assertEquals("明天上午停水", RedPointSharedPreferences.getInstance().getPropertyNoticeData());

        // contentIntent.send() fires the PendingIntent the way a tap on the notification would.
        shown.get(0).contentIntent.send();
        StartHarness.runFor(300);
        // The start is read from the Application's shadow, because the PendingIntent starts the
        // activity from the application context, not from an activity.
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals("com.hdwy.uhome.action.PROPERTY_PUBLIC", opened.getAction());
        assertEquals("88|" + UserInfoPreferences.getInstance().getUserInfo().userId, opened.getStringExtra("groupId"));
        assertTrue(RedPointSharedPreferences.getInstance().getPropertyNoticeData().isEmpty());
        // Building the notice page is what must bring the badge to 0, and runUntil polls until a
        // count of 0 is the latest badge broadcast.
        StartHarness.open(opened);
        assertTrue(StartHarness.runUntil(() -> lastBadge(app) == 0));
    }

    /**
     * Walks every broadcast the app has sent and keeps the badge_count of the last
     * ACTION_BADGE_COUNT_UPDATE. It returns -1 when none was sent or the extra is missing. For
     * example, updates of 1, 2 and then 0 return 0.
     */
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
    public void aPushLightsAMenusRedPointThatATapOnTheMenuClearsForGood() throws Exception {
        StubServer server = StartHarness.startServer();
        StartHarness.grantPermissions();
        StartHarness.signIn(server);
        // the 服务 tab carries the resource code that parcel pushes light
        server.findOne("menus", "settingsId", "102").put("resCode", "RES_PROPERTY_SERVICE");
        Application app = RuntimeEnvironment.getApplication();
        // MainActivity is built only after the menu record has been changed, so the tabs it loads
        // carry RES_PROPERTY_SERVICE on tab 1.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent("com.hdwy.uhome.action.MAIN")).setup().get();
        TabLayout tabs = main.findViewById(R.id.tab_layout);
        assertTrue(StartHarness.runUntil(() -> tabs.getTabCount() == 6));

        // This push has no title extra; only the alert text and a type 100500 extra are given.
        Intent push = new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED).setPackage(app.getPackageName());
        push.putExtra(JPushInterface.EXTRA_ALERT, "您有一个快递待领取");
        push.putExtra(JPushInterface.EXTRA_EXTRA, "{\"type\":\"100500\",\"sendUserId\":\"9\"}");
        app.sendBroadcast(push);
        // Tab 1's dot image is the red point, and it is polled until VISIBLE because the push is
        // handled while the looper runs.
        View dot = tabs.getTabAt(1).getCustomView().findViewById(R.id.dotImage);
        assertTrue(StartHarness.runUntil(() -> dot.getVisibility() == View.VISIBLE));

        // Selecting tab 1 and waiting for its content is the tap that clears the point. Returning
        // to tab 0 then checks that it stays INVISIBLE (not merely hidden by the tab switch).
        tabs.getTabAt(1).select();
        View content = main.findViewById(R.id.tab_content);
        assertTrue(StartHarness.runUntil(() -> StartHarness.findText(content, "便民服务") != null));
        tabs.getTabAt(0).select();
        StartHarness.runFor(300);
        assertEquals(View.INVISIBLE, dot.getVisibility());
        // the app opened again loads the menus anew, and the point stays off
        MainActivity again = Robolectric.buildActivity(MainActivity.class, new Intent("com.hdwy.uhome.action.MAIN")).setup().get();
        // The second MainActivity loads the menus again from the server, which still carry the
        // resCode, and the point must not light again.
        TabLayout tabsAgain = again.findViewById(R.id.tab_layout);
        assertTrue(StartHarness.runUntil(() -> tabsAgain.getTabCount() == 6));
        // Advances the main looper by 4 s of virtual time, so delayed work scheduled after the
        // menu load runs before the check.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(4));
        StartHarness.runFor(300);
        assertEquals(View.INVISIBLE, tabsAgain.getTabAt(1).getCustomView().findViewById(R.id.dotImage).getVisibility());
    }

    @Test
    public void anActivityNotificationOpensTheActivitysDetail() throws Exception {
        StubServer server = StartHarness.startServer();
        StartHarness.signIn(server);
        // The record with serviceId 5 is what the push's serviceId "5" points at, and its
        // description is the text the detail screen must show.
        server.table("groupActivities").add(new JSONObject().put("serviceId", 5).put("name", "周末包饺子").put("status", 2)
                .put("issuePerson", "901").put("personNum", 20).put("startDate", "2030-01-01").put("endDate", "2030-12-31")
                .put("description", "一起包饺子").put("users", new JSONArray()));
        Application app = RuntimeEnvironment.getApplication();

        Intent push = new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED).setPackage(app.getPackageName());
        push.putExtra(JPushInterface.EXTRA_ALERT, "周末包饺子");
        push.putExtra(JPushInterface.EXTRA_EXTRA, "{\"type\":\"100200\",\"serviceId\":\"5\",\"sendUserId\":\"9\"}");
        app.sendBroadcast(push);
        StartHarness.runFor(300);

        // Sends the only notification's contentIntent. StartHarness.open then builds whatever was
        // started, either by its component or by resolving its action.
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0).contentIntent.send();
        StartHarness.runFor(300);
        Activity detail = StartHarness.open(shadowOf(app).getNextStartedActivity());
        assertTrue(StartHarness.runUntil(() -> StartHarness.texts(detail).contains("一起包饺子")));
    }
}
