/*
 * Exercises the points wallet end to end against a StubServer, with the user signed in and MMKV
 * shadowed. The first test seeds a wallet of 500 points, two goods and a coupon. It drives the
 * confirm page through an exchange and a posted exchange, checking the points, success text, small
 * change, notices, coupons and chosen address. Every server-side check reads the stub's tables
 * directly. The second test seeds only red packets to check how amounts with cents are summed.
 * StubServer.stop in tearDown ends each test's server.
 */
package com.welvaza.integral;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.framework.view.refresh.PullToRefreshListView;
import com.welvaza.activities.ActivitiesHarness;
import com.welvaza.integral.module.wallet.ui.IntegralNoticeActivity;
import com.welvaza.model.base.preferences.UserInfoPreferences;
import com.welvaza.model.common.model.CouponInfo;
import com.welvaza.model.integral.wallet.model.RedBagInfo;
import com.welvaza.server.StubServer;
import com.welvaza.start.ShadowMMKV;
import com.welvaza.start.StartHarness;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The points wallet: an exchange of the points mall's goods takes its points off the wallet, shows
 * its success page and an integral notice; the wallet shows what is left, the small change the
 * resident's red packets, and the coupon list the resident's coupons; posted goods go to the
 * address chosen on the confirm page's address row.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMMKV.class)
public class PointsWalletJobTest {

    @After
    public void tearDown() {
        // Stops the server that ActivitiesHarness.signedIn started, so the next test starts from
        // fresh tables.
        StubServer.stop();
    }

    @Test
    public void anExchangeTakesItsPointsOffTheWallet() throws Exception {
        // Each test signs in first, because the wallet, goods, coupon and red packet rows are
        // keyed by the signed-in user's id read on the next line.
        StubServer server = ActivitiesHarness.signedIn();
        String userId = UserInfoPreferences.getInstance().getUserInfo().userId;
        server.table("wallets").add(new JSONObject().put("userId", userId).put("points", 500));
        // distribution 2 marks this goods as delivered to a phone number rather than posted; goods
        // 12 below uses 1 and gets the address row instead.
        server.table("goods").add(new JSONObject().put("id", "11").put("name", "十元话费").put("coins", 200)
                .put("distribution", 2).put("stock", 5).put("imgUrl", ""));
        server.table("coupons").add(new JSONObject().put("userId", userId).put("id", "c1").put("name", "洗衣八折券")
                .put("balance", 8).put("balanceType", 1).put("status", 1));

        // the points mall's page opens the confirm page for its goods
        Activity confirm = ActivitiesHarness.open(new Intent("com.hdwy.uhome.action.MEMBERPOINTS_EXCHANGE_CONFIRM").putExtra("goodsId", "11"));
        // The goods name appearing is the sign that the confirm page has loaded goods 11 from the
        // server; the visibility checks after it depend on that load.
        assertTrue(StartHarness.runUntil(() -> StartHarness.texts(confirm).contains("十元话费")));
        // phone credit is one at a time: no quantity to step, and the phone number's input, not the virtual goods' one
        assertFalse(confirm.findViewById(com.welvaza.integral.R.id.num_add).isShown());
        assertTrue(confirm.findViewById(com.welvaza.integral.R.id.exchange_num).isShown());
        assertFalse(confirm.findViewById(com.welvaza.integral.R.id.virtual_num).isShown());
        ((EditText) confirm.findViewById(com.welvaza.integral.R.id.exchange_num)).setText("13900001111");
        confirm.findViewById(com.welvaza.integral.R.id.submit).performClick();
        // Submitting starts the success page rather than showing it in place, so the test opens
        // the intent the confirm page started.
        Activity success = ActivitiesHarness.open(ActivitiesHarness.started(confirm));
        // 200 is goods 11's coins value with one unit exchanged, since phone credit has no
        // quantity step.
        assertEquals("兑换成功，扣除200积分", ActivitiesHarness.text(success, com.welvaza.integral.R.id.success_tip));
        // 500 seeded points minus the 200 spent leaves 300 in the stub's wallet row.
        assertEquals(300, server.findOne("wallets", "userId", userId).getInt("points"));
        // The number typed into exchange_num is what the server records as the exchange's tel.
        assertEquals("13900001111", server.table("exchanges").get(0).getString("tel"));

        // balancetype "5" opens the wallet on points; "3" below opens the same screen on small
        // change.
        Activity wallet = ActivitiesHarness.open(new Intent("com.hdwy.uhome.action.MEMBERPOINTS_WALLET_MAIN").putExtra("balancetype", "5"));
        // startsWith allows for anything the screen appends after the figure, such as a unit.
        assertTrue(StartHarness.runUntil(() -> String.valueOf(ActivitiesHarness.text(wallet, com.welvaza.integral.R.id.nums)).startsWith("300")));

        // the small change (where an opened red packet's "use" leads) lists the rows the server sends
        server.table("redPackets").add(new JSONObject().put("userId", userId).put("balanceid", "r1").put("desc", "端午红包")
                .put("amount", "5").put("usedate", "2024-06-10 10:00:00"));
        server.table("redPackets").add(new JSONObject().put("userId", userId).put("balanceid", "r2").put("desc", "邀请邻居奖励")
                .put("amount", "10").put("usedate", "2024-06-11 09:30:00"));
        Activity change = ActivitiesHarness.open(new Intent("com.hdwy.uhome.action.MEMBERPOINTS_WALLET_MAIN").putExtra("balancetype", "3"));
        ListView changeRows = change.findViewById(com.welvaza.integral.R.id.listView);
        // Waits for exactly the two red packets seeded just above, so the list holds both server
        // rows and nothing else.
        assertTrue(StartHarness.runUntil(() -> changeRows.getAdapter() != null && changeRows.getAdapter().getCount() == 2));
        // Position 1 is r2, the second row added, so the list keeps the order in which the server
        // sends its rows.
        assertEquals("邀请邻居奖励", ((RedBagInfo) changeRows.getAdapter().getItem(1)).desc);
        // 5 + 10 summed from the two amount strings, shown with two decimals: "15.00".
        assertEquals("15.00", ActivitiesHarness.text(change, com.welvaza.integral.R.id.nums));

        Activity notices = Robolectric.buildActivity(IntegralNoticeActivity.class).setup().get();
        ListView list = ((PullToRefreshListView) notices.findViewById(com.welvaza.integral.R.id.integral_notice_list)).getRefreshableView();
        // The pull-to-refresh list wraps its adapter with header and footer views, so the notice
        // list has rows only when the count exceeds those extras. The exchange above is what the
        // notice is expected to come from.
        assertTrue(StartHarness.runUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount()));

