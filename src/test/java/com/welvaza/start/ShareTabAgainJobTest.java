/*
 * Signs a resident in on a StubServer and replaces the recommendIds.json handler with one that
 * counts calls and answers an empty array. It then clicks the share tab twice. The first click
 * only selects the tab, so after 2 s the count is still 0. The second click, on the tab that is
 * already selected, must bring the count to exactly 1.
 */
package com.welvaza.start;

import android.content.Intent;

import com.google.android.material.tabs.TabLayout;
import com.welvaza.must.R;
import com.welvaza.must.home.MainActivity;
import com.welvaza.server.StubServer;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Main window: a second tap on the share tab refreshes its feed, which asks the server again. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMMKV.class)
public class ShareTabAgainJobTest {

    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void aSecondTapOnTheShareTabAsksTheServerForMoreOfItsFeed() throws Exception {
        StubServer server = StartHarness.startServer();
        StartHarness.grantPermissions();
        StartHarness.signIn(server);
        final AtomicInteger asked = new AtomicInteger();
        server.handle("/uhomecp-app/pgc/recommendIds.json", request -> {
            asked.incrementAndGet();
            return StubServer.ok(new JSONArray());
        });

        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent("com.hdwy.uhome.action.MAIN")).setup().get();
        final TabLayout tabs = main.findViewById(R.id.tab_layout);
        assertTrue(StartHarness.runUntil(() -> tabs.getTabCount() == 6));
        TabLayout.Tab share = tabs.getTabAt(2);
        assertEquals("[分享]", StartHarness.texts(share.getCustomView()).toString());
        // The click goes through the tab's own view, as a finger's tap would, rather than through
        // Tab.select().
        share.view.performClick();
        StartHarness.runFor(2000);
        assertEquals(0, asked.get());

        share.view.performClick();
        assertTrue(StartHarness.runUntil(() -> asked.get() == 1));
    }
}
