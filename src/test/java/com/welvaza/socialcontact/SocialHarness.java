/*
 * Static helpers built on StartHarness.runUntil, which runs the main looper until a condition
 * holds. start sets up the server and the signed-in user, market and tap drive screens, and await,
 * awaitPictures, row and awaitRow turn what a screen shows into pass or fail. awaitRow rests on
 * row, and both rebuild each row view from the adapter rather than read what is laid out.
 */
package com.welvaza.socialcontact;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.framework.view.refresh.PullToRefreshListView;
import com.google.android.material.tabs.TabLayout;
import com.welvaza.model.base.preferences.UserInfoPreferences;
import com.welvaza.model.common.model.UserInfo;
import com.welvaza.must.home.MainActivity;
import com.welvaza.server.AppHarness;
import com.welvaza.server.StubServer;
import com.welvaza.start.StartHarness;

import org.json.JSONObject;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertTrue;

/**
 * What the social part's job tests share: the server stand-in with a signed-in resident, opening a
 * screen from the Intent that the app builds (an action resolved through the PackageManager, or the
 * next activity a screen started), and waiting for what a screen shows.
 */
final class SocialHarness {

    /**
     * Written both to the server's accounts table and to the locally stored user, so the two sides
     * agree on who is signed in.
     */
    static final String USER_ID = "12";
    static final String NICK_NAME = "邻居小王";

    private SocialHarness() {
    }

    /** The server stand-in and a resident of community 1 who has signed in. */
    static StubServer start() throws Exception {
        StubServer server = AppHarness.start();
        server.table("accounts").add(new JSONObject().put("userId", USER_ID).put("nickName", NICK_NAME).put("communityId", "1"));
        UserInfo user = new UserInfo();
        user.userId = USER_ID;
        user.nickName = NICK_NAME;
        user.communityId = "1";
        user.communityName = "示范小区";
        user.cityName = "示范市";
        user.userType = 1;
        UserInfoPreferences.getInstance().saveOrUpdateUserInfo(user);
        return server;
    }

    /**
     * The market as a user reaches it: the main window, its neighbourhood tab (邻里), then its feed
     * header's market entry (闲置).
     */
    static Activity market(StubServer server) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent("com.hdwy.uhome.action.MAIN")).setup().get();
        final TabLayout tabs = main.findViewById(com.welvaza.must.R.id.tab_layout);
        // The tabs are filled after setup, so all six are awaited before index 4 is clicked.
        assertTrue(StartHarness.runUntil(() -> tabs.getTabCount() == 6));
        tabs.getTabAt(4).view.performClick();
        View tab = main.findViewById(com.welvaza.must.R.id.tab_content);
        final ListView feed = ((PullToRefreshListView) tab.findViewById(R.id.ugc_content_list)).getRefreshableView();
        // Waits until the market entry can be found inside the feed before tapping it.
        assertTrue(StartHarness.runUntil(() -> feed.findViewById(R.id.ugc_market) != null));
        tap(feed.findViewById(R.id.ugc_market));
        // StartHarness.next gives the activity that the tap started from main.
        return StartHarness.next(main);
    }

    /** A tap a while after the last one (the screens ignore a second tap within half a second). */
    static void tap(View view) {
        // Advancing the clock by one second puts this tap past the half-second window after any
        // earlier tap.
        org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofSeconds(1));
        view.performClick();
    }

    /** Runs the main looper until the screen shows the text; fails after 10 s. */
    static TextView await(Activity activity, String text) throws InterruptedException {
        return await(activity.getWindow().getDecorView(), text);
    }

    static TextView await(final View root, final String text) throws InterruptedException {
        // On timeout the message lists every text under root, to show what was on screen instead.
        assertTrue("not shown: " + text + " in " + StartHarness.texts(root),
                StartHarness.runUntil(() -> StartHarness.findText(root, text) != null));
        return StartHarness.findText(root, text);
    }

    /** Runs the main looper until the picture grid's first row lays out that many pictures, each wider and taller than 0. */
    static void awaitPictures(final ViewGroup grid, final int count) throws InterruptedException {
        // isShown is checked once, before waiting; the condition stays false while the first row
        // is missing, any child has zero width or height, or the child count differs from count.
        assertTrue(grid.isShown() && StartHarness.runUntil(() -> {
            ViewGroup row = (ViewGroup) grid.getChildAt(0);
            for (int i = 0; row != null && i < row.getChildCount(); i++) {
                if (row.getChildAt(i).getWidth() == 0 || row.getChildAt(i).getHeight() == 0) {
                    return false;
                }
            }
            return row != null && row.getChildCount() == count;
        }));
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The row of the list (headers counted) whose view shows the text, or -1. */
    static int row(ListView list, String text) {
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            // A null convertView makes the adapter build a fresh view, so rows not laid out are
            // searched too, and the index counts the header rows the adapter wraps.
            View view = list.getAdapter().getView(i, null, list);
            if (StartHarness.findText(view, text) != null) {
                return i;
            }
        }
        return -1;
    }

    /** Runs the main looper until the list holds a row showing the text; returns that row. */
    static int awaitRow(final ListView list, final String text) throws InterruptedException {
        // The result of runUntil is ignored; the search runs again and the assertion decides,
        // naming the missing text.
        StartHarness.runUntil(() -> row(list, text) >= 0);
        int row = row(list, text);
        assertTrue("no row " + text, row >= 0);
        return row;
    }
}
