package com.welvaza.capacityhardware;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.welvaza.capacityhardware.module.doorV2.ui.OpenDoorGuideActivity;
import com.welvaza.capacityhardware.module.doorV3.ui.DoorListActivityV3;
import com.welvaza.model.common.model.UserInfo;
import com.welvaza.must.home.MainActivity;
import com.welvaza.server.StubServer;
import com.welvaza.start.ShadowMMKV;
import com.welvaza.start.StartHarness;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import door.DoorDevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Doors V3: the community home's open-door menu opens the door list, whose doors come from the
 * server stand-in, and a tap opens a Bluetooth door through the door controller.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMMKV.class)
public class DoorOpenJobTest {

    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void theOpenDoorMenuListsTheDoorsAndATapOpensABluetoothDoor() throws Exception {
        StubServer server = StartHarness.startServer();
        UserInfo user = DoorHarness.signIn(server);
        DoorHarness.addDoor(server, user, 101, "东门", "1", "BT-0101");
        DoorDevice door = DoorDevice.putInRange("BT-0101");
        // the community's prize page for an opened door
        server.table("giftActivities").add(new JSONObject().put("communityId", user.communityId).put("from", "openDoor")
                .put("forwardType", "10").put("forwardUrl", server.baseUrl() + "h5/door-prize"));

        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent("com.hdwy.uhome.action.MAIN")).setup().get();
        final View home = main.findViewById(com.welvaza.must.R.id.tab_content);
        assertTrue(StartHarness.runUntil(() -> StartHarness.findText(home, "一键开门") != null));
        ((View) StartHarness.findText(home, "一键开门").getParent()).performClick();
        DoorListActivityV3 page = StartHarness.next(main);

        final RecyclerView list = page.findViewById(R.id.door_list);
        assertTrue(StartHarness.runUntil(() -> list.getAdapter().getItemCount() == 1));
        DoorHarness.layout(list);
        assertEquals("[东门]", StartHarness.texts(list).toString());
        StartHarness.tap(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.image_container));
        assertTrue(StartHarness.runUntil(() -> "开门成功".equals(StartHarness.latestToast())));
        assertEquals("[open:door-101]", door.getCommands().toString());
        // the opening is told to the activities (an event and a behaviour that earns points), and its prize page opens
        assertTrue(StartHarness.runUntil(() -> server.findOne("activityEvents", "eventName", "openDoor") != null));
        assertTrue(StartHarness.runUntil(() -> server.findOne("behaviors", "code", "opendoor") != null));
        assertTrue(StartHarness.runUntil(() -> shadowOf(page).peekNextStartedActivity() != null));
        assertEquals(server.baseUrl() + "h5/door-prize", shadowOf(page).getNextStartedActivity().getStringExtra("params_url"));
    }

    @Test
    public void theDoorTabOpensTheGuideWhereTheCommunityHasNoPhoneOpening() throws Exception {
        StubServer server = StartHarness.startServer();
        server.findOne("communities", "id", "1").put("sign", "0");
        DoorHarness.signIn(server);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent("com.hdwy.uhome.action.MAIN")).setup().get();
        final TabLayout tabs = main.findViewById(com.welvaza.must.R.id.tab_layout);
        assertTrue(StartHarness.runUntil(() -> tabs.getTabCount() == 6));
        tabs.getTabAt(5).view.performClick();
        OpenDoorGuideActivity guide = StartHarness.next(main);
        assertTrue(StartHarness.texts(guide).contains("您所在的小区暂未开通手机开门"));
    }
}
