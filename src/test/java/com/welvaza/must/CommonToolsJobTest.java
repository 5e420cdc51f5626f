package com.welvaza.must;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;

import com.google.android.material.tabs.TabLayout;
import com.welvaza.must.home.MainActivity;
import com.welvaza.server.StubServer;
import com.welvaza.start.ShadowMMKV;
import com.welvaza.start.StartHarness;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.URLEncoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The common tools: the grid of a menu group, the web page with its bridge to the app, and the
 * tools the page calls on (image viewer, scan, photo picker, file picker), each as the page asks.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMMKV.class)
public class CommonToolsJobTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StartHarness.startServer();
        StartHarness.grantPermissions();
        StartHarness.signIn(server);
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void aMenuGroupOpensItsGridWhosePageTalksToTheAppAndShowsItsImages() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent("com.hdwy.uhome.action.MAIN")).setup().get();
        TabLayout tabs = main.findViewById(R.id.tab_layout);
        assertTrue(StartHarness.runUntil(() -> tabs.getTabCount() == 4));
        View content = main.findViewById(R.id.tab_content);
        tabs.getTabAt(1).select();
        assertTrue(StartHarness.runUntil(() -> StartHarness.findText(content, "便民服务") != null));
        ((View) StartHarness.findText(content, "便民服务").getParent()).performClick();

        Activity grid = MustScreens.open(shadowOf(main).getNextStartedActivity());
        GridView cells = grid.findViewById(R.id.moduleGrid);
        assertEquals("家政服务", ((com.welvaza.model.must.home.model.NewMenuInfo) cells.getAdapter().getItem(0)).serviceName);
        cells.performItemClick(cells.getAdapter().getView(0, null, cells), 0, 0);

        Activity page = MustScreens.open(shadowOf(grid).getNextStartedActivity());
        WebView web = ((com.tencent.smtt.sdk.WebView) page.findViewById(R.id.html_content)).getView();
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(server.baseUrl() + "h5/homeService/index.html"));

        // the page asks for the user's community and phone, and gets them back in its callback
        pageCalls(web, "uhomeoc://userInfo.get?fn=onUser&para=[\"communityId\",\"tel\"]");
        String answer = shadowOf(web).getLastLoadedUrl();
        assertTrue(answer, answer.startsWith("javascript:onUser("));
        JSONObject user = new JSONObject(answer.substring("javascript:onUser(".length(), answer.length() - 1));
        assertEquals("1", user.getString("code"));
        assertEquals(StartHarness.TEL, user.getJSONObject("data").getString("tel"));
        assertEquals("1", user.getJSONObject("data").getString("communityId"));

        // the page shows two of the server's images in the viewer, from the one it names
        String first = upload("a.png");
        String second = upload("b.png");
        pageCalls(web, "uhomeoc://system.openImgViewer?index=1&urls="
                + URLEncoder.encode(new JSONArray().put(first).put(second).toString(), "UTF-8"));
        Intent viewerIntent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity viewer = MustScreens.open(viewerIntent);
        androidx.viewpager.widget.ViewPager pager = viewer.findViewById(R.id.iv_preview_vp);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
    }

    /** The page navigates to an address of the app's bridge. */
    private static void pageCalls(WebView web, String url) throws InterruptedException {
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
        StartHarness.runFor(200);
    }

    /** A picture that someone uploaded to the server; its address. */
    private String upload(String name) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        server.table("uploads").add(new JSONObject().put("name", name).put("content", png.toByteArray()));
        return server.baseUrl() + "files/" + name;
    }
}
