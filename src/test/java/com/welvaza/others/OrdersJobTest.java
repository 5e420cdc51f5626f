/*
 * Drives the group-buying order screens of "my orders" (menu 803) and the cart checkout (menu 802)
 * under Robolectric, against a stub server. Each test puts an order, goods, cart or address rows
 * into the server's tables, walks the screens through the shared harness, and polls the returned
 * JSON rows or the screens for the result. The `detail` helper reaches an order's detail through
 * the list screen. `chooseReason` answers the reasons dialog that cancelling and returning open
 * after their confirmation.
 */
package com.welvaza.others;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.welvaza.must.address.ui.AddAddressActivity;
import com.welvaza.others.module.cart.ui.ShoppingCartActivity;
import com.welvaza.others.module.orders.ui.AllOrdersActivity;
import com.welvaza.others.module.orders.ui.FirmOrderActivity;
import com.welvaza.others.module.orders.ui.MyOrdersActivity;
import com.welvaza.others.module.orders.ui.OrdersDetailActivity;
import com.welvaza.server.StubServer;
import com.welvaza.start.ShadowMMKV;
import com.welvaza.start.StartHarness;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** All orders from the "me" menu, the resident's group-buying orders, an order's detail: paying, cancelling, deleting, returning it, the message to the seller. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMMKV.class)
public class OrdersJobTest {

    /**
     * Replaced in each `setUp`; the stub holds the orders, carts and addresses tables.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = OrdersHarness.start();
    }

    @After
    public void tearDown() {
        // Stopped statically, so this also runs after the cancel test has already stopped the
        // server.
        StubServer.stop();
    }

    /**
     * Adds one order with the fixed id 100001 and a single apple item of price 46. It returns the
     * same object that the tests later poll for status changes.
     */
    private JSONObject order(int status, int payStatus, int lpStatus) throws Exception {
        JSONObject order = new JSONObject().put("orderId", "100001").put("userId", "1").put("orderDate", "2026-01-02 10:00:00")
                .put("totalFee", 46).put("status", status).put("payStatus", payStatus).put("lpStatus", lpStatus)
                .put("nickName", "果园").put("address", "1栋101").put("consignee", "张三").put("phone", StartHarness.TEL)
                .put("orderItemList", new JSONArray().put(new JSONObject().put("orderItemId", 1).put("offerName", "团购苹果")
                        .put("specName", "半箱").put("salePrice", 46).put("ofrQuantity", 1)));
        // statusType follows the two flags: payStatus 0 gives "7", otherwise lpStatus 0 gives "8",
        // otherwise "9". So order(1, 1, 1) is stored with "9".
        server.table("orders").add(order.put("statusType", payStatus == 0 ? "7" : lpStatus == 0 ? "8" : "9"));
        return order;
    }

    /** The order's detail, from the group-buying orders of "my orders" (me menu 803). */
    private OrdersDetailActivity detail() throws Exception {
        // Menu code 803 opens all orders; its group-buying button leads to the resident's list of
        // group-buying orders.
        AllOrdersActivity all = StartHarness.open(OrdersHarness.menuIntent(server, "803"));
        all.findViewById(R.id.btn_groupbuy_order).performClick();
        MyOrdersActivity mine = StartHarness.next(all);
        OrdersHarness.tapText(mine, "团购苹果");
        OrdersDetailActivity detail = StartHarness.next(mine);
        // Waits until the address shows, so the detail has loaded before the caller taps its
        // buttons.
        OrdersHarness.shows(detail, "1栋101");
        return detail;
    }

