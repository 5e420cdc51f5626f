/*
 * Drives the main window built directly with Robolectric: it starts the stub server, grants
 * permissions, signs in and seeds one tool bar menu row before the activity is created. The test
 * then walks the home and services tabs. Each services item is only checked to resolve to an
 * activity; the message centre and the shop are actually opened. The shop must load its home page
 * without any SDK token.
 */
package com.welvaza.communitybaseservices;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.android.material.tabs.TabLayout;
import com.welvaza.must.home.MainActivity;
import com.welvaza.must.message.ui.MessageCenterActivity;
import com.welvaza.server.ModelEndpoints;
import com.welvaza.server.StubServer;
import com.welvaza.start.ShadowMMKV;
import com.welvaza.start.StartHarness;
import com.youzan.androidsdk.YouzanSDK;
import com.youzan.androidsdkx5.YouzanBrowser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The way in from the main window: the community home and services tabs show the services part's
 * menu items, each opens its screen, the tool bar's message picture opens the message centre, and the shop
 * item opens the shop's home page as a guest.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMMKV.class)
public class ServicesMenuJobTest {

    @After
    public void tearDown() {
        // The server is started inside the test rather than in a @Before, so this is the only
        // shared lifecycle step.
        StubServer.stop();
    }

    @Test
    public void theTabsShowTheServicesItemsAndTheShopOpensAsAGuest() throws Exception {
        StubServer server = StartHarness.startServer();
        StartHarness.grantPermissions();
        StartHarness.signIn(server);
        // a tool bar menu on the services tab; the seeded tabs hold no message tab
        server.table("menus").add(ModelEndpoints.menu("799", "102", "消息", "", 0, "0").put("widgetType", "70001"));
        final MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent("com.hdwy.uhome.action.MAIN")).setup().get();
        final TabLayout tabs = main.findViewById(com.welvaza.must.R.id.tab_layout);
        // Six tabs as the harness seeds them; the wait covers the menus arriving asynchronously.
        assertTrue(StartHarness.runUntil(() -> tabs.getTabCount() == 6));
        final View content = main.findViewById(com.welvaza.must.R.id.tab_content);
        assertTrue(StartHarness.texts(content).toString(), StartHarness.runUntil(() -> StartHarness.texts(content).contains("访客通行")));

        // Tab 1 is the services tab; its content replaces the home tab's in the same tab_content
        // view.
        tabs.getTabAt(1).select();
        assertTrue(StartHarness.texts(content).toString(), StartHarness.runUntil(() -> StartHarness.texts(content).contains("有赞商城")));
        List<String> shown = StartHarness.texts(content);
        for (String item : new String[]{"快递代收", "服务热线", "便民黄页", "员工评优", "住户好评", "房屋租售", "商圈", "租售市场", "车位租售"}) {
            assertTrue(item + " in " + shown, shown.contains(item));
            ((View) StartHarness.findText(content, item).getParent()).performClick();
            // getNextStartedActivity removes the intent it returns, so each loop pass sees only
            // its own item's intent.
            Intent opened = shadowOf(main).getNextStartedActivity();
            // A non-null resolveActivity shows that the manifest declares a screen for the intent;
            // that screen is never created.
            assertNotNull(item, RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(opened, 0));
        }
        content.findViewById(R.id.message_center).performClick();
        assertTrue(StartHarness.next(main) instanceof MessageCenterActivity);

        ((View) StartHarness.findText(content, "有赞商城").getParent()).performClick();
        Activity shop = StartHarness.next(main);
        // A fixed wait lets the shop page load its URL before it is read.
        StartHarness.runFor(500);
        YouzanBrowser browser = shop.findViewById(R.id.you_zan_view);
        assertEquals("https://shop.example/home", browser.getUrl());
        // A null token shows that the page was opened as a guest.
        assertNull(YouzanSDK.getToken());
    }
}
