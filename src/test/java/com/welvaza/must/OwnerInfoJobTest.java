package com.welvaza.must;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.welvaza.model.base.preferences.UserInfoPreferences;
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
        server = StartHarness.startServer();
        StartHarness.grantPermissions();
        StartHarness.signIn(server);
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    private JSONObject account() {
        return server.findOne("accounts", "userId", UserInfoPreferences.getInstance().getUserInfo().userId);
    }

    @Test
    public void theResidentEditsNicknameGenderAndProfession() throws Exception {
        ActivityController<Activity> screen = MustScreens.controller(new Intent("com.hdwy.uhome.action.PROFILE"));
        Activity owner = screen.get();
        StartHarness.runFor(500);
        assertEquals("用户0088", ((TextView) owner.findViewById(R.id.nickNameTv)).getText().toString());
        assertEquals("138****0088", ((TextView) owner.findViewById(R.id.phoneNumber)).getText().toString());

        owner.findViewById(R.id.btn_nikename).performClick();
        ShadowActivity.IntentForResult editing = shadowOf(owner).getNextStartedActivityForResult();
        Activity edit = MustScreens.open(editing.intent);
        ((EditText) edit.findViewById(R.id.edit)).setText("老李");
        edit.findViewById(R.id.RButton).performClick();
        assertTrue(StartHarness.runUntil(edit::isFinishing));
        assertEquals("老李", account().getString("nickName"));

        owner.findViewById(R.id.gender_container).performClick();
        Activity gender = MustScreens.open(shadowOf(owner).getNextStartedActivityForResult().intent);
        gender.findViewById(R.id.female_container).performClick();
        assertTrue(StartHarness.runUntil(gender::isFinishing));
        assertEquals("1", account().getString("sex"));

        owner.findViewById(R.id.profession_container).performClick();
        Activity profession = MustScreens.open(shadowOf(owner).getNextStartedActivityForResult().intent);
        ExpandableListView list = profession.findViewById(R.id.expandableListView);
        assertTrue(StartHarness.runUntil(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() == 2));
        list.expandGroup(0);
        StartHarness.runFor(100);
        list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1));
        StartHarness.runFor(200);
        profession.findViewById(R.id.RButton).performClick();
        assertTrue(StartHarness.runUntil(profession::isFinishing));
        assertEquals("11", account().getString("professionId"));

        screen.pause().stop().restart().start().resume();
        assertTrue(StartHarness.runUntil(() -> "软件开发".equals(((TextView) owner.findViewById(R.id.tx_profession)).getText().toString())));
        assertEquals("老李", ((TextView) owner.findViewById(R.id.nickNameTv)).getText().toString());
        assertEquals(owner.getString(R.string.my_female), ((TextView) owner.findViewById(R.id.tx_gender)).getText().toString());
    }
}
