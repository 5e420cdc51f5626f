package com.welvaza.capacityhardware;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.welvaza.capacityhardware.module.doorV3.ui.DoorListActivityV3;
import com.welvaza.model.common.model.UserInfo;
import com.welvaza.must.home.MainActivity;
import com.welvaza.server.StubServer;
import com.welvaza.start.ShadowMMKV;
import com.welvaza.start.StartHarness;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import door.DoorDevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
    }
}
