/*
 * Tests the visitor pass flow on Robolectric, with MMKV shadowed. setUp signs in, stores two
 * approved houses in the user preferences and seeds two doors. The pass test follows the flow:
 * choose a house through a chooser, uncheck one door in a popup, submit, and then reopen the pass
 * from history. Started activities are opened by hand and results fed back with receiveResult. The
 * two refusal tests check that the request never reaches the server, from both the toast and the
 * empty visitorPasses table.
 */
package com.welvaza.communitybaseservices;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.framework.view.refresh.PullToRefreshListView;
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
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Visitor access: the resident picks one of her houses, asks for a pass for a visitor and gets
 * it, finds it in the history and opens it again; a request without the visitor's name is refused
 * before it reaches the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMMKV.class)
public class VisitorJobTest {

    /**
     * A fresh server per test, created in setUp.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StartHarness.startServer();
        StartHarness.signIn(server);
        // the resident's approved houses, as the house approval leaves them
        UserInfoPreferences.getInstance().setOwnerHouseList(new JSONArray()
                .put(new JSONObject().put("houseId", 11).put("houseName", "1栋101").put("communityId", 1))
                .put(new JSONObject().put("houseId", 12).put("houseName", "2栋202").put("communityId", 1)).toString());
        // Both doors are in community 1, the houses' community, so the door popup lists both.
        server.table("doors").add(new JSONObject().put("doorId", 5).put("name", "东门").put("communityId", "1"));
        server.table("doors").add(new JSONObject().put("doorId", 6).put("name", "西门").put("communityId", "1"));
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void aPassForTheChosenHouseIsGivenAndOpensAgainFromTheHistory() throws Exception {
        final Activity access = StartHarness.open(new Intent("com.hdwy.uhome.action.VISITOR"));
        TextView room = access.findViewById(R.id.room_number);
        // The screen defaults to the first house in the stored list.
        assertEquals("1栋101", room.getText().toString());

        room.performClick();
        Intent choose = shadowOf(access).getNextStartedActivity();
        // Robolectric does not launch started activities, so the chooser is opened from the
        // recorded intent.
        Activity chooser = StartHarness.open(choose);
        ListView houses = chooser.findViewById(R.id.list);
        assertEquals(2, houses.getAdapter().getCount());
        // Position 1 is 2栋202 (houseId 12), the second house stored in setUp.
        houses.performItemClick(houses.getAdapter().getView(1, null, houses), 1, 1);
        assertTrue(chooser.isFinishing());
        // The chooser's result code and data are handed to the visitor screen as the framework
        // would deliver them.
        shadowOf(access).receiveResult(choose, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        assertEquals("2栋202", room.getText().toString());

        access.findViewById(R.id.door).performClick();
        // The popup appears only after the door list loads, so the test waits for it.
        assertTrue(StartHarness.runUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null));
        View doors = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ListView doorList = doors.findViewById(R.id.list);
        ((CheckBox) doorList.getAdapter().getView(0, null, doorList).findViewById(R.id.name)).setChecked(false);
        // Unchecking 东门 at position 0 leaves only 西门, so both doors start checked. RButton
        // confirms and writes the remaining door to the door field.
        doors.findViewById(R.id.RButton).performClick();
        assertEquals("西门", ((TextView) access.findViewById(R.id.door)).getText().toString());

        ((EditText) access.findViewById(R.id.name)).setText("张三");
        ((EditText) access.findViewById(R.id.tel)).setText("13912345678");
        access.findViewById(R.id.create).performClick();
        // The pass is requested asynchronously; a started activity marks the server's answer.
        assertTrue(StartHarness.runUntil(() -> shadowOf(access).peekNextStartedActivity() != null));
        final Activity result = StartHarness.next(access);
        JSONObject pass = server.findOne("visitorPasses", "visitorName", "张三");
        // 12, the chosen house, not the default 11, which shows the choice reached the request.
        assertEquals("12", pass.optString("houseId"));
        List<String> given = StartHarness.texts(result);
        assertTrue(given.toString(), given.contains("1 ") && given.contains("西门"));

        // The same screen's RButton opens the pass history.
        access.findViewById(R.id.RButton).performClick();
        final Activity history = StartHarness.next(access);
        final ListView list = ((PullToRefreshListView) history.findViewById(R.id.visitor_list)).getRefreshableView();
        // One row, the pass just created.
        assertTrue(StartHarness.runUntil(() -> list.getAdapter().getCount() == 1));
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        final Activity detail = StartHarness.next(history);
        List<String> shown = StartHarness.texts(detail);
        assertTrue(shown.toString(), shown.contains("13912345678") && shown.contains("2栋202"));

        // The detail's create button asks for the pass again; the new page shows the visit date
        // through the visitor_date string.
        detail.findViewById(R.id.create).performClick();
        assertTrue(StartHarness.runUntil(() -> shadowOf(detail).peekNextStartedActivity() != null));
        Activity again = StartHarness.next(detail);
        assertTrue(StartHarness.texts(again).toString(), StartHarness.texts(again).contains(
                again.getString(R.string.visitor_date, pass.optString("vistDate"))));
    }

    @Test
    public void aRequestWithoutTheVisitorsNameIsRefused() throws Exception {
        Activity access = StartHarness.open(new Intent("com.hdwy.uhome.action.VISITOR"));
        ((EditText) access.findViewById(R.id.name)).setText("  ");
        ((EditText) access.findViewById(R.id.tel)).setText("13912345678");
        access.findViewById(R.id.create).performClick();
        StartHarness.runFor(300);
        // The toast and the empty table show the request was stopped before any call.
        assertEquals(access.getString(R.string.visitor_name_input), StartHarness.latestToast());
        assertTrue(server.table("visitorPasses").isEmpty());
        assertEquals(null, shadowOf(access).peekNextStartedActivity());
    }

    @Test
    public void aResidentWithoutAHouseIsToldSoInsteadOfAPass() throws Exception {
        // An empty stored house list overrides the setUp houses; valid name and phone still give
        // the bill_no_house toast and no pass.
        UserInfoPreferences.getInstance().setOwnerHouseList(new JSONArray().toString());
        Activity access = StartHarness.open(new Intent("com.hdwy.uhome.action.VISITOR"));
        ((EditText) access.findViewById(R.id.name)).setText("张三");
        ((EditText) access.findViewById(R.id.tel)).setText("13912345678");
        access.findViewById(R.id.create).performClick();
        StartHarness.runFor(300);
        assertEquals(access.getString(R.string.bill_no_house), StartHarness.latestToast());
        assertTrue(server.table("visitorPasses").isEmpty());
    }
}
