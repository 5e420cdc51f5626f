/*
 * Drives the home-service screens reached from "my orders" (menu 803) under Robolectric against a
 * stub server seeded with one provider P1 and one goods G1 priced 12000. Each test adds rows to
 * the server's tables, walks the screens with the shared harness helpers, and then polls the
 * server rows or the screens for the outcome. `orderList` and `rows` must run in that order: the
 * first opens the list screen, and the second waits for its first tab before reading that tab's
 * list. The last test serves pictures from a local HTTP server instead, and checks a recycled
 * conversation row.
 */
package com.welvaza.others;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.framework.view.refresh.PullToRefreshListView;
import com.sun.net.httpserver.HttpServer;
import com.welvaza.baselib.config.MessageTypeEnum;
import com.welvaza.model.must.message.model.MessageInfo;
import com.welvaza.others.module.homeservice.adapter.HomeServiceMessageAdapter;
import com.welvaza.others.module.homeservice.ui.AddEvaluateActivity;
import com.welvaza.others.module.homeservice.ui.FirmOrderActivity;
import com.welvaza.others.module.homeservice.ui.HomeServiceConversationActivity;
import com.welvaza.others.module.homeservice.ui.HomeServiceOrderDetailActivity;
import com.welvaza.others.module.homeservice.ui.HomeServiceOrderListActivity;
import com.welvaza.others.module.homeservice.ui.HomeServiceOrderRefundActivity;
import com.welvaza.others.module.homeservice.ui.PayOrderActivity;
import com.welvaza.others.module.homeservice.ui.SelectDateTimeActivity;
import com.welvaza.others.module.homeservice.ui.YawpCommentOrderActivity;
import com.welvaza.others.module.orders.ui.AllOrdersActivity;
import com.welvaza.server.StubServer;
import com.welvaza.start.ShadowMMKV;
import com.welvaza.start.StartHarness;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home services from "my orders" (me menu 803): the order list, detail, refund, evaluation, the conversation, booking again and paying. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMMKV.class)
public class HomeServiceJobTest {

    /**
     * Replaced in each `setUp` by a freshly started stub; the tests read and seed its tables
     * through `table`, `find` and `findOne`.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // The orders harness starts the stub server; both seeded rows below share providerSid P1,
        // so orders and goods refer to them.
        server = OrdersHarness.start();
        // The provider's brand name 安心家政 is what the conversation test later expects on the chat
        // screen.
        server.table("hsProviders").add(new JSONObject().put("providerSid", "P1").put("brandName", "安心家政").put("name", "安心家政服务部")
                .put("contactPhone", "02088886666"));
        // The sale price 12000 is shown on the detail screen as "120.00", so amounts here are kept
        // in hundredths.
        server.table("hsGoods").add(new JSONObject().put("goodsSid", "G1").put("providerSid", "P1").put("serviceSid", "S1")
                .put("serviceName", "日常保洁").put("goodsName", "两小时").put("salePrice", 12000).put("barginPrice", 0));
    }

    @After
    public void tearDown() {
        // Stopped statically, so `tearDown` works even after a test has already stopped the server
        // itself.
        StubServer.stop();
    }

    /**
     * Adds one home-service order for user 1 on P1/G1 with the given orderStatus and returnStatus
     * -1. It returns the same object it added to hsOrders, and the tests later poll that object
     * for the changes the app's requests make.
     */
    private JSONObject order(String status) throws Exception {
        // `nextId` keeps order sids distinct when one test adds two orders.
        JSONObject order = new JSONObject().put("orderSid", "HS" + server.nextId("hsTestOrder")).put("userId", "1")
                .put("providerSid", "P1").put("goodsSid", "G1").put("orderStatus", status).put("returnStatus", -1)
                .put("payMethod", "3").put("payStatus", "1").put("orderTime", System.currentTimeMillis() / 1000)
                .put("serviceTime", "2026-03-02 09:00").put("name", "张三").put("tel", StartHarness.TEL)
                .put("address", "1栋101").put("totalAmount", 12000);
        // Orders are appended, so the newest one is last in the table.
        server.table("hsOrders").add(order);
        return order;
    }

