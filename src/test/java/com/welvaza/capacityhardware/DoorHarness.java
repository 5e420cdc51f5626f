/*
 * Brings each door and elevator test to the same signed-in, Bluetooth-ready starting point, then
 * drives the door screens with clicks and touch events. Each door a test adds is a row in the
 * StubServer's "doors" table, tied to the resident's communityId. A door opens only when its
 * deviceId matches a device the test put in range. layout is a precondition of openFirstDoor and
 * drag: findViewHolderForAdapterPosition gives null for a position with no laid-out item, so both
 * lay the list out before they look an item up.
 */
package com.welvaza.capacityhardware;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.welvaza.capacityhardware.module.doorV3.ui.DoorListActivityV3;
import com.welvaza.model.base.preferences.UserInfoPreferences;
import com.welvaza.model.common.model.UserInfo;
import com.welvaza.must.home.MainActivity;
import com.welvaza.server.StubServer;
import com.welvaza.start.StartHarness;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the door and elevator job tests share: a resident of a signed community with Bluetooth and
 * location on, the community's doors on the server stand-in, and opening the screen that an Intent
 * names, as the system does for the app.
 */
final class DoorHarness {

    private DoorHarness() {
    }

    /** Signs the resident in (the seeded community has signed its contract); Bluetooth and location are on. */
    static UserInfo signIn(StubServer server) throws Exception {
        UserInfo user = StartHarness.signIn(server);
        StartHarness.grantPermissions();
        Application app = RuntimeEnvironment.getApplication();
        // Android ties Bluetooth scanning to location permission and an enabled location provider,
        // so both are set here on top of what StartHarness.grantPermissions grants.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        BluetoothAdapter.getDefaultAdapter().enable();
        // The returned user is the one UserInfoPreferences holds; its communityId is what addDoor
        // and the tests' own rows use.
        return UserInfoPreferences.getInstance().getUserInfo();
    }

    /** A door of the resident's community as the server holds it. */
    static void addDoor(StubServer server, UserInfo user, long doorId, String name, String deviceType, String deviceId)
            throws Exception {
        // doorIdStr is what an opening sends: doorId 101 becomes "door-101", which the tests then
        // find as "open:door-101" among the device's commands.
        server.table("doors").add(new JSONObject().put("doorId", doorId).put("name", name).put("deviceType", deviceType)
                .put("deviceId", deviceId).put("doorIdStr", "door-" + doorId).put("doorType", 1)
                .put("communityId", user.communityId));
    }

    /** From the community home's 一键开门, a tap on the first door of the list; the door page that opened it. */
    static DoorListActivityV3 openFirstDoor(MainActivity main) throws Exception {
        // Clearing the toasts lets a later wait for 开门成功 match only this opening, since one test
        // opens doors three times from the same MainActivity.
        StartHarness.forgetLastTapAndToast();
        ShadowToast.reset();
        final View home = main.findViewById(com.welvaza.must.R.id.tab_content);
        StartHarness.runUntil(() -> StartHarness.findText(home, "一键开门") != null);
        ((View) StartHarness.findText(home, "一键开门").getParent()).performClick();
        DoorListActivityV3 page = StartHarness.next(main);
        final RecyclerView list = page.findViewById(R.id.door_list);
        StartHarness.runUntil(() -> list.getAdapter().getItemCount() > 0);
        layout(list);
        StartHarness.tap(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.image_container));
        return page;
    }

    /**
     * A finger holds the item at one position until the drag starts, moves it onto the item at the
     * other position and lets go.
     */
    static void drag(RecyclerView list, int from, int to) throws InterruptedException {
        View item = list.findViewHolderForAdapterPosition(from).itemView;
        View target = list.findViewHolderForAdapterPosition(to).itemView;
        float x = item.getLeft() + item.getWidth() / 2f;
        float y = item.getTop() + item.getHeight() / 2f;
        // a little past the other item's middle, so that the dragged item covers it
        float toX = x + (target.getLeft() - item.getLeft()) * 1.25f;
        float toY = y + (target.getTop() - item.getTop()) * 1.25f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The drag is started by this long click, not by holding the finger down.
        item.findViewById(R.id.image_container).performLongClick();
        // Ten moves 20 ms apart each cover a tenth of the way; the layout after each move lets the
        // list place its items for the new order before the next move.
        for (int step = 1; step <= 10; step++) {
            list.dispatchTouchEvent(MotionEvent.obtain(now, now + step * 20, MotionEvent.ACTION_MOVE,
                    x + (toX - x) * step / 10, y + (toY - y) * step / 10, 0));
            layout(list);
        }
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 300, MotionEvent.ACTION_UP, toX, toY, 0));
        // Waiting 500 ms lets the work posted after the release run before the last layout, so the
        // order the test reads has settled.
        StartHarness.runFor(500);
        layout(list);
    }

    /** Lays the view out on a phone-sized screen, so that its list items exist. */
    static void layout(View view) {
        // The width is fixed at 1080 and the height capped at 1920: a list whose items need 600
        // pixels is 600 high, and items past 1920 get no views.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 1080, view.getMeasuredHeight());
    }
}
