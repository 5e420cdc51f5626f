/*
 * Drives the property-service screens the menus open, each test opening one by its action against
 * a StubServer that setUp starts and signs a user into. A test adds rows to the server's tables,
 * opens the screen with StartHarness.open, and polls the visible texts or list adapters until the
 * answers arrive. It then follows clicks into the next activity. Rows for another community or
 * organ are added alongside the expected ones to show they are left out. praiseButton finds one
 * employee's praise button anywhere in a view tree.
 */
package com.welvaza.communitybaseservices;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.ListView;

import com.framework.view.refresh.PullToRefreshListView;
import com.welvaza.model.services.appraising.model.EmployeeDetailInfo;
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
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The property's services that the menus open: the service hotline, the yellow pages, the staff
 * ratings with a resident's praise of an employee, and the residents' praise list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMMKV.class)
public class PropertyServicesJobTest {

    /**
     * Fresh for each test; setUp starts it and signs the user in before any screen is opened.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StartHarness.startServer();
        // Every test runs for a signed-in user; the rows for community and organ 1 are the ones
        // the tests expect to see.
        StartHarness.signIn(server);
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void theHotlineShowsTheCommunitysHousekeepersServiceCentreAndSupervisionNumber() throws Exception {
        // the national supervision number is the "type" of the dictionary entry that the screen asks for
        server.table("dictionary").add(new JSONObject().put("code", "ahhdwy_service_tel").put("name", "国家监督热线")
                .put("value", "1").put("type", "12345"));
        // Housekeepers of communities 1 and 2: only the first is expected on the hotline and the
        // second must not appear.
        server.table("housekeepers").add(new JSONObject().put("communityId", "1").put("userId", 9)
                .put("userName", "管家小李").put("tel", "13900000001"));
        server.table("housekeepers").add(new JSONObject().put("communityId", "2").put("userId", 10)
                .put("userName", "别处管家").put("tel", "13900000002"));

        final Activity hotline = StartHarness.open(new Intent("com.hdwy.uhome.action.SERVICE_HOTLINE"));
        // 4000000000 is not added by this test; it is waited for first, and then the housekeeper's
        // name and 12345 are waited for together.
        assertTrue(StartHarness.runUntil(() -> StartHarness.texts(hotline).contains("4000000000")));
        assertTrue(StartHarness.runUntil(() -> StartHarness.texts(hotline).containsAll(Arrays.asList("管家小李", "12345"))));
        List<String> shown = StartHarness.texts(hotline);
        assertTrue(shown.toString(), shown.contains("13900000001"));
        assertFalse(shown.toString(), shown.contains("别处管家"));
    }

    /** Confirming a call to the hotline's service number dials that number. */
    @Test
    public void aConfirmedCallToTheServiceNumberDialsIt() throws Exception {
        final Activity hotline = StartHarness.open(new Intent("com.hdwy.uhome.action.SERVICE_HOTLINE"));
        assertTrue(StartHarness.runUntil(() -> StartHarness.texts(hotline).contains("4000000000")));
        // Permissions are granted before the tap so that confirming the dialog starts ACTION_CALL
        // for tel:4000000000.
        StartHarness.grantPermissions();
        hotline.findViewById(R.id.service_phone_call_img).performClick();
        StartHarness.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "呼叫").performClick();
        Intent call = shadowOf(hotline).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL + " tel:4000000000", call.getAction() + " " + call.getData());
    }

    @Test
    public void yellowPagesListTheCategoriesAndACategoryItsNumbers() throws Exception {
        // Only entry 1 is marked isCommonUse; the home page's common_layout is expected to be
        // visible and to show 市一院.
        server.table("pages").add(new JSONObject().put("id", 1).put("version", 1).put("category", "1")
                .put("categoryName", "医院").put("name", "市一院").put("tel", "0551-120").put("isCommonUse", 1));
        server.table("pages").add(new JSONObject().put("id", 2).put("version", 1).put("category", "2")
                .put("categoryName", "物业").put("name", "物业前台").put("tel", "0551-8888"));
        server.table("pages").add(new JSONObject().put("id", 3).put("version", 1).put("category", "1")
                .put("categoryName", "医院").put("name", "社区诊所").put("tel", "0551-119"));

        final Activity home = StartHarness.open(new Intent("com.hdwy.uhome.action.PAGE"));
        final ListView categories = home.findViewById(R.id.classify_list);
        // The category list is polled until it has an adapter holding three entries.
        assertTrue(StartHarness.runUntil(() -> categories.getAdapter() != null && categories.getAdapter().getCount() == 3));
        assertEquals(View.VISIBLE, home.findViewById(R.id.common_layout).getVisibility());
        List<String> shown = StartHarness.texts(home);
        assertTrue(shown.toString(), shown.contains("市一院") && shown.contains("物业"));

        // indexOf over the list's texts gives the row of 医院 only while each row contributes one
        // text in order; a row with more texts would shift the position.
        int row = StartHarness.texts(categories).indexOf("医院");
        categories.performItemClick(categories.getAdapter().getView(row, null, categories), row, row);
        final Activity list = StartHarness.next(home);
        // Category 1 holds 社区诊所 and 市一院, while 物业前台 of category 2 must not appear.
        assertTrue(StartHarness.runUntil(() -> StartHarness.texts(list).contains("社区诊所")));
        assertTrue(StartHarness.texts(list).contains("市一院"));
        assertFalse(StartHarness.texts(list).contains("物业前台"));
    }

    @Test
    public void anActivitysEmployeeOpensAndHerPraiseIsCountedOnce() throws Exception {
        server.table("appraisingActivities").add(new JSONObject().put("activityId", "1").put("activityName", "三月之星"));
        server.table("appraisingActivities").add(new JSONObject().put("activityId", "2").put("activityName", "年度服务之星"));
        String[] names = {"张三", "李四", "王五"};
        for (int i = 0; i < names.length; i++) {
            // Three employees of activity 1 with ids 11 to 13, so 张三 is 11.
            server.table("employees").add(new JSONObject().put("excellentEmpeeId", 11 + i).put("activityId", "1")
                    .put("empeeName", names[i]).put("empeeJob", "保安").put("prizeName", "服务之星"));
        }
        // One earlier like, for employee 12 by another user, is what gives the first activity's
        // row 获得1个赞.
        server.table("employeeLikes").add(new JSONObject().put("excellentEmpeeId", "12").put("userId", "99"));

        final Activity activities = StartHarness.open(new Intent("com.hdwy.uhome.action.EXCELLENT_EMPLOYEE"));
        final ListView list = ((PullToRefreshListView) activities.findViewById(R.id.appraising_activity_list)).getRefreshableView();
        // Two data rows, one for each activity, once the footer is subtracted from the count.
        assertTrue(StartHarness.runUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() - list.getFooterViewsCount() == 2));
        View first = list.getAdapter().getView(0, null, list);
        List<String> row = StartHarness.texts(first);
        assertTrue(row.toString(), row.contains("三月之星") && row.contains("获得1个赞"));

        first.findViewById(R.id.appraising_activity_title).performClick();
        final Activity employees = StartHarness.next(activities);
        final GridView grid = employees.findViewById(R.id.employee_grid);
        assertTrue(StartHarness.runUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 3));
        // Position 0 of the grid is 张三, id 11, whose praise is checked below.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        final Activity detail = StartHarness.next(employees);
        // Lets 300 ms pass in the harness so the detail page can fill in before its button is
        // searched.
        StartHarness.runFor(300);
        TextView praise = praiseButton(detail.getWindow().getDecorView(), "张三");
        // Before this user taps it, the button reads 赞.
        assertEquals("赞", praise.getText().toString());

        praise.performClick();
        // The button is looked up again on each check, so the text comes from whichever view is
        // currently tagged for 张三; one like row for id 11 is then stored.
        assertTrue(StartHarness.runUntil(() -> "已赞(1)".equals(praiseButton(detail.getWindow().getDecorView(), "张三").getText().toString())));
        assertEquals(1, server.find("employeeLikes", "excellentEmpeeId", "11").size());

        // A second tap on the already-praised button, given 500 ms, must add no row and leave the
        // text at 已赞(1).
        praiseButton(detail.getWindow().getDecorView(), "张三").performClick();
        StartHarness.runFor(500);
        assertEquals(1, server.find("employeeLikes", "excellentEmpeeId", "11").size());
        assertEquals("已赞(1)", praiseButton(detail.getWindow().getDecorView(), "张三").getText().toString());
    }

    /** The praise button of the employee's page. */
    private static TextView praiseButton(View view, String employee) {
        // A view matches only when it has the prize_btn id, an EmployeeDetailInfo tag and that
        // tag's empeeName together, so the buttons of other employees are skipped.
        if (view.getId() == R.id.prize_btn && view.getTag() instanceof EmployeeDetailInfo
                && employee.equals(((EmployeeDetailInfo) view.getTag()).empeeName)) {
            return (TextView) view;
        }
        // Searches children depth first in order and returns the first match; null when the tree
        // has none.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = praiseButton(((ViewGroup) view).getChildAt(i), employee);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void theResidentsPraiseOfTheCommunityIsListedNewestFirst() throws Exception {
        // Rows of quizTypeId 10010 for organs 1 and 2; createTime is in epoch milliseconds, and
        // quiz 2 is 86400000 ms, one day, after quiz 1.
        server.table("quizzes").add(new JSONObject().put("quizId", 1).put("quizTypeId", "10010").put("organId", "1")
                .put("quizContent", "感谢保安张三帮忙搬家").put("createTime", "1772323200000"));
        server.table("quizzes").add(new JSONObject().put("quizId", 2).put("quizTypeId", "10010").put("organId", "1")
                .put("quizContent", "保洁阿姨很负责").put("createTime", "1772409600000"));
        server.table("quizzes").add(new JSONObject().put("quizId", 3).put("quizTypeId", "10010").put("organId", "2")
                .put("quizContent", "别的小区").put("createTime", "1772409600000"));

        final Activity praise = StartHarness.open(new Intent("com.hdwy.uhome.action.GOOD_PRAISE"));
        final ListView list = ((PullToRefreshListView) praise.findViewById(R.id.listview)).getRefreshableView();
        // Two rows are expected, since the quiz of organ 2 is left out.
        assertTrue(StartHarness.runUntil(() -> list.getAdapter().getCount() == 2));
        // Quiz 2, with the larger createTime, is row 0 and quiz 1 is row 1, which shows the
        // newest-first order; the first text of each row is its content.
        assertEquals("保洁阿姨很负责", StartHarness.texts(list.getAdapter().getView(0, null, list)).get(0));
        assertEquals("感谢保安张三帮忙搬家", StartHarness.texts(list.getAdapter().getView(1, null, list)).get(0));
    }
}
