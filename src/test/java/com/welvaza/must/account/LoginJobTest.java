package com.welvaza.must.account;

import android.content.Intent;
import android.widget.EditText;

import com.welvaza.model.base.preferences.UserInfoPreferences;
import com.welvaza.model.common.model.UserInfo;
import com.welvaza.model.must.account.RegisterRequestModel;
import com.welvaza.model.must.community.CommunityManagerImp;
import com.welvaza.must.R;
import com.welvaza.must.account.ui.LoginActivity;
import com.welvaza.server.AppHarness.Outcome;
import com.welvaza.server.StubServer;
import com.welvaza.start.ShadowMMKV;
import com.welvaza.start.StartHarness;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sign-in screen: a resident registered on the server signs in with phone and password and reaches the main window. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMMKV.class)
public class LoginJobTest {

    private static final String TEL = "13800000066";

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StartHarness.startServer();
        StartHarness.grantPermissions();
        HashMap<String, String> tel = new HashMap<>();
        tel.put("tel", TEL);
        Outcome<Object> sent = new Outcome<>();
        new RegisterRequestModel().getSmsVerifyCode(tel, sent);
        sent.await();
        HashMap<String, String> params = new HashMap<>();
        params.put("tel", TEL);
        params.put("smsCode", server.findOne("smsCodes", "tel", TEL).getString("code"));
        params.put("password", "secret88");
        params.put("communityId", "1");
        Outcome<Object> registered = new Outcome<>();
        new CommunityManagerImp().register(params, registered);
        registered.await();
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    private LoginActivity typeAndTapNext(String tel, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.phoneNumber)).setText(tel);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.next).performClick();
        return login;
    }

    @Test
    public void registeredResidentSignsInAndReachesTheMainWindow() throws Exception {
        final LoginActivity login = typeAndTapNext(TEL, "secret88");
        boolean signedIn = StartHarness.runUntil(() -> login.isFinishing());
        // the toast tells why the server refused
        assertTrue(StartHarness.latestToast(), signedIn);

        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals("com.hdwy.uhome.action.MAIN", next.getAction());
        UserInfo user = UserInfoPreferences.getInstance().getUserInfo();
        assertEquals(TEL, user.accountName);
        assertFalse(user.token.isEmpty());
    }

    @Test
    public void wrongPasswordStaysOnTheSignInScreen() throws Exception {
        LoginActivity login = typeAndTapNext(TEL, "wrong-one");
        StartHarness.runFor(1500);

        assertFalse(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertTrue(UserInfoPreferences.getInstance().getUserInfo().token.isEmpty());
    }
}
