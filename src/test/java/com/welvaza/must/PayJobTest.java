/*
 * Walks the resident through paying an order, a month card, bills and a service order, each
 * entered with the intent its source screen would build. For the first three, payByWechat checks
 * that choosing WeChat records an unpaid payment and shows the not-installed toast.
 * wechatAnswersPaid then posts the paid result and resumes the select screen, and the test follows
 * the result screen's buttons by their recorded intents. The service order is instead billed after
 * a signature, whose upload the test finds on the server.
 */
package com.welvaza.must;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.welvaza.baselib.message.WechatPayResultMessage;
import com.welvaza.model.common.model.BillPayFeeVoV2;
import com.welvaza.model.common.model.ConfirmFeeInfo;
import com.welvaza.model.pay.enums.PayForModels;
import com.welvaza.pay.moudle.mooncard.ui.MoonCardHistoryActivity;
import com.welvaza.server.StubServer;
import com.welvaza.start.ShadowMMKV;
import com.welvaza.start.StartHarness;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Paying: the method chosen for an order, a month card and bills goes to WeChat, which the stand-in
 * world lacks, so the payment stays unpaid; when WeChat answers paid (the test's own call) the
 * result screen of each opens. A service order is paid by bill with the resident's signature.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMMKV.class)
public class PayJobTest {

    /**
     * The toast shown when WeChat is chosen but not installed; payByWechat waits for it as its
     * sign that the payment attempt finished.
     */
    private static final String NO_WECHAT = "微信应用还未安装，请安装后再选择微信支付";

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StartHarness.startServer();
        StartHarness.grantPermissions();
        StartHarness.signIn(server);
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void anOrderPaidByWechatStaysUnpaidUntilWechatAnswersAndThenOpensTheOrder() throws Exception {
        // Seeds an order owned by user "1" with payStatus 0, so the select screen treats it as
        // payable. The id ties the payment target to the detail intent checked at the end.
        server.table("orders").add(new JSONObject().put("orderId", "100001").put("userId", "1").put("totalFee", 46)
                .put("status", 1).put("payStatus", 0));
        // as the order's detail builds it once the order may be paid
        Intent intent = new Intent("com.hdwy.uhome.action.PAY_METHOD_SELECT")
                .putExtra("extra_data1", PayForModels.ORDERS.getValue()).putExtra("extra_data2", "100001");
        ActivityController<Activity> select = MustScreens.controller(intent);

        // The payment row is found by payFor "order", and its target must be the order id passed
        // as extra_data2.
        JSONObject payment = payByWechat(select.get(), "order");
        assertEquals("100001", payment.getString("target"));

        Activity result = wechatAnswersPaid(select);
        result.findViewById(R.id.check_bill).performClick();
        Intent detail = shadowOf(result).getNextStartedActivity();
        assertEquals("com.hdwy.uhome.action.COMMUNITYBUSS_ORDERS_DETAIL", detail.getAction());
        // The result's check_bill button leads back to this same order's detail screen.
        assertEquals("100001", detail.getStringExtra("orderID"));
    }

    @Test
    public void aMonthCardPaidByWechatOpensItsResultWhichLeadsToItsRecordsAndBackToTheMonthCard() throws Exception {
        // Month card fee fields are passed whole as the extra; the payment amount recorded on the
        // server is taken from paymentFee.
        ConfirmFeeInfo fee = new ConfirmFeeInfo();
        fee.cardtype = "M1";
        fee.cycleLength = "3";
        fee.newExpDate = "2026-06-30";
        fee.paymentFee = "450.00";
        fee.parkingPayField = "A";
        // as the month card's detail builds it
        Intent intent = new Intent("com.hdwy.uhome.action.PAY_METHOD_A")
                .putExtra("extra_data1", PayForModels.MOONCARD.getValue()).putExtra("extra_data2", fee);
        ActivityController<Activity> select = MustScreens.controller(intent);

        assertEquals("450.00", payByWechat(select.get(), "monthCard").getString("amount"));

        Activity result = wechatAnswersPaid(select);
        result.findViewById(R.id.check_record).performClick();
        // check_record opens the records screen by class, whereas LButton returns by the month
        // card action.
        assertEquals(MoonCardHistoryActivity.class.getName(), shadowOf(result).getNextStartedActivity().getComponent().getClassName());
        result.findViewById(R.id.LButton).performClick();
        assertEquals("com.hdwy.uhome.action.MOONCARD", shadowOf(result).getNextStartedActivity().getAction());
    }

    @Test
    public void billsPaidByWechatOpenTheCommonResultWhichLeadsToTheHouseRecords() throws Exception {
        BillPayFeeVoV2 fee = new BillPayFeeVoV2();
        fee.houseId = "12";
        fee.custId = "7";
        fee.custType = "1";
        fee.billAmount = "300.00";
        fee.disAmount = "0";
        fee.payAmount = "300.00";
        fee.acctItemIds = "31,32";
        // as the bill screen builds it
        Intent intent = new Intent("com.hdwy.uhome.action.PAY_METHOD_SELECT")
                .putExtra("extra_data1", PayForModels.BILLS.getValue()).putExtra("extra_data2", fee);
        ActivityController<Activity> select = MustScreens.controller(intent);

        // For bills the payment target is the comma-joined account item ids, not the house id.
        assertEquals("31,32", payByWechat(select.get(), "bills").getString("target"));

        Activity result = wechatAnswersPaid(select);
        result.findViewById(R.id.return_detail).performClick();
        Intent records = shadowOf(result).getNextStartedActivity();
        assertEquals("com.hdwy.uhome.action.BILL.RECORD", records.getAction());
        // The house id, "12" as a string in the fee, arrives as the int 12 in the HouseInfo that
        // the records screen receives.
        assertEquals(12, ((com.welvaza.model.must.numeric.model.HouseInfo) records.getSerializableExtra("house_tag")).houseId);
    }

    @Test
    public void aServiceOrderIsPaidByBillWithTheResidentsSignature() throws Exception {
        // as the service order's fee detail builds it
        Intent intent = new Intent("com.hdwy.uhome.action.SERVICE_ORDER_PAY_METHOD").putExtra("extra_data1", "S9")
                .putExtra("extra_data2", "O3").putExtra("extra_data3", "T1").putExtra("extra_data4", "120.00");
        // The four extras carry three ids and the total; pay_total must show the last one
        // unchanged.
        Activity pay = StartHarness.open(intent);
        assertEquals("120.00", ((TextView) pay.findViewById(R.id.pay_total)).getText().toString());
        ListView methods = pay.findViewById(R.id.methods_lv);
        // Row 1 of the methods list is the bill method this test pays by.
        tapRow(methods, 1);
        pay.findViewById(R.id.submit_btn).performClick();

        // Submitting does not pay at once; it first starts the signature screen.
        Intent signIntent = shadowOf(pay).getNextStartedActivity();
        Activity sign = StartHarness.open(new Intent(signIntent));
        View pad = sign.findViewById(R.id.signature);
        // One stroke from (20,20) to (120,80) with down, move and up events, so the pad holds a
        // signature when submit is pressed.
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, 20, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 120, 80, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 120, 80, 0));
        sign.findViewById(R.id.submit).performClick();
        assertTrue(StartHarness.runUntil(sign::isFinishing));
        // The pay screen reacts only to the signature result, so that result is passed back by
        // hand before the success screen can start.
        shadowOf(pay).receiveResult(signIntent, shadowOf(sign).getResultCode(), shadowOf(sign).getResultIntent());

        assertTrue(StartHarness.runUntil(() -> shadowOf(pay).peekNextStartedActivity() != null));
        Activity result = StartHarness.open(shadowOf(pay).getNextStartedActivity());
        assertEquals(result.getString(R.string.order_sign_success),
                ((TextView) result.findViewById(R.id.pay_success_tips)).getText().toString());
        JSONObject billed = server.findOne("payments", "target", "S9");
        assertEquals("billed", billed.getString("status"));
        // The signature is stored as a path, and its last segment must match the name of a file
        // uploaded to the server.
        String upload = billed.getString("sign").substring(billed.getString("sign").lastIndexOf('/') + 1);
        assertNotNull(server.findOne("uploads", "name", upload));

        // with the network down the methods do not load: the loading dialog closes and the error shows
        StubServer.stop();
        StartHarness.forgetLastTapAndToast();
        // The same intent is reopened with no server, so the method list request fails while the
        // loading dialog is up.
        StartHarness.open(intent);
        assertTrue(StartHarness.runUntil(() -> !ShadowDialog.getLatestDialog().isShowing()));
        assertEquals("客户端无有效网络连接", StartHarness.latestToast());
    }

    /** Taps WeChat, the one method the server lists; the phone has no WeChat, so the payment stays unpaid. */
    private JSONObject payByWechat(Activity select, String payFor) throws Exception {
        // Waits out the one-toast-per-second limit, so the WeChat warning is not dropped after an
        // earlier toast.
        ListView list = select.findViewById(R.id.list);
        // the app shows one toast a second at most
        Thread.sleep(1000);
        tapRow(list, 0);
        assertTrue(StartHarness.runUntil(() -> NO_WECHAT.equals(StartHarness.latestToast())));
        JSONObject payment = server.findOne("payments", "payFor", payFor);
        // The server records the WeChat choice as method "3". The status stays unpaid because no
        // paid answer has come yet.
        assertEquals("3", payment.getString("payMethod"));
        assertEquals("unpaid", payment.getString("status"));
        return payment;
    }

    /** WeChat reports the payment made and the user comes back to the app. */
    private static Activity wechatAnswersPaid(ActivityController<Activity> select) throws Exception {
        // Posting result 0 on the default bus stands for WeChat reporting success. The pause and
        // resume stand for the user coming back, after which the select screen must have started a
        // result screen.
        EventBus.getDefault().post(new WechatPayResultMessage(0));
        select.pause().resume();
        Intent success = shadowOf(select.get()).getNextStartedActivity();
        assertNotNull(success);
        return StartHarness.open(success);
    }

    private static void tapRow(ListView list, int row) throws InterruptedException {
        // Waits for the asynchronously loaded adapter to reach the row, then calls the click
        // listener directly with a newly built row view, using the row as both position and id.
        assertTrue(StartHarness.runUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > row));
        AdapterView.OnItemClickListener listener = list.getOnItemClickListener();
        listener.onItemClick(list, list.getAdapter().getView(row, null, list), row, row);
    }
}
