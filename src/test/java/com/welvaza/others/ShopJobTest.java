package com.welvaza.others;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.framework.view.refresh.PullToRefreshListView;
import com.welvaza.others.module.groupbuy.ui.ConvenienceDetailActivity;
import com.welvaza.others.module.groupbuy.ui.GroupBuyDetailActivity;
import com.welvaza.others.module.groupbuy.ui.GroupBuyListActivity;
import com.welvaza.server.StubServer;
import com.welvaza.start.ShadowMMKV;
import com.welvaza.start.StartHarness;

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

/** The shop: group buying from its menu item, the cart, confirming and placing an order, paying it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMMKV.class)
public class ShopJobTest {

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
    public void groupBuyingListsTheOffersAndOpensEachDetail() throws Exception {
        OrdersHarness.goods(server, 1, "便民大米", "便利店", new Object[]{"5kg", "39.9", 20});
        OrdersHarness.goods(server, 2, "团购苹果", "果园", new Object[]{"一箱", "88", 5}, new Object[]{"半箱", "46", 5})
                .put("rule", new JSONObject().put("deliveryType", "送货上门"));

        GroupBuyListActivity list = StartHarness.open(OrdersHarness.menuIntent(server, "801"));
        ListView rows = ((PullToRefreshListView) list.findViewById(R.id.refresh_list)).getRefreshableView();
        OrdersHarness.tapRow(rows, 0);
        GroupBuyDetailActivity groupBuy = StartHarness.next(list);
        OrdersHarness.shows(groupBuy, "团购苹果");
        OrdersHarness.shows(groupBuy, "88");
        // the purchase notes tab shows how the seller delivers
        OrdersHarness.tapText(groupBuy, groupBuy.getString(R.string.groupbuy_purchase_notes));
        OrdersHarness.shows(groupBuy, "送货上门");

        OrdersHarness.tapRow(rows, 1);
        ConvenienceDetailActivity convenience = StartHarness.next(list);
        OrdersHarness.shows(convenience, "便民大米");
        OrdersHarness.shows(convenience, "39.9");
    }

    @Test
    public void goodsPutInTheCartAreOrderedAndTheOrderWaitsForPayment() throws Exception {
        JSONObject apples = OrdersHarness.goods(server, 2, "团购苹果", "果园", new Object[]{"一箱", "88", 5});
        server.table("addresses").add(new JSONObject().put("id", 1).put("userId", "1").put("addressInfo", "1栋101")
                .put("consignee", "张三").put("consigneePhone", StartHarness.TEL).put("isDefault", 1));

        android.content.Intent intent = new android.content.Intent("com.hdwy.uhome.action.GROUPBUY_DETAIL");
        intent.putExtra("extra_data1", apples.getInt("gbId"));
        GroupBuyDetailActivity detail = StartHarness.open(intent);
        OrdersHarness.shows(detail, "团购苹果");
        for (int i = 1; i <= 2; i++) {
            detail.findViewById(R.id.add_to_cart).performClick();
            android.widget.PopupWindow spec = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            spec.getContentView().findViewById(R.id.submit).performClick();
            final int nums = i;
            assertTrue(StartHarness.runUntil(() -> server.table("carts").size() == 1
                    && server.table("carts").get(0).optInt("nums") == nums));
        }
        // the cart's badge counts the goods' line
        TextView badge = detail.findViewById(R.id.num);
        assertTrue(StartHarness.runUntil(() -> badge.getVisibility() == View.VISIBLE && "1".contentEquals(badge.getText())));

        detail.findViewById(R.id.cart).performClick();
        com.welvaza.others.module.cart.ui.ShoppingCartActivity cart = StartHarness.next(detail);
        OrdersHarness.shows(cart, "团购苹果");
        // the app shows one toast a second at most
        StartHarness.runFor(1100);
        cart.findViewById(R.id.pay_accounts).performClick();
        // nothing chosen to buy: the cart says so and stays
        String none = cart.getString(R.string.empty_cart_choose_buy);
        assertTrue(StartHarness.runUntil(() -> none.equals(StartHarness.latestToast())));
        assertTrue(shadowOf(cart).peekNextStartedActivity() == null);

        cart.findViewById(R.id.choose_all).performClick();
        OrdersHarness.shows(cart, "176.00");
        cart.findViewById(R.id.pay_accounts).performClick();
        com.welvaza.others.module.orders.ui.FirmOrderActivity confirm = StartHarness.next(cart);
        OrdersHarness.shows(confirm, "176.00元");
        OrdersHarness.shows(confirm, "1栋101");
        confirm.findViewById(R.id.firm_order_btn).performClick();
        assertTrue(StartHarness.runUntil(() -> server.table("orders").size() == 1));
        JSONObject order = server.table("orders").get(0);
        assertEquals(176.0, order.getDouble("totalFee"), 0.001);
        assertTrue(server.table("carts").isEmpty());

        com.welvaza.others.module.orders.ui.MyOrdersActivity orders = StartHarness.next(confirm);
        OrdersHarness.shows(orders, "团购苹果");
    }
}
