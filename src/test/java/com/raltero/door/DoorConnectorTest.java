/*
 * Drives DoorConnector against DoorDevice's simulated radio range and records only the open
 * results through a status listener. Each call to open builds a new connector, starts it, waits up
 * to 5 s for one result and releases it. Prepare and device statuses are ignored. The tests cover
 * a Bluetooth door that opens, searches that fail by door kind, an elevator call and how device
 * types map to categories.
 */
package com.raltero.door;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.raltero.door.callback.DoorStatusListener;
import com.raltero.door.contacts.DoorCategory;
import com.raltero.door.model.DoorStatusInfo;
import com.raltero.door.status.DevicesStatus;
import com.raltero.door.status.OpenStatus;
import com.raltero.door.status.PrepareStatus;
import com.raltero.door.utils.DoorCategoryResolver;
import com.raltero.door.utils.DoorConnector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import door.DoorDevice;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DoorConnectorTest {

    /**
     * Holds at most 4 results; each open call takes out one.
     */
    private final BlockingQueue<Object[]> results = new ArrayBlockingQueue<>(4);

    private final DoorStatusListener listener = new DoorStatusListener() {
        @Override
        public void onPrepareStatus(PrepareStatus status, DoorStatusInfo info, Object detailObject) {
        }

        @Override
        public void onDevicesStatus(DevicesStatus status, DoorStatusInfo info, Object detailObject) {
        }

        @Override
        public void onOpenStatus(OpenStatus status, DoorStatusInfo info, Object detailObject) {
            // Stored as status, request info and detail object, the order in which open reads them
            // back.
            results.add(new Object[]{status, info, detailObject});
        }
    };

    /** A door request as the hardware code builds it (DoorRequestFactory.buildRequest). */
    private static DoorStatusInfo doorRequest(String deviceType, String deviceId, String ssid, long doorId) {
        // The category comes from the device type, always with "1" as the second argument.
        // doorIdStr becomes "door-" plus the id, which the open command carries, e.g.
        // "open:door-101".
        DoorStatusInfo request = new DoorStatusInfo();
        request.category = DoorCategoryResolver.resolve(deviceType, "1");
        request.deviceId = deviceId;
        request.ssid = ssid;
        request.doorIdStr = "door-" + doorId;
        request.doorId = doorId;
        return request;
    }

    /**
     * The listener is set after start, so the test relies on the open status being reported only
     * after this call.
     */
    private OpenStatus open(DoorStatusInfo request) throws InterruptedException {
        DoorConnector connector = new DoorConnector(RuntimeEnvironment.getApplication());
        connector.setRequest(request);
        connector.start();
        connector.setStatusListener(listener);
        // poll returns null after 5 s without a result. release runs before the check, so the
        // connector is freed whether or not a status came.
        Object[] result = results.poll(5, TimeUnit.SECONDS);
        connector.release();
        assertTrue("no open status reported", result != null);
        // The reported info must equal the request that was sent.
        assertEquals(request, result[1]);
        return (OpenStatus) result[0];
    }

    @Test
    public void bluetoothDoorInRangeOpensAndGetsTheCommand() throws Exception {
        // The returned device records the commands it receives.
        DoorDevice device = DoorDevice.putInRange("BT-0101");
        DoorStatusInfo request = doorRequest("1", "BT-0101", null, 101);
        assertEquals(DoorCategory.DOORCATEGORY_BLUETOOTH, request.category);

        assertEquals(OpenStatus.OPENDOOR_SUCCESS, open(request));
        assertEquals("open:door-101", device.getCommands().get(0));
    }

    @Test
    public void doorsOutOfRangeReportSearchFailByKind() throws Exception {
        // Makes sure BT-0202 is out of range, whatever earlier code put in range.
        DoorDevice.removeFromRange("BT-0202");
        assertEquals(OpenStatus.BLUETOOTH_SEARCH_FAIL, open(doorRequest("2", "BT-0202", null, 202)));
        // A Wi-Fi door is looked for by its ssid, not its device id.
        DoorDevice.putInRange("WIFI-DEVICE-303");
        // Putting the device id in range shows that the id alone is not enough: the ssid
        // "door-ap-303" is not in range, so the search fails.
        assertEquals(OpenStatus.WIFIDOOR_SEARCH_FAIL, open(doorRequest("4", "WIFI-DEVICE-303", "door-ap-303", 303)));
    }

    @Test
    public void elevatorCallGoesToTheFirstTagInRangeWithTheFloors() throws Exception {
        // Only EL-2 is in range; EL-1 comes first in the tags but is absent, so the call must go
        // to EL-2.
        DoorDevice elevator = DoorDevice.putInRange("EL-2");
        DoorStatusInfo request = new DoorStatusInfo();
        request.category = DoorCategory.ELEVATOR_WL;
        Map<String, Object> params = new HashMap<>();
        params.put("deviceTags", new String[]{"EL-1", "EL-2"});
        // The expected command writes each byte as two hex digits, so 0x85 appears as "85", not as
        // a negative value.
        params.put("floors_side", new byte[]{1, 0, 1, (byte) 0x85});
        request.params = params;

        assertEquals(OpenStatus.OPENDOOR_SUCCESS, open(request));
        assertEquals("elevator:01000185", elevator.getCommands().get(0));
    }

    @Test
    public void unknownDeviceTypesResolveToUnknown() {
        // An empty type and an unlisted one both give UNKNOWN_DEVICE; the "8" case shows the
        // second argument also decides the category.
        assertEquals(DoorCategory.UNKNOWN_DEVICE, DoorCategoryResolver.resolve("", "1"));
        assertEquals(DoorCategory.UNKNOWN_DEVICE, DoorCategoryResolver.resolve("42", "1"));
        assertEquals(DoorCategory.DOORCATEGORY_UHOME_COMMON, DoorCategoryResolver.resolve("8", "3"));
    }
}
