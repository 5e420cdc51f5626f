/*
 * Drives the lottery flow end to end against a StubServer. A signed-in user, activity and lottery
 * rows are seeded into the server's tables, a push is broadcast, and screens are opened through
 * ActivitiesHarness. Each click must then change server rows and shown text. The single test walks
 * from the lottery button on three activity screens into the draw, through the win dialog and
 * winning records, to submitting a top-up number, then opens two more activity details whose
 * lotteries show differently. StartHarness.runUntil polls each condition until the UI or the
 * server catches up.
 */
package com.welvaza.activities.module.actmanage;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.framework.view.refresh.PullToRefreshListView;
import com.welvaza.activities.ActivitiesHarness;
import com.welvaza.activities.R;
import com.welvaza.activities.module.actmanage.ui.TouchLotteryActivity;
import com.welvaza.activities.module.actmanage.view.LotteryResultDialog;
import com.welvaza.activities.module.actmanage.view.LotteryWinDialog;
import com.welvaza.model.base.preferences.UserInfoPreferences;
import com.welvaza.model.must.owner.model.WinningRecordInfo;
import com.welvaza.server.StubServer;
import com.welvaza.start.ShadowMMKV;
import com.welvaza.start.StartHarness;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The touch lottery that a lottery push announces opens from the lottery button of the activity
 * screens, draws from the prizes the server holds, and the win shows in the winning records and
 * their details.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMMKV.class)
public class LotteryJobTest {

    /**
     * Stops the stub server after each test so rows seeded here cannot reach the next test.
     */
    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void aPushedLotteryDrawsAPrizeThatShowsInTheWinningRecords() throws Exception {
        // signedIn hands back the running stub server with a user already stored, which is why the
        // userId below can be read from UserInfoPreferences.
        StubServer server = ActivitiesHarness.signedIn();
        // Activity 2 is the one that the push, the detail screens and lottery 7 all refer to by
        // actId.
        server.table("activities").add(new JSONObject().put("actId", 2).put("actName", "端午抽红包").put("actType", "2").put("actStatus", "2"));
        // Lottery 7 has one free draw and one prize whose stock is 1, so a single draw must bring
        // that stock to 0, as checked after the packet is opened.
        server.table("lotteries").add(new JSONObject().put("lotteryId", 7).put("actId", 2).put("lotteryType", "3").put("freeLotterys", 1)
                .put("prizes", new JSONArray().put(new JSONObject().put("prizeId", 31).put("prizeName", "十元话费")
                        .put("prizeType", "1").put("stock", 1))));

        Application app = RuntimeEnvironment.getApplication();
        // The push carries this userId so that it matches the signed-in user.
        String userId = UserInfoPreferences.getInstance().getUserInfo().userId;
        // The payload travels as a JSON string in EXTRA_EXTRA, and its ids are strings even though
        // the server rows hold numbers.
        Intent push = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).setPackage(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_EXTRA, new JSONObject().put("type", "50001").put("actId", "2")
                        .put("lotteryId", "7").put("userId", userId).put("lotteryType", "3").toString());
        app.sendBroadcast(push);
        // Gives the receiver 500 ms to handle the broadcast before any screen opens.
        StartHarness.runFor(500);

        // the lottery button of the activity screens (list, detail, daily sign-in) opens the draw
        Intent draw = null;
        // Each of the three screens must show pop_lottery and start TouchLotteryActivity; draw
        // keeps the intent from the last one, the sign-in detail, and that intent is opened next.
        for (Intent screen : new Intent[]{new Intent("com.hdwy.uhome.action.ACT_MANAGE_LIST"),
                new Intent("com.hdwy.uhome.action.ACT_MANAGE_DETAIL").putExtra("extra_data1", "2"),
                new Intent("com.hdwy.uhome.action.ACT_MANAGE_SGIN_DETAIL").putExtra("extra_data1", "2")}) {
            Activity from = ActivitiesHarness.open(screen);
            View button = from.findViewById(R.id.pop_lottery);
            // The screen's action is the failure message, so a failure names the screen whose
            // button never showed.
            assertTrue(screen.getAction(), button != null && StartHarness.runUntil(button::isShown));
            button.performClick();
            draw = ActivitiesHarness.started(from);
            assertEquals(TouchLotteryActivity.class.getName(), draw.getComponent().getClassName());
        }
        Activity lottery = ActivitiesHarness.open(draw);
        assertTrue(StartHarness.runUntil(() -> lottery.findViewById(R.id.lottery_open_packet).isShown()));
        lottery.findViewById(R.id.lottery_open_packet).performClick();
        // Opening the packet must add a row to winnings and take the prize stock from 1 to 0.
        assertTrue(StartHarness.runUntil(() -> !server.table("winnings").isEmpty()));
        assertEquals(0, server.findOne("lotteries", "lotteryId", 7).getJSONArray("prizes").getJSONObject(0).getInt("stock"));
        // the won red packet's dialog shows the win, not the losing side's button
        assertTrue(StartHarness.runUntil(() -> ShadowDialog.getLatestDialog() instanceof LotteryWinDialog));
        assertFalse(ShadowDialog.getLatestDialog().findViewById(R.id.losing_dialog_btn).isShown());
        ActivitiesHarness.assertNoLoadingShown();

