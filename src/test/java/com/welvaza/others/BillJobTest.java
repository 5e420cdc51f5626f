/*
 * Covers the property bill screens against a stub server seeded in setUp with one owner house,
 * three bills and one payment. Two bills fall in this month and are unpaid; one falls in last
 * month and is tied to payment P1, so the arrears total 120.00 + 30.50 = 150.50 and the payment
 * record leads back to the older bill. Billing months are worked out from the clock at run time,
 * so the seed always lands in the current and previous cycles. arrears() is the shared path into
 * the first two tests, which check both the screens and the server tables after each tap.
 */
package com.welvaza.others;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;

import com.framework.view.refresh.PullToRefreshListView;
import com.welvaza.baselib.view.webview.CustomWebView;
import com.welvaza.model.base.preferences.UserInfoPreferences;
import com.welvaza.pay.moudle.bill.ui.BillActivity;
import com.welvaza.pay.moudle.bill.ui.BillArrearsActivity;
import com.welvaza.pay.moudle.bill.ui.BillPrepayActivity;
import com.welvaza.pay.moudle.bill.ui.BillPrepayMainActivity;
import com.welvaza.pay.moudle.bill.ui.BillProtocolActivity;
import com.welvaza.pay.moudle.bill.ui.BillRecordActivity;
import com.welvaza.pay.moudle.bill.ui.BillRecordDetailActivity;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Property bills from the community menu (201, BILL): the bills, the arrears to pay, the payment records, the protocol, paying in advance. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMMKV.class)
public class BillJobTest {

    private StubServer server;
    /**
     * Billing cycles as yyyyMM strings, set in setUp and passed to bill().
     */
    private String thisMonth;
    private String lastMonth;

