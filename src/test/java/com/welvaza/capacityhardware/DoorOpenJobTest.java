/*
 * Checks door opening from the community home against a StubServer that each test starts itself.
 * DoorHarness signs in a user and adds doors, and DoorDevice records the commands that a door in
 * range receives. Each test builds MainActivity, opens the door list through DoorHarness, then
 * polls for toasts, server rows, started intents or dialogs, since answers arrive on other
 * threads. Some tests shape the server's answers first, with a blocking handler, lottery rows or a
 * changed community field. tearDown stops the server after every test.
 */
package com.welvaza.capacityhardware;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.welvaza.capacityhardware.module.doorV2.ui.OpenDoorGuideActivity;
import com.welvaza.capacityhardware.module.doorV3.ui.DoorListActivityV3;
import com.welvaza.common.view.ScratchTicketDialog;
import com.welvaza.common.view.menu.OpenRedPacketDialog;
import com.welvaza.model.common.model.UserInfo;
import com.welvaza.must.home.MainActivity;
import com.welvaza.server.StubServer;
import com.welvaza.start.ShadowMMKV;
import com.welvaza.start.StartHarness;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import door.DoorDevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Doors V3: the community home's open-door menu opens the door list, whose doors come from the
 * server stand-in, and a tap opens a Bluetooth door through the door controller.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMMKV.class)
public class DoorOpenJobTest {

    /**
     * There is no shared setUp, so each test starts its own server, and this stops it.
     */
    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void theOpenDoorMenuListsTheDoorsAndATapOpensABluetoothDoor() throws Exception {
        StubServer server = StartHarness.startServer();
        UserInfo user = DoorHarness.signIn(server);
        // Door 101, 东门, with the identifier BT-0101, which matches the device put in range on the
        // next line.
        DoorHarness.addDoor(server, user, 101, "东门", "1", "BT-0101");
        // The returned device records each command it receives, which is how the open is checked
        // below.
        DoorDevice door = DoorDevice.putInRange("BT-0101");
        // the community's prize page for an opened door
        server.table("giftActivities").add(new JSONObject().put("communityId", user.communityId).put("from", "openDoor")
                .put("forwardType", "10").put("forwardUrl", server.baseUrl() + "h5/door-prize"));

        // MainActivity is built with its MAIN action, and setup() leaves it resumed and visible
        // before openFirstDoor drives it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent("com.hdwy.uhome.action.MAIN")).setup().get();
        DoorListActivityV3 page = DoorHarness.openFirstDoor(main);
        assertEquals("[东门]", StartHarness.texts(page.findViewById(R.id.door_list)).toString());
        // The door page shows 开门成功 after the open; by then the command list holds exactly one
        // open, for door-101.
        assertTrue(StartHarness.runUntil(() -> "开门成功".equals(StartHarness.latestToast())));
        assertEquals("[open:door-101]", door.getCommands().toString());
        // the opening is told to the activities (an event and a behaviour that earns points), and its prize page opens
        assertTrue(StartHarness.runUntil(() -> server.findOne("activityEvents", "eventName", "openDoor") != null));
        assertTrue(StartHarness.runUntil(() -> server.findOne("behaviors", "code", "opendoor") != null));
        // peek waits for the start without consuming it, so getNextStartedActivity below still
        // returns the prize page's intent with its params_url extra.
        assertTrue(StartHarness.runUntil(() -> shadowOf(page).peekNextStartedActivity() != null));
        assertEquals(server.baseUrl() + "h5/door-prize", shadowOf(page).getNextStartedActivity().getStringExtra("params_url"));
    }