    /** The home-service order list as "my orders" opens it, with its first tab's rows loaded. */
    private HomeServiceOrderListActivity orderList() throws Exception {
        // Opens "my orders" on the stub server with menu code 803; its home-service button leads
        // to the list screen.
        AllOrdersActivity all = StartHarness.open(OrdersHarness.menuIntent(server, "803"));
        all.findViewById(R.id.btn_home_service_order).performClick();
        // `next` returns the activity started from `all`, here the order list.
        return StartHarness.next(all);
    }

    /**
     * Returns the list of the first fragment's order rows. It fails the test if no fragment
     * appears within the polling limit.
     */
    private static ListView rows(HomeServiceOrderListActivity list) throws InterruptedException {
        // Fragments are attached after the activity starts; without this wait, `get(0)` below
        // would throw on an empty list.
        assertTrue(StartHarness.runUntil(() -> !list.getSupportFragmentManager().getFragments().isEmpty()));
        Fragment all = list.getSupportFragmentManager().getFragments().get(0);
        // The pull-to-refresh wrapper holds the real `ListView`, which is what the row taps need.
        return ((PullToRefreshListView) all.getView().findViewById(R.id.home_service_order_list)).getRefreshableView();
    }

    @Test
    public void aPaidOrderIsRefundedFromItsDetail() throws Exception {
        // The only order, so it is row 0 in the list.
        JSONObject order = order("2");
        // A refund reason with code R1; its name must appear on the refund screen, and its code
        // must reach the order row.
        server.table("hsReasons").add(new JSONObject().put("categoryTypeCode", "refund_reason").put("categoryCode", "R1").put("name", "时间冲突"));

        HomeServiceOrderListActivity list = orderList();
        OrdersHarness.tapRow(rows(list), 0);
        HomeServiceOrderDetailActivity detail = StartHarness.next(list);
        OrdersHarness.shows(detail, "日常保洁");
        OrdersHarness.shows(detail, "120.00");
        OrdersHarness.tapText(detail, "申请退款");
        HomeServiceOrderRefundActivity refund = StartHarness.next(detail);
        OrdersHarness.shows(refund, "时间冲突");
        LinearLayout reasons = refund.findViewById(R.id.reason_view);
        ((CheckBox) reasons.getChildAt(0).findViewById(R.id.reason_check)).setChecked(true);
        refund.findViewById(R.id.order_opt_btn).performClick();
        // Submitting asks for confirmation before the request is sent.
        OrdersHarness.tapDialog(refund.getString(R.string.ok));

        // Polls until the app's refund request changes returnStatus from -1 to 0.
        assertTrue(StartHarness.runUntil(() -> order.optInt("returnStatus") == 0));
        assertTrue(order.optString("returnCategories").contains("R1"));
        // After the refund the app opens the order list again, and that new list must show the
        // refund state in the detail.
        HomeServiceOrderListActivity again = StartHarness.next(refund);
        OrdersHarness.tapRow(rows(again), 0);
        OrdersHarness.shows(StartHarness.next(again), "退款中");
    }

