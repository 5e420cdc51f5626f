/*
 * Seeds two activities, of which only the first lists the signed-in user among its joiners. The
 * test opens the activity list, follows its right button to the joined list, and checks that
 * exactly that activity is listed. Tapping the row must start the detail action with an
 * ActManageDetailInfo already attached, and the opened page must show the rule text seeded on the
 * server.
 */
package com.welvaza.activities.module.actmanage;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.framework.view.refresh.PullToRefreshListView;
import com.welvaza.activities.ActivitiesHarness;
import com.welvaza.activities.R;
import com.welvaza.model.activities.actmanage.model.ActListItemInfo;
import com.welvaza.model.activities.actmanage.model.ActManageDetailInfo;
import com.welvaza.model.base.preferences.UserInfoPreferences;
import com.welvaza.server.StubServer;
import com.welvaza.start.ShadowMMKV;
import com.welvaza.start.StartHarness;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * "My activities", opened from the activity list's right button, lists from the server only the
 * activities the signed-in resident joined; tapping one loads its detail and opens the detail page
 * with it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMMKV.class)
public class MineJoinListJobTest {

    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void listsTheJoinedActivitiesAndOpensOnesDetail() throws Exception {
        StubServer server = ActivitiesHarness.signedIn();
        String userId = UserInfoPreferences.getInstance().getUserInfo().userId;
        // joinUserIds holds the signed-in user's id, which is what puts this activity in the list.
        // Its window runs 1700086400 − 1700000000 = 86400 seconds.
        server.table("activities").add(new JSONObject().put("actId", 1).put("actName", "中秋灯会").put("actType", "3").put("actStatus", "2")
                .put("rulesDesc", "八月十五晚七点，小区花园").put("startTime", 1700000000L).put("endTime", 1700086400L).put("joinUserIds", new JSONArray().put(userId))
                .put("joinList", new JSONArray().put("/u42.png")).put("actPic", new JSONArray().put("/a.png")));
        // Joined only by user "7", so the list must leave it out and hold a single row.
        server.table("activities").add(new JSONObject().put("actId", 2).put("actName", "跳蚤市场").put("actType", "3").put("actStatus", "1")
                .put("startTime", 1700000000L).put("endTime", 1700086400L).put("joinUserIds", new JSONArray().put("7")));

        Activity list = ActivitiesHarness.open(new Intent("com.hdwy.uhome.action.ACT_MANAGE_LIST"));
        list.findViewById(R.id.RButton).performClick();
        Activity mine = ActivitiesHarness.open(ActivitiesHarness.started(list));
        ListView rows = ((PullToRefreshListView) mine.findViewById(R.id.refresh_list)).getRefreshableView();
        assertTrue(StartHarness.runUntil(() -> rows.getAdapter().getCount() > 0));
        // Count and position 0 are used without subtracting headers, so this list is expected to
        // have no header or footer rows.
        assertEquals(1, rows.getAdapter().getCount());
        assertEquals("中秋灯会", ((ActListItemInfo) rows.getAdapter().getItem(0)).actName);

        // tapping it loads the detail and opens the detail page with it
        rows.performItemClick(null, 0, 0);
        // The started intent is read straight after the tap, so the detail must already sit under
        // act_detail_info.
        Intent detail = ActivitiesHarness.started(mine);
        assertEquals("com.hdwy.uhome.action.ACT_MANAGE_DETAIL", detail.getAction());
        // joinCount 1 matches the single joined entry seeded for activity 1.
        assertEquals(1, ((ActManageDetailInfo) detail.getSerializableExtra("act_detail_info")).joinCount);
        Activity page = ActivitiesHarness.open(detail);
        assertTrue(StartHarness.runUntil(() -> "八月十五晚七点，小区花园".equals(ActivitiesHarness.text(page, R.id.act_rule_tv))));
    }
}
