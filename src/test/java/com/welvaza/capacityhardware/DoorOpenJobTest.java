package com.welvaza.capacityhardware;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.welvaza.capacityhardware.module.doorV3.ui.DoorListActivityV3;
import com.welvaza.model.common.model.UserInfo;
import com.welvaza.server.StubServer;
import com.welvaza.start.ShadowMMKV;
import com.welvaza.start.StartHarness;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import door.DoorDevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Door list: the community's doors come from the server stand-in and a tap opens a Bluetooth door. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMMKV.class)
public class DoorOpenJobTest {

    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void tappingABluetoothDoorOpensItThroughTheDoorController() throws Exception {
        StubServer server = StartHarness.startServer();
        UserInfo user = StartHarness.signIn(server);
        server.table("doors").add(new JSONObject().put("doorId", 101).put("name", "东门").put("deviceType", "1")
                .put("deviceId", "BT-0101").put("doorIdStr", "door-101").put("doorType", 1).put("communityId", user.communityId));
        DoorDevice door = DoorDevice.putInRange("BT-0101");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        BluetoothAdapter.getDefaultAdapter().enable();

        Intent open = new Intent("com.hdwy.uhome.action.OPEN_DOOR_LIST");
        assertEquals(DoorListActivityV3.class.getName(), app.getPackageManager().resolveActivity(open, 0).activityInfo.name);
        DoorListActivityV3 page = Robolectric.buildActivity(DoorListActivityV3.class, open).setup().get();
        final RecyclerView list = page.findViewById(R.id.door_list);
        assertTrue(StartHarness.runUntil(() -> list.getAdapter().getItemCount() == 1));
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());

        StartHarness.tap(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.image_container));
        assertTrue(StartHarness.runUntil(() -> "开门成功".equals(StartHarness.latestToast())));
        assertEquals("[open:door-101]", door.getCommands().toString());
    }
}
