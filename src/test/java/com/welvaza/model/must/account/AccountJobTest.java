/*
 * Checks registration and sign-in against the stub server. register asks for an SMS code, reads
 * the code back from the server's "smsCodes" table and registers into community "1". login sends
 * the phone and password and waits for its Outcome. Order matters: an account must be registered
 * before login can succeed, and login must come before loadUserProfile, which takes no parameters.
 */
package com.welvaza.model.must.account;

import com.welvaza.model.base.preferences.UserInfoPreferences;
import com.welvaza.model.common.model.UserInfo;
import com.welvaza.model.must.community.CommunityManagerImp;
import com.welvaza.server.AppHarness;
import com.welvaza.server.AppHarness.Outcome;
import com.welvaza.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AccountJobTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHarness.start();
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    /**
     * A result code other than 0 fails here, so later steps never run against an unregistered
     * account.
     */
    private void register(String tel, String password) throws Exception {
        HashMap<String, String> telParam = new HashMap<>();
        telParam.put("tel", tel);
        Outcome<Object> sent = new Outcome<>();
        new RegisterRequestModel().getSmsVerifyCode(telParam, sent);
        sent.await();
        // the code the server sent by SMS
        String smsCode = server.findOne("smsCodes", "tel", tel).getString("code");

        HashMap<String, String> params = new HashMap<>();
        params.put("tel", tel);
        params.put("smsCode", smsCode);
        params.put("password", password);
        // Registering into community "1" is why the kept user later shows communityId "1" and its
        // name.
        params.put("communityId", "1");
        Outcome<Object> registered = new Outcome<>();
        new CommunityManagerImp().register(params, registered);
        registered.await();
        assertEquals(0, registered.response.getResultCode());
    }

    private Outcome<Object> login(String tel, String password) throws Exception {
        HashMap<String, String> params = new HashMap<>();
        params.put("tel", tel);
        params.put("password", password);
        Outcome<Object> outcome = new Outcome<>();
        new LoginRequestModel().login(params, outcome);
        return outcome.await();
    }

    @Test
    public void registeredAccountSignsInAndIsKept() throws Exception {
        register("13800000001", "secret88");

        Outcome<Object> signedIn = login("13800000001", "secret88");
        // On success the login data is the signed-in UserInfo.
        assertTrue(signedIn.data instanceof UserInfo);

        Outcome<UserInfo> profile = new Outcome<>();
        new LoginRequestModel().loadUserProfile(profile);
        profile.await();

        // After login the preferences hold the phone number as accountName, a non-empty token, and
        // the same userId the profile returned.
        UserInfo kept = UserInfoPreferences.getInstance().getUserInfo();
        assertEquals("13800000001", kept.accountName);
        assertEquals(profile.data.userId, kept.userId);
        assertFalse(kept.token.isEmpty());
        assertEquals("1", kept.communityId);
        assertEquals("示范小区", kept.communityName);
    }

    @Test
    public void wrongPasswordAndUnknownAccountComeBackAsErrors() throws Exception {
        register("13800000002", "secret88");

        // A wrong password answers 20010 with null data, and an unregistered number answers 20011.
        Outcome<Object> wrong = login("13800000002", "other");
        assertEquals(20010, wrong.errorCode);
        assertNull(wrong.data);

        assertEquals(20011, login("13900000000", "secret88").errorCode);
        // Neither failed attempt left a session token in preferences.
        assertTrue(UserInfoPreferences.getInstance().getUserInfo().token.isEmpty());
    }

    @Test
    public void registerNeedsTheCodeSentToThatNumber() throws Exception {
        // No code was requested for this number, so "000000" is rejected with result 20030. The
        // later login then finds no account and answers 20011.
        HashMap<String, String> params = new HashMap<>();
        params.put("tel", "13800000003");
        params.put("smsCode", "000000");
        params.put("password", "secret88");
        Outcome<Object> outcome = new Outcome<>();
        new CommunityManagerImp().register(params, outcome);
        outcome.await();
        assertEquals(20030, outcome.response.getResultCode());
        assertEquals(20011, login("13800000003", "secret88").errorCode);
    }
}
