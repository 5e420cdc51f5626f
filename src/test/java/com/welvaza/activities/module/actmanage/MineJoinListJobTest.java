package com.welvaza.activities.module.actmanage;

import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.framework.view.refresh.PullToRefreshListView;
import com.welvaza.activities.R;
import com.welvaza.activities.module.actmanage.ui.ActManageDetailActivity;
import com.welvaza.activities.module.actmanage.ui.MineJoinActivity;
import com.welvaza.model.activities.actmanage.model.ActManageDetailInfo;
import com.welvaza.model.activities.actmanage.model.ActListItemInfo;
import com.welvaza.model.base.preferences.UserInfoPreferences;
import com.welvaza.model.common.model.UserInfo;
import com.welvaza.server.AppHarness;
import com.welvaza.server.ModelBEndpoints;
import com.welvaza.server.StubServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * "My activities" lists, from the server, only the activities the signed-in user joined; tapping one
 * loads its detail and opens the detail page with it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MineJoinListJobTest {

    @Before
    public void setUp() throws Exception {
        StubServer server = AppHarness.start();
        new ModelBEndpoints().register(server);
        server.table("activities").add(new JSONObject().put("actId", 1).put("actName", "中秋灯会").put("actStatus", "2")
                .put("startTime", 1700000000L).put("endTime", 1700086400L).put("joinUserIds", new JSONArray().put("42"))
                .put("joinList", new JSONArray().put("/u42.png")).put("actPic", new JSONArray().put("/a.png")));
        server.table("activities").add(new JSONObject().put("actId", 2).put("actName", "跳蚤市场").put("actStatus", "1")
                .put("startTime", 1700000000L).put("endTime", 1700086400L).put("joinUserIds", new JSONArray().put("7")));
        UserInfo user = new UserInfo();
        user.userId = "42";
        user.communityId = "5";
        UserInfoPreferences.getInstance().saveOrUpdateUserInfo(user);
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void listsTheJoinedActivitiesAndOpensOnesDetail() throws Exception {
        MineJoinActivity activity = Robolectric.buildActivity(MineJoinActivity.class).setup().get();
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.refresh_list)).getRefreshableView();
        long end = System.currentTimeMillis() + 10000;
        while (list.getAdapter().getCount() == 0 && System.currentTimeMillis() < end) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        ListAdapter adapter = list.getAdapter();
        assertEquals(1, adapter.getCount());
        assertEquals("中秋灯会", ((ActListItemInfo) adapter.getItem(0)).actName);

        // tapping it loads the detail and opens the detail page with it
        list.performItemClick(null, 0, 0);
        Intent detail = null;
        end = System.currentTimeMillis() + 10000;
        while (detail == null && System.currentTimeMillis() < end) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            detail = shadowOf(activity).getNextStartedActivity();
            Thread.sleep(10);
        }
        assertEquals("com.hdwy.uhome.action.ACT_MANAGE_DETAIL", detail.getAction());
        assertEquals(1, ((ActManageDetailInfo) detail.getSerializableExtra("act_detail_info")).joinCount);
        Robolectric.buildActivity(ActManageDetailActivity.class, detail).setup();
    }
}