        Activity coupons = ActivitiesHarness.open(new Intent("com.hdwy.uhome.action.COUPON"));
        ListView couponList = coupons.findViewById(com.welvaza.integral.R.id.list);
        // The coupons seeded for this user are one row, "c1", so the list must settle at exactly
        // one.
        assertTrue(StartHarness.runUntil(() -> couponList.getAdapter() != null && couponList.getAdapter().getCount() == 1));
        assertEquals("洗衣八折券", ((CouponInfo) couponList.getAdapter().getItem(0)).name);

        // goods sent by post: the address row shows the default address, and a tap on it picks another from the list
        server.table("goods").add(new JSONObject().put("id", "12").put("name", "保温杯").put("coins", 100)
                .put("distribution", 1).put("stock", 5).put("imgUrl", ""));
        server.table("addresses").add(new JSONObject().put("id", 1).put("userId", userId).put("addressInfo", "1栋101")
                .put("consignee", "张三").put("consigneePhone", "13900002222").put("isDefault", 1));
        server.table("addresses").add(new JSONObject().put("id", 2).put("userId", userId).put("addressInfo", "2栋202")
                .put("consignee", "李四").put("consigneePhone", "13900003333").put("isDefault", 0));
        Activity cup = ActivitiesHarness.open(new Intent("com.hdwy.uhome.action.MEMBERPOINTS_EXCHANGE_CONFIRM").putExtra("goodsId", "12"));
        View row = cup.findViewById(com.welvaza.integral.R.id.deliver_info);
        // Waiting on the default address's text confirms that the address list was fetched before
        // the row is checked.
        assertTrue(StartHarness.runUntil(() -> StartHarness.texts(row).contains("1栋101")));
        assertTrue(row.isShown());
        // The default address (isDefault 1) shows its consignee, phone, the "默认" tag and the
        // address text, in that order.
        assertEquals(Arrays.asList("张三", "13900002222", "默认", "1栋101"), StartHarness.texts(row));
        StartHarness.tap(row);
        Intent asked = ActivitiesHarness.started(cup);
        assertEquals("com.hdwy.uhome.action.ADDRESS_LIST", asked.getAction());
        // A copy of the asked intent is opened, so the address list runs as the confirm page's
        // requested screen.
        Activity addresses = ActivitiesHarness.open(new Intent(asked));
        ListView addressRows = addresses.findViewById(com.welvaza.must.R.id.list);
        assertTrue(StartHarness.runUntil(() -> addressRows.getAdapter().getCount() == 2));
        // Clicks position 1, which is address 2, the non-default one.
        addressRows.performItemClick(addressRows.getAdapter().getView(1, null, addressRows), 1, 1);
        // Robolectric does not pass the picked result back by itself, so the address list's result
        // code and intent are handed to the confirm page's shadow as the reply to the asked
        // intent.
        shadowOf(cup).receiveResult(asked, shadowOf(addresses).getResultCode(), shadowOf(addresses).getResultIntent());
        // The non-default address shows no "默认" tag, so the row now has three texts instead of
        // four.
        assertEquals(Arrays.asList("李四", "13900003333", "2栋202"), StartHarness.texts(row));
        cup.findViewById(com.welvaza.integral.R.id.submit).performClick();
        // The phone credit exchange is already row 0, so this posted one makes two.
        assertTrue(StartHarness.runUntil(() -> server.table("exchanges").size() == 2));
        // The id is sent as the string "2" though the seeded address id is the number 2.
        assertEquals("2", server.table("exchanges").get(1).getString("addressId"));
    }

    @Test
    public void theSmallChangeSumsRedPacketsWithCents() throws Exception {
        // A separate signed-in server, so only the two red packets below count toward the total.
        StubServer server = ActivitiesHarness.signedIn();
        String userId = UserInfoPreferences.getInstance().getUserInfo().userId;
        server.table("redPackets").add(new JSONObject().put("userId", userId).put("balanceid", "r1").put("desc", "端午红包")
                .put("amount", "1.5").put("usedate", "2024-06-10 10:00:00"));
        server.table("redPackets").add(new JSONObject().put("userId", userId).put("balanceid", "r2").put("desc", "邀请邻居奖励")
                .put("amount", "10").put("usedate", "2024-06-11 09:30:00"));
        Activity change = ActivitiesHarness.open(new Intent("com.hdwy.uhome.action.MEMBERPOINTS_WALLET_MAIN").putExtra("balancetype", "3"));
        // 1.5 + 10 = 11.5, shown as "11.50": the sum keeps the cents and pads them to two places.
        assertTrue(StartHarness.runUntil(() -> "11.50".equals(String.valueOf(ActivitiesHarness.text(change, com.welvaza.integral.R.id.nums)))));
    }
}
