/*
 * Drives the shop screens under Robolectric against a stub server, as a user would: each test puts
 * goods, cart lines, addresses or coupons into the server's tables, opens a screen by intent,
 * taps, touches or types, then checks the texts shown and the rows the server holds afterwards.
 * setUp starts a fresh server through OrdersHarness before every test and tearDown stops it, so no
 * test sees another's data. Server answers arrive asynchronously, so every check on them polls
 * with StartHarness.runUntil or waits with runFor. Screens started by a tap are picked up with
 * StartHarness.next, which makes each test a chain from one screen to the next.
 */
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
        // Each test gets its own server; the tables filled below belong to this instance only.
        server = OrdersHarness.start();
    }

    @After
    public void tearDown() {
        // Stopped after every test so the next setUp starts from empty tables.
        StubServer.stop();
    }

    @Test
    public void groupBuyingListsTheOffersAndOpensEachDetail() throws Exception {
        // The rice is added with 1 and the apples with 2; the taps below check that the apples'
        // row opens the group-buy detail and the rice's row opens the convenience detail.
        OrdersHarness.goods(server, 1, "便民大米", "便利店", new Object[]{"5kg", "39.9", 20});
        // The rule's delivery type is the text the purchase notes tab must show further down.
        OrdersHarness.goods(server, 2, "团购苹果", "果园", new Object[]{"一箱", "88", 5}, new Object[]{"半箱", "46", 5})
                .put("rule", new JSONObject().put("deliveryType", "送货上门"));

        // Opens the list through the menu intent built for item "801".
        GroupBuyListActivity list = StartHarness.open(OrdersHarness.menuIntent(server, "801"));
        // The pull-to-refresh widget wraps the real ListView, whose rows are tapped.
        ListView rows = ((PullToRefreshListView) list.findViewById(R.id.refresh_list)).getRefreshableView();
        // Row 0 is the apples, although they were added second.
        OrdersHarness.tapRow(rows, 0);
        // next returns the activity that the tap on the list started.
        GroupBuyDetailActivity groupBuy = StartHarness.next(list);
        OrdersHarness.shows(groupBuy, "团购苹果");
        OrdersHarness.shows(groupBuy, "88");
        // the purchase notes tab shows how the seller delivers
        OrdersHarness.tapText(groupBuy, groupBuy.getString(R.string.groupbuy_purchase_notes));
        // The notes tab shows the seller's delivery type taken from the offer's rule.
        OrdersHarness.shows(groupBuy, "送货上门");

        // The list activity is still usable after the detail was opened, so its second row can be
        // tapped directly.
        OrdersHarness.tapRow(rows, 1);
        ConvenienceDetailActivity convenience = StartHarness.next(list);
        OrdersHarness.shows(convenience, "便民大米");
        OrdersHarness.shows(convenience, "39.9");
    }

    @Test
    public void offersThatCameAfterAnEmptyListShowWhenTheListIsPulledUp() throws Exception {
        GroupBuyListActivity list = StartHarness.open(OrdersHarness.menuIntent(server, "801"));
        ListView rows = ((PullToRefreshListView) list.findViewById(R.id.refresh_list)).getRefreshableView();
        // the first refresh finds no offers
        assertTrue(StartHarness.runUntil(() -> rows.getEmptyView() != null));
        // Added after the empty load, so only the pull-up below can bring it into the list.
        OrdersHarness.goods(server, 2, "团购苹果", "果园", new Object[]{"一箱", "88", 5});

        // a finger pulls the list up for more
        android.view.View window = list.getWindow().getDecorView();
        // Drags from 80% of the window's height up to 30% at mid-width, an upward pull that asks
        // the list for more.
        StartHarness.finger(list, window.getWidth() / 2f, window.getHeight() * 0.8f, window.getWidth() / 2f, window.getHeight() * 0.3f);
        // This row exists only if the pull-up fetched the apples.
        OrdersHarness.tapRow(rows, 0);
        GroupBuyDetailActivity groupBuy = StartHarness.next(list);
        OrdersHarness.shows(groupBuy, "团购苹果");
    }

    @Test
    public void anOfferWithNoSpecsShowsInThePurchasePopup() throws Exception {
        JSONObject pears = OrdersHarness.goods(server, 2, "团购雪梨", "果园");
        // Without purchasePricings the offer has no specs at all, the case the popup must still
        // handle.
        pears.remove("purchasePricings");

        // The detail opens straight from its action, with the offer's gbId in extra_data1.
        android.content.Intent intent = new android.content.Intent("com.hdwy.uhome.action.GROUPBUY_DETAIL");
        intent.putExtra("extra_data1", pears.getInt("gbId"));
        GroupBuyDetailActivity detail = StartHarness.open(intent);
        OrdersHarness.shows(detail, "团购雪梨");
        detail.findViewById(R.id.add_to_cart).performClick();
        // The spec popup is the latest popup window the application shadow knows of.
        android.widget.PopupWindow spec = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(spec.isShowing());
        // The popup shows the offer's name even with no spec to list.
        assertTrue(StartHarness.texts(spec.getContentView()).contains("团购雪梨"));
    }

    @Test
    public void aClearedAmountInTheCartIsRefusedAndCountsUpFromNone() throws Exception {
        JSONObject apples = OrdersHarness.goods(server, 2, "团购苹果", "果园", new Object[]{"一箱", "88", 5});
        // A cart line of 3 pieces of the apples' first spec, written straight into the server's
        // carts table.
        JSONObject line = new JSONObject().put("oid", 1).put("userId", "1").put("gbId", apples.getInt("gbId"))
                .put("specId", apples.getJSONArray("purchasePricings").getJSONObject(0).getInt("specId")).put("nums", 3);
        server.table("carts").add(line);
        com.welvaza.others.module.cart.ui.ShoppingCartActivity cart = StartHarness.open(OrdersHarness.menuIntent(server, "802"));
        OrdersHarness.shows(cart, "团购苹果");
        // The title bar's right button is pressed before the amount is touched, here and in the
        // next test.
        cart.findViewById(R.id.RButton).performClick();
        cart.findViewById(R.id.number).performClick();
        // The dialog the tap on the number just opened, holding the amount field and its buttons.
        android.app.Dialog amount = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((TextView) amount.findViewById(R.id.amount_edit)).setText("");
        // a cleared amount is no amount: OK is refused, minus keeps it, plus makes it one
        amount.findViewById(R.id.ok).performClick();
        // Still showing after OK, so an empty amount was not accepted.
        assertTrue(amount.isShowing());
        // Minus on no amount leaves it empty; plus then makes it 1.
        amount.findViewById(R.id.amount_minus).performClick();
        amount.findViewById(R.id.amount_add).performClick();
        amount.findViewById(R.id.ok).performClick();
        // Polls the same JSONObject that was added to the carts table above, so the server's
        // change to the line shows up on it.
        assertTrue(StartHarness.runUntil(() -> line.optInt("nums") == 1));
        TextView number = cart.findViewById(R.id.number);
        // The cart's own number field follows the server: 1 after the change from 3.
        assertTrue(StartHarness.runUntil(() -> "1".contentEquals(number.getText())));
    }

    @Test
    public void anAmountChangeThatCannotReachTheServerClosesTheLoading() throws Exception {
        JSONObject apples = OrdersHarness.goods(server, 2, "团购苹果", "果园", new Object[]{"一箱", "88", 5});
        server.table("carts").add(new JSONObject().put("oid", 1).put("userId", "1").put("gbId", apples.getInt("gbId"))
                .put("specId", apples.getJSONArray("purchasePricings").getJSONObject(0).getInt("specId")).put("nums", 1));
        com.welvaza.others.module.cart.ui.ShoppingCartActivity cart = StartHarness.open(OrdersHarness.menuIntent(server, "802"));
        OrdersHarness.shows(cart, "团购苹果");
        cart.findViewById(R.id.RButton).performClick();
        // The server is gone before the tap, so the amount change fails to reach it.
        StubServer.stop();
        cart.findViewById(R.id.add_btn).performClick();
        // Gives the failed request time to come back before the dialog is checked.
        StartHarness.runFor(2000);
        // The latest dialog is the loading; it must be closed after the failure.
        assertTrue("the loading stays", !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void goodsPutInTheCartAreOrderedAndTheOrderWaitsForPayment() throws Exception {
        JSONObject apples = OrdersHarness.goods(server, 2, "团购苹果", "果园", new Object[]{"一箱", "88", 5});
        // The default address (isDefault 1) is the one the confirm page shows.
        server.table("addresses").add(new JSONObject().put("id", 1).put("userId", "1").put("addressInfo", "1栋101")
                .put("consignee", "张三").put("consigneePhone", StartHarness.TEL).put("isDefault", 1));

        android.content.Intent intent = new android.content.Intent("com.hdwy.uhome.action.GROUPBUY_DETAIL");
        intent.putExtra("extra_data1", apples.getInt("gbId"));
        GroupBuyDetailActivity detail = StartHarness.open(intent);
        OrdersHarness.shows(detail, "团购苹果");
        // Two adds of the same spec: the second raises the one cart line to 2 instead of adding a
        // second line.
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
        // The badge counts cart lines, not pieces: 1 although the line holds 2.
        assertTrue(StartHarness.runUntil(() -> badge.getVisibility() == View.VISIBLE && "1".contentEquals(badge.getText())));

        // goods of a second seller in the cart too, and a coupon of each seller: 10.00 and 6.00
        JSONObject honey = OrdersHarness.goods(server, 2, "槐花蜂蜜", "北坡蜂场", new Object[]{"500g", "58", 5});
        // A balance of 1000 shows as 10.00; serviceProvider ties the coupon to the apples' seller.
        server.table("coupons").add(new JSONObject().put("userId", "1").put("id", "c1").put("name", "果园券").put("balance", 1000)
                .put("balanceType", 1).put("serviceProvider", apples.getJSONObject("trader").getString("traderId")));
        // nextId gives the honey's line an id of its own next to the apples' line.
        server.table("carts").add(new JSONObject().put("oid", server.nextId("cart")).put("userId", "1").put("gbId", honey.getInt("gbId"))
                .put("specId", honey.getJSONArray("purchasePricings").getJSONObject(0).getInt("specId")).put("nums", 1));
        server.table("coupons").add(new JSONObject().put("userId", "1").put("id", "c2").put("name", "蜂场券").put("balance", 600)
                .put("balanceType", 1).put("serviceProvider", honey.getJSONObject("trader").getString("traderId")));

        detail.findViewById(R.id.cart).performClick();
        com.welvaza.others.module.cart.ui.ShoppingCartActivity cart = StartHarness.next(detail);
        OrdersHarness.shows(cart, "团购苹果");
        // the app shows one toast a second at most
        StartHarness.runFor(1100);
        cart.findViewById(R.id.pay_accounts).performClick();
        // nothing chosen to buy: the cart says so and stays
        String none = cart.getString(R.string.empty_cart_choose_buy);
        assertTrue(StartHarness.runUntil(() -> none.equals(StartHarness.latestToast())));
        // No screen was started, so the cart stayed.
        assertTrue(shadowOf(cart).peekNextStartedActivity() == null);

        cart.findViewById(R.id.choose_all).performClick();
        // 2 × 88 for the apples plus 1 × 58 for the honey makes 234.00.
        OrdersHarness.shows(cart, "234.00");
        cart.findViewById(R.id.pay_accounts).performClick();
        com.welvaza.others.module.orders.ui.FirmOrderActivity confirm = StartHarness.next(cart);
        OrdersHarness.shows(confirm, "234.00元");
        OrdersHarness.shows(confirm, "1栋101");
        // the sellers' groups stand one under the other; a finger chooses each one's coupon, sliding
        // the page to the second, and writes in its message field
        android.view.ViewGroup groups = confirm.findViewById(R.id.layout);
        // One group per seller: the apples' and the honey's.
        assertTrue(StartHarness.runUntil(() -> groups.getChildCount() == 2));
        OrdersHarness.touch(confirm, groups.getChildAt(0).findViewById(R.id.coupon_view));
        OrdersHarness.fingerOnRow(confirm, 0);
        // The 10.00 coupon of the first seller: 234 − 10 = 224.00.
        OrdersHarness.shows(confirm, "224.00元");
        OrdersHarness.touch(confirm, groups.getChildAt(1).findViewById(R.id.coupon_view));
        OrdersHarness.fingerOnRow(confirm, 0);
        OrdersHarness.shows(confirm, "已优惠6.0元");
        // The 6.00 coupon of the second seller: 224 − 6 = 218.00.
        OrdersHarness.shows(confirm, "218.00元");
        OrdersHarness.touch(confirm, groups.getChildAt(1).findViewById(R.id.message_to_seller));
        ((TextView) groups.getChildAt(1).findViewById(R.id.message_to_seller)).setText("蜂蜜请轻放");
        // Scrolls to the sum before the order button is touched on screen.
        OrdersHarness.scrollTo(confirm, confirm.findViewById(R.id.sum));
        OrdersHarness.touch(confirm, confirm.findViewById(R.id.firm_order_btn));
        // One order for each seller, in the groups' order.
        assertTrue(StartHarness.runUntil(() -> server.table("orders").size() == 2));
        JSONObject order = server.table("orders").get(0);
        // Apples: 176 − 10 coupon = 166.
        assertEquals(166.0, order.getDouble("totalFee"), 0.001);
        JSONObject honeyOrder = server.table("orders").get(1);
        assertEquals("北坡蜂场", honeyOrder.getString("nickName"));
        assertEquals("蜂蜜请轻放", honeyOrder.getString("exp"));
        assertEquals(6.0, honeyOrder.getDouble("deductible"), 0.001);
        // Honey: 58 − 6 coupon = 52.
        assertEquals(52.0, honeyOrder.getDouble("totalFee"), 0.001);
        // Ordered lines are taken out of the cart.
        assertTrue(server.table("carts").isEmpty());

        // Placing the order leads to the orders list.
        com.welvaza.others.module.orders.ui.MyOrdersActivity orders = StartHarness.next(confirm);
        OrdersHarness.shows(orders, "团购苹果");
        // the honey's order is paid from its detail: the payment asks for its goods less the coupon
        OrdersHarness.tapText(orders, "槐花蜂蜜");
        android.app.Activity honeyDetail = StartHarness.next(orders);
        OrdersHarness.shows(honeyDetail, "1栋101");
        // The detail's right button asks to pay; the dialog's OK confirms it.
        honeyDetail.findViewById(R.id.btn_right).performClick();
        OrdersHarness.tapDialog(honeyDetail.getString(R.string.ok));
        assertTrue(StartHarness.runUntil(() -> shadowOf(honeyDetail).peekNextStartedActivity() != null));
        // The started intent is opened by hand as the payment screen.
        android.app.Activity pay = StartHarness.open(shadowOf(honeyDetail).getNextStartedActivity());
        // The first payment way in the list is chosen.
        OrdersHarness.tapRow(pay.findViewById(R.id.list), 0);
        // The payment's target is the honey order's orderId.
        assertTrue(StartHarness.runUntil(() -> server.findOne("payments", "target", honeyOrder.optString("orderId")) != null));
        // The payment asks for the order's 52, not the 58 before the coupon.
        assertEquals(52.0, server.findOne("payments", "target", honeyOrder.getString("orderId")).getDouble("amount"), 0.001);
    }
}