    @Test
    public void aPrizeRequestThatFailsAfterTheDoorOpensShowsTheNetworkToast() throws Exception {
        StubServer server = StartHarness.startServer();
        UserInfo user = DoorHarness.signIn(server);
        DoorHarness.addDoor(server, user, 101, "东门", "1", "BT-0101");
        DoorDevice.putInRange("BT-0101");
        // the server fails the prize request (the activity and lottery helper's), once the door page has told 开门成功
        final CountDownLatch doorOpened = new CountDownLatch(1);
        // The handler blocks the request until the latch opens or 20 s pass, then throws. When the
        // door opens within 20 s, the failure reaches the app only after 开门成功 has shown.
        server.handle("/uhomecp-app/ecomm/activity/checkActivity.json", request -> {
            doorOpened.await(20, TimeUnit.SECONDS);
            throw new IllegalStateException("the prize service is down");
        });

        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent("com.hdwy.uhome.action.MAIN")).setup().get();
        DoorHarness.openFirstDoor(main);
        assertTrue(StartHarness.runUntil(() -> "开门成功".equals(StartHarness.latestToast())));
        // a toast within a second of the last one is not shown: this one comes later on a phone
        StartHarness.forgetLastTapAndToast();
        // Releases the blocked handler, whose exception becomes the failed answer that is expected
        // to show the 网络请求失败 toast.
        doorOpened.countDown();
        assertTrue(StartHarness.runUntil(() -> "网络请求失败".equals(StartHarness.latestToast())));
    }

    @Test
    public void theDoorListLeftBeforeItShowsClosesWithoutACrash() throws Exception {
        StubServer server = StartHarness.startServer();
        DoorHarness.signIn(server);
        // Runs create, start, stop and destroy without ever resuming. Nothing is asserted, so the
        // test passes as long as none of these steps throws.
        Robolectric.buildActivity(DoorListActivityV3.class, new Intent()).create().start().stop().destroy();
    }

    @Test
    public void aDoorsRedPacketAndScratchCardShowThePrizeDrawnWhileAChanceIsLeft() throws Exception {
        StubServer server = StartHarness.startServer();
        UserInfo user = DoorHarness.signIn(server);
        DoorHarness.addDoor(server, user, 101, "东门", "1", "BT-0101");
        DoorDevice.putInRange("BT-0101");
        // one draw each: a red packet of 8.88 and a scratch card's thermos
        server.table("lotteries").add(new JSONObject().put("lotteryId", "door-red").put("freeLotterys", 1).put("prizes", new JSONArray()
                .put(new JSONObject().put("prizeId", 1).put("prizeName", "开门红包").put("prizeType", "20").put("price", 888).put("stock", 5))));
        server.table("lotteries").add(new JSONObject().put("lotteryId", "door-card").put("freeLotterys", 1).put("prizes", new JSONArray()
                .put(new JSONObject().put("prizeId", 2).put("prizeName", "开门保温杯").put("prizeType", "10").put("stock", 5))));
        // forwardType "20" with lottery door-red makes the open show a red packet; gift is kept in
        // a variable so the part below can switch it to the scratch card.
        JSONObject gift = new JSONObject().put("communityId", user.communityId).put("from", "openDoor").put("forwardType", "20")
                .put("lotteryId", "door-red");
        server.table("giftActivities").add(gift);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent("com.hdwy.uhome.action.MAIN")).setup().get();

        DoorHarness.openFirstDoor(main);
        assertTrue(prizeShown(OpenRedPacketDialog.class));
        Dialog packet = ShadowDialog.getLatestDialog();
        // btn_open must be visible before the packet is opened and hidden once the amount 8.88 is
        // filled in.
        assertTrue(packet.findViewById(R.id.btn_open).isShown());
        packet.findViewById(R.id.btn_open).performClick();
        assertTrue(StartHarness.runUntil(() -> "8.88".contentEquals(((TextView) packet.findViewById(R.id.tv_money)).getText())));
        assertFalse(packet.findViewById(R.id.btn_open).isShown());

        // a scratch card: its prize is in the winning records; with no chance left the card shows no prize
        gift.put("forwardType", "40").put("lotteryId", "door-card");
        // The second open of door 101 shows a ScratchTicketDialog drawn from door-card, and its
        // 去参与 button leads to the winning records.
        DoorListActivityV3 page = DoorHarness.openFirstDoor(main);
        assertTrue(prizeShown(ScratchTicketDialog.class));
        Dialog card = ShadowDialog.getLatestDialog();
        assertEquals("去参与", ((TextView) card.findViewById(R.id.btn_go)).getText().toString());
        card.findViewById(R.id.btn_go).performClick();
        Activity records = StartHarness.next(page);
        assertTrue(StartHarness.runUntil(() -> StartHarness.texts(records).contains("开门保温杯")));
        // A third open must show a new ScratchTicketDialog; the earlier card being the latest
        // dialog would not count.
        DoorHarness.openFirstDoor(main);
        assertTrue(prizeShown(ScratchTicketDialog.class) && ShadowDialog.getLatestDialog() != card);
        assertEquals("", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.btn_go)).getText().toString());
    }

    /**
     * Waits for the door page's prize dialog with the clock held: the page closes 3 s after 开门成功, and a
     * dialog that its answers show after that does not open.
     */
    private static boolean prizeShown(Class<? extends Dialog> type) throws InterruptedException {
        assertTrue(StartHarness.runUntil(() -> "开门成功".equals(StartHarness.latestToast())));
        // Waits up to 20 s of wall time. Each pass runs only the main-looper tasks already due,
        // without moving the clock, then sleeps 10 ms, so the page's 3 s close never comes due
        // while the dialog is awaited.
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; Thread.sleep(10)) {
            ShadowLooper.idleMainLooper();
            // The latest dialog must be of the requested type and still showing, so a dismissed
            // dialog or one of another type does not end the wait.
            if (type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing()) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void theDoorTabOpensTheGuideWhereTheCommunityHasNoPhoneOpening() throws Exception {
        StubServer server = StartHarness.startServer();
        // Community 1's sign is set to "0" before sign-in; the door tab is then expected to open
        // the guide instead of the door list.
        server.findOne("communities", "id", "1").put("sign", "0");
        DoorHarness.signIn(server);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent("com.hdwy.uhome.action.MAIN")).setup().get();
        final TabLayout tabs = main.findViewById(com.welvaza.must.R.id.tab_layout);
        // The tab count is polled until six tabs exist, and then the sixth tab, index 5, is tapped
        // through its view.
        assertTrue(StartHarness.runUntil(() -> tabs.getTabCount() == 6));
        tabs.getTabAt(5).view.performClick();
        OpenDoorGuideActivity guide = StartHarness.next(main);
        assertTrue(StartHarness.texts(guide).contains("您所在的小区暂未开通手机开门"));
    }
}