    @Test
    public void aFinishedServiceIsPraisedAndAnotherComplainedAbout() throws Exception {
        // The praised order is created first, so it ends up in row 1 and the complained-about
        // order in row 0.
        JSONObject praised = order("5");
        JSONObject complained = order("5");
        server.table("hsTags").add(new JSONObject().put("providerSid", "P1").put("tagCode", "T1").put("tagName", "准时"));
        server.table("hsReasons").add(new JSONObject().put("categoryTypeCode", "comment_reason").put("categoryCode", "C1").put("name", "迟到"));

        HomeServiceOrderListActivity list = orderList();
        // the newest order is listed first
        OrdersHarness.tapRow(rows(list), 1);
        HomeServiceOrderDetailActivity detail = StartHarness.next(list);
        OrdersHarness.tapText(detail, "评价");
        // The dialog's left button leads to the praise screen, and its right button (used later)
        // to the complaint screen.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btn_left).performClick();
        AddEvaluateActivity evaluate = StartHarness.next(detail);
        ((EditText) evaluate.findViewById(R.id.evaluate_desc_et)).setText("很干净");
        // The first press is followed by the provider's tag 准时 showing. The second press, with
        // that tag checked, sends the evaluation.
        evaluate.findViewById(R.id.RButton).performClick();
        OrdersHarness.shows(evaluate, "准时");
        ((CheckBox) StartHarness.findText(evaluate.getWindow().getDecorView(), "准时")).setChecked(true);
        evaluate.findViewById(R.id.RButton).performClick();
        // A praise moves the order's status from "5" to "9".
        assertTrue(StartHarness.runUntil(() -> "9".equals(praised.optString("orderStatus"))));
        // The text typed into the description field is stored as commentDesc on the comment row
        // for this order.
        assertEquals("很干净", server.findOne("hsComments", "orderSid", praised.optString("orderSid")).optString("commentDesc"));

        // The app reopens the order list after the evaluation. Row 0 is now the second order, the
        // one not yet evaluated.
        HomeServiceOrderListActivity again = StartHarness.next(evaluate);
        OrdersHarness.tapRow(rows(again), 0);
        HomeServiceOrderDetailActivity other = StartHarness.next(again);
        OrdersHarness.tapText(other, "评价");
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        YawpCommentOrderActivity yawp = StartHarness.next(other);
        // The complaint reasons come from the hsReasons rows with type comment_reason.
        OrdersHarness.shows(yawp, "迟到");
        LinearLayout reasons = yawp.findViewById(R.id.reason_view);
        ((CheckBox) reasons.getChildAt(0).findViewById(R.id.reason_check)).setChecked(true);
        yawp.findViewById(R.id.RButton).performClick();
        assertTrue(StartHarness.runUntil(() -> "9".equals(complained.optString("orderStatus"))));
        // A complaint is stored with commentType "30", which tells it apart from the praise above.
        assertEquals("30", server.findOne("hsComments", "orderSid", complained.optString("orderSid")).optString("commentType"));
    }

    @Test
    public void theProviderIsAskedFromTheOrder() throws Exception {
        order("2");
        HomeServiceOrderListActivity list = orderList();
        OrdersHarness.tapRow(rows(list), 0);
        HomeServiceOrderDetailActivity detail = StartHarness.next(list);
        OrdersHarness.shows(detail, "日常保洁");
        // The contact button on the detail opens the conversation with the order's provider.
        detail.findViewById(R.id.contact_esq).performClick();
        HomeServiceConversationActivity chat = StartHarness.next(detail);
        OrdersHarness.shows(chat, "安心家政");
        ((EditText) chat.findViewById(R.id.content_et)).setText("明天能提前到吗");
        chat.findViewById(R.id.send_content).performClick();
        // Counts the messages addressed to the provider's sid P1; exactly one means a single send
        // produced a single message.
        assertTrue(StartHarness.runUntil(() -> server.find("messages", "receiverId", "P1").size() == 1));
        OrdersHarness.shows(chat, "明天能提前到吗");
    }

