/*
 * Covers the task flows of the activity module against a StubServer: taking on a task from the
 * sign-in page, the pop-up a task-completion push opens, and a task's won prize in the task
 * winning records. setUp signs a user in and seeds activity 1, and the task helper adds a task row
 * with one child task. Each test then seeds receipts or invites, opens screens through
 * ActivitiesHarness and polls with StartHarness.runUntil until the UI or the server tables reach
 * the expected state. tearDown resets AppConfig.testMode and stops the server, so one test's state
 * does not carry into the next.
 */
package com.welvaza.activities.module.actmanage;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.framework.view.refresh.PullToRefreshListView;
import com.welvaza.activities.ActivitiesHarness;
import com.welvaza.activities.R;
import com.welvaza.baselib.config.AppConfig;
import com.welvaza.model.activities.record.task.model.TaskWinningRecordInfo;
import com.welvaza.model.base.preferences.UserInfoPreferences;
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
import org.robolectric.shadows.ShadowDialog;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Tasks: the sign-in page lists the server's tasks and takes one on, whose group pop-up leads to the
 * task's activity; a completed task's push opens its pop-up, which leads to the lottery; a task's
 * won prize shows in the task winning records, whose detail takes the number to top up.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMMKV.class)
public class TaskJobTest {

    /**
     * Both fields are set fresh by setUp before each test.
     */
    private StubServer server;
    private String userId;

    @Before
    public void setUp() throws Exception {
        server = ActivitiesHarness.signedIn();
        userId = UserInfoPreferences.getInstance().getUserInfo().userId;
        // Activity 1 is the one opened by a child task whose moduleCode is activityDetail and
        // whose businessId is 1.
        server.table("activities").add(new JSONObject().put("actId", 1).put("actName", "中秋灯会").put("actType", "3")
                .put("actStatus", "2").put("isReview", "2").put("startTime", 1900000000L));
    }

    @After
    public void tearDown() {
        // One test turns testMode on so that the push pops up at once; it is reset here so later
        // tests run without it.
        AppConfig.testMode = false;
        StubServer.stop();
    }

    /**
     * Builds a task row with exactly one child task, with operateNum 1 and prize 31, and adds it
     * to the tasks table. It returns the row so a caller can put more fields on it, as the push
     * test does with whetherShowLottery and lotteryId.
     */
    private JSONObject task(int exampleId, String topic, String child, String moduleCode, int businessId) throws Exception {
        JSONObject task = new JSONObject().put("exampleId", exampleId).put("mainTaskTopic", topic).put("mainTaskRule", "")
                .put("endTime", 1900000000L).put("whetherShowLottery", 0)
                .put("childTaskList", new JSONArray().put(new JSONObject().put("childTaskName", child).put("operateNum", 1)
                        .put("moduleCode", moduleCode).put("businessId", businessId).put("prizeId", "31")
                        .put("prizeName", "十元话费").put("prizeType", "1")));
        server.table("tasks").add(task);
        return task;
    }

    @Test
    public void theSignInPageTakesATaskOnWhoseGroupPopUpLeadsToItsActivity() throws Exception {
        task(1, "中秋任务", "参加中秋灯会", "activityDetail", 1);
        Activity sign = ActivitiesHarness.open(new Intent("com.hdwy.uhome.action.ACT_MANAGE_SGIN_DETAIL"));
        ViewGroup cards = (ViewGroup) sign.findViewById(R.id.task_list_ll);
        // Exactly one card is expected, because only one task was seeded.
        assertTrue(StartHarness.runUntil(() -> cards.getChildCount() == 1));
        cards.getChildAt(0).performClick();
        // Clicking the card must record a receipt for the task, with exampleId stored as the
        // string "1".
        assertTrue(StartHarness.runUntil(() -> server.findOne("taskReceipts", "exampleId", "1") != null));

        Intent groupIntent = ActivitiesHarness.started(sign);
        assertEquals("com.hdwy.uhome.action.TASK_GROUP_DETAIL", groupIntent.getAction());
        Activity group = ActivitiesHarness.open(groupIntent);
        assertTrue(StartHarness.texts(group).contains("中秋任务"));
        // The group pop-up opened from the sign-in page shows no action button.
        assertFalse(group.findViewById(R.id.task_pop_action_btn).isShown());
        ListView children = (ListView) group.findViewById(R.id.task_pop_list);
        assertEquals(1, children.getAdapter().getCount());
        // getView(0, null, children) builds the row straight from the adapter so its text can be
        // read without a layout pass.
        assertTrue(StartHarness.texts(children.getAdapter().getView(0, null, children)).contains("参加中秋灯会"));

        // the child task opens its activity once the server has checked it
        children.performItemClick(children.getAdapter().getView(0, null, children), 0, 0);
        // The started intent must carry the child's businessId, 1, as extra_data1.
        Intent detail = ActivitiesHarness.started(group);
        assertEquals("com.hdwy.uhome.action.ACT_MANAGE_DETAIL", detail.getAction());
        assertEquals("1", detail.getStringExtra("extra_data1"));
    }

