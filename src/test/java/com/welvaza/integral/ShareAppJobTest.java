/*
 * Tests the share page and the recharge page on a signed-in stub server. The first test seeds
 * share settings and three invites at known distances from today. It opens the page from the menu
 * with settingsId 602, then checks the invite count, the history's week and month sums, and the
 * rule list, and ends with a top-up submission. The second test submits a number, follows the
 * customer service link and sends feedback, which must first be refused while empty.
 */
package com.welvaza.integral;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.framework.view.refresh.PullToRefreshListView;
import com.welvaza.activities.ActivitiesHarness;
import com.welvaza.integral.R;
import com.welvaza.model.base.preferences.UserInfoPreferences;
import com.welvaza.server.StubServer;
import com.welvaza.start.ShadowMMKV;
import com.welvaza.start.StartHarness;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Sharing the app from the share tab's menu: the page counts the neighbours the resident invited and
 * opens their list and the rules; a top-up gift takes the phone number to top up.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMMKV.class)
public class ShareAppJobTest {

    @After
    public void tearDown() {
        // Static stop; it runs after each test even when the test fails.
        StubServer.stop();
    }

    @Test
    public void theSharePageCountsTheInvitedNeighboursAndOpensTheirListAndTheRules() throws Exception {
        StubServer server = ActivitiesHarness.signedIn();
        String userId = UserInfoPreferences.getInstance().getUserInfo().userId;
        server.table("shareSettings").add(new JSONObject().put("sharetitle", "邀请邻居").put("sharecontent", "一起用小区App")
                .put("rules", new JSONArray().put("每邀请一位邻居得10积分").put("被邀请人需完成注册").put("每月最多邀请20人").put("积分次月到账")));
        // one neighbour invited today, one a week ago and one a month ago
        java.time.LocalDate today = java.time.LocalDate.now();
        // Each invite is stamped at local noon of its day and stored as epoch milliseconds.
        java.time.LocalDate[] days = {today, today.minusWeeks(1), today.minusMonths(1)};
        for (int i = 1; i <= 3; i++) {
            server.table("shareInvites").add(new JSONObject().put("inviterId", userId).put("username", "邻居" + i)
                    .put("phone", "1390000000" + i).put("award", "10积分").put("status", "1")
                    .put("time", days[i - 1].atTime(12, 0).atZone(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli()));
        }

        // Only a menus row with settingsId 602 is read; this test seeds no menus rows, so signedIn
        // must provide it, and its action opens the share page.
        Intent menu = new Intent(server.findOne("menus", "settingsId", "602").getString("action"));
        Activity share = ActivitiesHarness.open(menu);
        // The count view's text carries a space on each side.
        assertTrue(StartHarness.runUntil(() -> " 3 ".equals(ActivitiesHarness.text(share, R.id.invite_num))));
        assertTrue(StartHarness.texts(share).contains("每邀请一位邻居得10积分"));

        share.findViewById(R.id.invite_detail).performClick();
        Activity detail = ActivitiesHarness.open(ActivitiesHarness.started(share));
        ListView records = ((PullToRefreshListView) detail.findViewById(R.id.invite_detail_list)).getRefreshableView();
        // At least the three invites plus the headers; the list may add more rows.
        assertTrue(StartHarness.runUntil(() -> records.getAdapter().getCount() >= 3 + records.getHeaderViewsCount()));
        assertEquals("1人", ActivitiesHarness.text(detail, R.id.last_week_sum));
        // The month sum depends on the calendar: it is 1 when a week ago falls in the current
        // month, and 2 otherwise. For example, on the 5th a week ago falls in the previous month,
        // so 2 is expected.
        assertEquals((days[1].getMonth() == today.getMonth() ? 1 : 2) + "人", ActivitiesHarness.text(detail, R.id.last_month_sum));

        share.findViewById(R.id.read_more).performClick();
        Activity rules = ActivitiesHarness.open(ActivitiesHarness.started(share));
        assertEquals(4, ((ListView) rules.findViewById(R.id.rules_list)).getAdapter().getCount());

        // the top-up gift's message ("shareGift") opens the recharge page with its win
        Activity recharge = ActivitiesHarness.open(new Intent("com.hdwy.uhome.action.RECHARGE").putExtra("winId", "77"));
        android.view.View state = recharge.findViewById(R.id.submit_state);
        // The state line stays hidden until a number is submitted.
        assertFalse(state.isShown());
        ((EditText) recharge.findViewById(R.id.input_phonenum)).setText("13900001111");
        recharge.findViewById(R.id.submit_phonenum).performClick();
        // The submission asks for confirmation in a dialog; OK sends the request.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        assertTrue(StartHarness.runUntil(() -> !server.table("rechargeRequests").isEmpty()));
        assertEquals("77", server.table("rechargeRequests").get(0).getString("winId"));
        assertEquals("13900001111", server.table("rechargeRequests").get(0).getString("phone"));
        // LocalDate.toString gives the ISO yyyy-MM-dd form, which the submit time must contain.
        assertTrue(StartHarness.runUntil(() -> String.valueOf(ActivitiesHarness.text(recharge, R.id.submit_time)).contains(today.toString())));
        assertTrue(state.isShown());
        assertEquals("号码已提交，话费将尽快到账", ActivitiesHarness.text(recharge, R.id.submit_state));
    }

    @Test
    public void theRechargePagesFeedbackReachesTheServersSuggestions() throws Exception {
        StubServer server = ActivitiesHarness.signedIn();
        Activity recharge = ActivitiesHarness.open(new Intent("com.hdwy.uhome.action.RECHARGE").putExtra("winId", "77"));
        // the customer service is offered once the number is in
        android.view.View contact = recharge.findViewById(R.id.contact_customer_service);
        // Hidden until the number is submitted and confirmed.
        assertFalse(contact.isShown());
        ((EditText) recharge.findViewById(R.id.input_phonenum)).setText("13900001111");
        recharge.findViewById(R.id.submit_phonenum).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        assertTrue(StartHarness.runUntil(contact::isShown));
        contact.performClick();
        Activity feedback = ActivitiesHarness.open(ActivitiesHarness.started(recharge));
        feedback.findViewById(R.id.RButton).performClick();
        // An empty suggestion gets the recharge_feedback_tip toast and nothing is sent.
        assertEquals(feedback.getString(R.string.recharge_feedback_tip), StartHarness.latestToast());

        ((EditText) feedback.findViewById(R.id.suggest_et)).setText("话费三天还没到账");
        feedback.findViewById(R.id.RButton).performClick();
        // The feedback page closes once the suggestion is sent.
        assertTrue(StartHarness.runUntil(feedback::isFinishing));
        JSONObject suggestion = server.table("suggestions").get(0);
        assertEquals("话费三天还没到账", suggestion.getString("context"));
        // The suggestion record keeps the text in context with sugType 1040.
        assertEquals("1040", suggestion.getString("sugType"));
    }
}
