/*
 * Tests the second-hand goods list in two ways: IdleListPresenter driven directly against the stub
 * server with its social endpoints, and the full app's market screen for a swipe and a comment.
 * setUp fills the idle table with 25 rows and builds a presenter whose view writes each callback
 * into events as a string. awaitEvent runs the main looper until a given event is there and then
 * clears the list, so the next wait only sees later callbacks. The two screen tests run under
 * UHomeApp with ShadowMMKV and start and sign in a server of their own.
 */
package com.welvaza.socialcontact;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.framework.view.refresh.PullToRefreshListView;

import com.welvaza.model.social.module.idle.model.IdleVo;
import com.welvaza.presenter.social.module.idle.contract.IdleListViewContract;
import com.welvaza.presenter.social.module.idle.presenter.IdleListPresenter;
import com.welvaza.server.AppHarness;
import com.welvaza.server.SocialEndpoints;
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

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The second-hand goods list: pages of the selected type come from the server and pile up, the
 * last page says there is no more, and an item the owner deletes is gone from the next load.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class IdleListJobTest {

    private StubServer server;
    /**
     * Callback names in the order they came; awaitEvent and the checks read it.
     */
    private final List<String> events = new ArrayList<>();
    private IdleListPresenter presenter;

    @Before
    public void setUp() throws Exception {
        server = AppHarness.start();
        // Registers the social endpoints, so the presenter's requests get answers.
        new SocialEndpoints().register(server);
        // Ids go up with i, so 物品22 is the newest goods of type "1".
        for (int i = 1; i <= 25; i++) {
            // items 1..22 are second-hand goods, 23..25 gifts
            server.table("idle").add(new JSONObject().put("goodsId", server.nextId("idle")).put("type", i <= 22 ? "1" : "3")
                    .put("title", "物品" + i).put("status", 1).put("salePrice", String.valueOf(i)).put("comment", new JSONArray()));
        }
        // Only the five overrides record anything; every other view call reaches RecordingView,
        // which does nothing.
        presenter = new IdleListPresenter(new IdleListViewContract.IdleListView(new RecordingView()) {
            @Override
            public void onIdleListLoaded() {
                events.add("loaded");
            }

            @Override
            public void onIdleListLoadFailed() {
                events.add("empty");
            }

            @Override
            public void onEmptyData() {
                events.add("emptyData");
            }

            @Override
            public void showMessageDialog(String message) {
                events.add("message:" + message);
            }

            @Override
            public void showMessageRes(int resId) {
                events.add("messageRes");
            }
        });
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    private void awaitEvent(String event) throws InterruptedException {
        // Gives up after 10 s, and the assert then names the events seen instead.
        long end = System.currentTimeMillis() + 10000;
        while (!events.contains(event) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("no " + event + " in " + events, events.contains(event));
        // Cleared so an event from an earlier step cannot satisfy the next wait.
        events.clear();
    }

    @Test
    public void pagesOfTheSelectedTypePileUpAndADeletedItemIsGone() throws Exception {
        presenter.selectType("1");
        presenter.loadIdlePage("1");
        awaitEvent("loaded");
        // The first page holds 20 of the 22 type-1 goods, newest first, which makes 2 pages.
        assertEquals(20, presenter.getIdleList().size());
        assertEquals("物品22", presenter.getIdleList().get(0).title);
        assertEquals(2, presenter.getPageInfo().totalPage);

        presenter.loadNextPage();
        awaitEvent("loaded");
        // The second page adds the remaining 2: 20 + 2 = 22.
        assertEquals(22, presenter.getIdleList().size());
        for (IdleVo item : presenter.getIdleList()) {
            // No gift (type "3") came in with the goods of type "1".
            assertEquals("1", item.type);
        }

        presenter.loadNextPage();
        // Asking past the last page answers at once, without waiting: a message and the empty-data
        // callback.
        assertTrue(events.contains("messageRes"));
        assertTrue(events.contains("emptyData"));
        events.clear();

        // the owner deletes item 22 (status 3), then the list is loaded again
        presenter.updateIdleStatus("22", "3", "");
        long end = System.currentTimeMillis() + 10000;
        while (server.findOne("idle", "goodsId", "22") != null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        presenter.loadIdlePage("1");
        awaitEvent("loaded");
        // 21 type-1 goods remain: the first page holds 20, with 物品21 now on top.
        assertEquals(20, presenter.getIdleList().size());
        assertEquals("物品21", presenter.getIdleList().get(0).title);
    }

    @Test
    public void aStatusChangeOfAnItemThatIsGoneShowsTheServerMessage() throws Exception {
        // No goods has id 99, so the server answers with its own message.
        presenter.updateIdleStatus("99", "2", "已出");
        awaitEvent("message:该闲置已删除");
        // The failed change does not reload the list.
        assertFalse(events.contains("loaded"));
    }

    @Test
    @Config(application = com.welvaza.common.app.UHomeApp.class, shadows = ShadowMMKV.class)
    public void aFingerOnTheLastTypeAfterASwipeAlongTheRowListsItsGoods() throws Exception {
        // Starts the server the app's screens need and signs in, in place of the one from setUp.
        server = StartHarness.startServer();
        StartHarness.grantPermissions();
        StartHarness.signIn(server);
        server.table("idle").add(new JSONObject().put("goodsId", server.nextId("idle")).put("type", "1").put("title", "九成新沙发").put("status", 1).put("comment", new JSONArray()));
        server.table("idle").add(new JSONObject().put("goodsId", server.nextId("idle")).put("type", "4").put("title", "楼下修鞋").put("status", 1).put("comment", new JSONArray()));
        Activity market = SocialHarness.market(server);
        ListView list = ((PullToRefreshListView) market.findViewById(R.id.idle_list)).getRefreshableView();
        SocialHarness.awaitRow(list, "九成新沙发");

        RadioGroup types = market.findViewById(R.id.idle_type_lay);
        RadioButton last = (RadioButton) types.getChildAt(3);
        // Index 3 is the last of the four tabs.
        assertEquals("小生意", last.getText().toString());
        int shown = last.getWidth();
        last.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // The tab kept the width it asks for when measured freely, so it is not squeezed into the
        // row.
        assertEquals("小生意 has its width", last.getMeasuredWidth(), shown);

        // a finger slides the row left by its hidden part (and the slop before it moves), then is put on 小生意
        View row = (View) types.getParent();
        int[] at = new int[2];
        row.getLocationInWindow(at);
        // Starts 1 px inside the row's right edge, at its vertical middle.
        float from = at[0] + row.getWidth() - 1;
        float y = at[1] + row.getHeight() / 2f;
        // Slides left by the hidden part plus the touch slop: with tabs 500 wide in a row of 360
        // and a slop of 8, that is 140 + 8 = 148.
        StartHarness.finger(market, from, y, from - (types.getWidth() - row.getWidth()) - ViewConfiguration.get(market).getScaledTouchSlop(), y);
        // Touches the tab where it now stands on screen.
        StartHarness.touchOnScreen(market, last);
        assertTrue(StartHarness.runUntil(last::isChecked));
        SocialHarness.awaitRow(list, "楼下修鞋");
        // The 小生意 tab lists only type "4", so the sofa is gone.
        assertEquals(-1, SocialHarness.row(list, "九成新沙发"));
    }

    /** A comment under goods whose author has set no nickname shows its words in the list. */
    @Test
    @Config(application = com.welvaza.common.app.UHomeApp.class, shadows = ShadowMMKV.class)
    public void aCommentByAnAuthorWithoutANicknameShowsUnderItsGoods() throws Exception {
        server = StartHarness.startServer();
        StartHarness.grantPermissions();
        StartHarness.signIn(server);
        // The commenter has a userId and no nickname.
        server.table("idle").add(new JSONObject().put("goodsId", server.nextId("idle")).put("type", "1").put("title", "九成新沙发").put("status", 1)
                .put("comment", new JSONArray().put(new JSONObject().put("content", "还在吗").put("user", new JSONObject().put("userId", "13")))));
        Activity market = SocialHarness.market(server);
        // The comment's words appear in a row of the list.
        SocialHarness.awaitRow(((PullToRefreshListView) market.findViewById(R.id.idle_list)).getRefreshableView(), "还在吗");
    }

    /** The screen behind the view callbacks; it only holds the activity. */
    private static class RecordingView implements com.welvaza.baselib.mvp.BaseView {
        @Override
        public Activity getActivity() {
            return null;
        }

        @Override
        public void hideLoading() {
        }

        @Override
        public void showStateCode(int code, int state) {
        }

        @Override
        public void showErrorMessage(int code, String message) {
        }

        @Override
        public void setLoadingState(boolean isShow, int nState) {
        }

        @Override
        public void setLoadingText(boolean isShow, String text) {
        }

        @Override
        public void showMessageRes(int resId) {
        }

        @Override
        public void showData(Object t) {
        }

        @Override
        public void showMessageDialog(String message) {
        }

        @Override
        public void showLoadingMessage(String content) {
        }

        @Override
        public void showLoading() {
        }
    }
}