    @Test
    public void aCompletedTasksPushOpensItsPopUpThatLeadsToTheLottery() throws Exception {
        // Task 2 shows lottery 7. With a receipt for this user and one invite made by them, its
        // single invite child is expected to count as done.
        task(2, "邀请有礼", "邀请一位邻居", "inviteNeighbor", 0).put("whetherShowLottery", 1).put("lotteryId", 7);
        server.table("taskReceipts").add(new JSONObject().put("exampleId", "2").put("userId", userId));
        server.table("shareInvites").add(new JSONObject().put("inviterId", userId).put("username", "邻居").put("time", System.currentTimeMillis()));

        // the push pops up at once in the app's test mode
        AppConfig.testMode = true;
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).setPackage(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_EXTRA, new JSONObject().put("type", "C_PUSH_TYPE_TASK").put("userId", userId)
                        .put("exampleId", "2").put("lotteryId", "7").put("completeTaskTitle", "任务完成")
                        .put("completeTaskDesc", "您已邀请一位邻居").toString()));
        final Intent[] pop = new Intent[1];
        // getNextStartedActivity is polled until the receiver starts the pop-up; the one-element
        // array lets the lambda hand the intent back.
        assertTrue(StartHarness.runUntil(() -> (pop[0] = shadowOf(app).getNextStartedActivity()) != null));
        assertEquals("com.hdwy.uhome.action.TASK_HNNDLE_POP", pop[0].getAction());

        Activity popUp = ActivitiesHarness.open(pop[0]);
        assertTrue(StartHarness.runUntil(() -> StartHarness.texts(popUp).contains("邀请有礼")));
        assertTrue(StartHarness.texts(popUp).contains("您已邀请一位邻居"));
        ListView children = (ListView) popUp.findViewById(R.id.task_pop_list);
        // The child row shows 1/1: one invite made against the operateNum of 1.
        assertTrue(StartHarness.texts(children.getAdapter().getView(0, null, children)).contains("1/1"));
        assertTrue(popUp.findViewById(R.id.task_pop_action_rl).isShown());
        popUp.findViewById(R.id.task_pop_action_btn).performClick();
        // Because this task shows a lottery, the action row is up and its button starts the touch
        // lottery.
        assertEquals("com.hdwy.uhome.action.ACT_TOUCH_LOTTERY", ActivitiesHarness.started(popUp).getAction());

        // a second task's message reaches the pop-up that is up: it shows that task
        task(4, "端午任务", "参加端午活动", "activityDetail", 1);
        // A second pop-up instance is built and set up from the first push's intent, and newIntent
        // then delivers task 4's message as extra_data1 JSON to that live instance.
        org.robolectric.android.controller.ActivityController<Activity> up =
                org.robolectric.Robolectric.buildActivity((Class<Activity>) popUp.getClass(), pop[0]).setup();
        StartHarness.runFor(300);
        up.newIntent(new Intent(pop[0]).putExtra("extra_data1", new JSONObject().put("exampleId", "4")
                .put("completeTaskTitle", "任务完成").put("completeTaskDesc", "您已参加端午活动").toString()));
        // The shown topic and description must switch to task 4's.
        assertTrue(StartHarness.runUntil(() -> StartHarness.texts(up.get()).contains("端午任务")));
        assertTrue(StartHarness.texts(up.get()).contains("您已参加端午活动"));
    }

    @Test
    public void aTasksWonPrizeShowsInTheTaskWinningRecordsAndTakesTheNumberToTopUp() throws Exception {
        // Task 3 keeps whetherShowLottery at 0; its receipt and invite are what the records screen
        // is expected to turn into a winning record.
        task(3, "邀请有礼", "邀请一位邻居", "inviteNeighbor", 0);
        server.table("taskReceipts").add(new JSONObject().put("exampleId", "3").put("userId", userId));
        server.table("shareInvites").add(new JSONObject().put("inviterId", userId).put("username", "邻居").put("time", System.currentTimeMillis()));

        // The records screen is opened by the action held in the server's menu row with settingsId
        // 605.
        Activity records = ActivitiesHarness.open(new Intent(server.findOne("menus", "settingsId", "605").getString("action")));
        ListView list = ((PullToRefreshListView) records.findViewById(R.id.refresh_list)).getRefreshableView();
        // The list counts as loaded only once its adapter holds more than the header and footer
        // views.
        assertTrue(StartHarness.runUntil(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount()));
        int first = list.getHeaderViewsCount();
        assertEquals("十元话费", ((TaskWinningRecordInfo) list.getAdapter().getItem(first)).prizeName);
        ActivitiesHarness.assertNoLoadingShown();
        list.performItemClick(null, first, 0);

        Activity detail = ActivitiesHarness.open(ActivitiesHarness.started(records));
        assertTrue(StartHarness.runUntil(() -> StartHarness.texts(detail).contains("十元话费")));
        ((EditText) detail.findViewById(R.id.phoneNumber)).setText("13900001111");
        detail.findViewById(R.id.submitPhoneNum).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        // win is the server's row, polled until the submit adds winnerDetail, a JSON string whose
        // tel field holds the number.
        JSONObject win = server.findOne("taskWinnings", "exampleId", "3");
        assertTrue(StartHarness.runUntil(() -> win.has("winnerDetail")));
        assertEquals("13900001111", new JSONObject(win.getString("winnerDetail")).getString("tel"));
        assertTrue(StartHarness.runUntil(() -> StartHarness.texts(detail).toString().contains("13900001111")));
        assertTrue(StartHarness.runUntil(() -> String.valueOf(ActivitiesHarness.text(detail, R.id.phoneChargeSubmitDetails)).contains("13900001111")));
        ActivitiesHarness.assertNoLoadingShown();
    }
}
