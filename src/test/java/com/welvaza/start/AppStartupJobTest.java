/*
 * Covers the three ways the startup activity can go. On a first start it shows three guide pages,
 * and only a tap on the last one starts the MAIN action and clears the need-guide flag. With the
 * flag already cleared it starts MAIN straight away and leaves the pager GONE. A build fingerprint
 * or tags set beforehand make it show an emulator or root warning dialog instead. Each test
 * launches a fresh activity after setUp has started the server, granted permissions and signed in.
 */
package com.welvaza.start;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.welvaza.model.base.preferences.UHomeCommonPreferences;
import com.welvaza.must.R;
import com.welvaza.must.start.activity.AppStartupActivity;
import com.welvaza.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Start: guide pages on the first start, the main window after them and on later starts, and the safety warnings. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMMKV.class)
public class AppStartupJobTest {

    @Before
    public void setUp() throws Exception {
        StubServer server = StartHarness.startServer();
        StartHarness.grantPermissions();
        StartHarness.signIn(server);
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    /**
     * Launches the activity with a launcher intent and setup drives it to resumed, so the startup
     * decisions have already run when the caller looks at it.
     */
    private static AppStartupActivity launch() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        return Robolectric.buildActivity(AppStartupActivity.class, launcher).setup().get();
    }

    @Test
    public void firstStartShowsTheGuidesAndATapOnTheLastOpensTheMainWindow() throws Exception {
        final AppStartupActivity startup = launch();
        final ViewPager guides = startup.findViewById(R.id.guidePager);
        assertTrue(StartHarness.runUntil(() -> guides.getVisibility() == View.VISIBLE));
        assertEquals(3, guides.getAdapter().getCount());

        // A tap on the first page must only move the pager; 700 ms gives a start time to appear
        // before the check that none did.
        StartHarness.tap(guides);
        StartHarness.runFor(700);
        assertNull("a tap on the first page only pages", shadowOf(startup).peekNextStartedActivity());

        // Index 2 is the last of the three pages.
        guides.setCurrentItem(2, false);
        StartHarness.tap(guides);
        assertTrue(StartHarness.runUntil(() -> shadowOf(startup).peekNextStartedActivity() != null));
        assertEquals("com.hdwy.uhome.action.MAIN", shadowOf(startup).getNextStartedActivity().getAction());
        // Clearing the flag is what sends later starts straight to the main window.
        assertFalse(UHomeCommonPreferences.getInstance().isNeedGuide());
    }

    @Test
    public void aLaterStartGoesStraightToTheMainWindow() throws Exception {
        // The flag is set before launch because the activity reads it during startup.
        UHomeCommonPreferences.getInstance().setNeedGuide(false);
        final AppStartupActivity startup = launch();
        assertTrue(StartHarness.runUntil(() -> shadowOf(startup).peekNextStartedActivity() != null));
        assertEquals("com.hdwy.uhome.action.MAIN", shadowOf(startup).getNextStartedActivity().getAction());
        assertEquals(View.GONE, startup.findViewById(R.id.guidePager).getVisibility());
    }

    @Test
    public void anEmulatorGetsTheSecurityWarningAndARootedDeviceTheRootWarning() throws Exception {
        // With this fingerprint set before launch, the emulator warning dialog is expected, and
        // nothing may be started within the next 1500 ms.
        ShadowBuild.setFingerprint("generic/sdk_phone_x86/generic_x86:11/RSR1/1:userdebug/dev-keys");
        AppStartupActivity startup = launch();
        Dialog warning = ShadowDialog.getLatestDialog();
        assertTrue(StartHarness.texts(warning.getWindow().getDecorView()).contains("请勿在模拟器上运行此应用"));
        StartHarness.runFor(1500);
        assertNull(shadowOf(startup).peekNextStartedActivity());

        // The second launch sets a different fingerprint and test-keys tags, and the latest dialog
        // must then be the root warning.
        ShadowBuild.setFingerprint("robolectric");
        ShadowBuild.setTags("test-keys");
        launch();
        warning = ShadowDialog.getLatestDialog();
        assertTrue(StartHarness.texts(warning.getWindow().getDecorView()).contains("检测到设备已被root，存在安全风险"));
    }
}
