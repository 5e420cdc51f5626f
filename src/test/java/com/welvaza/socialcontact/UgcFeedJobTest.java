package com.welvaza.socialcontact;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.framework.view.refresh.PullToRefreshListView;
import com.welvaza.server.StubServer;
import com.welvaza.start.StartHarness;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The neighbourhood feed, from the share tab's menu item (UGC_LIST) on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UgcFeedJobTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = SocialHarness.start();
        server.table("accounts").add(new JSONObject().put("userId", "7").put("nickName", "楼上老李").put("communityId", "1"));
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    /** A post as the server holds it after addQuiz. */
    private JSONObject post(String userId, String content) throws Exception {
        JSONObject post = new JSONObject().put("quizId", String.valueOf(server.nextId("post"))).put("objType", "2")
                .put("operationType", "2").put("quizContent", content).put("quizPic", "").put("userId", userId)
                .put("communityId", "1").put("communityName", "来自示范市 示范小区").put("time", System.currentTimeMillis());
        server.table("posts").add(post);
        return post;
    }

    private static ListView feed(Activity activity) {
        return ((PullToRefreshListView) activity.findViewById(R.id.ugc_content_list)).getRefreshableView();
    }

    @Test
    public void theFeedListsThePostsUnderTheRecommendedThemeWhichOpensTheThemes() throws Exception {
        server.table("topics").add(new JSONObject().put("objId", "31").put("title", "端午节怎么过").put("label", "端午")
                .put("isRecommend", "1").put("time", System.currentTimeMillis()));
        post("7", "谁家有梯子借用一下");
        post("7", "今晚小区广场有电影");

        Activity list = SocialHarness.open(new Intent("com.hdwy.uhome.action.UGC_LIST"));
        ListView feed = feed(list);
        int theme = SocialHarness.awaitRow(feed, "端午节怎么过");
        assertTrue(SocialHarness.awaitRow(feed, "今晚小区广场有电影") < SocialHarness.row(feed, "谁家有梯子借用一下"));

        View themeRow = feed.getAdapter().getView(theme, null, feed);
        themeRow.performClick();
        Activity themes = SocialHarness.next(list);
        SocialHarness.await(themes, "端午节怎么过");
    }
}
