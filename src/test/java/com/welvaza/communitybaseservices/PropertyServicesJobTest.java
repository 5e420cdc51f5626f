package com.welvaza.communitybaseservices;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.welvaza.server.StubServer;
import com.welvaza.start.ShadowMMKV;
import com.welvaza.start.StartHarness;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The property's services that the menus open: the service hotline and the yellow pages. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMMKV.class)
public class PropertyServicesJobTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StartHarness.startServer();
        StartHarness.signIn(server);
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void theHotlineShowsTheCommunitysHousekeepersAndServiceCentre() throws Exception {
        server.table("housekeepers").add(new JSONObject().put("communityId", "1").put("userId", 9)
                .put("userName", "管家小李").put("tel", "13900000001"));
        server.table("housekeepers").add(new JSONObject().put("communityId", "2").put("userId", 10)
                .put("userName", "别处管家").put("tel", "13900000002"));

        final Activity hotline = ServicesHarness.open(new Intent("com.hdwy.uhome.action.SERVICE_HOTLINE"));
        assertTrue(StartHarness.runUntil(() -> StartHarness.texts(hotline).contains("4000000000")));
        assertTrue(StartHarness.runUntil(() -> StartHarness.texts(hotline).contains("管家小李")));
        List<String> shown = StartHarness.texts(hotline);
        assertTrue(shown.toString(), shown.contains("13900000001"));
        assertFalse(shown.toString(), shown.contains("别处管家"));
    }

    @Test
    public void yellowPagesListTheCategoriesAndACategoryItsNumbers() throws Exception {
        server.table("pages").add(new JSONObject().put("id", 1).put("version", 1).put("category", "1")
                .put("categoryName", "医院").put("name", "市一院").put("tel", "0551-120").put("isCommonUse", 1));
        server.table("pages").add(new JSONObject().put("id", 2).put("version", 1).put("category", "2")
                .put("categoryName", "物业").put("name", "物业前台").put("tel", "0551-8888"));
        server.table("pages").add(new JSONObject().put("id", 3).put("version", 1).put("category", "1")
                .put("categoryName", "医院").put("name", "社区诊所").put("tel", "0551-119"));

        final Activity home = ServicesHarness.open(new Intent("com.hdwy.uhome.action.PAGE"));
        final ListView categories = home.findViewById(R.id.classify_list);
        assertTrue(StartHarness.runUntil(() -> categories.getAdapter() != null && categories.getAdapter().getCount() == 3));
        assertEquals(View.VISIBLE, home.findViewById(R.id.common_layout).getVisibility());
        List<String> shown = StartHarness.texts(home);
        assertTrue(shown.toString(), shown.contains("市一院") && shown.contains("物业"));

        int row = StartHarness.texts(categories).indexOf("医院");
        categories.performItemClick(categories.getAdapter().getView(row, null, categories), row, row);
        final Activity list = ServicesHarness.next(home);
        assertTrue(StartHarness.runUntil(() -> StartHarness.texts(list).contains("社区诊所")));
        assertTrue(StartHarness.texts(list).contains("市一院"));
        assertFalse(StartHarness.texts(list).contains("物业前台"));
    }
}
