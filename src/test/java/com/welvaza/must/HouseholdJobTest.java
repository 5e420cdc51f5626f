/*
 * Covers four household paths against a stub server that is seeded before each test with the
 * signed-in user and house 501. The paths are: an owner approving an applicant from the message
 * centre and then removing them, a hand application in a staff-approved community that messages
 * the owner, the owner's proof by name, card digits and an SMS code, and an owner changing the
 * house's phone before listing its members. Screens are chained through the Intents each one
 * records. The static helpers find list rows by their shown text after forcing a layout, since a
 * ListView has no child rows until it is laid out. Assertions read the server's tables to see what
 * the app sent.
 */
package com.welvaza.must;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.welvaza.model.base.preferences.UserInfoPreferences;
import com.welvaza.model.must.bchapprove.model.CustInfo;
import com.welvaza.must.bchapprove.ui.BCHApproveActivity;
import com.welvaza.must.bchapprove.ui.BCHHouseMemberManageActivity;
import com.welvaza.must.bchapprove.ui.InputPhoneActivity;
import com.welvaza.model.must.numeric.model.HouseInfo;
import com.welvaza.server.StubServer;
import com.welvaza.start.ShadowMMKV;
import com.welvaza.start.StartHarness;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A house's household: applying by hand, the owner's check of an application, the members and the owner's proof. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMMKV.class)
public class HouseholdJobTest {

    /**
     * A fresh server for each test, started in setUp.
     */
    private StubServer server;
    /**
     * The signed-in user's id, read from the stored user info so seeded rows and server lookups
     * can point at the current user.
     */
    private String userId;

    @Before
    public void setUp() throws Exception {
        server = StartHarness.startServer();
        StartHarness.grantPermissions();
        StartHarness.signIn(server);
        userId = UserInfoPreferences.getInstance().getUserInfo().userId;
        // The house carries the owner's full card number; the proof test types only its last six
        // characters, 011234.
        server.table("houses").add(new JSONObject().put("houseId", "501").put("communityId", "1").put("buildId", "5")
                .put("buildName", "5栋").put("unitId", "51").put("unitName", "1单元").put("roomNo", "101")
                .put("custName", "王五").put("custTel", "13700000005").put("custCard", "110101199001011234"));
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void theOwnerPassesAnApplicationFromTheMessagesAndRemovesTheMember() throws Exception {
        // The signed-in user is made the owner of 501 with authFlag 4 and houseRelation 1000, so
        // the application below is theirs to check.
        server.table("userHouses").add(new JSONObject().put("relId", "1").put("userId", userId).put("houseId", "501")
                .put("name", "王五").put("authFlag", 4).put("houseRelation", 1000).put("defaultFlag", "1"));
        server.table("accounts").add(new JSONObject().put("userId", "9001").put("tel", "13700000009").put("nickName", "小赵"));
        // Applicant 9001's relation, relId 2, starts at authFlag 1. The message's objectId "2"
        // names this relation, which links the notice to the application.
        server.table("userHouses").add(new JSONObject().put("relId", "2").put("userId", "9001").put("houseId", "501")
                .put("name", "赵小").put("authFlag", 1).put("houseRelation", 1001).put("defaultFlag", "1"));
        // receiverId and the SYSTEM group both carry the current user's id, so the message appears
        // in their system message list.
        server.table("messages").add(new JSONObject().put("msgId", "m1").put("type", "C_PUSH_OWNER_AUTH")
                .put("groupId", "SYSTEM|" + userId).put("receiverId", userId).put("senderId", "0").put("title", "住户申请审核")
                .put("content", "赵小申请入住5栋1单元101").put("objectId", "2").put("createTime", System.currentTimeMillis()));

        Activity centre = StartHarness.open(new Intent("com.hdwy.uhome.action.MSG_CENTER"));
        // Two taps are needed: the centre's row opens the system message list, and that list's row
        // opens the check screen.
        Activity system = StartHarness.open(tapRow(centre, R.id.refresh_list, "住户申请审核"));
        Intent checkIntent = tapRow(system, R.id.list, "住户申请审核");
        assertEquals("com.hdwy.uhome.action.HOUSE_APPLY_CHECK", checkIntent.getAction());
        Activity check = StartHarness.open(checkIntent);
        assertTrue(StartHarness.runUntil(() -> StartHarness.findText(check.getWindow().getDecorView(), "赵小") != null));
        check.findViewById(R.id.tv_apply_check_success).performClick();
        // Approval takes a second step in a dialog, and the server changes only after its positive
        // button.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.positive).performClick();
        assertTrue(StartHarness.runUntil(check::isFinishing));
        // The applicant's relation now carries the same authFlag 4 as the owner's.
        assertEquals(4, server.findOne("userHouses", "relId", "2").getInt("authFlag"));

        Activity houses = StartHarness.open(new Intent("com.hdwy.uhome.action.HOUSE_CERTIFICATION"));
        assertTrue(StartHarness.runUntil(() -> StartHarness.findText(houses.getWindow().getDecorView(), "5栋1单元101") != null));
        // After the house list loads, the stored owner houses hold exactly one entry, written as
        // community name followed by building, unit and room.
        List<HouseInfo> owned = UserInfoPreferences.getInstance().getOwnerHouseList();
        assertEquals(1, owned.size());
        assertEquals("示范小区5栋1单元101", owned.get(0).houseInfo);
        houses.findViewById(R.id.success_lay).performClick();
        Activity members = StartHarness.open(shadowOf(houses).getNextStartedActivity());
        assertTrue(StartHarness.runUntil(() -> StartHarness.findText(members.getWindow().getDecorView(), "小赵") != null));
        ListView list = members.findViewById(R.id.house_list);
        View row = rowWith(list, "小赵");
        row.findViewById(R.id.member_delete).performClick();
        // Deleting a member asks again in another dialog, and alert_rbtn confirms it.
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_rbtn).performClick();
        // Removal deletes the relation row itself, and only then does the member list stop showing
        // 小赵.
        assertTrue(StartHarness.runUntil(() -> server.findOne("userHouses", "relId", "2") == null));
        assertTrue(StartHarness.runUntil(() -> StartHarness.findText(members.getWindow().getDecorView(), "小赵") == null));
    }

