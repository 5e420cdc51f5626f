/*
 * Robolectric tests for the neighbourhood feed opened by the UGC_LIST action, and for the screens
 * it leads to. These include recommended themes and their joins, a poster's home page, a post's
 * detail with comments and praises, recreation from saved state, publishing chats and help
 * requests, and reports. post puts rows in the server's "posts" table and feed picks the inner
 * ListView, so each flow test seeds rows, opens screens through StartHarness and checks the rows
 * the screens send back. A second group builds UgcAdapter, UgcListAdapter and UgcListAdapter2
 * directly and binds one item into the view of another, to check which parts of a recycled row are
 * shown.
 */
package com.welvaza.socialcontact;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.framework.view.refresh.PullToRefreshListView;
import com.welvaza.model.social.module.ugc.model.UGCModelInfo;
import com.welvaza.server.StubServer;
import com.welvaza.model.social.module.ugc.model.UGCItemInfo;
import com.welvaza.socialcontact.module.ugc.adapter.UgcAdapter;
import com.welvaza.socialcontact.module.ugc.adapter.UgcListAdapter;
import com.welvaza.socialcontact.module.ugc.adapter.UgcListAdapter2;
import com.welvaza.socialcontact.module.ugc.ui.UGCListActivity;
import com.welvaza.socialcontact.module.ugc.ui.UGCListFragment;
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