    @Before
    public void setUp() throws Exception {
        // OrdersHarness.start returns the running stub server that the seed rows below go into.
        server = OrdersHarness.start();
        // the resident's owner houses, as the app keeps them when it loads the house list
        UserInfoPreferences.getInstance().setOwnerHouseList(new JSONArray().put(new JSONObject().put("houseId", 11)
                .put("houseName", "1栋101").put("communityId", 1).put("communityName", "阳光花园").put("custId", "C1")
                .put("custType", "1")).toString());
        // Calendar.add on MONTH also rolls the year, so a January run gets December of the
        // previous year as lastMonth.
        Calendar now = Calendar.getInstance();
        thisMonth = new SimpleDateFormat("yyyyMM").format(now.getTime());
        now.add(Calendar.MONTH, -1);
        lastMonth = new SimpleDateFormat("yyyyMM").format(now.getTime());
        // A1 carries P1 as its paySerialNbr and so counts as paid; A2 and A3 have an empty one and
        // make up the arrears.
        bill("A1", lastMonth, "物业费", "120.00", "P1");
        bill("A2", thisMonth, "物业费", "120.00", "");
        bill("A3", thisMonth, "水费", "30.50", "");
        // The payment row links back to A1 through paySerialNbr "P1"; its payMethodName is what
        // the record list shows in parentheses.
        server.table("billPayments").add(new JSONObject().put("paySerialNbr", "P1").put("houseId", "11").put("amount", "120.00")
                .put("payDate", "2026-01-05 10:00:00").put("payMethod", 2).put("payMethodName", "微信").put("address", "阳光花园1栋101"));
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    /**
     * Adds one bill row for house "11"; the fee type id is "W" for 水费 and "M" for everything else,
     * and "M" is also the type the prepay test seeds.
     */
    private void bill(String id, String cycle, String name, String fee, String paidBy) throws Exception {
        server.table("bills").add(new JSONObject().put("acctItemId", id).put("houseId", "11").put("billingCycle", cycle)
                .put("feeItemTypeId", name.equals("水费") ? "W" : "M").put("feeItemTypeName", name).put("fee", fee)
                .put("lfree", "0").put("paySerialNbr", paidBy));
    }

    private BillArrearsActivity arrears() throws Exception {
        // Opens the bill screen through community menu 201 and waits for the house name before
        // touching the filter.
        BillActivity bills = StartHarness.open(OrdersHarness.menuIntent(server, "201"));
        OrdersHarness.shows(bills, "阳光花园1栋101");
        ((RadioButton) bills.findViewById(R.id.search_all)).setChecked(true);
        OrdersHarness.shows(bills, "150.50");
        bills.findViewById(R.id.go_pay).performClick();
        return StartHarness.next(bills);
    }

    @Test
    public void theArrearsArePaidFromTheBillsAndThePaymentsShowTheirBills() throws Exception {
        BillArrearsActivity arrears = arrears();
        OrdersHarness.shows(arrears, "水费");
        OrdersHarness.shows(arrears, "￥150.50");
        arrears.findViewById(R.id.submit).performClick();
        Intent pay = shadowOf(arrears).getNextStartedActivity();
        assertTrue(pay != null);
        assertEquals("com.hdwy.uhome.action.PAY_METHOD_SELECT", pay.getAction());
        // The extra is a serializable object; a round trip through Gson turns it into JSON, so its
        // fields can be read by name without naming its class.
        JSONObject fee = new JSONObject(new com.google.gson.Gson().toJson(pay.getSerializableExtra("extra_data2")));
        // The two unpaid bills' ids are joined with "-" in seed order, and the amount is their
        // sum.
        assertEquals("A2-A3", fee.getString("acctItemIds"));
        assertEquals("150.50", fee.getString("payAmount"));

        // The right button on the arrears screen leads to the payment records.
        arrears.findViewById(R.id.RButton).performClick();
        BillRecordActivity records = StartHarness.next(arrears);
        OrdersHarness.shows(records, "(微信)");
        // The record list sits inside a PullToRefreshListView, so rows are tapped on its inner
        // refreshable list.
        ListView rows = ((PullToRefreshListView) records.findViewById(R.id.bill_record_list)).getRefreshableView();
        OrdersHarness.tapRow(rows, 0);
        BillRecordDetailActivity detail = StartHarness.next(records);
        OrdersHarness.shows(detail, "物业费");
        OrdersHarness.shows(detail, "阳光花园1栋101");
    }

    @Test
    public void theEstatesProtocolIsAgreedBeforePaying() throws Exception {
        // A config marked set but not accepted makes the arrears screen start the protocol screen
        // by itself, with no tap, so the test waits for that intent.
        server.table("billConfigs").add(new JSONObject().put("houseId", "11").put("isSet", 1).put("isAccept", 0));
        BillArrearsActivity arrears = arrears();
        assertTrue(StartHarness.runUntil(() -> shadowOf(arrears).peekNextStartedActivity() != null));
        Intent asked = shadowOf(arrears).getNextStartedActivity();
        BillProtocolActivity protocol = StartHarness.open(new Intent(asked));
        CustomWebView page = protocol.findViewById(R.id.html_content);
        // the agreement page has loaded
        org.robolectric.shadows.ShadowWebView web = shadowOf(page.getView());
        web.getWebViewClient().onPageFinished(page.getView(), web.getLastLoadedUrl());
        OrdersHarness.tapText(protocol, protocol.getString(R.string.bill_protocol_agree));
        // Agreeing is stored on the server as isAccept 1 for the house; the protocol screen then
        // finishes.
        assertTrue(StartHarness.runUntil(() -> server.findOne("billConfigs", "houseId", "11").optInt("isAccept") == 1));
        assertTrue(StartHarness.runUntil(protocol::isFinishing));
    }

    @Test
    public void monthsOfAFeeArePaidInAdvance() throws Exception {
        // One fee type "M" for the house at 120.00 a month, plus a prepay rule for the same type
        // in community "1".
        server.table("billFeeTypes").add(new JSONObject().put("houseId", "11").put("feeItemTypeId", "M").put("feeItemTypeName", "物业费")
                .put("instId", "I1").put("monthlyFee", "120.00"));
        server.table("billRules").add(new JSONObject().put("communityId", "1").put("ruleId", "R1").put("ruleName", "预缴一年物业费")
                .put("feeItemTypeId", "M"));
        // nothing of the app starts the prepay page: opened by its class
        BillPrepayMainActivity prepay = StartHarness.open(new Intent(RuntimeEnvironment.getApplication(), BillPrepayMainActivity.class));
        OrdersHarness.shows(prepay, "阳光花园1栋101");
        OrdersHarness.shows(prepay, "预缴一年物业费");
        prepay.findViewById(R.id.pay_fee_lay).performClick();
        PopupWindow fees = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The fee popup's list is filled once the fee types arrive, so the test waits for exactly
        // one row.
        ListView items = fees.getContentView().findViewById(R.id.list);
        assertTrue(StartHarness.runUntil(() -> items.getAdapter() != null && items.getAdapter().getCount() == 1));
        // The row is built through the adapter's getView, and its name checkbox is checked to pick
        // the fee before the popup's right button confirms.
        android.view.View row = items.getAdapter().getView(0, null, items);
        ((android.widget.CheckBox) row.findViewById(R.id.name)).setChecked(true);
        fees.getContentView().findViewById(R.id.RButton).performClick();
        ((EditText) prepay.findViewById(R.id.pay_month)).setText("3");
        prepay.findViewById(R.id.go_pay).performClick();

        BillPrepayActivity months = StartHarness.next(prepay);
        // this month is billed already: the three months paid ahead are the next three, 360 in all
        OrdersHarness.shows(months, "￥360.00");
        months.findViewById(R.id.submit).performClick();
        Intent pay = shadowOf(months).getNextStartedActivity();
        // Submitting hands the payment to the same PAY_METHOD_SELECT action that the arrears
        // screen uses.
        assertEquals("com.hdwy.uhome.action.PAY_METHOD_SELECT", pay.getAction());
    }
}
