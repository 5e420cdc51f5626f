/*
 * Seeds one elevator group for the resident's community in the StubServer, then opens the elevator
 * control page. Tapping an elevator opens a floor dialog, and picking a floor there calls the
 * elevator. The command is read from the device put in range under one of the elevator's tags.
 */
package com.welvaza.capacityhardware;

import android.content.Intent;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.welvaza.capacityhardware.module.elevator.activity.ElevatorControlActivity;
import com.welvaza.model.common.model.UserInfo;
import com.welvaza.server.StubServer;
import com.welvaza.start.ShadowMMKV;
import com.welvaza.start.StartHarness;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import door.DoorDevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Elevator control: the community's elevators come from the server stand-in and a floor picked calls the elevator. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMMKV.class)
public class ElevatorCallJobTest {

    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void pickingAFloorCallsTheElevatorWithTheFloors() throws Exception {
        StubServer server = StartHarness.startServer();
        UserInfo user = DoorHarness.signIn(server);
        // Two floors: 3 with directionFlag 0 and 5 with directionFlag 1; the floor picked is 5,
        // the second.
        JSONArray floors = new JSONArray()
                .put(new JSONObject().put("floor", "3").put("manufacturerFloor", "3").put("directionFlag", 0))
                .put(new JSONObject().put("floor", "5").put("manufacturerFloor", "5").put("directionFlag", 1));
        // elevTag holds two comma-separated tags; only EL-1 gets a device, and the command is read
        // from that device.
        JSONObject elevator = new JSONObject().put("elevId", "E1").put("elevTag", "EL-9,EL-1").put("elevName", "1号梯")
                .put("elevType", "0").put("floors", floors);
        server.table("elevatorGroups").add(new JSONObject().put("communityId", user.communityId).put("buildUnit", "1栋1单元")
                .put("keyU", "KEY-1").put("elevGroupList", new JSONArray().put(elevator)));
        DoorDevice controller = DoorDevice.putInRange("EL-1");

        ElevatorControlActivity page = StartHarness.open(new Intent(RuntimeEnvironment.getApplication(), ElevatorControlActivity.class));
        // The grid is polled for until findViewById finds it on the page.
        assertTrue(StartHarness.runUntil(() -> page.findViewById(R.id.elevator_group_gridview) != null));
        RecyclerView grid = page.findViewById(R.id.elevator_group_gridview);
        DoorHarness.layout(grid);
        // The first elevator's icon opens the floor dialog, which is the latest dialog read next.
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.elevator_item_icon).performClick();

        ListView floorList = ShadowDialog.getLatestDialog().findViewById(R.id.alert_list_content);
        // Position 1 is floor 5.
        floorList.performItemClick(null, 1, 1);
        // The expected command then reads 05 for floor 5, 00, 02 for two floors, 03 for floor 3
        // with flag 0, and 85 for floor 5 with flag 1, since 5 + 128 = 133, which is 85 in hex.
        assertTrue(StartHarness.runUntil(() -> "已呼叫电梯到5层".equals(StartHarness.latestToast())));
        // floor number, 0, floor count, then each floor (+128 with a direction flag)
        assertEquals("[elevator:0500020385]", controller.getCommands().toString());
    }
}
