package com.welvaza.others;

import android.content.Intent;

import com.welvaza.others.module.orders.ui.AllOrdersActivity;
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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** All orders from the "me" menu, the resident's group-buying orders, an order's detail and paying it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMMKV.class)
public class OrdersJobTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = OrdersHarness.start();
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void myOrdersListTheOrderWhoseDetailOpensThePayment() throws Exception {
        server.table("orders").add(new JSONObject().put("orderId", "100001").put("userId", "1").put("orderDate", "2026-01-02 10:00:00")
                .put("totalFee", 46).put("status", 1).put("payStatus", 0).put("lpStatus", 0).put("statusType", "7")
                .put("nickName", "果园").put("address", "1栋101").put("consignee", "张三").put("phone", StartHarness.TEL)
                .put("orderItemList", new JSONArray().put(new JSONObject().put("orderItemId", 1).put("offerName", "团购苹果")
                        .put("specName", "半箱").put("salePrice", 46).put("ofrQuantity", 1))));

        AllOrdersActivity all = OrdersHarness.open(OrdersHarness.menuIntent(server, "803"));
        all.findViewById(R.id.btn_groupbuy_order).performClick();
        MyOrdersActivity mine = OrdersHarness.next(all);
        OrdersHarness.tapText(mine, "团购苹果");
        OrdersDetailActivity detail = OrdersHarness.next(mine);
        OrdersHarness.shows(detail, "1栋101");
        OrdersHarness.shows(detail, "46");

        detail.findViewById(R.id.btn_right).performClick();
        OrdersHarness.tapDialog(detail.getString(R.string.ok));
        assertTrue(StartHarness.runUntil(() -> shadowOf(detail).peekNextStartedActivity() != null));
        Intent pay = shadowOf(detail).getNextStartedActivity();
        assertEquals("com.hdwy.uhome.action.PAY_METHOD_SELECT", pay.getAction());
        assertEquals("100001", pay.getStringExtra("extra_data2"));
    }
}
