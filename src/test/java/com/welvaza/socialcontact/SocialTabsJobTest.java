/*
 * Robolectric tests that start MainActivity from its action intent, wait for its six tabs and open
 * the tab at index 2, which holds the channels and the recommendation feed. From a feed row they
 * follow a pictorial into its detail, its comments and cards, a report, its channel's own list and
 * a share to the neighbourhood feed. setUp starts the server, grants permissions and signs in, in
 * that order, then seeds two channels with one pictorial each. ShadowMMKV stands behind the app's
 * key-value storage, so what one start saves can be read by a later start in the same test, as the
 * first test needs.
 */
package com.welvaza.socialcontact;

import android.app.Activity;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.framework.view.refresh.PullToRefreshListView;
import com.google.android.material.tabs.TabLayout;
import com.welvaza.must.home.MainActivity;
import com.welvaza.server.StubServer;
import com.welvaza.start.ShadowMMKV;
import com.welvaza.start.StartHarness;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main window's share tab: its channels and recommendation feed (the neighbourhood tab's market: IdleGoodsJobTest). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMMKV.class)
public class SocialTabsJobTest {

    /**
     * Set in setUp before every test; the tests read its tables to check what the screens sent.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // Signing in needs a running server, and the channel and pictorial rows must be there
        // before the main window's first requests.
        server = StartHarness.startServer();
        StartHarness.grantPermissions();
        StartHarness.signIn(server);
        server.table("channels").add(new JSONObject().put("channelId", "61").put("channelName", "社区生活"));
        server.table("channels").add(new JSONObject().put("channelId", "62").put("channelName", "健康"));
        server.table("pictorials").add(pictorial("71", "春天的小区花园", "61", "社区生活"));
        server.table("pictorials").add(pictorial("72", "夏季防暑小知识", "62", "健康"));
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    /**
     * Builds a pictorial whose quizTypeId equals its channel id and whose image path comes from
     * its id, so that pictorial("72", ...) gets "/pic/72.png".
     */
    private static JSONObject pictorial(String id, String title, String channelId, String channelName) throws Exception {
        return new JSONObject().put("pictorialId", id).put("pictorialTitle", title).put("channelId", channelId)
                .put("channelName", channelName).put("pictorialDesc", title + "，邻居们都来看看").put("img", "/pic/" + id + ".png").put("pictorialStyle", 1)
                .put("quizTypeId", channelId).put("isRecommend", "1");
    }

    /** Starts the main window as the launcher's last step does and taps the share tab. */
    private static ActivityController<MainActivity> openShareTab() throws Exception {
        // setup() takes the activity through create, start and resume, as a normal launch would.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                new Intent("com.hdwy.uhome.action.MAIN")).setup();
        final TabLayout tabs = main.get().findViewById(com.welvaza.must.R.id.tab_layout);
        // The tabs are filled later than the activity's setup, so tab index 2 exists only once all
        // six are there.
        assertTrue(StartHarness.runUntil(() -> tabs.getTabCount() == 6));
        // A click on the tab's view selects it as a tap would, which builds the share tab's
        // content.
        tabs.getTabAt(2).view.performClick();
        return main;
    }

    @Test
    public void aLaterStartShowsTheFeedThatTheLastStartLoaded() throws Exception {
        // The first start has to show the row, so its load has finished and the feed has had the
        // chance to keep it.
        ActivityController<MainActivity> first = openShareTab();
        ListView feed = first.get().findViewById(R.id.xlistview);
        SocialHarness.awaitRow(feed, "春天的小区花园");
        // Destroying the first window means the second start is a new activity that holds nothing
        // from the first in memory.
        first.pause().stop().destroy();

        // the pictorials are taken off the server: what the second start shows comes from its cache
        server.table("pictorials").clear();
        // With the server's pictorials gone, rows can only come from what the first start kept.
        MainActivity second = openShareTab().get();
        ListView cached = second.findViewById(R.id.xlistview);
        SocialHarness.awaitRow(cached, "春天的小区花园");
        // Both titles, so the cached feed holds the whole list and not just its first row.
        SocialHarness.awaitRow(cached, "夏季防暑小知识");
    }

