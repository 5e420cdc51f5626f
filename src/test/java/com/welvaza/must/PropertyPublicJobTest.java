/*
 * Drives the community home screen against the stub server: it seeds one property notice for the
 * signed-in resident, taps the notice bar, and follows the captured intent into the notice screen
 * and its service menu. StartHarness must start the server, grant permissions and sign in before
 * MainActivity is built, because the seeded message uses the returned user id. Robolectric shadows
 * record started intents and the latest popup window, so the next screen is opened by hand from
 * each recorded intent.
 */
package com.welvaza.must;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.welvaza.model.common.model.UserInfo;
import com.welvaza.must.home.MainActivity;
import com.welvaza.server.StubServer;
import com.welvaza.start.ShadowMMKV;
import com.welvaza.start.StartHarness;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The community home's property notice bar opens the property's service number: its notices and its menus. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMMKV.class)
public class PropertyPublicJobTest {

    /**
     * Runs after every test, including a failing one, so the static server started by
     * StartHarness.startServer never carries over into the next test.
     */
    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void theNoticeBarOpensThePropertysNoticesAndItsMenus() throws Exception {
        StubServer server = StartHarness.startServer();
        StartHarness.grantPermissions();
        // The seeded message's receiverId and groupId are built from this user id; the groupId
        // "fixedGroup1|<userId>" is checked against the click's intent below.
        UserInfo user = StartHarness.signIn(server);
        // the property of community 1 has sent the resident a notice
        server.table("messages").add(new JSONObject().put("msgId", "m1").put("receiverId", user.userId)
                .put("groupId", "fixedGroup1|" + user.userId).put("senderId", "0").put("title", "停水通知").put("content", "明天上午九点停水"));

        // setup() takes the activity through create, start and resume, so the tab content exists
        // as soon as it returns.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent("com.hdwy.uhome.action.MAIN")).setup().get();
        View content = main.findViewById(R.id.tab_content);
        // Polls until the bar's text is rendered and ServiceNumberPreferences holds a non-empty
        // serviceNbr, so the click below happens only after both have loaded.
        assertTrue(StartHarness.runUntil(() -> StartHarness.findText(content, "物业公告") != null
                && com.welvaza.model.base.preferences.ServiceNumberPreferences.getInstance().getServiceNumberInfo().serviceNbr.length() > 0));
        View bar = StartHarness.findText(content, "物业公告");
        // The matched text view may have no listener of its own, so the loop climbs the parents to
        // the first view that has one; it relies on some ancestor having a listener.
        while (!bar.hasOnClickListeners()) {
            bar = (View) bar.getParent();
        }
        bar.performClick();
        // The shadow records the intent instead of launching it, and getNextStartedActivity
        // removes it from the queue.
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals("fixedGroup1|" + user.userId, opened.getStringExtra("groupId"));

        Activity notices = StartHarness.open(opened);
        View root = notices.getWindow().getDecorView();
        // The screen's texts serve as the failure message, so a failing wait shows what was
        // actually rendered.
        assertTrue(StartHarness.texts(root).toString(), StartHarness.runUntil(() -> StartHarness.texts(root).contains("停水通知")));
        assertTrue(StartHarness.texts(root).contains("明天上午九点停水"));
        assertTrue(StartHarness.texts(root).contains("示范小区物业服务中心"));

        assertTrue(StartHarness.runUntil(() -> StartHarness.findText(root, "物业服务") != null));
        StartHarness.findText(root, "物业服务").performClick();
        // The tap on "物业服务" opens a popup, which the application shadow reports as its latest
        // popup window.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(popup);
        ListView children = popup.getContentView().findViewById(R.id.list_view);
        // The menu holds two children; tapping the first must start the SUGGEST_LIST action, the
        // screen that SuggestJobTest drives.
        assertEquals(2, children.getAdapter().getCount());
        children.performItemClick(children.getAdapter().getView(0, null, children), 0, 0);
        assertEquals("com.hdwy.uhome.action.SUGGEST_LIST", shadowOf(notices).getNextStartedActivity().getAction());
    }
}
