package com.welvaza.socialcontact;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.framework.view.refresh.PullToRefreshListView;

import com.welvaza.model.base.enums.UGCTypeEnums;
import com.welvaza.model.base.preferences.UserInfoPreferences;
import com.welvaza.model.common.model.UserInfo;
import com.welvaza.server.AppHarness;
import com.welvaza.server.SocialEndpoints;
import com.welvaza.server.StubServer;
import com.welvaza.socialcontact.module.ugc.ui.UGCDetailActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * A second-hand item opened from a user's page: the detail screen loads the item from the server
 * and shows it in the idle layout.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UgcDetailJobTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHarness.start();
        new SocialEndpoints().register(server);
        UserInfo user = new UserInfo();
        user.userId = "12";
        UserInfoPreferences.getInstance().saveOrUpdateUserInfo(user);
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void anIdleItemIsLoadedAndShown() throws Exception {
        server.table("idle").add(new JSONObject().put("goodsId", server.nextId("idle")).put("type", "1").put("title", "旧沙发")
                .put("exp", "九成新").put("userId", 7).put("userName", "卖家").put("status", 1).put("comment", new JSONArray()));
        String goodsId = server.table("idle").get(0).optString("goodsId");

        // as PersonalHomePageActivity opens a post
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UGCDetailActivity.class);
        intent.putExtra("", String.valueOf(UGCTypeEnums.IDLE.value()));
        intent.putExtra("obj_id", goodsId);
        intent.putExtra("obj_type", "9");
        intent.putExtra("entrance_type", "personal");
        UGCDetailActivity activity = Robolectric.buildActivity(UGCDetailActivity.class, intent).setup().get();

        // the post is shown in the comment list's header
        ListView comments = ((PullToRefreshListView) activity.findViewById(R.id.ugc_comment_list)).getRefreshableView();
        View header = comments.getAdapter().getView(0, null, comments);
        TextView title = header.findViewById(R.id.idle_title);
        long end = System.currentTimeMillis() + 10000;
        while (!"旧沙发".contentEquals(title.getText()) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(10);
        }
        assertEquals("旧沙发", title.getText().toString());
        assertEquals("卖家", ((TextView) header.findViewById(R.id.join_user_name)).getText().toString());
        assertEquals(View.VISIBLE, header.findViewById(R.id.ugc_idle_item).getVisibility());
    }
}