    @Test
    public void aResidentWhoDoesNotKnowTheOwnerAppliesByHandAndTheOwnerIsTold() throws Exception {
        // Here the owner of 501 is another account, 9005, using the house's phone, so the
        // signed-in user applies as a stranger and the notice goes to 9005.
        server.table("accounts").add(new JSONObject().put("userId", "9005").put("tel", "13700000005").put("nickName", "老王"));
        server.table("userHouses").add(new JSONObject().put("relId", "1").put("userId", "9005").put("houseId", "501")
                .put("name", "王五").put("authFlag", 4).put("houseRelation", 1000).put("defaultFlag", "1"));

        // a community whose houses are approved by its staff
        server.findOne("communities", "id", "1").put("selfApprove", "0");
        // With selfApprove set to "0", the auth button leads to the hand-application screen, not
        // the resident approval screen.
        Activity houses = StartHarness.open(new Intent("com.hdwy.uhome.action.HOUSE_CERTIFICATION"));
        houses.findViewById(R.id.auth).performClick();
        Intent manualIntent = shadowOf(houses).getNextStartedActivity();
        assertEquals("com.hdwy.uhome.action.ARTIFICIAL_APPROVE", manualIntent.getAction());
        // Held as a controller so the screen can be paused and resumed to show the picked house.
        ActivityController<Activity> manualScreen = MustScreens.controller(manualIntent);
        Activity manual = manualScreen.get();
        pickHouse(manual, R.id.btn_build);
        manualScreen.pause().resume();
        assertTrue(((TextView) manual.findViewById(R.id.house_name)).getText().toString().contains("101"));
        ((EditText) manual.findViewById(R.id.apply_owner_et_name)).setText("赵小");
        StartHarness.runFor(300);
        manual.findViewById(R.id.household_type_tv).performClick();
        assertTrue(StartHarness.runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        // The wheel dialog's right button confirms the current choice, which the label then shows
        // as 业主成员.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_wheel_right).performClick();
        assertEquals("业主成员", ((TextView) manual.findViewById(R.id.household_type_tv)).getText().toString());
        manual.findViewById(R.id.RButton).performClick();
        assertTrue(StartHarness.runUntil(manual::isFinishing));

        JSONObject applied = server.findOne("userHouses", "userId", userId);
        // The application waits at authFlag 1, and the 业主成员 choice is stored as houseRelation
        // 1001.
        assertEquals(1, applied.getInt("authFlag"));
        assertEquals(1001, applied.getInt("houseRelation"));
        JSONObject told = server.findOne("messages", "receiverId", "9005");
        assertEquals("C_PUSH_OWNER_AUTH", told.getString("type"));
        // The owner's C_PUSH_OWNER_AUTH message carries the new relation's relId as objectId, the
        // same link the first test seeds by hand.
        assertEquals(applied.getString("relId"), told.getString("objectId"));
    }

    @Test
    public void theOwnerProvesTheHouseByTheEstatesRecordAndACodeSentToTheirPhone() throws Exception {
        // no screen of the app opens the owner's proof: it is opened by its class, as its own screens return to it
        Activity types = StartHarness.open(new Intent(RuntimeEnvironment.getApplication(), BCHApproveActivity.class));
        types.findViewById(R.id.go_approve_tv).performClick();
        // Held as a controller so the pause and resume cycle after picking can refresh the chosen
        // house.
        ActivityController<Activity> submitScreen = MustScreens.controller(shadowOf(types).getNextStartedActivity());
        Activity submit = submitScreen.get();
        StartHarness.runFor(1000); // the screen takes no taps in quick succession
        pickHouse(submit, R.id.choose_house_et);
        submitScreen.pause().resume();
        assertTrue(((TextView) submit.findViewById(R.id.choose_house_et)).getText().toString().contains("101"));
        ((EditText) submit.findViewById(R.id.input_name)).setText("王五");
        ((EditText) submit.findViewById(R.id.input_identity_num)).setText("011234");
        // The name plus the card's last six digits (110101199001011234 ends in 011234) are enough
        // to enable the next button.
        assertTrue(submit.findViewById(R.id.next_tv).isEnabled());
        // A second pause before tapping, for the same reason as the pause before choosing the
        // house.
        StartHarness.runFor(1000);
        submit.findViewById(R.id.next_tv).performClick();
        // peek leaves the Intent queued, so the next line can still take it.
        assertTrue(StartHarness.runUntil(() -> shadowOf(submit).peekNextStartedActivity() != null));
        Activity phone = StartHarness.open(shadowOf(submit).getNextStartedActivity());
        // The screen shows the first seven digits of the estate's phone, 13700000005, which gives
        // 1370000; the resident types the last four, 0005.
        assertEquals("1370000", ((TextView) phone.findViewById(R.id.owner_phone_forward_seven)).getText().toString());
        ((EditText) phone.findViewById(R.id.input_phone_num_et)).setText("0005");
        phone.findViewById(R.id.confirm).performClick();
        Dialog codeDialog = ShadowDialog.getLatestDialog();
        // sendSmsCode taps the dialog's get-code button and returns the code the server issued for
        // that number.
        String sent = StartHarness.sendSmsCode(server, "13700000005", codeDialog.findViewById(R.id.get_verification_code));
        EditText code = codeDialog.findViewById(R.id.input_code_tv);
        // Digits are appended one at a time as typing would add them; the completed code moves the
        // screen on without a confirm tap.
        for (char digit : sent.toCharArray()) {
            code.append(String.valueOf(digit));
        }
        assertTrue(StartHarness.runUntil(() -> shadowOf(phone).peekNextStartedActivity() != null));
        Activity done = StartHarness.open(shadowOf(phone).getNextStartedActivity());
        assertEquals(done.getString(R.string.approve_success_owner), ((TextView) done.findViewById(R.id.approve_type_tips)).getText().toString());
        // The proof stores the relation with authFlag 4 and houseRelation 1000, the same values
        // the first test seeds for an owner.
        JSONObject rel = server.findOne("userHouses", "userId", userId);
        assertEquals(4, rel.getInt("authFlag"));
        assertEquals(1000, rel.getInt("houseRelation"));
    }

    @Test
    public void anOwnerWithANewPhoneChangesItAndTheMembersAreListed() throws Exception {
        // Opened directly with the estate record that the proof would hand on under
        // auth_user_info.
        Activity phone = StartHarness.open(new Intent(RuntimeEnvironment.getApplication(), InputPhoneActivity.class)
                .putExtra("auth_user_info", customer501()));
        ((EditText) phone.findViewById(R.id.input_phone_num_et)).setText("0005");
        phone.findViewById(R.id.confirm).performClick();
        // Instead of asking for a code, the dialog's change-number row is chosen, which opens the
        // phone change screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.change_num_tv_rl).performClick();
        Activity change = StartHarness.open(shadowOf(phone).getNextStartedActivity());
        ((EditText) change.findViewById(R.id.new_phone_et)).setText("13900000077");
        String code = StartHarness.sendSmsCode(server, "13900000077", change.findViewById(R.id.get_sms_code_tv));
        ((EditText) change.findViewById(R.id.sms_code_et)).setText(code);
        change.findViewById(R.id.submit).performClick();
        assertTrue(StartHarness.runUntil(() -> shadowOf(change).peekNextStartedActivity() != null));
        // The change rewrites the house's custTel on the server and leaves the user as owner with
        // authFlag 4.
        assertEquals("13900000077", server.findOne("houses", "houseId", "501").getString("custTel"));
        assertEquals(4, server.findOne("userHouses", "userId", userId).getInt("authFlag"));

        // the owner's members: the list opens with the house's id, which the first commit hands on under a hidden name
        server.table("accounts").add(new JSONObject().put("userId", "9001").put("tel", "13700000009").put("nickName", "小赵"));
        server.table("userHouses").add(new JSONObject().put("relId", "2").put("userId", "9001").put("houseId", "501")
                .put("name", "赵小").put("authFlag", 4).put("houseRelation", 2000));
        Activity members = StartHarness.open(new Intent(RuntimeEnvironment.getApplication(), BCHHouseMemberManageActivity.class).putExtra("", "501"));
        assertTrue(StartHarness.runUntil(() -> StartHarness.findText(members.getWindow().getDecorView(), "小赵") != null));
        // The member seeded with houseRelation 2000 is labelled 租户 in the list.
        assertTrue(StartHarness.texts(members).contains("租户"));
    }

    /** The estate's record of house 501, as the owner's proof hands it to the phone check. */
    private static CustInfo customer501() {
        // Mirrors the seeded house 501 field for field and adds a custId; communityId "1" is the
        // server's existing community.
        CustInfo info = new CustInfo();
        info.custId = "c501";
        info.communityId = "1";
        info.custName = "王五";
        info.custTel = "13700000005";
        info.custCard = "110101199001011234";
        info.houseId = "501";
        return info;
    }

    /** Chooses building 5, unit 1 and room 101 from the screen's house row. */
    private static void pickHouse(Activity screen, int houseRow) throws Exception {
        // The row's click starts the building picker, and the unit and room pickers follow from
        // taps on their rows.
        screen.findViewById(houseRow).performClick();
        Activity builds = StartHarness.open(shadowOf(screen).getNextStartedActivity());
        Activity units = StartHarness.open(tapRow(builds, R.id.list, "5栋"));
        Activity rooms = StartHarness.open(tapRow(units, R.id.list, "1单元"));
        ListView roomList = rooms.findViewById(R.id.list);
        // Choosing a room starts nothing and finishes the room screen, so the row is clicked
        // directly. tapRow would fail here, because it asserts that a screen was started.
        assertTrue(StartHarness.runUntil(() -> rowWith(roomList, "101") != null));
        roomList.performItemClick(rowWith(roomList, "101"), 0, 0);
        assertTrue(rooms.isFinishing());
    }

    /** Taps the list's row that shows the text, once it shows; returns the screen it starts. */
    static Intent tapRow(Activity screen, int listId, String text) throws InterruptedException {
        View view = screen.findViewById(listId);
        // Accepts a plain ListView, or a PullToRefreshListView whose inner list is used instead.
        ListView list = view instanceof ListView ? (ListView) view
                : (ListView) ((com.framework.view.refresh.PullToRefreshListView) view).getRefreshableView();
        assertTrue(StartHarness.runUntil(() -> rowWith(list, text) != null));
        View row = rowWith(list, text);
        // The row's real position and item id are passed, so the click listener sees what a real
        // tap would give it.
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        StartHarness.runFor(200);
        Intent next = shadowOf(screen).getNextStartedActivity();
        // A row that starts no screen within 200 ms fails the test here rather than returning
        // null.
        assertNotNull(next);
        return next;
    }

    static View rowWith(ListView list, String text) {
        // Measures and lays out at 1080 wide and at most 4000 tall so the list creates its child
        // rows. Only rows that fit in that height are searched.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (StartHarness.findText(list.getChildAt(i), text) != null) {
                return list.getChildAt(i);
            }
        }
        // No laid-out row shows the text, so callers that poll keep waiting.
        return null;
    }
}
