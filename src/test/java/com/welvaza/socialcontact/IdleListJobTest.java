package com.welvaza.socialcontact;

import android.app.Activity;
import android.os.Looper;

import com.welvaza.model.social.module.idle.model.IdleVo;
import com.welvaza.presenter.social.module.idle.contract.IdleListViewContract;
import com.welvaza.presenter.social.module.idle.presenter.IdleListPresenter;
import com.welvaza.server.AppHarness;
import com.welvaza.server.SocialEndpoints;
import com.welvaza.server.StubServer;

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
    private final List<String> events = new ArrayList<>();
    private IdleListPresenter presenter;

    @Before
    public void setUp() throws Exception {
        server = AppHarness.start();
        new SocialEndpoints().register(server);
        for (int i = 1; i <= 25; i++) {
            // items 1..22 are second-hand goods, 23..25 gifts
            server.table("idle").add(new JSONObject().put("goodsId", server.nextId("idle")).put("type", i <= 22 ? "1" : "3")
                    .put("title", "物品" + i).put("status", 1).put("salePrice", String.valueOf(i)).put("comment", new JSONArray()));
        }
        presenter = new IdleListPresenter(new IdleListViewContract.IdleListView(new RecordingView()) {
            @Override
            public void onLoadMoreFinished() {
                events.add("loaded");
            }

            @Override
            public void onEmpty() {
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
        long end = System.currentTimeMillis() + 10000;
        while (!events.contains(event) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("no " + event + " in " + events, events.contains(event));
        events.clear();
    }

    @Test
    public void pagesOfTheSelectedTypePileUpAndADeletedItemIsGone() throws Exception {
        presenter.selectType("1");
        presenter.deleteIdle("1");
        awaitEvent("loaded");
        assertEquals(20, presenter.getIdleList().size());
        assertEquals("物品22", presenter.getIdleList().get(0).title);
        assertEquals(2, presenter.getPageInfo().totalPage);

        presenter.reloadList();
        awaitEvent("loaded");
        assertEquals(22, presenter.getIdleList().size());
        for (IdleVo item : presenter.getIdleList()) {
            assertEquals("1", item.type);
        }

        presenter.reloadList();
        assertTrue(events.contains("messageRes"));
        assertTrue(events.contains("emptyData"));
        events.clear();

        // the owner deletes item 22 (status 3), then the list is loaded again
        presenter.searchIdle("22", "3", "");
        long end = System.currentTimeMillis() + 10000;
        while (server.findOne("idle", "goodsId", "22") != null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        presenter.deleteIdle("1");
        awaitEvent("loaded");
        assertEquals(20, presenter.getIdleList().size());
        assertEquals("物品21", presenter.getIdleList().get(0).title);
    }

    @Test
    public void aStatusChangeOfAnItemThatIsGoneShowsTheServerMessage() throws Exception {
        presenter.searchIdle("99", "2", "已出");
        awaitEvent("message:该闲置已删除");
        assertFalse(events.contains("loaded"));
    }

    /** The screen behind the view callbacks; it only holds the activity. */
    private static class RecordingView implements com.welvaza.baselib.mvp.BaseView {
        @Override
        public Activity getActivity() {
            return null;
        }

        @Override
        public void showLoading() {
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
        public void showToast3(String content) {
        }

        @Override
        public void hideLoading() {
        }
    }
}
