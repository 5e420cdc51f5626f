/*
 * Checks that the activity list and activity detail models return what the stub server holds. Each
 * test starts a fresh server and registers the ModelBEndpoints routes on it. It then seeds two
 * rows in the "activities" table. Every request hands an Outcome to the model as its callback, and
 * the test calls await before reading data or errorCode.
 */
package com.welvaza.model.activities.actmanage;

import com.welvaza.model.activities.actmanage.imp.ActListImp;
import com.welvaza.model.activities.actmanage.imp.ActManageDetailTempImp;
import com.welvaza.model.activities.actmanage.model.ActListInfo;
import com.welvaza.model.activities.actmanage.model.ActManageDetailInfo;
import com.welvaza.server.AppHarness;
import com.welvaza.server.AppHarness.Outcome;
import com.welvaza.server.ModelBEndpoints;
import com.welvaza.server.StubServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

/**
 * The estate activities list only the recommended ones when asked, and an activity's detail comes
 * back with its join count; one taken off line answers -3.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ActManageJobTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // The server must be started before the routes are registered on it and before its tables
        // are filled.
        server = AppHarness.start();
        new ModelBEndpoints().register(server);
        // Only this row carries isRecommend "2", so the filtered list should hold exactly one
        // item. Its two-entry joinList is what the detail's joinCount of 2 is checked against.
        server.table("activities").add(new JSONObject().put("actId", 1).put("actName", "中秋灯会").put("actStatus", "2")
                .put("isRecommend", "2").put("actPic", new JSONArray().put("/a.png")).put("joinList", new JSONArray().put("/u1.png").put("/u2.png")));
        // Activity 2 has no isRecommend, pictures or joiners; it is the row the recommended filter
        // must leave out.
        server.table("activities").add(new JSONObject().put("actId", 2).put("actName", "跳蚤市场").put("actStatus", "1"));
    }

    @After
    public void tearDown() {
        // Stopping is static and a fresh server is started for each test, so seeded rows don't
        // carry over.
        StubServer.stop();
    }

    @Test
    public void recommendedActivitiesAndADetailComeFromTheServer() throws Exception {
        Outcome<ActListInfo> list = new Outcome<>();
        // Unlike the map-based models in other tests, this model takes its parameters as a JSON
        // string.
        new ActListImp().getActManageListInfo(new JSONObject().put("pageNo", "1").put("pageLimit", "15")
                .put("isRecommend", "2").toString(), list);
        // The callback fills the Outcome asynchronously, so asserting before await would read
        // empty fields.
        list.await();
        assertEquals(1, list.data.actInfoList.size());
        assertEquals("中秋灯会", list.data.actInfoList.get(0).actName);
        assertEquals("/a.png", list.data.actInfoList.get(0).actPic.get(0));

        Outcome<ActManageDetailInfo> detail = new Outcome<>();
        new ActManageDetailTempImp().actManageDetail(new JSONObject().put("actId", "1").toString(), detail);
        detail.await();
        assertEquals(2, detail.data.joinCount);
        assertEquals("2", detail.data.actStatus);

        Outcome<ActManageDetailInfo> gone = new Outcome<>();
        // Activity 9 was never seeded. The Outcome therefore carries errorCode -3 and no detail.
        new ActManageDetailTempImp().actManageDetail(new JSONObject().put("actId", "9").toString(), gone);
        gone.await();
        assertEquals(-3, gone.errorCode);
    }
}
