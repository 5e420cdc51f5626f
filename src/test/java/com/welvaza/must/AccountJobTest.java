package com.welvaza.must;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.welvaza.model.base.preferences.UserInfoPreferences;
import com.welvaza.model.must.account.LoginRequestModel;
import com.welvaza.must.account.ui.LoginActivity;
import com.welvaza.server.AppHarness.Outcome;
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
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sign in, register and forget password, from the screens the app opens. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMMKV.class)
public class AccountJobTest {

    private static final String TEL = "13800000066";

    private StubServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = StartHarness.startServer();
        StartHarness.grantPermissions();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    /** The server ends the session: the app opens the sign-in screen, where the resident signs in again (after a short number). */
    @Test
    public void anEndedSessionOpensSignInWhereTheResidentSignsIn() throws Exception {
        server.table("accounts").add(new JSONObject().put("userId", "7").put("tel", TEL).put("password", "x")
                .put("nickName", "老王").put("communityId", "1"));
        new LoginRequestModel().loadUserProfile(new Outcome<>());
        assertTrue(StartHarness.runUntil(() -> shadowOf(app).peekNextStartedActivity() != null));
        Intent goin = shadowOf(app).getNextStartedActivity();
        assertEquals("com.hdwy.uhome.action.GOIN", goin.getAction());

        LoginActivity login = MustScreens.open(goin);
        StartHarness.runFor(1100); // past the toast of the ended session
        // a number short of 11 digits is refused on the screen, and nothing goes to the server
        ((EditText) login.findViewById(R.id.phoneNumber)).setText("1380000");
        ((EditText) login.findViewById(R.id.password)).setText("secret66");
        login.findViewById(R.id.next).performClick();
        StartHarness.runFor(200);
        assertEquals(login.getString(R.string.phone_number_length_tip), StartHarness.latestToast());
        assertTrue(server.table("sessions").isEmpty());
        StartHarness.runFor(1200);

        ((EditText) login.findViewById(R.id.phoneNumber)).setText(TEL);
        ((EditText) login.findViewById(R.id.password)).setText("secret66");
        login.findViewById(R.id.next).performClick();
        assertTrue(StartHarness.runUntil(() -> shadowOf(login).peekNextStartedActivity() != null));
        assertEquals("com.hdwy.uhome.action.MAIN", shadowOf(login).getNextStartedActivity().getAction());
        assertTrue(login.isFinishing());
        assertEquals("7", UserInfoPreferences.getInstance().getUserInfo().userId);
        assertEquals("老王", UserInfoPreferences.getInstance().getUserInfo().nickName);
        assertFalse(server.find("sessions", "userId", "7").isEmpty());
    }
}