    @Test
    public void aServiceIsBookedAgainForAChosenTimeAndLeftUnpaid() throws Exception {
        // A finished order offers 再次购买, which copies the goods into a new order form.
        order("9");
        // Raises the goods price before booking again, so the new total comes from 16800 and 800
        // and not from the old order.
        server.findOne("hsGoods", "goodsSid", "G1").put("salePrice", 16800).put("barginPrice", 800);
        // A coupon of 2500 for provider P1, so the confirm screen can offer it for this goods.
        server.table("coupons").add(new JSONObject().put("userId", "1").put("id", "c1").put("name", "保洁券").put("balance", 2500)
                .put("balanceType", 1).put("serviceProvider", "P1"));
        server.table("addresses").add(new JSONObject().put("id", 1).put("userId", "1").put("addressInfo", "1栋101")
                .put("consignee", "张三").put("consigneePhone", StartHarness.TEL).put("isDefault", 1));
        server.table("addresses").add(new JSONObject().put("id", 2).put("userId", "1").put("addressInfo", "2栋202")
                .put("consignee", "李四").put("consigneePhone", "13900000002").put("isDefault", 0));
        HomeServiceOrderListActivity list = orderList();
        OrdersHarness.tapRow(rows(list), 0);
        HomeServiceOrderDetailActivity detail = StartHarness.next(list);
        OrdersHarness.tapText(detail, "再次购买");
        FirmOrderActivity confirm = StartHarness.next(detail);
        OrdersHarness.shows(confirm, "日常保洁");
        // Choosing row 1 in the address list switches the form to the second address, 2栋202.
        OrdersHarness.chooseAddress(confirm, 1, "张三", StartHarness.TEL, "1栋101");
        OrdersHarness.shows(confirm, "2栋202");

        // no time chosen yet: the order is not sent
        confirm.findViewById(R.id.submit).performClick();
        StartHarness.runFor(300);
        // Without a service time the submit press adds no order; the 300 ms wait gives any request
        // time to arrive.
        assertEquals(1, server.table("hsOrders").size());

        // on the default screen a finger reaches the time, the coupon row and 提交订单 after swiping the page up
        OrdersHarness.touch(confirm, confirm.findViewById(R.id.serviceTime));
        // The started intent is kept both to build the picker by hand and to return its result to
        // `confirm` below.
        Intent asked = shadowOf(confirm).getNextStartedActivity();
        // the screen is turned while the times show: the system makes it and its day pages again
        ActivityController<SelectDateTimeActivity> turned = Robolectric.buildActivity(SelectDateTimeActivity.class, new Intent(asked)).setup();
        assertTrue(StartHarness.runUntil(() -> turned.get().getSupportFragmentManager().getFragments().size() > 0));
        // `recreate` destroys and rebuilds the picker, along with its fragments, as a
        // configuration change does.
        SelectDateTimeActivity times = turned.recreate().get();
        // The rebuilt fragment's view may be attached later, so both the fragment and its view are
        // polled.
        assertTrue(StartHarness.runUntil(() -> times.getSupportFragmentManager().getFragments().size() > 0
                && times.getSupportFragmentManager().getFragments().get(0).getView() != null));
        GridView hours = times.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.gv);
        // Clicks the second cell of the first day's grid; the confirm screen then shows 11:00.
        hours.performItemClick(hours.getAdapter().getView(1, null, hours), 1, 1);
        // Picking a time finishes the picker at once.
        assertTrue(times.isFinishing());
        // The picker ran in its own controller, so its result has to be delivered to `confirm` by
        // hand.
        shadowOf(confirm).receiveResult(asked, Activity.RESULT_OK, shadowOf(times).getResultIntent());
        OrdersHarness.shows(confirm, "11:00");
        // the resident chooses the provider's coupon: 168.00 less 8.00 and 25.00
        OrdersHarness.touch(confirm, confirm.findViewById(R.id.useCoupon));
        OrdersHarness.fingerOnRow(confirm, 0);
        OrdersHarness.shows(confirm, "135.00");

        OrdersHarness.touch(confirm, confirm.findViewById(R.id.submit));
        assertTrue(StartHarness.runUntil(() -> server.table("hsOrders").size() == 2));
        // Index 1 is the order just placed, because the table held only the old order before.
        JSONObject placed = server.table("hsOrders").get(1);
        assertTrue(placed.optString("serviceTime").endsWith(" 11:00"));
        assertEquals("13900000002", placed.optString("tel"));
        assertEquals("2栋202", placed.optString("address"));
        // The stored total in hundredths: 16800 - 800 - 2500 = 13500.
        assertEquals(13500, placed.optInt("totalAmount"));

