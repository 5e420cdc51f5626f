/*
 * Checks that an idle item tapped in the market opens a detail screen whose comment list header
 * shows the item's title, seller name, description and both pictures. setUp starts the server,
 * grants permissions and signs in, in that order, because signIn takes the running server. The
 * item goes into the idle table before the market opens, so the market lists it on its first load.
 */
package com.welvaza.socialcontact;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.framework.view.refresh.PullToRefreshListView;

import com.welvaza.server.StubServer;
import com.welvaza.start.ShadowMMKV;
import com.welvaza.start.StartHarness;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A second-hand item opened from the market: the detail screen loads the item from the server
 * and shows its title, description and pictures.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMMKV.class)
public class UgcDetailJobTest {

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
    public void anIdleItemIsLoadedAndShown() throws Exception {
        // img holds two paths joined by a comma, which the header is expected to show as two
        // pictures; goodsId comes from the server's own counter.
        server.table("idle").add(new JSONObject().put("goodsId", server.nextId("idle")).put("type", "1").put("title", "旧沙发")
                .put("exp", "九成新").put("img", "/pic/sofa1.png,/pic/sofa2.png").put("userId", 7).put("userName", "卖家").put("status", 1).put("comment", new JSONArray()));

        // the user taps the item in the market
        Activity market = SocialHarness.market(server);
        ListView list = ((PullToRefreshListView) market.findViewById(R.id.idle_list)).getRefreshableView();
        // awaitRow returns the item's adapter position once it has loaded, and that position
        // serves both to build the row view and as the click position.
        int row = SocialHarness.awaitRow(list, "旧沙发");
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        Activity activity = StartHarness.next(market);

        // the post is shown in the comment list's header
        ListView comments = ((PullToRefreshListView) activity.findViewById(R.id.ugc_comment_list)).getRefreshableView();
        // The post is adapter position 0, the list's header, built from the adapter rather than
        // taken from the on-screen children.
        View header = comments.getAdapter().getView(0, null, comments);
        TextView title = header.findViewById(R.id.idle_title);
        // The item arrives asynchronously, so the title is polled before the other fields are
        // read.
        assertTrue(StartHarness.runUntil(() -> "旧沙发".contentEquals(title.getText())));
        assertEquals("卖家", ((TextView) header.findViewById(R.id.join_user_name)).getText().toString());
        TextView description = header.findViewById(R.id.idle_content);
        // isShown is true only when the view and all its ancestors are visible.
        assertTrue(title.isShown() && description.isShown());
        assertEquals("九成新", description.getText().toString());
        // 2 matches the two comma-separated paths in img.
        SocialHarness.awaitPictures(header.findViewById(R.id.idle_pic), 2);
    }
}
