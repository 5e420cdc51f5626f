/*
 * Seeds the StubServer's expresses and sentExpresses tables and opens the express home by its
 * action. It follows one received parcel from the list to its detail and its QR page, then opens a
 * sent parcel from a message through IntentRouter. parcel derives each row's fields from its id,
 * so the number, the QR content and the imei that the detail shows all trace back to one call.
 */
package com.welvaza.communitybaseservices;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.ListView;

import com.framework.view.refresh.PullToRefreshListView;
import com.welvaza.common.utils.IntentRouter;
import com.welvaza.model.must.message.model.MessageInfo;
import com.welvaza.server.StubServer;
import com.welvaza.start.ShadowMMKV;
import com.welvaza.start.StartHarness;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Express parcels: the home page lists the parcels the server holds for the resident, a received
 * parcel opens with its pick-up code and its QR code, and a sent parcel's receipt message opens
 * the sent parcel's detail.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMMKV.class)
public class ExpressJobTest {

    @After
    public void tearDown() {
        StubServer.stop();
    }

    /**
     * For id 1 the row has expressNumber "SF1" and QRCodeContent "EXPRESS-1"; status is "待领取"
     * unless the caller puts another.
     */
    private static JSONObject parcel(int id, String company, String imei) throws Exception {
        return new JSONObject().put("id", id).put("version", 1).put("expressCompany", company)
                .put("expressNumber", "SF" + id).put("receiver", "王五").put("tel", "13800000088")
                .put("address", "1栋101").put("status", "待领取").put("imei", imei)
                .put("QRCodeContent", "EXPRESS-" + id).put("issueTime", "2026-03-01 09:30:00");
    }

    @Test
    public void receivedParcelsListAndOpenWithTheirCodesAndASentParcelOpensFromItsMessage() throws Exception {
        StubServer server = StartHarness.startServer();
        StartHarness.signIn(server);
        server.table("expresses").add(parcel(1, "顺丰", "8801"));
        server.table("expresses").add(parcel(2, "圆通", "8802"));
        // Parcel 3 has a different tel, and the assertions below expect it left off the home list,
        // which holds only parcels 1 and 2.
        server.table("expresses").add(parcel(3, "韵达", "8803").put("tel", "13900000099"));
        // The sent parcel has id 5, the objectId the receipt message carries further down.
        server.table("sentExpresses").add(parcel(5, "中通", "").put("sender", "赵六").put("status", "已寄出"));

        final Activity home = StartHarness.open(new Intent("com.hdwy.uhome.action.EXPRESS"));
        // The rows live in the ListView inside the PullToRefreshListView.
        final ListView list = ((PullToRefreshListView) home.findViewById(R.id.refresh_list)).getRefreshableView();
        assertTrue(StartHarness.runUntil(() -> list.getAdapter().getCount() == 2));
        // The texts serve as the failure message, so a failing run shows what the home held.
        assertTrue(StartHarness.texts(home).toString(), StartHarness.texts(home).contains("圆通") && !StartHarness.texts(home).contains("韵达"));

        // The two rows come in no fixed order, so the row is chosen by where 顺丰 appears; its
        // detail must then show imei 8801 and number SF1.
        int row = StartHarness.texts(list).indexOf("顺丰") < StartHarness.texts(list).indexOf("圆通") ? 0 : 1;
        // performItemClick is given the row's view as built by the adapter.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        final Activity detail = StartHarness.next(home);
        assertTrue(StartHarness.runUntil(() -> StartHarness.texts(detail).contains("8801")));
        assertTrue(StartHarness.texts(detail).toString(), StartHarness.texts(detail).contains("SF1"));

        detail.findViewById(R.id.RButton).performClick();
        Activity qr = StartHarness.next(detail);
        ImageView code = qr.findViewById(R.id.qrCode);
        // A bitmap in the qrCode view means the page drew a code.
        assertNotNull(((BitmapDrawable) code.getDrawable()).getBitmap());

        MessageInfo receipt = new MessageInfo();
        receipt.type = "100600";
        receipt.objectId = "5";
        // The message is opened from the home page, so the sent parcel's page is the next activity
        // that home started.
        IntentRouter.openMessage(home, receipt);
        final Activity sent = StartHarness.next(home);
        assertTrue(StartHarness.runUntil(() -> StartHarness.texts(sent).contains("赵六")));
        assertTrue(StartHarness.texts(sent).toString(), StartHarness.texts(sent).contains("中通"));
        // The status shown comes from the sent row, which replaced 待领取 with 已寄出.
        assertEquals("已寄出", ((android.widget.TextView) sent.findViewById(R.id.status)).getText().toString());
    }
}
