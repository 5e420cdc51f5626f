/*
 * Covers the settings screen reached from the me tab: logging out, changing the password, changing
 * the phone number, a failed code request, and unregistering. Screens that ask for a picture code
 * are opened through openWithImageCode, which waits until the server has issued a new code.
 * lastImageCode reads that code back so it can be typed in. SMS codes come from
 * StartHarness.sendSmsCode, which presses the screen's get-code button. Each result is confirmed
 * on the server's accounts or sessions table, or in the stored user info.
 */
package com.welvaza.must;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.welvaza.model.base.preferences.UserInfoPreferences;
import com.welvaza.must.home.MainActivity;
import com.welvaza.must.setting.SettingActivity;
import com.welvaza.server.StubServer;
import com.welvaza.start.ShadowMMKV;
import com.welvaza.start.StartHarness;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings, opened from the me tab: change password, change phone, unregister and log out. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMMKV.class)
public class SettingJobTest {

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
        // The userId is read from preferences on every call. The unregister test therefore reads
        // it before the account is deleted.
        return server.findOne("accounts", "userId", UserInfoPreferences.getInstance().getUserInfo().userId);
    }

    private String lastImageCode() {
        List<JSONObject> codes = server.table("imgCodes");
        // Takes the newest issued code. The list must not be empty, or get(-1) throws.
        return codes.get(codes.size() - 1).optString("code");
    }

    /** Opens the screen once its picture code has come from the server. */
    private Activity openWithImageCode(Intent intent) throws Exception {
        // The count is taken before opening, so a growing table proves this screen's own request
        // reached the server.
        final int before = server.table("imgCodes").size();
        Activity screen = StartHarness.open(intent);
        assertTrue(StartHarness.runUntil(() -> server.table("imgCodes").size() > before));
        // Gives the code time to reach the screen before the test types into it.
        StartHarness.runFor(300);
        return screen;
    }

    private static SettingActivity openSettings() throws Exception {
        return StartHarness.open(new Intent("com.hdwy.uhome.action.SETTING"));
    }

    /** The me tab's settings item opens settings; log out ends the session and opens sign-in. */
    @Test
    public void theMeTabOpensSettingsWhereTheResidentLogsOut() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent("com.hdwy.uhome.action.MAIN")).setup().get();
        TabLayout tabs = main.findViewById(R.id.tab_layout);
        // The tab layout is filled later, so the test waits for all six tabs before selecting the
        // me tab at index 3.
        assertTrue(StartHarness.runUntil(() -> tabs.getTabCount() == 6));
        tabs.getTabAt(3).select();
        View content = main.findViewById(R.id.tab_content);
        // The view tree's texts form the failure message, to show what was on screen if "设置" never
        // appears.
        assertTrue(StartHarness.texts(content).toString(), StartHarness.runUntil(() -> StartHarness.findText(content, "设置") != null));
        ((View) StartHarness.findText(content, "设置").getParent()).performClick();
        SettingActivity settings = StartHarness.open(shadowOf(main).getNextStartedActivity());

        assertTrue(StartHarness.texts(settings).toString(), ((TextView) settings.findViewById(R.id.version)).getText().toString().startsWith("当前版本"));
        settings.findViewById(R.id.logout).performClick();
        Intent goin = shadowOf(settings).getNextStartedActivity();
        assertEquals("com.hdwy.uhome.action.GOIN", goin.getAction());
        assertTrue(settings.isFinishing());
        // Logging out both starts sign-in and finishes settings, and it empties the server's
        // sessions table.
        assertTrue(StartHarness.runUntil(() -> server.table("sessions").isEmpty()));
        assertNotNull(StartHarness.open(goin));
    }

    /** Change password: old and new password with the picture code; the server keeps the new one. */
    @Test
    public void theResidentChangesThePassword() throws Exception {
        SettingActivity settings = openSettings();
        settings.findViewById(R.id.update_password).performClick();
        Activity update = openWithImageCode(shadowOf(settings).getNextStartedActivity());
        // The password is stored on the server in a form the test does not predict, so it only
        // checks that the value changed.
        String before = account().getString("password");
        ((EditText) update.findViewById(R.id.old_password)).setText(StartHarness.PASSWORD);
        ((EditText) update.findViewById(R.id.new_password)).setText("newsecret88");
        ((EditText) update.findViewById(R.id.pic_verify_code_et)).setText(lastImageCode());
        update.findViewById(R.id.submit).performClick();
        assertTrue(StartHarness.runUntil(update::isFinishing));
        assertTrue(!before.equals(account().getString("password")));
    }

    /** Change phone: verify the bound phone by SMS, then bind a new number with its own code. */
    @Test
    public void theResidentVerifiesThePhoneAndBindsANewOne() throws Exception {
        SettingActivity settings = openSettings();
        settings.findViewById(R.id.update_phone).performClick();
        Activity verify = openWithImageCode(shadowOf(settings).getNextStartedActivity());
        ((EditText) verify.findViewById(R.id.et_pic_code)).setText(lastImageCode());
        String code = StartHarness.sendSmsCode(server, StartHarness.TEL, verify.findViewById(R.id.get_code));
        ((EditText) verify.findViewById(R.id.sms_code_edit)).setText(code);
        verify.findViewById(R.id.next).performClick();
        // The next screen starts only after the SMS code is checked on the server, so the test
        // waits for a recorded intent.
        assertTrue(StartHarness.runUntil(() -> shadowOf(verify).peekNextStartedActivity() != null));
        Intent updateIntent = shadowOf(verify).getNextStartedActivity();
        assertEquals("com.hdwy.uhome.action.UPDATE_PHONE_NUMBER", updateIntent.getAction());

        Activity update = openWithImageCode(updateIntent);
        String newTel = "13900000099";
        ((EditText) update.findViewById(R.id.phoneNumber)).setText(newTel);
        ((EditText) update.findViewById(R.id.pic_verify_code_et)).setText(lastImageCode());
        String newCode = StartHarness.sendSmsCode(server, newTel, update.findViewById(R.id.get_code));
        ((EditText) update.findViewById(R.id.sms_code_edit)).setText(newCode);
        update.findViewById(R.id.submit).performClick();
        assertTrue(StartHarness.runUntil(update::isFinishing));
        // RESULT_OK tells the caller the number changed. The stored accountName is emptied, and
        // the new number is held only on the server.
        assertEquals(Activity.RESULT_OK, shadowOf(update).getResultCode());
        assertEquals(newTel, account().getString("tel"));
        assertEquals("", UserInfoPreferences.getInstance().getUserInfo().accountName);
    }

    /** A code request that fails on the way leaves "get code" usable on both phone screens. */
    @Test
    public void aFailedCodeRequestLetsTheResidentAskAgain() throws Exception {
        AtomicInteger asked = new AtomicInteger();
        // One handler serves both code paths, so asked counts requests from both phone screens
        // together: 1 after the first screen, 2 after the second.
        StubServer.Handler down = request -> { asked.incrementAndGet(); throw new IllegalStateException("the SMS service is down"); };
        server.handle("/uhomecp-sso/v1/userApp/pwdSmsCode", down);
        server.handle("/uhomecp-sso/v1/userApp/smsCode", down);
        SettingActivity settings = openSettings();
        settings.findViewById(R.id.update_phone).performClick();
        Activity verify = openWithImageCode(shadowOf(settings).getNextStartedActivity());
        ((EditText) verify.findViewById(R.id.et_pic_code)).setText(lastImageCode());
        View verifyGetCode = verify.findViewById(R.id.get_code);
        verifyGetCode.performClick();
        // Waiting for the button to be enabled again shows the failure did not leave it disabled
        // or counting down.
        assertTrue(StartHarness.runUntil(() -> asked.get() == 1 && verifyGetCode.isEnabled()));

        // Opened directly by action, without going through verification, since only the get-code
        // button is under test.
        Activity update = openWithImageCode(new Intent("com.hdwy.uhome.action.UPDATE_PHONE_NUMBER"));
        ((EditText) update.findViewById(R.id.phoneNumber)).setText("13900000099");
        ((EditText) update.findViewById(R.id.pic_verify_code_et)).setText(lastImageCode());
        View updateGetCode = update.findViewById(R.id.get_code);
        updateGetCode.performClick();
        assertTrue(StartHarness.runUntil(() -> asked.get() == 2 && updateGetCode.isEnabled()));
    }

    /** Unregister: an SMS code to the bound phone deletes the account and opens sign-in. */
    @Test
    public void theResidentUnregisters() throws Exception {
        // Captured before unregistering, so it can still be checked once the account row is gone.
        String userId = UserInfoPreferences.getInstance().getUserInfo().userId;
        SettingActivity settings = openSettings();
        settings.findViewById(R.id.unregister).performClick();
        Activity unregister = openWithImageCode(shadowOf(settings).getNextStartedActivity());
        ((EditText) unregister.findViewById(R.id.pic_verify_code_et)).setText(lastImageCode());
        String code = StartHarness.sendSmsCode(server, StartHarness.TEL, unregister.findViewById(R.id.get_code));
        ((EditText) unregister.findViewById(R.id.sms_code_edit)).setText(code);
        unregister.findViewById(R.id.submit).performClick();
        assertTrue(StartHarness.runUntil(unregister::isFinishing));
        assertEquals("com.hdwy.uhome.action.GOIN", shadowOf(unregister).getNextStartedActivity().getAction());
        // The account row is removed on the server, so findOne finds no match.
        assertNull(server.findOne("accounts", "userId", userId));
    }
}