        PayOrderActivity pay = StartHarness.next(confirm);
        OrdersHarness.shows(pay, "135.00");
        // The coupon's 2500 is shown on the pay screen as a deduction of 25.00.
        OrdersHarness.shows(pay, "-25.00");
        OrdersHarness.shows(pay, "微信支付");
        // the page slides to the countdown and to 确认支付, which keeps its height; a finger pays by WeChat
        OrdersHarness.scrollTo(pay, pay.findViewById(R.id.timeLeft));
        OrdersHarness.shows(pay, "支付剩余时间");
        View submit = pay.findViewById(R.id.submit);
        OrdersHarness.scrollTo(pay, submit);
        // The height is compared with the view's own minimum, and the message reports the height
        // that was measured.
        assertTrue("确认支付 squeezed to " + submit.getHeight(), submit.getHeight() >= submit.getMinimumHeight());
        // the app shows one toast a second at most
        StartHarness.runFor(1100);
        StartHarness.touchOnScreen(pay, submit);
        // the pay app is not there: the order waits for payment
        assertTrue(StartHarness.runUntil(() -> String.valueOf(StartHarness.latestToast()).contains("微信")));
        // The failed WeChat attempt leaves the order at status "1".
        assertEquals("1", placed.optString("orderStatus"));
        // a finger on 线下支付's name picks it: the order is then paid when served
        StartHarness.touchOnScreen(pay, StartHarness.findText(pay.getWindow().getDecorView(), "线下支付"));
        StartHarness.runFor(300);
        pay.findViewById(R.id.submit).performClick();
        // Paying offline moves the order to status "2".
        assertTrue(StartHarness.runUntil(() -> "2".equals(placed.optString("orderStatus"))));
    }

    /** A conversation row scrolled to another picture before its first picture has come keeps the later picture and its size. */
    @Test
    public void aRecycledPictureRowKeepsTheLaterPicture() throws Exception {
        // Holds back the answer for the tall picture until the row has been rebound to the wide
        // one.
        CountDownLatch firstMayCome = new CountDownLatch(1);
        // Port 0 lets the system pick a free port; the URLs below are built from the port that was
        // actually bound.
        HttpServer pictures = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A thread pool lets the wide picture be served while the tall request is still blocked on
        // the latch.
        pictures.setExecutor(Executors.newCachedThreadPool());
        pictures.createContext("/", exchange -> {
            // The path decides the picture: tall.png is 30x90 and wide.png is 90x30.
            boolean tall = exchange.getRequestURI().getPath().contains("tall");
            try {
                if (tall) {
                    // Waits at most 20 seconds, so a test that never releases the latch cannot
                    // hang this handler forever.
                    firstMayCome.await(20, TimeUnit.SECONDS);
                }
            } catch (InterruptedException e) {
                // Restores the interrupt flag; the handler then still answers with the picture.
                Thread.currentThread().interrupt();
            }
            Bitmap bitmap = Bitmap.createBitmap(tall ? 30 : 90, tall ? 90 : 30, Bitmap.Config.ARGB_8888);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
            // The content length is the exact PNG size, so the client reads the whole body.
            exchange.sendResponseHeaders(200, png.size());
            exchange.getResponseBody().write(png.toByteArray());
            exchange.close();
        });
        pictures.start();
        try {
            String base = "http://127.0.0.1:" + pictures.getAddress().getPort() + "/";
            List<MessageInfo> messages = new ArrayList<>();
            for (String name : new String[]{"tall.png", "wide.png"}) {
                MessageInfo picture = new MessageInfo();
                // Both messages are the user's own picture type, so both rows are bound in the
                // same way.
                picture.typeEnum = MessageTypeEnum.MESSAGETYPE_IMG_MINE;
                picture.content = base + name;
                messages.add(picture);
            }
            FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            HomeServiceMessageAdapter adapter = new HomeServiceMessageAdapter(activity, messages, null);
            // Binds a new row to the tall picture, whose download stays blocked.
            View row = adapter.getView(0, null, null);
            adapter.getView(1, row, null); // the list is scrolled: the row is bound to the second picture
            ImageView shown = row.findViewById(R.id.biv_send);
            // The width that the row is expected to take for the wide picture.
            int wide = activity.getResources().getDimensionPixelSize(R.dimen.x450);
            // Waits until the wide picture has arrived and sized the row.
            assertTrue(StartHarness.runUntil(() -> shown.getLayoutParams().width == wide));
            // Only now lets the tall picture arrive, after the row already shows the wide one.
            firstMayCome.countDown();
            // Gives the late tall picture time to reach the row, if it were going to.
            StartHarness.runFor(1500);
            assertEquals(wide, shown.getLayoutParams().width);
            // A width of 90 can only come from the wide bitmap, since the tall one is 30 wide.
            assertEquals(90, ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth());
        } finally {
            // Releases the latch again in case an assertion failed before the release above, so
            // the handler thread is not left waiting.
            firstMayCome.countDown();
            // A delay of 0 stops the server without waiting for open exchanges.
            pictures.stop(0);
        }
    }
}
