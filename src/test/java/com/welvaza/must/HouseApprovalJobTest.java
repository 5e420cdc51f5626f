/*
 * Walks the house approval path through the real screens. It goes from the main window's fourth
 * tab to the house list, then the approval form, the building, unit and room pickers, and the
 * owner check. It then reads the server's userHouses table and the house list. Each screen is
 * opened from the Intent its predecessor recorded with Robolectric's shadow. The pick helper waits
 * for each picker list to load before tapping a row. Two rooms are seeded in one unit, so the room
 * list has two rows to choose from.
 */
package com.welvaza.must;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.welvaza.model.base.preferences.UserInfoPreferences;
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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** House approval from the me tab's "房屋认证": choose building, unit and room, prove the owner, and the house is listed. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMMKV.class)
public class HouseApprovalJobTest {

    @After
    public void tearDown() {
        // The test starts the server itself, so tearDown only stops it.
        StubServer.stop();
    }

    @Test
    public void theResidentApprovesAHouseAndSeesItInTheList() throws Exception {
        StubServer server = StartHarness.startServer();
        StartHarness.grantPermissions();
        StartHarness.signIn(server);
        // Rooms 101 and 102 share building 5 and unit 51 in community 1. The building and unit
        // pickers each have one row, and the room picker has two. The house_name check after
        // picking confirms that row 0 is 101.
        server.table("houses").add(new JSONObject().put("houseId", "501").put("communityId", "1").put("buildId", "5")
                .put("buildName", "5栋").put("unitId", "51").put("unitName", "1单元").put("roomNo", "101")
                .put("custName", "王五").put("custTel", "13700000005"));
        server.table("houses").add(new JSONObject().put("houseId", "502").put("communityId", "1").put("buildId", "5")
                .put("buildName", "5栋").put("unitId", "51").put("unitName", "1单元").put("roomNo", "102")
                .put("custName", "赵六").put("custTel", "13700000006"));

        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent("com.hdwy.uhome.action.MAIN")).setup().get();
        TabLayout tabs = main.findViewById(R.id.tab_layout);
        // Waits for all six tabs before selecting index 3, the tab whose content shows 房屋认证.
        assertTrue(StartHarness.runUntil(() -> tabs.getTabCount() == 6));
        tabs.getTabAt(3).select();
        View content = main.findViewById(R.id.tab_content);
        assertTrue(StartHarness.runUntil(() -> StartHarness.findText(content, "房屋认证") != null));
        StartHarness.runFor(1000);
        ((View) StartHarness.findText(content, "房屋认证").getParent()).performClick();
        Activity houses = StartHarness.open(shadowOf(main).getNextStartedActivity());

        houses.findViewById(R.id.auth).performClick();
        // The auth button only records a started Intent, so its action is checked before a screen
        // is built from it.
        Intent approveIntent = shadowOf(houses).getNextStartedActivity();
        assertEquals("com.hdwy.uhome.action.RESIDENT_APPROVE", approveIntent.getAction());
        // Kept as a controller rather than a bare Activity, so the form can be paused and resumed
        // once the pickers return.
        org.robolectric.android.controller.ActivityController<Activity> approveScreen = MustScreens.controller(approveIntent);
        Activity approve = approveScreen.get();
        approve.findViewById(R.id.btn_build).performClick();
        Activity builds = StartHarness.open(shadowOf(approve).getNextStartedActivity());
        Activity units = StartHarness.open(pick(builds, 0));
        Activity rooms = StartHarness.open(pick(units, 0));
        // Picking a room starts nothing and finishes the picker, so pick returns null here.
        pick(rooms, 0);
        assertTrue(rooms.isFinishing());
        StartHarness.runFor(200);
        // The pause and resume cycle brings the form to show the picked room, which house_name
        // then displays.
        approveScreen.pause().resume();
        assertTrue(((TextView) approve.findViewById(R.id.house_name)).getText().toString().contains("101"));

        ((EditText) approve.findViewById(R.id.et_name)).setText("王五");
        ((EditText) approve.findViewById(R.id.et_phone)).setText("13700000005");
        ((EditText) approve.findViewById(R.id.apply_owner_et_name)).setText("王小五");
        // Submitted with the seeded owner's name and phone for room 101. The result is polled on
        // the server because the request completes asynchronously.
        approve.findViewById(R.id.RButton).performClick();
        String userId = UserInfoPreferences.getInstance().getUserInfo().userId;
        assertTrue(StartHarness.runUntil(() -> !server.find("userHouses", "userId", userId).isEmpty()));
        JSONObject rel = server.findOne("userHouses", "userId", userId);
        assertEquals("501", rel.getString("houseId"));
        // The new relation points at house 501, the room picked, and carries authFlag 4.
        assertEquals(4, rel.getInt("authFlag"));

        Activity list = StartHarness.open(new Intent("com.hdwy.uhome.action.HOUSE_CERTIFICATION"));
        assertTrue(StartHarness.runUntil(() -> StartHarness.findText(list.getWindow().getDecorView(), "5栋1单元101") != null));
    }

    /** Taps the row of a picker list once it has loaded; returns the screen it starts, if any. */
    private static Intent pick(Activity picker, int row) throws InterruptedException {
        // Each picker uses the same list id, so one helper serves buildings, units and rooms.
        ListView list = picker.findViewById(R.id.list);
        assertTrue(StartHarness.runUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > row));
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        final Intent[] next = new Intent[1];
        // The condition stores the Intent as it polls, because getNextStartedActivity removes it
        // from the queue. The result of runUntil is not asserted, so a picker that finishes
        // without starting a screen, or a timeout, both give null.
        StartHarness.runUntil(() -> (next[0] = shadowOf(picker).getNextStartedActivity()) != null || picker.isFinishing());
        return next[0];
    }
}
