/*
 * Drives the property-service screens end to end against a StubServer, checking both what the
 * screens show and what the server tables end up holding. setUp seeds one service template and two
 * appointment slots for the signed-in user's community. Each test then walks the home, submit,
 * history and detail screens with StartHarness, which runs the looper until a condition holds and
 * hands over the activity started next. The helpers history, tapFirst, choose and firstEdit reach
 * the history button, the list inside a fragment, the popup choosers and the form fields built at
 * run time. tearDown stops the server so the next test starts from empty tables.
 */
package com.welvaza.others;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.fragment.app.FragmentActivity;

import com.framework.view.refresh.PullToRefreshListView;
import com.welvaza.model.base.preferences.UserInfoPreferences;
import com.welvaza.server.StubServer;
import com.welvaza.service.module.service.ui.HandlerServiceOrderActivity;
import com.welvaza.service.module.service.ui.MyServiceHistoryActivity;
import com.welvaza.service.module.service.ui.ServiceCancelOrderActivity;
import com.welvaza.service.module.service.ui.ServiceDetailActivity;
import com.welvaza.service.module.service.ui.ServiceFeeItemDetailActivity;
import com.welvaza.service.module.service.ui.ServiceSubmitActivity;
import com.welvaza.service.module.service.ui.ServiceTemplateHomeActivity;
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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Property services from the services menu (806): the template home, submitting, the history, urging, cancelling, the fees. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMMKV.class)
public class ServiceTemplateJobTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // The read of the user's communityId below relies on user info being in place once this
        // call returns.
        server = OrdersHarness.start();
        // The single template carries two business types and a form of one required textarea. The
        // submit screen preselects the first business type, B1. The textarea is the only EditText
        // that firstEdit finds in the form container.
        server.table("serviceTemplates").add(new JSONObject().put("templateId", "T1").put("templateInstId", "TI1")
                .put("templateName", "报事报修").put("aliasName", "室内维修").put("categoryId", "1").put("isBespeak", "1")
                .put("busiTypeV2List", new JSONArray().put(new JSONObject().put("busiTypeId", "B1").put("busiName", "水电"))
                        .put(new JSONObject().put("busiTypeId", "B2").put("busiName", "燃气")))
                .put("form", new JSONArray().put(new JSONObject().put("widgetType", "textarea").put("key", "desc")
                        .put("name", "问题描述").put("markedWords", "请描述问题").put("isRequired", true))));
        String community = UserInfoPreferences.getInstance().getUserInfo().communityId;
        // Both slots are keyed by organId to the user's own community, and the chooser is expected
        // to list exactly these two, AM first. Its row 1 is therefore PM, which the first test
        // expects in bespeakTimes.
        server.table("bespeakOptions").add(new JSONObject().put("organId", community).put("code", "AM").put("name", "上午").put("bespeakEnd", 86399999L));
        server.table("bespeakOptions").add(new JSONObject().put("organId", community).put("code", "PM").put("name", "下午").put("bespeakEnd", 86399999L));
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    /** The resident's service history, from the template home's right button. */
    private MyServiceHistoryActivity history(ServiceTemplateHomeActivity home) throws Exception {
        // RButton is looked up inside the title view rather than on the whole activity, so the
        // button clicked is that bar's own.
        View title = home.findViewById(R.id.service_list_title);
        title.findViewById(R.id.RButton).performClick();
        return StartHarness.next(home);
    }

    private static void tapFirst(FragmentActivity activity) throws Exception {
        // The history's rows live in the activity's first fragment, whose view exists only once
        // the fragment has been created. This waits for both, so a slow load fails the assertion
        // instead of throwing a NullPointerException below.
        assertTrue(StartHarness.runUntil(() -> !activity.getSupportFragmentManager().getFragments().isEmpty()
                && activity.getSupportFragmentManager().getFragments().get(0).getView() != null));
        View page = activity.getSupportFragmentManager().getFragments().get(0).getView();
        // PullToRefreshListView wraps the real ListView, which getRefreshableView returns. Row 0
        // is then tapped; in every test here it is the only order.
        ListView rows = ((PullToRefreshListView) page.findViewById(R.id.refresh_list)).getRefreshableView();
        OrdersHarness.tapRow(rows, 0);
    }

    /** Taps the chooser's field and, in the list it pops up, which lists the names, the row. */
    private static void choose(View field, int row, String... names) throws Exception {
        // Lets 600 ms of main-looper time pass before the field is tapped.
        StartHarness.runFor(600);
        field.performClick();
        // The chooser shows as a PopupWindow, so it is found as the application's latest popup and
        // waited for until it is showing.
        assertTrue(StartHarness.runUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing()));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = popup.getContentView().findViewById(R.id.list);
        // Rows may arrive after the popup appears, so this waits until the adapter holds exactly
        // as many rows as names were given. With the names 水电 and 燃气 that count is 2.
        assertTrue(StartHarness.runUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == names.length));
        for (int i = 0; i < names.length; i++) {
            // Each row's view is built fresh from the adapter and all its texts are joined. A
            // label spread over several TextViews therefore still compares equal to its name.
            assertEquals(names[i], String.join("", StartHarness.texts(list.getAdapter().getView(i, null, list))));
        }
        OrdersHarness.tapRow(list, row);
        // Waiting for the popup to close confirms the tap was taken as a choice before the caller
        // checks the field's new text.
        assertTrue(StartHarness.runUntil(() -> !popup.isShowing()));
    }

    /**
     * Depth-first search in child order that returns the first EditText, counting the view itself.
     * It returns null when the tree has none, which callers poll on while the form is still being
     * built.
     */
    private static EditText firstEdit(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        // The instanceof test in the loop condition ends the loop at once for leaf views, so
        // getChildCount is only called on a ViewGroup.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = firstEdit(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void aRepairIsSubmittedUrgedAndCancelledFromTheHistory() throws Exception {
        ServiceTemplateHomeActivity home = StartHarness.open(OrdersHarness.menuIntent(server, "806"));
        GridView grid = home.findViewById(R.id.moduleGrid);
        // The grid fills from the server, so one item showing is the sign that the single seeded
        // template has loaded.
        assertTrue(StartHarness.runUntil(() -> grid.getAdapter().getCount() == 1));
        // Clicking the grid's only item with its own row view opens the submit screen for template
        // T1.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        ServiceSubmitActivity submit = StartHarness.next(home);
        // Before any choice, the screen shows the first business type and the first time slot.
        OrdersHarness.shows(submit, "水电");
        OrdersHarness.shows(submit, "上午");
        // Row 1 in each chooser is the second entry: 燃气 (B2) and then 下午 (PM). The stored order
        // must carry both codes.
        choose(submit.findViewById(R.id.busiType), 1, "水电", "燃气");
        OrdersHarness.shows(submit, "燃气");
        choose(submit.findViewById(R.id.chooseTimes), 1, "上午", "下午");
        OrdersHarness.shows(submit, "下午");
        View form = submit.findViewById(R.id.contain);
        // The form is built after the template loads, so its field is polled for before text is
        // typed into it.
        assertTrue(StartHarness.runUntil(() -> firstEdit(form) != null));
        firstEdit(form).setText("厨房水管漏水");
        submit.findViewById(R.id.submit).performClick();
        // Submitting adds exactly one row to serviceOrders. order is that same JSONObject, which
        // the server changes in place later, so the waits on order further down read the server's
        // current state.
        assertTrue(StartHarness.runUntil(() -> server.table("serviceOrders").size() == 1));
        JSONObject order = server.table("serviceOrders").get(0);
        assertEquals("B2", order.optString("busiTypeId"));
        assertEquals("PM", order.optString("bespeakTimes"));
        // A successful submit finishes the submit screen. home stays open, and the history is
        // reached from it.
        assertTrue(StartHarness.runUntil(submit::isFinishing));

        MyServiceHistoryActivity history = history(home);
        OrdersHarness.shows(history, "厨房水管漏水");
        tapFirst(history);
        ServiceDetailActivity detail = StartHarness.next(history);
        OrdersHarness.shows(detail, "已提交");
        // the call icon dials the number that the order was made with
        View call = detail.findViewById(R.id.call);
        assertTrue(StartHarness.runUntil(() -> call.getVisibility() == View.VISIBLE));
        call.performClick();
        Intent dial = shadowOf(detail).getNextStartedActivity();
        // contactTel is filled in by the server, not by this test, so the expected number is read
        // back from the stored order. A missing dial intent compares as null and fails.
        assertEquals("tel:" + order.optString("contactTel"), dial == null ? null : dial.getDataString());
        // The urge action is found by its label and opens a form screen. That screen's one field,
        // found the same way as on submit, becomes a new entry in the order's tracks.
        OrdersHarness.tapText(detail, "催单");
        HandlerServiceOrderActivity urge = StartHarness.next(detail);
        View urgeForm = urge.findViewById(R.id.contain);
        assertTrue(StartHarness.runUntil(() -> firstEdit(urgeForm) != null));
        firstEdit(urgeForm).setText("请尽快上门");
        urge.findViewById(R.id.submit).performClick();
        assertTrue(StartHarness.runUntil(() -> order.optJSONArray("tracks").toString().contains("请尽快上门")));

        // Cancelling starts from the same detail screen. The cancel screen takes a reason, then
        // asks for confirmation in a dialog, which is answered with the ok string.
        detail.findViewById(R.id.cancel).performClick();
        ServiceCancelOrderActivity cancel = StartHarness.next(detail);
        ((EditText) cancel.findViewById(R.id.cancel_desc)).setText("已自行修好");
        cancel.findViewById(R.id.cancel_submit).performClick();
        OrdersHarness.tapDialog(cancel.getString(R.string.ok));
        assertTrue(StartHarness.runUntil(() -> "NODE_DS_CANCEL".equals(order.optString("resultCode"))));
        // the server holds the cancel before its answer reaches the screen
        assertTrue(StartHarness.runUntil(() -> shadowOf(cancel).getResultCode() == 2000));
    }

    @Test
    public void theActionsBeyondThreeAreListedUnderMoreAndRunFromThere() throws Exception {
        // Five actions, more than the detail shows as direct buttons.
        JSONArray actions = new JSONArray();
        for (String name : new String[] {"补充说明", "修改预约", "联系师傅", "确认完工", "申请复查"}) {
            // actionCode is built from the array length before each put, so the codes run ACTION_0
            // to ACTION_4 and 申请复查 gets ACTION_4, the code asserted at the end. Each action has an
            // empty templateFromList.
            actions.put(new JSONObject().put("actionCode", "ACTION_" + actions.length()).put("actionName", name).put("templateFromList", "[]"));
        }
        // The order goes straight into the table, so the history lists it without any submit.
        JSONObject order = new JSONObject().put("serviceOrderId", "300901").put("userId", "1").put("organId", "1")
                .put("templateName", "报事报修").put("templateInstName", "室内维修").put("categoryId", "1")
                .put("createTime", "2026-03-01 09:00:00").put("resultCode", "NODE_DS_DEAL").put("resultName", "处理中")
                .put("canCancel", "0").put("tracks", new JSONArray()).put("actions", actions);
        server.table("serviceOrders").add(order);

        MyServiceHistoryActivity history = history(StartHarness.open(OrdersHarness.menuIntent(server, "806")));
        tapFirst(history);
        ServiceDetailActivity detail = StartHarness.next(history);
        // With five actions, the detail shows a 更多 entry.
        OrdersHarness.shows(detail, "更多");
        // A real touch at the label's screen position is used rather than performClick, so the
        // popup must open through the same touch handling a finger goes through.
        StartHarness.touchOnScreen(detail, StartHarness.findText(detail.getWindow().getDecorView(), "更多"));
        PopupWindow more = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // There is no wait here: the popup has to be showing as soon as the touch has been
        // handled.
        assertTrue(more != null && more.isShowing());
        ListView rows = more.getContentView().findViewById(R.id.list);
        // the rows, as the list shows them, read the last two actions' names
        assertTrue(StartHarness.texts(rows).toString(), StartHarness.runUntil(
                () -> StartHarness.texts(rows).equals(java.util.Arrays.asList("确认完工", "申请复查"))));
        // the list is there at once: no loading spinner stays over it
        for (android.app.Dialog shown : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            assertTrue(!(shown instanceof com.framework.view.dialog.LoadingDialog) || !shown.isShowing());
        }

        // a finger on 申请复查's row, in the window that the list shows in
        android.graphics.Rect row = new android.graphics.Rect();
        // getGlobalVisibleRect returns true only when part of row 1 is on screen, so this also
        // checks that the second row is visible in the popup.
        assertTrue(rows.getChildAt(1).getGlobalVisibleRect(row));
        // Down and up land at the same point, the row's centre. They are sent through the popup's
        // root view so they reach the list as a tap in the window it shows in.
        StartHarness.finger(rows.getRootView(), row.exactCenterX(), row.exactCenterY(), row.exactCenterX(), row.exactCenterY());
        // 300 ms of looper time lets the tap's click run before the next activity is looked up.
        StartHarness.runFor(300);
        HandlerServiceOrderActivity handle = StartHarness.next(detail);
        // The handler screen is titled with the chosen action's name.
        OrdersHarness.shows(handle, "申请复查");
        handle.findViewById(R.id.submit).performClick();
        // Submitting records a track naming the chosen action code. ACTION_4 proves that the fifth
        // action ran, not one of the three shown directly.
        assertTrue(StartHarness.runUntil(() -> order.optJSONArray("tracks").toString().contains("ACTION_4")));
    }

    @Test
    public void aPricedOrderShowsItsServicesMaterialsAndFeesUpToPaying() throws Exception {
        // Services and materials are stored twice: as JSON strings in the fee-confirm track's
        // variables, behind its 查看 links, and as arrays under fee, for the fee screen. Both places
        // are checked below.
        JSONArray services = new JSONArray().put(new JSONObject().put("type", 1).put("catalogName", "水电").put("serviceName", "更换水龙头")
                .put("unit", "次").put("useCount", 1).put("totalPrice", 30));
        JSONArray materials = new JSONArray().put(new JSONObject().put("type", 1).put("catalogName", "五金").put("goodsName", "不锈钢水龙头")
                .put("unit", "个").put("useCount", 1).put("totalPrice", 25));
        // Tracks are listed newest first: t1, then t0, then s0. The detail is expected to keep
        // that order.
        JSONArray steps = new JSONArray().put(new JSONObject().put("trackId", "t1").put("trackType", "NODE_DS_PAID_NEW")
                .put("trackName", "费用确认").put("createDate", "2026-03-01 10:00:00").put("userName", "维修师傅")
                .put("variables", new JSONArray()
                        .put(new JSONObject().put("title", "有偿服务").put("attrType", "payServices").put("attrValue", services.toString()))
                        .put(new JSONObject().put("title", "使用物料").put("attrType", "materiel").put("attrValue", materials.toString()))))
                .put(new JSONObject().put("trackId", "t0").put("trackType", "NODE_DS_DEAL").put("trackName", "已派单")
                        .put("createDate", "2026-03-01 09:30:00").put("userName", "客服").put("variables", new JSONArray()
                                .put(new JSONObject().put("title", "处理人").put("attrType", "text").put("attrValue", "维修师傅"))))
                .put(new JSONObject().put("trackId", "s0").put("trackType", "NODE_DS_SUBMIT").put("trackName", "已提交")
                        .put("createDate", "2026-03-01 09:00:00").put("userName", "张三").put("variables", new JSONArray()
                                .put(new JSONObject().put("title", "问题描述").put("attrType", "text").put("attrValue", "厨房水管漏水"))));
        // totalFee 5500 is shown as 55.00, which equals the 30 service price plus the 25 material
        // price. The only action, ACTION_PAY, points at track t1.
        server.table("serviceOrders").add(new JSONObject().put("serviceOrderId", "300900").put("userId", "1").put("organId", "1")
                .put("templateName", "报事报修").put("templateInstName", "室内维修").put("categoryId", "1")
                .put("createTime", "2026-03-01 09:00:00").put("resultCode", "NODE_DS_PAID_NEW").put("resultName", "待缴费")
                .put("canCancel", "0").put("tracks", steps)
                .put("actions", new JSONArray().put(new JSONObject().put("actionCode", "ACTION_PAY").put("actionName", "缴费")
                        .put("trackId", "t1").put("templateFromList", "[]")))
                .put("fee", new JSONObject().put("totalFee", 5500).put("payServicesInfoV2", services).put("materielsInfoV2", materials)));

        // turning the phone brings the home back with its one page
        org.robolectric.android.controller.ActivityController<ServiceTemplateHomeActivity> turned =
                org.robolectric.Robolectric.buildActivity(ServiceTemplateHomeActivity.class, OrdersHarness.menuIntent(server, "806")).setup();
        // recreate runs the destroy-and-create that turning the phone causes. Exactly one fragment
        // afterwards means the page restored from saved state is not added a second time.
        turned.recreate();
        ServiceTemplateHomeActivity home = turned.get();
        assertEquals(1, home.getSupportFragmentManager().getFragments().size());
        MyServiceHistoryActivity history = history(home);
        tapFirst(history);
        ServiceDetailActivity detail = StartHarness.next(history);
        // the three tracks stand one under the other, newest first as sent, and a finger slides the
        // page until the oldest one's note shows
        OrdersHarness.shows(detail, "问题描述：厨房水管漏水");
        ViewGroup tracks = detail.findViewById(R.id.track_list);
        // One child view per track.
        assertEquals(3, tracks.getChildCount());
        assertEquals("费用确认", StartHarness.texts(tracks.getChildAt(0)).get(0));
        for (int i = 1; i < 3; i++) {
            // Each track's top is at or below the previous track's bottom, so the tracks do not
            // overlap after layout.
            assertTrue("track " + i + " beside the one before it", tracks.getChildAt(i).getTop() >= tracks.getChildAt(i - 1).getBottom());
        }
        // The page is scrolled until the oldest track's note is on screen, so the following taps
        // on the 查看 links reach visible views.
        OrdersHarness.scrollTo(detail, StartHarness.findText(tracks.getChildAt(2), "问题描述：厨房水管漏水"));
        OrdersHarness.tapText(detail, "有偿服务：查看");
        // Each 查看 link opens a list activity, which is checked only by its text. detail remains
        // the screen the next tap goes to.
        OrdersHarness.shows(StartHarness.next(detail), "更换水龙头");
        OrdersHarness.tapText(detail, "使用物料：查看");
        OrdersHarness.shows(StartHarness.next(detail), "不锈钢水龙头");

        OrdersHarness.tapText(detail, "缴费");
        ServiceFeeItemDetailActivity fees = StartHarness.next(detail);
        // The fee screen shows the 5500 total as 55.00 and lists the materials.
        OrdersHarness.shows(fees, "55.00");
        OrdersHarness.shows(fees, "不锈钢水龙头");
        fees.findViewById(R.id.submit_btn).performClick();
        Intent pay = shadowOf(fees).getNextStartedActivity();
        assertNotNull(pay);
        assertEquals("com.hdwy.uhome.action.SERVICE_ORDER_PAY_METHOD", pay.getAction());
        // The pay intent carries the amount in extra_data4 as the display string 55.00, not the
        // stored 5500.
        assertEquals("55.00", pay.getStringExtra("extra_data4"));
    }
}
