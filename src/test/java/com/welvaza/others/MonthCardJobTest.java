/*
 * Drives the month card screens end to end against the StubServer that OrdersHarness.start signs
 * in to, seeding its monthCards and monthCardPayments tables before any screen opens. Each test
 * opens the screen behind menu item 805, reaches a car's card detail, and follows the detail into
 * its choosers. Each chooser is opened by hand from the intent the detail started, so its result
 * is handed back with receiveResult before the detail is checked. setUp and tearDown start and
 * stop the server around every test.
 */
package com.welvaza.others;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.welvaza.pay.moudle.mooncard.ui.ChooseCarNumberActivity;
import com.welvaza.pay.moudle.mooncard.ui.ChooseNumsActivity;
import com.welvaza.pay.moudle.mooncard.ui.ChooseParkingActivity;
import com.welvaza.pay.moudle.mooncard.ui.MoonCardDetailActivity;
import com.welvaza.pay.moudle.mooncard.ui.MoonCardHistoryActivity;
import com.welvaza.pay.moudle.mooncard.ui.MoonCardMainActivity;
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
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The month (parking) card from the community menu: the card of a car, the fee of the months chosen, paying, the history. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMMKV.class)
public class MonthCardJobTest {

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
    public void theFeeOfTheChosenMonthsIsPaidAndTheHistoryShowsThePayments() throws Exception {
        // One card for the car at 150 a month with an empty list of other places, so the detail
        // has a single parking to show.
        server.table("monthCards").add(new JSONObject().put("carNo", "粤A12345").put("userId", "1").put("cardtype", "M1")
                .put("cardname", "地面月卡").put("monthlyfee", "150").put("expiredate", "2026-03-31").put("parkingName", "东区停车场")
                .put("communityParkingSeq", "7").put("parkingPayField", "A").put("parkingPlaceList", new JSONArray()));
        // A past payment for the same user and plate, which the history screen is expected to list
        // by its day.
        server.table("monthCardPayments").add(new JSONObject().put("userId", "1").put("plateNo", "粤A12345")
                .put("payAmount", "450.00").put("payDate", "2025-12-31 09:00:00"));

        // Typing the plate and submitting opens the detail of that car's card, which must show the
        // parking name and the monthly fee with its unit.
        MoonCardMainActivity main = StartHarness.open(OrdersHarness.menuIntent(server, "805"));
        ((EditText) main.findViewById(R.id.carNumber)).setText("粤A12345");
        main.findViewById(R.id.submit).performClick();
        MoonCardDetailActivity detail = StartHarness.next(main);
        OrdersHarness.shows(detail, "东区停车场");
        OrdersHarness.shows(detail, "150元");

        detail.findViewById(R.id.pay_nums).performClick();
        // getNextStartedActivity takes the chooser's intent off the detail's queue. The chooser is
        // opened with a copy, and the original is kept for receiveResult below.
        Intent choose = shadowOf(detail).getNextStartedActivity();
        ChooseNumsActivity nums = StartHarness.open(new Intent(choose));
        // the spacer row above the numbers chooses nothing
        OrdersHarness.tapRow((ListView) nums.findViewById(R.id.list), -1);
        // A tap on the spacer must not close the chooser.
        assertFalse(nums.isFinishing());
        // Row 3, counted below the list headers, is the fourth choice. Its result is handed to the
        // detail as onActivityResult would receive it.
        OrdersHarness.tapRow((ListView) nums.findViewById(R.id.list), 3);
        shadowOf(detail).receiveResult(choose, shadowOf(nums).getResultCode(), shadowOf(nums).getResultIntent());
        // the fourth row is four months of 150
        OrdersHarness.shows(detail, "600.00");

        // Submitting with the months chosen starts the payment screen by an implicit action rather
        // than by a class, so only the action is checked.
        detail.findViewById(R.id.submit).performClick();
        Intent pay = shadowOf(detail).getNextStartedActivity();
        assertEquals("com.hdwy.uhome.action.PAY_METHOD_A", pay.getAction());

        // The right-hand button of the main screen opens the payment history.
        main.findViewById(R.id.RButton).performClick();
        MoonCardHistoryActivity history = StartHarness.next(main);
        OrdersHarness.shows(history, "2025-12-31");
        assertFalse("the history has no right-hand button to show", history.findViewById(R.id.RButton).isShown());
    }

    @Test
    public void aCarOfTheResidentAndAnotherParkingOfItsCardAreChosen() throws Exception {
        // Two places shared by both cards of the car, so the detail can switch between the parking
        // with sequence 7 and the one with sequence 8.
        JSONArray places = new JSONArray().put(new JSONObject().put("placeName", "东区停车场").put("communityParkingSeq", "7"))
                .put(new JSONObject().put("placeName", "西区停车场").put("communityParkingSeq", "8"));
        server.table("monthCards").add(new JSONObject().put("carNo", "粤B54321").put("userId", "1").put("cardtype", "M1")
                .put("cardname", "地面月卡").put("monthlyfee", "150").put("expiredate", "2026-03-31").put("parkingName", "东区停车场")
                .put("communityParkingSeq", "7").put("parkingPayField", "A").put("parkingPlaceList", places));
        // The second card of the same plate, at 300 a month for the second parking. Choosing that
        // parking is expected to show this fee.
        server.table("monthCards").add(new JSONObject().put("carNo", "粤B54321").put("userId", "1").put("cardtype", "M2")
                .put("cardname", "地下月卡").put("monthlyfee", "300").put("expiredate", "2026-03-31").put("parkingName", "西区停车场")
                .put("communityParkingSeq", "8").put("parkingPayField", "B").put("parkingPlaceList", places));

        MoonCardMainActivity main = StartHarness.open(OrdersHarness.menuIntent(server, "805"));
        // the resident's cars come from the server as the screen opens
        StartHarness.runFor(1500);
        // The arrow beside the plate field opens the car chooser, fed by the cars loaded above.
        main.findViewById(R.id.choose_car_list_iv).performClick();
        Intent cars = shadowOf(main).getNextStartedActivity();
        ChooseCarNumberActivity chooser = StartHarness.open(new Intent(cars));
        OrdersHarness.shows(chooser, "粤B54321");
        OrdersHarness.tapRow((ListView) chooser.findViewById(R.id.list), 0);
        shadowOf(main).receiveResult(cars, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        // The chosen car's plate lands in the plate field of the main screen.
        assertEquals("粤B54321", ((EditText) main.findViewById(R.id.carNumber)).getText().toString());

        main.findViewById(R.id.submit).performClick();
        MoonCardDetailActivity detail = StartHarness.next(main);
        // The detail first shows the card of the parking with sequence 7, at 150.
        OrdersHarness.shows(detail, "150元");
        detail.findViewById(R.id.place).performClick();
        Intent other = shadowOf(detail).getNextStartedActivity();
        ChooseParkingActivity parking = StartHarness.open(new Intent(other));
        // the spacer row above the parkings chooses nothing
        OrdersHarness.tapRow((ListView) parking.findViewById(R.id.list), -1);
        assertFalse(parking.isFinishing());
        // Row 1 is the second place, sequence 8, whose card costs 300. Once the result is handed
        // back, the fee shown switches from 150 to 300.
        OrdersHarness.tapRow((ListView) parking.findViewById(R.id.list), 1);
        shadowOf(detail).receiveResult(other, shadowOf(parking).getResultCode(), shadowOf(parking).getResultIntent());
        OrdersHarness.shows(detail, "300元");
    }
}
