package com.welvaza.must;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.welvaza.model.base.preferences.UserInfoPreferences;
import com.welvaza.server.StubServer;
import com.welvaza.start.ShadowMMKV;
import com.welvaza.start.StartHarness;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The me tab's "切换小区": search a community of the city and switch to it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMMKV.class)
public class CommunityJobTest {

    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void theResidentSearchesACommunityAndSwitchesToIt() throws Exception {
        StubServer server = StartHarness.startServer();
        StartHarness.grantPermissions();
        StartHarness.signIn(server);
        server.table("communities").add(new JSONObject().put("id", "2").put("name", "翠湖花园").put("city", "示范市")
                .put("cityCode", "100000").put("tel", "4000000002"));

        Activity communities = StartHarness.open(new Intent("com.hdwy.uhome.action.COMMUNITY_LIST"));
        ((EditText) communities.findViewById(R.id.search_et)).setText("翠湖");
        ListView found = communities.findViewById(R.id.search_list);
        assertTrue(StartHarness.runUntil(() -> found.getAdapter() != null && found.getAdapter().getCount() > found.getHeaderViewsCount()));
        assertEquals(1, found.getAdapter().getCount() - found.getHeaderViewsCount());
        int row = found.getHeaderViewsCount();
        found.performItemClick(found.getAdapter().getView(row, null, found), row, row);
        assertTrue(StartHarness.runUntil(communities::isFinishing));
        assertEquals("2", server.findOne("accounts", "tel", StartHarness.TEL).getString("communityId"));
        assertEquals("翠湖花园", UserInfoPreferences.getInstance().getUserInfo().communityName);
    }
}