    /** Picks the reason of the row in the reasons dialog and confirms it. */
    private static void chooseReason(int row) throws InterruptedException {
        // The dialog and its list are created after the confirmation, so both are polled before
        // use.
        assertTrue(StartHarness.runUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.alert_list) != null));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView reasons = dialog.findViewById(R.id.alert_list);
        // The reasons can arrive after the dialog shows; the count must exceed `row` for the
        // chosen row to exist.
        assertTrue(StartHarness.runUntil(() -> reasons.getAdapter() != null && reasons.getAdapter().getCount() > row));
        // The row view comes straight from the adapter and is clicked off screen, which relies on
        // the row's own click handler picking the reason.
        reasons.getAdapter().getView(row, null, reasons).performClick();
        // Confirms the picked reason, which sends the request.
        dialog.findViewById(R.id.alert_lbtn).performClick();
    }

    @Test
    public void myOrdersListTheOrderWhoseDetailOpensThePayment() throws Exception {
        order(1, 0, 0);
        OrdersDetailActivity detail = detail();
        OrdersHarness.shows(detail, "46");

        // On an unpaid order the right button leads to payment, after the confirmation below.
        detail.findViewById(R.id.btn_right).performClick();
        OrdersHarness.tapDialog(detail.getString(R.string.ok));
        // The payment screen is started asynchronously, so the test polls before it takes the
        // intent.
        assertTrue(StartHarness.runUntil(() -> shadowOf(detail).peekNextStartedActivity() != null));
        Intent pay = shadowOf(detail).getNextStartedActivity();
        assertEquals("com.hdwy.uhome.action.PAY_METHOD_SELECT", pay.getAction());
        // The order id reaches the payment screen as extra_data2.
        assertEquals("100001", pay.getStringExtra("extra_data2"));
    }

    @Test
    public void anUnpaidOrderIsCancelledForAReasonAndThenDeleted() throws Exception {
        JSONObject order = order(1, 0, 0);
        OrdersDetailActivity detail = detail();
        detail.findViewById(R.id.btn_left).performClick();
        OrdersHarness.tapDialog(detail.getString(R.string.ok));
        // In these tests reason row 1 is stored as returnId "2", and row 2 (in the return test) as
        // "3".
        chooseReason(1);
        // The cancel request moves status from 1 to 4; deleting afterwards moves it to 5.
        assertTrue(StartHarness.runUntil(() -> order.optInt("status") == 4));
        assertEquals("2", order.optString("returnId"));
        OrdersHarness.shows(detail, detail.getString(R.string.orders_closed));

        OrdersHarness.tapText(detail, detail.getString(R.string.delete_order));
        OrdersHarness.tapDialog(detail.getString(R.string.ok));
        assertTrue(StartHarness.runUntil(() -> order.optInt("status") == 5));
        // After the deletion the detail screen closes itself.
        assertTrue(detail.isFinishing());
    }

    @Test
    public void aReceivedOrderIsReturnedForAReason() throws Exception {
        // Paid and with lpStatus 1, so statusType is "9" and the detail offers to return the
        // order.
        JSONObject order = order(1, 1, 1);
        OrdersDetailActivity detail = detail();
        OrdersHarness.shows(detail, detail.getString(R.string.orders_to_receive));
        OrdersHarness.tapText(detail, detail.getString(R.string.return_order));
        OrdersHarness.tapDialog(detail.getString(R.string.ok));
        chooseReason(2);
        assertTrue(StartHarness.runUntil(() -> order.optInt("status") == 7));
        assertEquals("3", order.optString("returnId"));
        OrdersHarness.shows(detail, detail.getString(R.string.orders_returning));
    }

    @Test
    public void aCancelThatCannotReachTheServerSaysWhy() throws Exception {
        order(1, 0, 0);
        AllOrdersActivity all = StartHarness.open(OrdersHarness.menuIntent(server, "803"));
        all.findViewById(R.id.btn_groupbuy_order).performClick();
        MyOrdersActivity mine = StartHarness.next(all);
        OrdersHarness.shows(mine, "团购苹果");
        // The server is stopped after the list has loaded, so the cancel request that follows has
        // no server to reach.
        StubServer.stop();
        OrdersHarness.tapText(mine, mine.getString(R.string.cancel_order));
        // The toast text is the client's own message for a missing connection.
        assertTrue(StartHarness.runUntil(() -> "客户端无有效网络连接".equals(StartHarness.latestToast())));
    }

    @Test
    public void theMessageToTheSellerShowsInTheOrder() throws Exception {
        // Creates goods with one spec; its gbId and the first spec's specId tie the cart row to
        // it.
        JSONObject apples = OrdersHarness.goods(server, 2, "团购苹果", "果园", new Object[]{"半箱", "46", 5});
        server.table("carts").add(new JSONObject().put("oid", 1).put("userId", "1").put("gbId", apples.getInt("gbId"))
                .put("specId", apples.getJSONArray("purchasePricings").getJSONObject(0).getInt("specId")).put("nums", 1));
        server.table("addresses").add(new JSONObject().put("id", 1).put("userId", "1").put("addressInfo", "1栋101")
                .put("consignee", "张三").put("consigneePhone", StartHarness.TEL).put("isDefault", 1));
        server.table("addresses").add(new JSONObject().put("id", 2).put("userId", "1").put("addressInfo", "2栋202")
                .put("consignee", "李四").put("consigneePhone", "13900000002").put("isDefault", 0));

        ShoppingCartActivity cart = StartHarness.open(OrdersHarness.menuIntent(server, "802"));
        OrdersHarness.shows(cart, "团购苹果");
        // Selects every cart row before checkout, so the apple row is part of the order.
        cart.findViewById(R.id.choose_all).performClick();
        cart.findViewById(R.id.pay_accounts).performClick();
        FirmOrderActivity confirm = StartHarness.next(cart);
        // a finger on an address's edit word opens the address form
        OrdersHarness.shows(confirm, "1栋101");
        confirm.findViewById(R.id.deliver_info).performClick();
        Activity addresses = StartHarness.next(confirm);
        ListView rows = addresses.findViewById(R.id.list);
        assertTrue(StartHarness.runUntil(() -> rows.getChildCount() > 0));
        // A touch, not a click, so the test also checks that the edit word can be hit on screen.
        StartHarness.touchOnScreen(addresses, rows.getChildAt(0).findViewById(R.id.edit_address));
        assertTrue("a finger on the edit word opened nothing", StartHarness.runUntil(() -> shadowOf(addresses).peekNextStartedActivity() != null));
        assertEquals(AddAddressActivity.class.getName(), shadowOf(addresses).getNextStartedActivity().getComponent().getClassName());
        // Choosing row 1 switches the order to the second address, whose consignee is 李四.
        OrdersHarness.chooseAddress(confirm, 1, "张三", StartHarness.TEL, "1栋101");
        OrdersHarness.shows(confirm, "2栋202");
        // The message field may be added after the address changes, so the test polls for it
        // first.
        assertTrue(StartHarness.runUntil(() -> confirm.findViewById(R.id.message_to_seller) != null));
        // one message to the seller, not one more in each goods row
        assertEquals(1, count(confirm.getWindow().getDecorView(), R.id.message_to_seller));
        ((EditText) confirm.findViewById(R.id.message_to_seller)).setText("请放门口");
        confirm.findViewById(R.id.firm_order_btn).performClick();
        assertTrue(StartHarness.runUntil(() -> server.table("orders").size() == 1));
        // The seller message is stored in the order's exp field.
        assertEquals("请放门口", server.table("orders").get(0).optString("exp"));
        assertEquals("李四", server.table("orders").get(0).optString("consignee"));

        // Placing the order opens the resident's order list, whose detail must show the message.
        MyOrdersActivity orders = StartHarness.next(confirm);
        OrdersHarness.tapText(orders, "团购苹果");
        OrdersHarness.shows(StartHarness.next(orders), "请放门口");
    }

    /**
     * Counts the views with the given id in the whole tree, the root included, by recursing
     * through every `ViewGroup` child.
     */
    private static int count(View view, int id) {
        int found = view.getId() == id ? 1 : 0;
        // The `instanceof` check in the loop condition ends the loop at once for views that are
        // not groups.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found += count(((ViewGroup) view).getChildAt(i), id);
        }
        return found;
    }
}
