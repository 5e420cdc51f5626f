/*
 * Drives the profile screens under Robolectric against the test server and checks each edit by
 * reading the signed-in resident's record back from the server's accounts table. Each test first
 * starts a server, grants permissions and signs in, and tearDown stops the server so the next test
 * begins with a fresh one. Child screens are started for a result, so the test takes each recorded
 * intent from the parent's shadow and opens it by hand. Where a parent has to react to a child
 * closing, the child's result is passed back with receiveResult.
 */
package com.welvaza.must;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvaza.model.base.preferences.UserInfoPreferences;
import com.welvaza.model.common.model.UserInfo;
import com.welvaza.model.must.account.LoginRequestModel;
import com.welvaza.server.AppHarness;
import com.welvaza.server.StubServer;
import com.welvaza.start.ShadowMMKV;
import com.welvaza.start.StartHarness;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Owner info from the me tab's "我的资料": nickname, gender and profession. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMMKV.class)
public class OwnerInfoJobTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // The returned server is kept because account() and the assertions query its tables;
        // signIn is given this same server, so it must come after startServer.
        server = StartHarness.startServer();
        StartHarness.grantPermissions();
        StartHarness.signIn(server);
    }

    @After
    public void tearDown() {
        // stop is static and does not use the field, which is why the network-down steps below can
        // call it mid-test.
        StubServer.stop();
    }

    private JSONObject account() {
        // Finds the row by the userId that sign-in stored in preferences, so each call reads the
        // server's current record after the latest save.
        return server.findOne("accounts", "userId", UserInfoPreferences.getInstance().getUserInfo().userId);
    }

    @Test
    public void theResidentEditsNicknameGenderAndProfession() throws Exception {
        // A controller is kept, rather than only the activity, because the lifecycle is replayed
        // further down to make the screen show the values saved since it opened.
        ActivityController<Activity> screen = MustScreens.controller(new Intent("com.hdwy.uhome.action.PROFILE"));
        Activity owner = screen.get();
        // Gives the profile request time to fill the screen; the phone is shown with its middle
        // four digits masked.
        StartHarness.runFor(500);
        assertEquals("用户0088", ((TextView) owner.findViewById(R.id.nickNameTv)).getText().toString());
        assertEquals("138****0088", ((TextView) owner.findViewById(R.id.phoneNumber)).getText().toString());

        owner.findViewById(R.id.btn_nikename).performClick();
        // The editor was only recorded as started for a result, so it is opened from that intent
        // here.
        ShadowActivity.IntentForResult editing = shadowOf(owner).getNextStartedActivityForResult();
        Activity edit = StartHarness.open(editing.intent);
        ((EditText) edit.findViewById(R.id.edit)).setText("老李");
        edit.findViewById(R.id.RButton).performClick();
        // The editor closes once the save has returned, and only then can the server record be
        // compared.
        assertTrue(StartHarness.runUntil(edit::isFinishing));
        assertEquals("老李", account().getString("nickName"));

        // the gender and profession rows show, to be tapped
        assertEquals(owner.getString(R.string.set_gender), ((TextView) ((android.view.ViewGroup) owner.findViewById(R.id.gender_container)).getChildAt(0)).getHint().toString());
        // Both rows are checked by their hint text, which shows only while gender and profession
        // are still unset.
        assertEquals(owner.getString(R.string.choose_profession), ((TextView) ((android.view.ViewGroup) owner.findViewById(R.id.profession_container)).getChildAt(0)).getHint().toString());
        owner.findViewById(R.id.gender_container).performClick();
        Activity gender = StartHarness.open(shadowOf(owner).getNextStartedActivityForResult().intent);
        assertEquals("[男]", StartHarness.texts(gender.findViewById(R.id.male_container)).toString());
        assertEquals("[女]", StartHarness.texts(gender.findViewById(R.id.female_container)).toString());
        // There is no confirm button: the tap alone saves the choice and closes the screen. The
        // server stores female as "1", and the last test shows male stored as "2".
        gender.findViewById(R.id.female_container).performClick();
        ImageView femaleCheck = gender.findViewById(R.id.img_female_check);
        assertTrue(femaleCheck.isShown() && femaleCheck.getDrawable() != null && !gender.findViewById(R.id.img_male_check).isShown());
        assertTrue(StartHarness.runUntil(gender::isFinishing));
        assertEquals("1", account().getString("sex"));

        owner.findViewById(R.id.profession_container).performClick();
        Activity profession = StartHarness.open(shadowOf(owner).getNextStartedActivityForResult().intent);
        ExpandableListView list = profession.findViewById(R.id.expandableListView);
        // The profession groups come from the server, so the test waits until the adapter exists
        // and holds both groups.
        assertTrue(StartHarness.runUntil(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() == 2));
        list.expandGroup(0);
        StartHarness.runFor(100);
        // Flat positions count group rows as well as child rows. With only group 0 expanded, row 0
        // is that group and row 1 is its first child, which the server saves as "11".
        list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1));
        StartHarness.runFor(200);
        assertTrue(StartHarness.runUntil(profession::isFinishing));
        assertEquals("11", account().getString("professionId"));

        // Replays pause through resume so the screen shows what the server now holds; the
        // profession is shown by its name, not by its id.
        screen.pause().stop().restart().start().resume();
        assertTrue(StartHarness.runUntil(() -> "软件开发".equals(((TextView) owner.findViewById(R.id.tx_profession)).getText().toString())));
        assertEquals("老李", ((TextView) owner.findViewById(R.id.nickNameTv)).getText().toString());
        assertEquals(owner.getString(R.string.my_female), ((TextView) owner.findViewById(R.id.tx_gender)).getText().toString());

        // with the network down, a choice is not saved: the creating dialog closes and the error shows
        owner.findViewById(R.id.profession_container).performClick();
        Activity again = StartHarness.open(shadowOf(owner).getNextStartedActivityForResult().intent);
        ExpandableListView groups = again.findViewById(R.id.expandableListView);
        // On reopening, the test waits for group 0 to be expanded without expanding it itself, so
        // row 2 is a child of group 0.
        assertTrue(StartHarness.runUntil(() -> groups.getExpandableListAdapter() != null && groups.isGroupExpanded(0)));
        StartHarness.runFor(100);
        // The server is stopped after the list has loaded, so only the save request meets the dead
        // network.
        StubServer.stop();
        // Clears the remembered tap and toast, so the tap below is not ignored as a repeat and
        // latestToast can only return this failure's message.
        StartHarness.forgetLastTapAndToast();
        groups.performItemClick(groups.getChildAt(2), 2, groups.getItemIdAtPosition(2));
        assertTrue(StartHarness.runUntil(() -> !ShadowDialog.getLatestDialog().isShowing()));
        assertEquals("客户端无有效网络连接", StartHarness.latestToast());
    }
    /** A nickname typed past 16 bytes (8 Chinese characters) is taken back, so the saved name stays within it. */
    @Test
    public void aNicknameOverTheLimitIsNotSaved() throws Exception {
        // Opens the same profile screen without a controller, because this test never replays the
        // lifecycle.
        Activity owner = StartHarness.open(new Intent("com.hdwy.uhome.action.PROFILE"));
        StartHarness.runFor(500);
        owner.findViewById(R.id.btn_nikename).performClick();
        Activity edit = StartHarness.open(shadowOf(owner).getNextStartedActivityForResult().intent);
        EditText name = edit.findViewById(R.id.edit);
        name.setText("老李");
        // Two characters plus seven more would make nine, one past the eight-character (16-byte)
        // limit. The whole append is rejected, not cut to fit, so the field still reads 老李.
        name.append("一二三四五六七");
        assertEquals("老李", name.getText().toString());
        edit.findViewById(R.id.RButton).performClick();
        assertTrue(StartHarness.runUntil(edit::isFinishing));
        assertEquals("老李", account().getString("nickName"));
    }

    @Test
    public void aResidentWithoutAGenderCompletesTheProfile() throws Exception {
        // a resident with an avatar: the app loads the profile again, as at start
        account().put("ico", "/head/1.png");
        AppHarness.Outcome<UserInfo> profile = new AppHarness.Outcome<>();
        new LoginRequestModel().loadUserProfile(profile);
        assertTrue(StartHarness.runUntil(() -> profile.done));
        // The profile comes back marked "0", meaning not finished, which is the state in which the
        // home page offers this three-step flow.
        assertEquals("0", UserInfoPreferences.getInstance().getUserInfo().profileFinishFlag);

        // the personal home page's "个人资料" when the profile is not finished
        Activity gender = StartHarness.open(new Intent("com.hdwy.uhome.action.PERFECT_GENDER"));
        gender.findViewById(R.id.male_container).performClick();
        gender.findViewById(R.id.next).performClick();
        ShadowActivity.IntentForResult toInformation = shadowOf(gender).getNextStartedActivityForResult();
        // Each step is opened from a copy of the recorded intent, while the original is kept for
        // receiveResult further down.
        Activity information = StartHarness.open(new Intent(toInformation.intent));
        ((EditText) information.findViewById(R.id.et_nick_name)).setText("小王");
        information.findViewById(R.id.go_on).performClick();
        ShadowActivity.IntentForResult toProfession = shadowOf(information).getNextStartedActivityForResult();
        Activity profession = StartHarness.open(new Intent(toProfession.intent));
        ExpandableListView list = profession.findViewById(R.id.expandableListView);
        assertTrue(StartHarness.runUntil(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() == 2));
        list.expandGroup(1);
        StartHarness.runFor(100);
        // Group 1 is expanded here. When group 0 is still collapsed, row 2 is group 1's first
        // child, which is saved as "21".
        list.performItemClick(list.getChildAt(2), 2, list.getItemIdAtPosition(2));
        assertTrue(StartHarness.runUntil(profession::isFinishing));
        JSONObject account = account();
        assertEquals("2", account.getString("sex"));
        assertEquals("小王", account.getString("nickName"));
        assertEquals("21", account.getString("professionId"));
        // Finishing the last step saves sex, nickname and profession together, then starts the
        // personal home page.
        assertEquals("com.hdwy.uhome.action.PERSONAL_HOMEPAGE", shadowOf(profession).getNextStartedActivity().getAction());

        // the profession step's OK closes the avatar and nickname step, and that one's the gender step
        shadowOf(information).receiveResult(toProfession.intent, shadowOf(profession).getResultCode(), shadowOf(profession).getResultIntent());
        assertTrue(information.isFinishing());
        shadowOf(gender).receiveResult(toInformation.intent, shadowOf(information).getResultCode(), shadowOf(information).getResultIntent());
        assertTrue(gender.isFinishing());
    }
}
