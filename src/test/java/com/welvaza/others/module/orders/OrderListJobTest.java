/*
 * Sends the pending-orders list request through OrderProcessor against a StubServer and checks how
 * the answer is turned into beans. Two orders are seeded with different statusType values, and the
 * request asks for "7". The result is one inner list per matching order, with one OrderItemBean
 * per item, each item carrying its order's fields.
 */
package com.welvaza.others.module.orders;

import com.framework.lib.net.RequestFactory;
import com.welvaza.others.module.orders.model.OrderItemBean;
import com.welvaza.others.module.orders.processor.OrderProcessor;
import com.welvaza.others.module.orders.request.OrderRequest;
import com.welvaza.server.AppHarness;
import com.welvaza.server.AppHarness.Outcome;
import com.welvaza.server.StubServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertEquals;

/** My orders, "to pay" tab: the list request OrdersToPayFragment sends, through OrderProcessor. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class OrderListJobTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHarness.start();
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    private static JSONObject item(String offer) throws Exception {
        return new JSONObject().put("offerName", offer).put("specName", "500g");
    }

    @Test
    public void pendingOrdersListOneBeanPerItemOfTheAskedType() throws Exception {
        server.table("orders").add(new JSONObject().put("orderId", "A1").put("statusType", "7").put("totalFee", 25.5)
                .put("payStatus", 0).put("nickName", "便利店")
                .put("orderItemList", new JSONArray().put(item("苹果")).put(item("香蕉"))));
        server.table("orders").add(new JSONObject().put("orderId", "B2").put("statusType", "8").put("totalFee", 9)
                .put("orderItemList", new JSONArray().put(item("牛奶"))));

        Outcome<List<List<OrderItemBean>>> outcome = new Outcome<>();
        // createNetRequestSimple sends listPendingOrders with "7" and reports to outcome. await
        // then runs the main looper until a callback has arrived.
        RequestFactory.createNetRequestSimple(outcome, OrderProcessor.getInstance(), OrderRequest.listPendingOrders, "7");
        List<List<OrderItemBean>> orders = outcome.await().data;

        // Only A1 matches "7", so B2, with status 8, is left out. A1's two items make two beans.
        assertEquals(1, orders.size());
        assertEquals(2, orders.get(0).size());
        // The second bean is the banana, yet it carries A1's orderId, totalFee and seller nickName
        // as traderName. Order fields are therefore copied into every item's bean.
        OrderItemBean second = orders.get(0).get(1);
        assertEquals("A1", second.orderId);
        assertEquals(25.5, second.totalFee, 0.001);
        assertEquals("便利店", second.traderName);
        assertEquals("香蕉", second.offerName);
    }
}