    /** Taps the share tab's feed item and lets the pictorial's page load as the web view does. */
    private static Activity openPictorial(String title) throws Exception {
        MainActivity main = openShareTab().get();
        ListView feed = main.findViewById(R.id.xlistview);
        // awaitRow returns the row's position, which is used below as the position, as the id and
        // to build the row's view.
        int row = SocialHarness.awaitRow(feed, title);
        feed.performItemClick(feed.getAdapter().getView(row, null, feed), row, row);
        // next gives the activity that main started, which is the pictorial's detail.
        Activity detail = StartHarness.next(main);

        // the web view has shown the page's body: the detail, its praises and comments are asked for
        android.webkit.WebView page = ((com.tencent.smtt.sdk.WebView) detail.findViewById(R.id.pictorial_html_content)).getView();
        // Robolectric does not render pages, so onPageFinished is called by hand with the last
        // loaded URL; the detail's requests for data are made from this callback.
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        return detail;
    }

    @Test
    public void aFeedItemOpensItsPictorialWhereACommentJoinsItsList() throws Exception {
        Activity detail = openPictorial("夏季防暑小知识");
        // The channel line is formatted from pgc_channel_name with pictorial 72's channel, so its
        // text shows the detail has loaded.
        SocialHarness.await(detail, detail.getString(R.string.pgc_channel_name, "健康"));
        // the first page of comments has come back (an answer that arrives later refills the list)
        SocialHarness.await(detail, detail.getString(R.string.no_body_comment));

        // The comment button opens a dialog with a text field.
        detail.findViewById(R.id.pictorial_comment).performClick();
        android.app.Dialog input = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        android.view.ViewGroup bar = input.findViewById(android.R.id.content);
        ((android.widget.EditText) bar.getFocusables(View.FOCUS_FORWARD).get(0)).setText("防暑小妙招很实用");
        // The confirm button is found by its label.
        SocialHarness.tap(StartHarness.findText(bar, "确定"));
        ListView comments = detail.findViewById(R.id.pictorial_comment_list);
        SocialHarness.awaitRow(comments, "防暑小妙招很实用");
        // Comments are stored under "pgc:" plus the pictorial id, and exactly one there shows the
        // comment was sent once.
        assertEquals(1, server.find("comments", "key", "pgc:72").size());
    }

    @Test
    public void aPictorialReadForTenSecondsEarnsItsBrowsePoint() throws Exception {
        Activity detail = openPictorial("夏季防暑小知识");
        SocialHarness.await(detail, detail.getString(R.string.pgc_channel_name, "健康"));
        // Moves the main looper's clock on by five seconds, and then one real second passes;
        // neither is enough for the browse point yet.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
        Thread.sleep(1000);
        // Checked before waiting longer, so the point cannot have been sent at the start of
        // reading.
        assertEquals(null, server.findOne("behaviors", "code", "browse"));
        assertTrue(StartHarness.runUntil(() -> server.findOne("behaviors", "code", "browse") != null));
    }

    @Test
    public void aNeighboursCommentIsACardThatIsReportedAndTheLastCardLeadsToMoreToRead() throws Exception {
        // The account gives the card a nickname for user 30, the comment's author.
        server.table("accounts").add(new JSONObject().put("userId", "30").put("nickName", "邻居老李"));
        // Keyed "pgc:72", so the comment belongs to pictorial 72, the one the test opens.
        server.table("comments").add(new JSONObject().put("id", "901").put("key", "pgc:72").put("objType", "1")
                .put("content", "多喝水少出门").put("userId", "30").put("sourceCommentId", "0").put("time", System.currentTimeMillis()));
        Activity detail = openPictorial("夏季防暑小知识");
        SocialHarness.awaitRow(detail.findViewById(R.id.pictorial_comment_list), "多喝水少出门");

        // the comment count opens the comments as cards
        SocialHarness.tap(detail.findViewById(R.id.pictorial_comment_total));
        // Found in the detail's window once the tap on the total has shown the cards.
        View cards = detail.findViewById(R.id.card_comment_list);
        SocialHarness.await(cards, "多喝水少出门");
        SocialHarness.await(cards, "邻居老李");

        // the card's report: the reasons show, one is picked and sent
        SocialHarness.tap(cards.findViewById(R.id.ugc_report));
        // The reasons dialog is built after the tap, so the latest dialog has to be the one
        // holding the list before it is used.
        assertTrue(StartHarness.runUntil(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ugc_listview) != null));
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ListView reasons = dialog.findViewById(R.id.dialog_ugc_listview);
        int reason = SocialHarness.awaitRow(reasons, "人身攻击");
        // Before a reason is picked, its row's mark is INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, reasons.getAdapter().getView(reason, null, reasons).findViewById(R.id.image).getVisibility());
        reasons.performItemClick(reasons.getAdapter().getView(reason, null, reasons), reason, reason);
        SocialHarness.tap(dialog.findViewById(R.id.dialog_ugc_btn));
        // The report names the comment's id, 901, as the reported content.
        assertTrue(StartHarness.runUntil(() -> server.findOne("reports", "byReportedContId", "901") != null));
        assertEquals("人身攻击", server.findOne("reports", "byReportedContId", "901").getString("reportReasonName"));

