/*
 * Exercises the delivery address screens against the stub server with a resident who is signed in.
 * One test adds two addresses, moves the default and deletes one; the other deletes an address the
 * server no longer holds. Screens are opened from the intents their parents start, and a child
 * screen's result is handed back by hand with receiveResult. Assertions check both the list's
 * adapter and the server's addresses table, matched by the signed-in user id.
 */
package com.welvaza.must;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.welvaza.model.base.preferences.UserInfoPreferences;
import com.welvaza.model.must.owner.model.AddressInfo;
import com.welvaza.server.StubServer;
import com.welvaza.start.ShadowMMKV;
import com.welvaza.start.StartHarness;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Delivery addresses from the owner info screen: add two, make the second the default, delete the first. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMMKV.class)
public class AddressJobTest {

    @After
    public void tearDown() {
        // Each test starts its own server; this stops it.
        StubServer.stop();
    }

    @Test
    public void theResidentAddsSetsDefaultAndDeletesAddresses() throws Exception {
        StubServer server = StartHarness.startServer();
        StartHarness.grantPermissions();
        // Signs in through the harness, giving the user id that the server's address rows are
        // keyed by.
        StartHarness.signIn(server);
        String userId = UserInfoPreferences.getInstance().getUserInfo().userId;

        Activity owner = StartHarness.open(new Intent("com.hdwy.uhome.action.PROFILE"));
        owner.findViewById(R.id.btn_adress).performClick();
        // The owner screen starts the address list for result.
        Activity addresses = StartHarness.open(shadowOf(owner).getNextStartedActivityForResult().intent);
        ListView list = addresses.findViewById(R.id.list);

        add(addresses, "张三", "13800000001", "1栋101");
        add(addresses, "李四", "13800000002", "2栋202");
        // The list reloads after each add; two adapter rows means both saves came back.
        assertTrue(StartHarness.runUntil(() -> list.getAdapter().getCount() == 2));
        List<JSONObject> rows = server.find("addresses", "userId", userId);
        assertEquals(2, rows.size());
        // The first address saved becomes the default on the server without any choice by the
        // resident.
        assertEquals(1, rows.get(0).getInt("isDefault"));

        row(list, 1).findViewById(R.id.default_address).performClick();
        // rows holds the server's own objects, so the changed flag shows up in them without
        // reading the table again; the wait is needed because the update arrives after the click.
        assertTrue(StartHarness.runUntil(() -> rows.get(1).optInt("isDefault") == 1));
        assertEquals(0, rows.get(0).getInt("isDefault"));

        // Position 0 is the first address, which is no longer the default; the one left must be
        // the second.
        row(list, 0).findViewById(R.id.delete_address).performClick();
        assertTrue(StartHarness.runUntil(() -> list.getAdapter().getCount() == 1));
        assertEquals("2栋202", ((AddressInfo) list.getAdapter().getItem(0)).addressInfo);
        assertEquals(1, server.find("addresses", "userId", userId).size());
    }

    /** An address deleted on another phone: deleting it here shows the server's answer, and the edit screen stays open. */
    @Test
    public void deletingAnAddressAlreadyGoneShowsTheServersAnswer() throws Exception {
        StubServer server = StartHarness.startServer();
        StartHarness.grantPermissions();
        StartHarness.signIn(server);
        // An address placed straight on the server, id 1, marked as the default.
        server.table("addresses").add(new JSONObject().put("id", 1).put("userId", UserInfoPreferences.getInstance().getUserInfo().userId)
                .put("addressInfo", "1栋101").put("consignee", "张三").put("consigneePhone", "13800000001").put("isDefault", 1));

        // an order's address choice, and the edit screen of the address
        Activity choose = StartHarness.open(new Intent("com.hdwy.uhome.action.ADDRESS_LIST").putExtra("extra_data1", 12820));
        ListView chooseList = choose.findViewById(R.id.list);
        assertTrue(StartHarness.runUntil(() -> chooseList.getAdapter().getCount() == 1));
        row(chooseList, 0).findViewById(R.id.edit_address).performClick();
        Activity edit = StartHarness.open(shadowOf(choose).getNextStartedActivityForResult().intent);
        // the owner info screen's address list
        Activity addresses = StartHarness.open(new Intent("com.hdwy.uhome.action.ADDRESS_LIST"));
        ListView list = addresses.findViewById(R.id.list);
        assertTrue(StartHarness.runUntil(() -> list.getAdapter().getCount() == 1));

        // Emptying the table while the screens still show the row leaves the app holding an
        // address the server has lost.
        server.table("addresses").clear();
        row(list, 0).findViewById(R.id.delete_address).performClick();
        // The toast shows the server's own message for the missing address.
        assertTrue(StartHarness.runUntil(() -> "地址不存在".equals(StartHarness.latestToast())));
        // Saving the edit of the lost address must leave the edit screen open.
        edit.findViewById(R.id.RButton).performClick();
        // Long enough for the save's answer to arrive before the screen is checked.
        StartHarness.runFor(1500);
        assertFalse(edit.isFinishing());
    }

    /**
     * Builds a fresh view for the position from the adapter, so its buttons can be clicked even
     * when the list has laid out no children.
     */
    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    private static void add(Activity addresses, String name, String phone, String address) throws Exception {
        // The add button has no id to look up, so it is found by its label text.
        View addButton = StartHarness.findText(addresses.getWindow().getDecorView(), addresses.getString(R.string.add_newaddress));
        addButton.performClick();
        ShadowActivity.IntentForResult adding = shadowOf(addresses).getNextStartedActivityForResult();
        Activity add = StartHarness.open(adding.intent);
        ((EditText) add.findViewById(R.id.user_name)).setText(name);
        ((EditText) add.findViewById(R.id.phone)).setText(phone);
        ((EditText) add.findViewById(R.id.adress)).setText(address);
        add.findViewById(R.id.btn_save).performClick();
        assertTrue(StartHarness.runUntil(add::isFinishing));
        // Robolectric does not pass results between activities on its own, so the add screen's
        // code and data are handed to the list by hand.
        shadowOf(addresses).receiveResult(adding.intent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
    }
}
