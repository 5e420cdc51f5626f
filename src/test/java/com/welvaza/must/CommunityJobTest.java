/*
 * Drives the community-switching screen against a stub server that is started and signed in before
 * each test. Each test first seeds the server's communities table, because the screen loads its
 * lists over the network when it opens. Each switch is then checked three ways: in the server's
 * account row, in the locally stored user info, and in what the app reports afterwards. That
 * report is either a web page's userInfo.get answer or the main window's push tags.
 * LocationClient's fake location is static state, so tearDown resets it along with stopping the
 * server.
 */
package com.welvaza.must;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ListView;

import com.baidu.location.LocationClient;
import com.welvaza.model.base.notice.preferences.TagSharedPreferences;
import com.welvaza.model.base.preferences.UserInfoPreferences;
import com.welvaza.server.StubServer;
import com.welvaza.start.ShadowMMKV;
import com.welvaza.start.StartHarness;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The me tab's "切换小区": search a community, or choose a city and one of its communities, and switch to it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMMKV.class)
public class CommunityJobTest {

    /**
     * Set fresh for every test in setUp; tests add rows to its tables and read the signed-in
     * account back to see what the app sent.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StartHarness.startServer();
        StartHarness.grantPermissions();
        // signIn is given the running server, so the server has to be started first.
        StartHarness.signIn(server);
    }

    @After
    public void tearDown() {
        StubServer.stop();
        // Resets the static fake location that the second test sets, so it does not carry into
        // later tests.
        LocationClient.setLocation(0, 0, null, null);
    }

    @Test
    public void theResidentSearchesACommunityAndSwitchesToIt() throws Exception {
        // Added beside the server's existing community; only this one has 翠湖 in its name, so the
        // search below should match exactly one row.
        server.table("communities").add(new JSONObject().put("id", "2").put("name", "翠湖花园").put("city", "示范市")
                .put("cityCode", "100000").put("tel", "4000000002"));

        Activity communities = StartHarness.open(new Intent("com.hdwy.uhome.action.COMMUNITY_LIST"));
        ((EditText) communities.findViewById(R.id.search_et)).setText("翠湖");
        ListView found = communities.findViewById(R.id.search_list);
        // Header views count toward the adapter, so real rows are counted past
        // getHeaderViewsCount; the wait lasts until at least one search result arrives.
        assertTrue(StartHarness.runUntil(() -> found.getAdapter() != null && found.getAdapter().getCount() > found.getHeaderViewsCount()));
        assertEquals(1, found.getAdapter().getCount() - found.getHeaderViewsCount());
        int row = found.getHeaderViewsCount();
        // Both position and id are the first row after the headers; with one header, row is 1.
        found.performItemClick(found.getAdapter().getView(row, null, found), row, row);
        // Choosing a community finishes the screen, and only after that are the server account and
        // the stored user info compared.
        assertTrue(StartHarness.runUntil(communities::isFinishing));
        assertEquals("2", server.findOne("accounts", "tel", StartHarness.TEL).getString("communityId"));
        assertEquals("翠湖花园", UserInfoPreferences.getInstance().getUserInfo().communityName);

        // a page's userInfo.get answers the new community
        android.webkit.WebView web = ((com.tencent.smtt.sdk.WebView) StartHarness.open(new Intent("com.hdwy.uhome.action.HOME_SERVICE"))
                .findViewById(R.id.html_content)).getView();
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "uhomeoc://userInfo.get?fn=onUser&para="
                + java.net.URLEncoder.encode("[\"communityId\",\"communityName\"]", "UTF-8"));
        StartHarness.runFor(200);
        // The app answers by loading javascript:onUser(...), so the JSON argument is cut out
        // between that prefix and the final parenthesis, and its data object is read.
        String answer = shadowOf(web).getLastLoadedUrl();
        JSONObject user = new JSONObject(answer.substring("javascript:onUser(".length(), answer.length() - 1)).getJSONObject("data");
        assertEquals("2", user.getString("communityId"));
        assertEquals("翠湖花园", user.getString("communityName"));
    }

    @Test
    public void theResidentChoosesACityOfTheServersAndSwitchesToOneOfItsCommunities() throws Exception {
        server.table("communities").add(new JSONObject().put("id", "3").put("name", "临江花园").put("city", "临江市")
                .put("cityCode", "200000").put("tel", "4000000003"));
        // Location permissions let the screen read the fake location set on the next line.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationClient.setLocation(31.82, 117.22, "示范市", "100000");
        // The main window is opened first; its reload after the switch is what the push-tag check
        // at the end waits on.
        MustScreens.controller(new Intent("com.hdwy.uhome.action.MAIN"));

        Activity communities = StartHarness.open(new Intent("com.hdwy.uhome.action.COMMUNITY_LIST"));
        ListView hot = communities.findViewById(R.id.hot_community_list);
        // Located in 示范市, the hot list holds only that city's community, and its items are plain
        // name strings.
        assertTrue(StartHarness.runUntil(() -> hot.getAdapter().getCount() == 1 && "示范小区".equals(hot.getAdapter().getItem(0))));
        // the phone has moved to a city where the server serves no community: the city list is located again
        LocationClient.setLocation(30.5, 118.5, "望海市", "300000");
        // Tapping the city row opens the city list and locates again. The wait needs all four
        // conditions: the list is shown, both server cities are listed, the new location is
        // displayed, and the hot list is empty, because 望海市 has no community.
        communities.findViewById(R.id.city_ll).performClick();
        assertTrue(StartHarness.runUntil(() -> communities.findViewById(R.id.city_list) != null
                && ((ListView) communities.findViewById(R.id.city_list)).getAdapter().getCount() == 2
                && "当前定位城市：望海市".equals(((TextView) communities.findViewById(R.id.location_city)).getText().toString())
                && hot.getAdapter().getCount() == 0));
        ListView cities = communities.findViewById(R.id.city_list);
        // Index 0 is 示范市, so index 1 is 临江市, as the city label checked after the tap confirms.
        assertEquals("示范市", cities.getAdapter().getItem(0));
        cities.performItemClick(cities.getAdapter().getView(1, null, cities), 1, 1);

        // The city label changes as soon as a city is picked, before the hot list reloads for it.
        assertEquals("临江市", ((TextView) communities.findViewById(R.id.city)).getText().toString());
        assertTrue(StartHarness.runUntil(() -> hot.getAdapter().getCount() == 1 && "临江花园".equals(hot.getAdapter().getItem(0))));
        hot.performItemClick(hot.getAdapter().getView(0, null, hot), 0, 0);
        assertTrue(StartHarness.runUntil(communities::isFinishing));
        // The account now points at community 3, the only community in 临江市.
        assertEquals("3", server.findOne("accounts", "tel", StartHarness.TEL).getString("communityId"));
        // the main window reloads for the new community: its push tags are asked for again
        assertTrue(StartHarness.runUntil(() -> TagSharedPreferences.getInstance().getSavedTags().contains("community_3")));
    }
}