        // the last card swiped away: more to read, whose row opens that pictorial
        SocialHarness.tap(detail.findViewById(R.id.img_ugc_right));
        ListView more = detail.findViewById(R.id.ugc_comment_list);
        // Only pictorial 71 is offered, the one the reader is not on.
        int row = SocialHarness.awaitRow(more, "春天的小区花园");
        more.performItemClick(more.getAdapter().getView(row, null, more), row, row);
        // The opened detail gets the chosen pictorial's id as its pictorial_id extra.
        assertEquals("71", StartHarness.next(detail).getIntent().getStringExtra("pictorial_id"));
    }

    @Test
    public void aPictorialsChannelNameOpensTheChannelsOwnList() throws Exception {
        Activity detail = openPictorial("夏季防暑小知识");
        SocialHarness.await(detail, detail.getString(R.string.pgc_channel_name, "健康"));
        // The title area holds the channel name, and a tap on it opens the channel's list.
        detail.findViewById(R.id.title_lay).performClick();
        Activity channel = StartHarness.next(detail);
        ListView list = ((PullToRefreshListView) channel.findViewById(R.id.channel_pgc_list)).getRefreshableView();
        SocialHarness.awaitRow(list, "夏季防暑小知识");
        // row gives -1 for a title that is not in the list, so pictorial 71 of the other channel
        // is left out.
        assertEquals(-1, SocialHarness.row(list, "春天的小区花园"));
    }

    @Test
    public void aPictorialSharedToTheNeighbourhoodShowsInItsFeed() throws Exception {
        Activity detail = openPictorial("春天的小区花园");
        SocialHarness.await(detail, detail.getString(R.string.pgc_channel_name, "社区生活"));
        // The title bar's right button opens a popup whose entries include sharing to the
        // neighbourhood feed.
        detail.findViewById(R.id.RButton).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        StartHarness.findText(popup, detail.getString(R.string.ugc_list_title)).performClick();

        Activity share = StartHarness.next(detail);
        SocialHarness.await(share, "春天的小区花园");
        // A text is typed for the share before it is sent.
        SocialHarness.type(share, R.id.quiz_desc_et, "咱们小区的花开得真好");
        ((android.widget.CheckBox) share.findViewById(R.id.release_agree)).setChecked(true);
        SocialHarness.tap(share.findViewById(R.id.RButton));
        assertTrue(StartHarness.runUntil(share::isFinishing));
        // The stored post links back to pictorial 71 through linkId.
        assertEquals("71", server.findOne("posts", "quizContent", "咱们小区的花开得真好").getString("linkId"));

        Activity neighbours = StartHarness.open(new Intent("com.hdwy.uhome.action.UGC_LIST"));
        ListView feed = ((PullToRefreshListView) neighbours.findViewById(R.id.ugc_content_list)).getRefreshableView();
        // The row is built fresh from the adapter at the position awaitRow returned.
        View post = feed.getAdapter().getView(SocialHarness.awaitRow(feed, "咱们小区的花开得真好"), null, feed);
        // The shared post's row shows the pictorial's title in its own share view.
        assertEquals("春天的小区花园", ((android.widget.TextView) post.findViewById(R.id.pgc_share_title)).getText().toString());
    }
}
