/*
 * Drives the account screens end to end against a stub server that each test starts for itself.
 * The flows covered are a session ended by the server, sign-in with a refused short number,
 * registration up to the community choice, password reset, and the split phone-number register
 * steps. Each test seeds or reads the server's tables (accounts, sessions, imgCodes, smsCodes),
 * types into the screens' fields and clicks. It then pumps the looper with StartHarness.runUntil
 * or runFor until the expected activity start, toast or server row shows up. Each next screen is
 * opened from the intent the previous screen started, so the tests follow the app's own
 * navigation.
 */
package com.welvaza.must;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.welvaza.model.base.preferences.UserInfoPreferences;
import com.welvaza.model.must.account.LoginRequestModel;
import com.welvaza.must.account.ui.ForgetPasswordActivity;
import com.welvaza.must.account.ui.InputNumRegisterActivity;
import com.welvaza.must.account.ui.LoginActivity;
import com.welvaza.must.account.ui.RegisterActivity;
import com.welvaza.must.account.ui.SetPasswordRegisterActivity;
import com.welvaza.must.account.ui.VerifySmsCodeRegisterActivity;
import com.welvaza.must.community.ui.CommunityManagerActivityNew;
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

    /**
     * Eleven digits, the length sign-in accepts; the first test's seven-digit number is the one
     * refused.
     */
    private static final String TEL = "13800000066";

    /**
     * Set in setUp; the tests seed and read its named tables directly rather than going through
     * the app.
     */
    private StubServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        // Started before any screen opens, so requests a screen makes while opening already reach
        // it.
        server = StartHarness.startServer();
        StartHarness.grantPermissions();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        // Static stop, matching the static start; every test starts its own server in setUp.
        StubServer.stop();
    }

    /** The server ends the session: the app opens the sign-in screen, where the resident signs in again (after a short number). */
    @Test
    public void anEndedSessionOpensSignInWhereTheResidentSignsIn() throws Exception {
        // An account with this phone and user id 7, so the later sign-in matches it and the stored
        // profile can be checked against its id and nickname.
        server.table("accounts").add(new JSONObject().put("userId", "7").put("tel", TEL).put("password", "x")
                .put("nickName", "老王").put("communityId", "1"));
        // Loading the profile with no session row makes the app start the sign-in screen by its
        // action, which the next lines wait for.
        new LoginRequestModel().loadUserProfile(new Outcome<>());
        // peek leaves the intent queued, so the get on the next line returns that same intent.
        assertTrue(StartHarness.runUntil(() -> shadowOf(app).peekNextStartedActivity() != null));
        Intent goin = shadowOf(app).getNextStartedActivity();
        assertEquals("com.hdwy.uhome.action.GOIN", goin.getAction());

        LoginActivity login = StartHarness.open(goin);
        // Lets the ended-session toast pass, so the latest-toast check below can only see the
        // length tip.
        StartHarness.runFor(1100); // past the toast of the ended session
        // a number short of 11 digits is refused on the screen, and nothing goes to the server
        ((EditText) login.findViewById(R.id.phoneNumber)).setText("1380000");
        ((EditText) login.findViewById(R.id.password)).setText("secret66");
        // Seven digits fail the length check on the screen, so the sessions table staying empty
        // shows that no request was sent.
        login.findViewById(R.id.next).performClick();
        StartHarness.runFor(200);
        assertEquals(login.getString(R.string.phone_number_length_tip), StartHarness.latestToast());
        assertTrue(server.table("sessions").isEmpty());
        // Waits out the length tip's toast before the second attempt.
        StartHarness.runFor(1200);

        ((EditText) login.findViewById(R.id.phoneNumber)).setText(TEL);
        ((EditText) login.findViewById(R.id.password)).setText("secret66");
        login.findViewById(R.id.next).performClick();
        // A good sign-in starts the main screen and finishes sign-in; the profile is stored
        // locally and the server records a session for user 7.
        assertTrue(StartHarness.runUntil(() -> shadowOf(login).peekNextStartedActivity() != null));
        assertEquals("com.hdwy.uhome.action.MAIN", shadowOf(login).getNextStartedActivity().getAction());
        assertTrue(login.isFinishing());
        assertEquals("7", UserInfoPreferences.getInstance().getUserInfo().userId);
        assertEquals("老王", UserInfoPreferences.getInstance().getUserInfo().nickName);
        assertFalse(server.find("sessions", "userId", "7").isEmpty());
    }

    /** From sign-in to register: phone, picture code, SMS code and password, then the community, and the app signs in. */
    @Test
    public void aNewResidentRegistersChoosesACommunityAndIsSignedIn() throws Exception {
        // Opened by action, the way the app reaches its sign-in screen.
        LoginActivity login = StartHarness.open(new Intent("com.hdwy.uhome.action.GOIN"));
        login.findViewById(R.id.go_register).performClick();
        RegisterActivity register = StartHarness.open(shadowOf(login).getNextStartedActivity());
        // The register screen fetches a picture code when it opens; the test waits for that row,
        // and then a little longer for the screen to show it, before lastImageCode reads it.
        StartHarness.runUntil(() -> !server.table("imgCodes").isEmpty());
        StartHarness.runFor(300);
        ((EditText) register.findViewById(R.id.phoneNumber)).setText(TEL);
        ((EditText) register.findViewById(R.id.pic_verify_code_et)).setText(lastImageCode());
        // The harness taps the given button and returns the code sent to TEL, which is then typed
        // in as a resident would type it.
        String code = StartHarness.sendSmsCode(server, TEL, register.findViewById(R.id.getCode));
        ((EditText) register.findViewById(R.id.code)).setText(code);
        ((EditText) register.findViewById(R.id.password)).setText("secret66");
        register.findViewById(R.id.next).performClick();
        assertTrue(StartHarness.runUntil(() -> shadowOf(register).peekNextStartedActivity() != null));
        Intent chooseCommunity = shadowOf(register).getNextStartedActivity();
        // Registration leads to the community list, not straight to the main screen.
        assertEquals("com.hdwy.uhome.action.COMMUNITY_LIST", chooseCommunity.getAction());

        // Granted before the community screen opens, so any location request it makes on start
        // finds these permissions already held.
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION);
        CommunityManagerActivityNew communities = StartHarness.open(chooseCommunity);
        ((EditText) communities.findViewById(R.id.search_et)).setText("示范");
        ListView found = communities.findViewById(R.id.search_list);
        // Header rows take the adapter's first positions, so results exist only when the count
        // exceeds the header count; the first result sits at index getHeaderViewsCount.
        assertTrue(StartHarness.runUntil(() -> found.getAdapter() != null && found.getAdapter().getCount() > found.getHeaderViewsCount()));
        int row = found.getHeaderViewsCount();
        found.performItemClick(found.getAdapter().getView(row, null, found), row, row);
        assertTrue(StartHarness.runUntil(() -> shadowOf(communities).peekNextStartedActivity() != null));
        Intent next = shadowOf(communities).getNextStartedActivity();
        // The intent itself is the failure message, so a wrong screen shows its full action and
        // extras.
        assertEquals(String.valueOf(next), "com.hdwy.uhome.action.MAIN", next.getAction());
        // Picking the search result writes community 1 to the account on the server, and the
        // stored profile takes the account's user id and the community's name.
        JSONObject account = server.findOne("accounts", "tel", TEL);
        assertEquals("1", account.getString("communityId"));
        assertEquals(account.getString("userId"), UserInfoPreferences.getInstance().getUserInfo().userId);
        assertEquals("示范小区", UserInfoPreferences.getInstance().getUserInfo().communityName);
    }

    /** Sign-in's "forgot password": a code to the phone and a new password, and the sign-in screen is filled again. */
    @Test
    public void aResidentWhoForgotThePasswordSetsANewOne() throws Exception {
        // The password starts as "old", so the last assertion can show that the server's copy
        // changed.
        server.table("accounts").add(new JSONObject().put("userId", "8").put("tel", TEL).put("password", "old").put("communityId", "1"));
        LoginActivity login = StartHarness.open(new Intent("com.hdwy.uhome.action.GOIN"));
        ((EditText) login.findViewById(R.id.phoneNumber)).setText(TEL);
        // Forgot password is started for result, with the number already typed on sign-in.
        login.findViewById(R.id.forgotPwd).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult asked = shadowOf(login).getNextStartedActivityForResult();
        ForgetPasswordActivity forget = StartHarness.open(asked.intent);
        StartHarness.runUntil(() -> !server.table("imgCodes").isEmpty());
        StartHarness.runFor(300);
        // The phone typed on sign-in is carried into the reset screen.
        assertEquals(TEL, ((EditText) forget.findViewById(R.id.phoneNumber)).getText().toString());
        ((EditText) forget.findViewById(R.id.pic_verify_code_et)).setText(lastImageCode());
        String code = StartHarness.sendSmsCode(server, TEL, forget.findViewById(R.id.get_sms_code_txt));
        ((EditText) forget.findViewById(R.id.sms_code_edit)).setText(code);
        ((EditText) forget.findViewById(R.id.newPassword)).setText("newsecret66");
        forget.findViewById(R.id.ok).performClick();
        // Success finishes the reset screen with this exact result code.
        assertTrue(StartHarness.runUntil(forget::isFinishing));
        assertEquals(18261, shadowOf(forget).getResultCode());
        assertTrue(!"old".equals(server.findOne("accounts", "tel", TEL).getString("password")));
    }

    /** The phone-number register steps (nothing starts their first screen): the code sent fills the 4 boxes and opens the password step. */
    @Test
    public void theSmsCodeStepTakesTheCodeSentAndOpensThePasswordStep() throws Exception {
        // Opened by class, since no screen starts it by action.
        InputNumRegisterActivity input = StartHarness.open(new Intent(app, InputNumRegisterActivity.class));
        ((EditText) input.findViewById(R.id.phone_number)).setText(TEL);
        input.findViewById(R.id.btn_get_verify_code).performClick();
        // The get-code tap raises a dialog holding the picture code, not a separate screen.
        android.app.Dialog picture = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        EditText answer = picture.findViewById(R.id.img_verity_code_et);
        // the picture's arrival clears what was typed: the code is typed once it is in
        answer.setText("?");
        // The field going empty marks the picture code's arrival, and with it its row in imgCodes.
        assertTrue(StartHarness.runUntil(() -> answer.length() == 0));
        answer.setText(lastImageCode());
        picture.findViewById(R.id.next).performClick();
        // The harness opens the screen that input started.
        VerifySmsCodeRegisterActivity verify = StartHarness.next(input);
        String code = server.findOne("smsCodes", "tel", TEL).getString("code");
        ((EditText) verify.findViewById(R.id.message_verify_et)).setText(code);
        // The whole code goes into one EditText; the password step receives it unchanged as the
        // sms_code extra.
        StartHarness.tap(verify.findViewById(R.id.next));
        SetPasswordRegisterActivity password = StartHarness.next(verify);
        assertEquals(code, password.getIntent().getStringExtra("sms_code"));
    }

    /**
     * The newest picture code the server issued; an empty table throws IndexOutOfBounds, so
     * callers wait for imgCodes to fill first.
     */
    private String lastImageCode() {
        java.util.List<JSONObject> codes = server.table("imgCodes");
        return codes.get(codes.size() - 1).optString("code");
    }
}