/** The neighbourhood feed, from the share tab's menu item (UGC_LIST) on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UgcFeedJobTest {

    /**
     * Set in setUp before every test; the post helper and the assertions read and write its
     * tables.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = SocialHarness.start();
        // Account 7 is the poster of the seeded posts, and its nickname is what the home page test
        // waits for.
        server.table("accounts").add(new JSONObject().put("userId", "7").put("nickName", "楼上老李").put("communityId", "1"));
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    /** A post as the server holds it after addQuiz. */
    private JSONObject post(String userId, String content) throws Exception {
        // quizId comes from the server's "post" counter as a string, and time is taken at the
        // call, so each post is at least as new as the ones added before it.
        JSONObject post = new JSONObject().put("quizId", String.valueOf(server.nextId("post"))).put("objType", "2")
                .put("operationType", "2").put("quizContent", content).put("quizPic", "").put("userId", userId)
                .put("communityId", "1").put("communityName", "来自示范市 示范小区").put("time", System.currentTimeMillis());
        server.table("posts").add(post);
        return post;
    }

    /**
     * The rows sit in the inner ListView, not in the pull-to-refresh wrapper that carries the id.
     */
    private static ListView feed(Activity activity) {
        return ((PullToRefreshListView) activity.findViewById(R.id.ugc_content_list)).getRefreshableView();
    }

    @Test
    public void theFeedListsThePostsUnderTheRecommendedThemeWhichOpensTheThemes() throws Exception {
        // A topic with isRecommend "1" shows in the feed as a theme row.
        server.table("topics").add(new JSONObject().put("objId", "31").put("title", "端午节怎么过").put("label", "端午")
                .put("isRecommend", "1").put("time", System.currentTimeMillis()));
        post("7", "谁家有梯子借用一下");
        post("7", "今晚小区广场有电影");

        Activity list = StartHarness.open(new Intent("com.hdwy.uhome.action.UGC_LIST"));
        ListView feed = feed(list);
        int theme = SocialHarness.awaitRow(feed, "端午节怎么过");
        // The post added second comes before the one added first.
        assertTrue(SocialHarness.awaitRow(feed, "今晚小区广场有电影") < SocialHarness.row(feed, "谁家有梯子借用一下"));

        View themeRow = feed.getAdapter().getView(theme, null, feed);
        // its name, holiday, day, week and month, and none of a post row's views
        assertEquals(5, StartHarness.texts(themeRow).size());
        themeRow.performClick();
        Activity themes = StartHarness.next(list);
        SocialHarness.await(themes, "端午节怎么过");
        SocialHarness.await(themes, themes.getString(R.string.social_back));
        // The empty layout stays GONE because a theme exists.
        assertEquals(View.GONE, themes.findViewById(R.id.ugc_recommend_empty_lay).getVisibility());
    }

    @Test
    public void aRecommendedThemeOpensTheCommentsThatJoinedIt() throws Exception {
        server.table("topics").add(new JSONObject().put("objId", "31").put("title", "端午节怎么过").put("label", "端午")
                .put("isRecommend", "1").put("time", System.currentTimeMillis()));
        post("7", "谁家有梯子借用一下");
        // A post with operationType "5" and linkId "31" joins theme 31; its time is 1,830,000 ms
        // back, which is 30 minutes and 30 seconds.
        server.table("posts").add(post("7", "包了一锅肉粽，欢迎来尝").put("operationType", "5").put("linkId", "31")
                .put("linkTitle", "端午节怎么过").put("time", System.currentTimeMillis() - 1830000));

        Activity list = StartHarness.open(new Intent("com.hdwy.uhome.action.UGC_LIST"));
        ListView feed = feed(list);
        feed.getAdapter().getView(SocialHarness.awaitRow(feed, "端午节怎么过"), null, feed).performClick();
        Activity themes = StartHarness.next(list);
        ((View) SocialHarness.await(themes, "端午节怎么过").getParent()).performClick();

        Activity comments = StartHarness.next(themes);
        SocialHarness.await(comments, "包了一锅肉粽，欢迎来尝");
        // Those 30 and a half minutes show as 30 minutes, so the label counts only whole minutes.
        SocialHarness.await(comments, "30分钟前");
        // The post that joins no theme is absent from the theme's comments.
        assertEquals(null, StartHarness.findText(comments.getWindow().getDecorView(), "谁家有梯子借用一下"));
    }

    @Test
    public void aPostersNameOpensTheirHomePageWithTheirPosts() throws Exception {
        post("7", "谁家有梯子借用一下");
        // A post by the signed-in user, which must not show on user 7's page.
        post(SocialHarness.USER_ID, "我的第一条动态");

        Activity list = StartHarness.open(new Intent("com.hdwy.uhome.action.UGC_LIST"));
        ListView feed = feed(list);
        View row = feed.getAdapter().getView(SocialHarness.awaitRow(feed, "谁家有梯子借用一下"), null, feed);
        // The user area of the row opens the poster's home page.
        row.findViewById(R.id.user_lay).performClick();

        Activity home = StartHarness.next(list);
        SocialHarness.await(home, "楼上老李");
        SocialHarness.await(home, "谁家有梯子借用一下");
        assertEquals(null, StartHarness.findText(home.getWindow().getDecorView(), "我的第一条动态"));
    }

    @Test
    public void aPostsDetailTakesACommentAndAPraise() throws Exception {
        // Two comma-separated picture paths for the same post.
        JSONObject post = post("7", "谁家有梯子借用一下").put("quizPic", "/pic/ladder1.png,/pic/ladder2.png");
        Intent intent = new Intent("com.hdwy.uhome.action.PERSONAL_HOMEPAGE").putExtra("extra_data1", "7");
        Activity home = StartHarness.open(intent);
        ListView posts = ((PullToRefreshListView) home.findViewById(R.id.user_ugc_list)).getRefreshableView();
        // getChildAt takes an index among the attached children, so the first visible position is
        // subtracted from the row's position.
        View row = posts.getChildAt(SocialHarness.awaitRow(posts, "谁家有梯子借用一下") - posts.getFirstVisiblePosition());
        // the post's two pictures, in its row and on its detail
        SocialHarness.awaitPictures(row.findViewById(R.id.ugc_pic), 2);
        row.findViewById(R.id.personal_ugc_view).performClick();

        Activity detail = StartHarness.next(home);
        SocialHarness.await(detail, "谁家有梯子借用一下");
        // The detail shows the same two pictures as the row.
        SocialHarness.awaitPictures(detail.findViewById(R.id.ugc_pic), 2);
        detail.findViewById(R.id.comment_lay).performClick();
        android.app.Dialog input = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        android.view.ViewGroup bar = (android.view.ViewGroup) input.findViewById(android.R.id.content);
        ((android.widget.EditText) findFirst(bar, android.widget.EditText.class)).setText("我家有，来拿吧");
        findFirst(bar, android.widget.Button.class).performClick();
        SocialHarness.await(detail, "我家有，来拿吧");
        // Comments on a post are stored under "quiz:" plus its quizId.
        assertEquals(1, server.find("comments", "key", "quiz:" + post.getString("quizId")).size());

        detail.findViewById(R.id.praise_lay).performClick();
        // A praise is stored under the same "quiz:" key, and exactly one shows it was sent once.
        assertTrue(StartHarness.runUntil(() -> server.find("praises", "key", "quiz:" + post.optString("quizId")).size() == 1));
        // The count is shown through praise_num with "1".
        SocialHarness.await(detail, detail.getString(R.string.praise_num, "1"));
    }

    /** Recreated from its saved state, the feed keeps the one list that it restores. */
    @Test
    public void aFeedRecreatedFromItsSavedStateShowsOneList() throws Exception {
        post("7", "今晚小区广场有电影");
        // Built through a controller, so the same activity can be recreated from its saved state.
        ActivityController<UGCListActivity> list = Robolectric.buildActivity(UGCListActivity.class, new Intent("com.hdwy.uhome.action.UGC_LIST")).setup();
        SocialHarness.awaitRow(feed(list.get()), "今晚小区广场有电影");
        list.recreate();
        SocialHarness.awaitRow(feed(list.get()), "今晚小区广场有电影");
        // After recreation exactly one UGCListFragment is present.
        assertEquals(1, list.get().getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof UGCListFragment).count());
    }

    /** On a home page, a post with a time below one without shows its date. */
    @Test
    public void aPostBelowOneWithoutATimeShowsItsDate() throws Exception {
        Activity home = StartHarness.open(new Intent("com.hdwy.uhome.action.PERSONAL_HOMEPAGE").putExtra("extra_data1", "7"));
        UGCModelInfo dated = new UGCModelInfo();
        // Only the second item has a time, so the row at position 1 follows a row without one.
        dated.time = 1700000000L;
        ListView posts = ((PullToRefreshListView) home.findViewById(R.id.user_ugc_list)).getRefreshableView();
        // getView(1, null, ...) builds a new row for the dated item, with the undated item before
        // it in the list.
        View row = new UgcAdapter(home, java.util.Arrays.asList(new UGCModelInfo(), dated), R.layout.personal_home_page_item, null).getView(1, null, posts);
        assertEquals(View.VISIBLE, row.findViewById(R.id.day_tv).getVisibility());
    }

    /** On a home page, a shared post bound to the row of a collected one shows its text. */
    @Test
    public void aSharedPostInTheRowOfACollectedOneShowsItsText() throws Exception {
        Activity home = StartHarness.open(new Intent("com.hdwy.uhome.action.PERSONAL_HOMEPAGE").putExtra("extra_data1", "7"));
        UGCModelInfo collected = new UGCModelInfo();
        // operationType "6" is the collected kind and "1" the shared kind in this test.
        collected.operationType = "6";
        UGCModelInfo shared = new UGCModelInfo();
        shared.operationType = "1";
        shared.content = "这篇讲垃圾分类，值得一看";
        ListView posts = ((PullToRefreshListView) home.findViewById(R.id.user_ugc_list)).getRefreshableView();
        UgcAdapter adapter = new UgcAdapter(home, java.util.Arrays.asList(collected, shared), R.layout.personal_home_page_item, null);
        // Row 0's view is passed back as convertView, so the shared post is bound into a view that
        // was first set up for the collected one.
        View row = adapter.getView(1, adapter.getView(0, null, posts), posts);
        assertEquals(View.VISIBLE, row.findViewById(R.id.pgc_share_content).getVisibility());
    }

    /** In the feed, a post of another type bound to the row of an idle one shows its text. */
    @Test
    public void aPostOfAnotherTypeInTheRowOfAnIdleOneShowsItsText() throws Exception {
        Activity home = StartHarness.open(new Intent("com.hdwy.uhome.action.PERSONAL_HOMEPAGE").putExtra("extra_data1", "7"));
        java.util.List<UGCItemInfo> items = idleThenTalk(null);
        ListView posts = ((PullToRefreshListView) home.findViewById(R.id.user_ugc_list)).getRefreshableView();
        // Built with the same list and the value 2 as the talk list test, binding the talk into
        // the idle item's view.
        UgcListAdapter2 adapter = new UgcListAdapter2(home, items, null, 2);
        View row = adapter.getView(1, adapter.getView(0, null, posts), posts);
        assertEquals(View.VISIBLE, row.findViewById(R.id.ugc_normal).getVisibility());
    }

    /** In the neighbours' talk list, a post bound to the row of an idle one shows its text. */
    @Test
    public void aTalkInTheRowOfAnIdleOneShowsItsText() throws Exception {
        // A plain Activity is enough here, because the adapter only needs a context and no parent
        // is passed.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        java.util.List<UGCItemInfo> items = idleThenTalk("楼下的桂花开了");
        UgcListAdapter adapter = new UgcListAdapter(home, items, R.layout.ugc_list_item, null, 2);
        // A null parent is passed both times, and the talk is bound into the view that row 0 made
        // for the idle post.
        View row = adapter.getView(1, adapter.getView(0, null, null), null);
        assertEquals(View.VISIBLE, row.findViewById(R.id.ugc_normal).getVisibility());
        // The talk's text must be the one set in idleThenTalk.
        assertEquals("楼下的桂花开了", ((android.widget.TextView) row.findViewById(R.id.ugc_content)).getText().toString());
    }

    /** An idle post (type 3), then a talk (type 4), each with the given text. */
    private static java.util.List<UGCItemInfo> idleThenTalk(String content) {
        // Both items get an empty user, a fixed time and isPraise "0", so only operationType tells
        // them apart.
        java.util.List<UGCItemInfo> items = new java.util.ArrayList<>();
        for (String type : new String[]{"3", "4"}) {
            UGCItemInfo item = new UGCItemInfo();
            item.user = new com.welvaza.model.common.model.UserInfo();
            item.model = new UGCModelInfo();
            item.model.operationType = type;
            item.model.content = content;
            item.model.time = 1700000000L;
            item.model.isPraise = "0";
            items.add(item);
        }
        return items;
    }

    /** Taps "+" on the feed and the publish type at the position of the popup's second row. */
    private Activity publish(Activity list, int typeRow) throws Exception {
        // Waits for the feed's row, so the list has loaded before "+" is tapped.
        SocialHarness.awaitRow(feed(list), "今晚小区广场有电影");
        SocialHarness.tap(list.findViewById(R.id.add));
        android.widget.PopupWindow popup = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        android.widget.GridView types = popup.getContentView().findViewById(R.id.type_list);
        // typeRow is a position in the type_list grid: 5 opens the chat screen and 0 opens the
        // help request.
        types.performItemClick(types.getAdapter().getView(typeRow, null, types), typeRow, typeRow);
        return StartHarness.next(list);
    }

    @Test
    public void aChatPostedFromTheFeedShowsInTheFeed() throws Exception {
        post("7", "今晚小区广场有电影");
        Activity list = StartHarness.open(new Intent("com.hdwy.uhome.action.UGC_LIST"));
        // Position 5 opens the chat screen.
        Activity chat = publish(list, 5);
        SocialHarness.type(chat, R.id.quiz_desc_et, "周末有人一起打羽毛球吗");
        ((android.widget.CheckBox) chat.findViewById(R.id.release_agree)).setChecked(true);
        SocialHarness.tap(chat.findViewById(R.id.RButton));
        // Sending finishes the chat screen.
        assertTrue(StartHarness.runUntil(chat::isFinishing));

        ListView feed = feed(StartHarness.open(new Intent("com.hdwy.uhome.action.UGC_LIST")));
        // A newly opened feed shows the new chat at the top, at position 0.
        assertEquals(0, SocialHarness.awaitRow(feed, "周末有人一起打羽毛球吗"));
    }

    @Test
    public void anEmptyPostIsRefusedBeforeItIsSent() throws Exception {
        post("7", "今晚小区广场有电影");
        Activity chat = publish(StartHarness.open(new Intent("com.hdwy.uhome.action.UGC_LIST")), 5);
        ((android.widget.CheckBox) chat.findViewById(R.id.release_agree)).setChecked(true);
        // The agreement is checked but no text was typed.
        SocialHarness.tap(chat.findViewById(R.id.RButton));
        StartHarness.runFor(500);
        // The screen refuses with the please_input_quiz_content toast.
        assertEquals(chat.getString(R.string.please_input_quiz_content), StartHarness.latestToast());
        // Only the seeded post is stored, so nothing was sent.
        assertEquals(1, server.table("posts").size());
        assertTrue(!chat.isFinishing());
    }

    @Test
    public void aHelpRequestTakesItsTypeAndReachesTheFeed() throws Exception {
        post("7", "今晚小区广场有电影");
        Activity list = StartHarness.open(new Intent("com.hdwy.uhome.action.UGC_LIST"));
        // Position 0 opens the help request screen.
        Activity help = publish(list, 0);
        help.findViewById(R.id.select_type).performClick();
        Activity types = StartHarness.next(help);
        SocialHarness.await(types, "借工具");
        android.widget.GridView ask = types.findViewById(R.id.ask_help);
        // Grid child 1 is picked, and its label is the one awaited above.
        ask.performItemClick(ask.getChildAt(1), 1, 1);
        assertTrue(types.isFinishing());
        // The type screen's result is handed back to the help screen under the request it
        // recorded.
        org.robolectric.Shadows.shadowOf(help).receiveResult(org.robolectric.Shadows.shadowOf(help).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(types).getResultIntent());
        SocialHarness.await(help, "借工具");

        SocialHarness.type(help, R.id.quiz_desc_et, "想借一把电钻用一下");
        SocialHarness.type(help, R.id.name_et, "小王");
        // Name and contact are typed as well as the text.
        SocialHarness.type(help, R.id.contact_et, "13800000001");
        ((android.widget.CheckBox) help.findViewById(R.id.release_agree)).setChecked(true);
        SocialHarness.tap(help.findViewById(R.id.RButton));
        assertTrue(StartHarness.runUntil(help::isFinishing));
        JSONObject posted = server.findOne("posts", "quizContent", "想借一把电钻用一下");
        // The chosen type is sent as labelName and the contact as tel.
        assertEquals("借工具", posted.getString("labelName"));
        assertEquals("13800000001", posted.getString("tel"));

        // back on the feed the request's card is offered for sharing, with a close control that shows its word
        // (the feed's request as it was sent: opening the screen named its component)
        org.robolectric.Shadows.shadowOf(list).receiveResult(help.getIntent().setComponent(null),
                org.robolectric.Shadows.shadowOf(help).getResultCode(), org.robolectric.Shadows.shadowOf(help).getResultIntent());
        // The card opens in a popup after the result, so the test polls until the latest popup
        // holds its text.
        assertTrue(StartHarness.runUntil(() -> org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication())
                .getLatestPopupWindow().getContentView().findViewById(R.id.card_text) != null));
        android.widget.PopupWindow card = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        SocialHarness.tap(SocialHarness.await(card.getContentView(), list.getString(R.string.social_close)));
        // Tapping the close word dismisses the card's popup.
        assertTrue(!card.isShowing());
    }

    @Test
    public void aNeighboursPostIsReportedFromItsMenu() throws Exception {
        JSONObject post = post("7", "出售高仿名牌包");
        Activity list = StartHarness.open(new Intent("com.hdwy.uhome.action.UGC_LIST"));
        ListView feed = feed(list);
        View row = feed.getAdapter().getView(SocialHarness.awaitRow(feed, "出售高仿名牌包"), null, feed);
        // The row's menu button opens a popup whose report entry opens the report screen.
        row.findViewById(R.id.show_share_pop).performClick();
        android.widget.PopupWindow menu = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.ll_jubao).performClick();

        Activity report = StartHarness.next(list);
        ListView reasons = report.findViewById(R.id.ugc_report_list);
        int reason = SocialHarness.awaitRow(reasons, "广告");
        // A reason has to be picked before the report is sent.
        reasons.performItemClick(reasons.getAdapter().getView(reason, null, reasons), reason, reason);
        SocialHarness.tap(report.findViewById(R.id.RButton));
        assertTrue(StartHarness.runUntil(report::isFinishing));
        JSONObject sent = server.table("reports").get(0);
        assertEquals(post.getString("quizId"), sent.getString("byReportedContId"));
        assertEquals("广告", sent.getString("reportReasonName"));
        // The report names the post's quizId, the chosen reason and the signed-in user as
        // informant.
        assertEquals(SocialHarness.USER_ID, sent.getString("informantId"));
    }

    /**
     * Depth-first and in child order: the view itself is returned if it matches, otherwise the
     * first match in its subtrees, or null.
     */
    private static View findFirst(View view, Class<?> type) {
        if (type.isInstance(view)) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = findFirst(((android.view.ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
