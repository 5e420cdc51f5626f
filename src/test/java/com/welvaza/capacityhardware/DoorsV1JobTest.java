/*
 * Walks the V1 door screens end to end. The common door list, built from CommonDoorPreferences,
 * leads to a grid of all the doors from the StubServer, and a tap on a grid door opens it and
 * closes the grid. The reopened common list then opens its doors by container. A door with no
 * device in range fails, after which the strategy page leads on to repair. Which doors open
 * depends only on which deviceIds are put in range.
 */
package com.welvaza.capacityhardware;

import android.app.Application;
import android.content.Intent;
import android.widget.GridView;

import com.welvaza.capacityhardware.module.doorV1.ui.OldAllDoorListActivity;
import com.welvaza.capacityhardware.module.doorV1.ui.OldCommonDoorListActivity;
import com.welvaza.capacityhardware.module.doorV2.ui.OpenDoorStrategyActivity;
import com.welvaza.model.common.model.UserInfo;
import com.welvaza.model.hardware.door.preferences.CommonDoorPreferences;
import com.welvaza.server.StubServer;
import com.welvaza.start.ShadowMMKV;
import com.welvaza.start.StartHarness;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

import door.DoorDevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Doors V1: all doors open from the list, the common door list shows the common doors, and a
 * door that fails to open leads to the open-door strategy.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMMKV.class)
public class DoorsV1JobTest {

    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void allDoorsAndTheCommonDoorsOpenAndAFailureLeadsToTheStrategy() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StubServer server = StartHarness.startServer();
        UserInfo user = DoorHarness.signIn(server);
        DoorHarness.addDoor(server, user, 1, "东门", "1", "BT-1");
        DoorHarness.addDoor(server, user, 2, "西门", "1", "BT-2");
        DoorHarness.addDoor(server, user, 3, "南门", "1", "BT-3");
        // Only east and south get devices; west's BT-2 stays out of range, so it is the door that
        // fails below. The common door entries written next are "id,name" strings matching each
        // door's doorId and name.
        DoorDevice east = DoorDevice.putInRange("BT-1");
        DoorDevice south = DoorDevice.putInRange("BT-3");
        // the common doors the resident set before
        CommonDoorPreferences.getInstance().putCommonDoorInfo(new ArrayList<>(Arrays.asList("1,东门", "2,西门")));

        OldCommonDoorListActivity common = StartHarness.open(new Intent(app, OldCommonDoorListActivity.class));
        common.findViewById(R.id.tx_more).performClick();
        final OldAllDoorListActivity all = StartHarness.next(common);
        final GridView doors = all.findViewById(R.id.dragView);
        assertTrue(StartHarness.runUntil(() -> doors.getCount() == 3));
        DoorHarness.layout(doors);
        // The grid keeps the order the doors were added in.
        assertEquals("[东门, 西门, 南门]", StartHarness.texts(doors).toString());
        // Position 2 is 南门, doorId 3, so its device must get "open:door-3".
        doors.performItemClick(null, 2, 2);
        assertTrue(StartHarness.runUntil(() -> "开门成功".equals(StartHarness.latestToast())));
        assertEquals("[open:door-3]", south.getCommands().toString());
        // A successful opening closes the all-doors grid.
        assertTrue(all.isFinishing());

        final OldCommonDoorListActivity again = StartHarness.open(new Intent(app, OldCommonDoorListActivity.class));
        assertTrue(StartHarness.runUntil(() -> StartHarness.texts(again).contains("西门")));
        // The reopened common list shows the two saved doors followed by its two fixed labels.
        assertEquals("[东门, 西门, 开门攻略, 更多门禁]", StartHarness.texts(again).toString());
        again.findViewById(R.id.door_details_container1).performClick();
        assertTrue(StartHarness.runUntil(() -> "[open:door-1]".equals(east.getCommands().toString())));
        assertTrue(StartHarness.runUntil(() -> "开门成功".equals(StartHarness.latestToast())));

        // the west door is out of range (a second later: the app shows no second toast within a second)
        StartHarness.runFor(1000);
        again.findViewById(R.id.door_details_container2).performClick();
        // With BT-2 out of range, the page itself shows 开门失败 and the toast gives the reason.
        assertTrue(StartHarness.runUntil(() -> StartHarness.texts(again).contains("开门失败")));
        assertEquals("未搜索到门禁设备", StartHarness.latestToast());
        again.findViewById(R.id.tx_always_failed_container).performClick();
        OpenDoorStrategyActivity strategy = StartHarness.next(again);
        assertEquals("[开门攻略, 报修]", StartHarness.texts(strategy).toString());
        strategy.findViewById(R.id.repair).performClick();
        // the repair link opens the service request screen
        assertTrue(StartHarness.next(strategy) instanceof com.welvaza.service.module.service.ui.ServiceTemplateHomeActivity);
    }
}