        lottery.findViewById(R.id.to_record).performClick();
        Activity records = ActivitiesHarness.open(ActivitiesHarness.started(lottery));
        // The records list is the inner ListView of the pull-to-refresh view. Header and footer
        // views count in its adapter, so it holds data only once the count exceeds them, and the
        // first record sits at index getHeaderViewsCount().
        ListView list = ((PullToRefreshListView) records.findViewById(R.id.refresh_list)).getRefreshableView();
        assertTrue(StartHarness.runUntil(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount()));
        int first = list.getHeaderViewsCount();
        assertEquals("十元话费", ((WinningRecordInfo) list.getAdapter().getItem(first)).prizeName);
        ActivitiesHarness.assertNoLoadingShown();
        // Clicking the first record starts its detail screen, which is opened from the intent that
        // click started.
        list.performItemClick(null, first, 0);

        Activity detail = ActivitiesHarness.open(ActivitiesHarness.started(records));
        // The screen's text is the failure message, so a failure shows what the detail did
        // display.
        assertTrue(StartHarness.texts(detail).toString(), StartHarness.runUntil(() -> StartHarness.texts(detail).toString().contains("十元话费")));

        // the prize is phone credit: the resident gives the number to top up
        ((EditText) detail.findViewById(R.id.phoneNumber)).setText("13900001111");
        detail.findViewById(R.id.submitPhoneNum).performClick();
        // Submitting opens a confirm dialog, and its OK button sends the number. The number must
        // then land in the winning row's rechargeTel and show on the detail screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        assertTrue(StartHarness.runUntil(() -> "13900001111".equals(server.table("winnings").get(0).optString("rechargeTel"))));
        assertTrue(StartHarness.runUntil(() -> StartHarness.texts(detail).toString().contains("13900001111")));
        assertTrue(StartHarness.runUntil(() -> String.valueOf(ActivitiesHarness.text(detail, R.id.phoneChargeSubmitDetails)).contains("13900001111")));
        ActivitiesHarness.assertNoLoadingShown();

        // a lottery activity's own wheel (its actObj) shows on the default screen and a finger on its button draws
        server.table("activities").add(new JSONObject().put("actId", 3).put("actName", "国庆转盘").put("actType", "2").put("actStatus", "2")
                .put("actObj", "8").put("actPic", new JSONArray().put("/a.png")));
        // Activity 3's actObj is 8, which ties its detail screen to lottery 8 and its wheel.
        server.table("lotteries").add(new JSONObject().put("lotteryId", 8).put("actId", 3).put("lotteryType", "2").put("freeLotterys", 1)
                .put("prizes", new JSONArray().put(new JSONObject().put("prizeId", 41).put("prizeName", "一袋大米").put("stock", 1))));
        Activity wheel = ActivitiesHarness.open(new Intent("com.hdwy.uhome.action.ACT_MANAGE_DETAIL").putExtra("extra_data1", "3"));
        // The button is polled until it both exists and is enabled before anything touches it.
        assertTrue(StartHarness.runUntil(() -> wheel.findViewById(R.id.lottery_pan_btn) != null && wheel.findViewById(R.id.lottery_pan_btn).isEnabled()));
        // A non-zero height shows that the wheel was laid out, not merely inflated.
        assertTrue(wheel.findViewById(R.id.lottery_pan).getHeight() > 0);
        // A touch on the wheel's button must end in a result dialog naming the only prize.
        ActivitiesHarness.touch(wheel, wheel.findViewById(R.id.lottery_pan_btn));
        assertTrue(StartHarness.runUntil(() -> ShadowDialog.getLatestDialog() instanceof LotteryResultDialog));
        assertTrue(StartHarness.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).toString().contains("一袋大米"));

        // an egg lottery shows its eggs and hides the wheel with lottery_pan_lay
        server.table("activities").add(new JSONObject().put("actId", 4).put("actName", "砸金蛋").put("actType", "2").put("actStatus", "2")
                .put("actObj", "9").put("actPic", new JSONArray().put("/a.png")));
        // Lottery 9 is reached from activity 4 through its actObj 9.
        server.table("lotteries").add(new JSONObject().put("lotteryId", 9).put("actId", 4).put("lotteryType", "1").put("freeLotterys", 1)
                .put("prizes", new JSONArray().put(new JSONObject().put("prizeId", 42).put("prizeName", "一桶油").put("stock", 1))));
        Activity egg = ActivitiesHarness.open(new Intent("com.hdwy.uhome.action.ACT_MANAGE_DETAIL").putExtra("extra_data1", "4"));
        assertTrue(StartHarness.runUntil(() -> egg.findViewById(R.id.lottery_egg_lay) != null && egg.findViewById(R.id.lottery_egg_lay).isShown()));
        // Neither the wheel nor its button may be shown for this lottery.
        assertFalse(egg.findViewById(R.id.lottery_pan).isShown() || egg.findViewById(R.id.lottery_pan_btn).isShown());
    }
}
