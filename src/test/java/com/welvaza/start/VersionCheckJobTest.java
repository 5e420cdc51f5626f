/*
 * Checks the app's version check from end to end against an in-process StubServer. The server is
 * seeded with a version record and a matching package, and then MainActivity is started. The test
 * waits for the UpdateDialog that shows the release message and clicks its update button. It then
 * checks the install intent that follows (APK MIME type and path), the downloaded file's bytes and
 * the server's download counter. StartHarness has to start the server before it grants permissions
 * and signs in, because signIn takes that server.
 */
package com.welvaza.start;

import android.app.Dialog;
import android.content.Intent;

import com.framework.lib.storage.StoragePaths;
import com.welvaza.baselib.view.dialog.UpdateDialog;
import com.welvaza.must.home.MainActivity;
import com.welvaza.server.StubServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Version check: a newer version on the server shows the update dialog, and confirming downloads it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMMKV.class)
public class VersionCheckJobTest {

    @After
    public void tearDown() {
        // JUnit runs this after every test, passed or failed, so the server is stopped even when
        // an assertion throws midway.
        StubServer.stop();
    }

    @Test
    public void aNewerVersionIsOfferedAndConfirmingDownloadsIt() throws Exception {
        StubServer server = StartHarness.startServer();
        StartHarness.grantPermissions();
        StartHarness.signIn(server);
        // The url is built from the server's own base URL and names the package row added next, so
        // the download is served by the stub server.
        server.table("versions").add(new JSONObject().put("versionId", 2).put("versionName", "2.0")
                .put("clientType", "1").put("message", "修复了若干问题").put("must", 0).put("updateType", 1)
                .put("url", server.baseUrl() + "download/package/uhome-2.0.apk"));
        server.table("packages").add(new JSONObject().put("name", "uhome-2.0.apk").put("content", "package 2.0"));

        // as the start screen does once the permissions are granted
        com.framework.lib.application.AppInitializer.createDirAndNoMediaFile();
        // setup() takes the activity through create, start and resume; the version check has to be
        // triggered from that lifecycle.
        final MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent("com.hdwy.uhome.action.MAIN")).setup().get();
        // The dialog only appears once the version request has been answered, so the test polls
        // through runUntil instead of asserting at once.
        assertTrue(StartHarness.runUntil(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog));
        Dialog update = ShadowDialog.getLatestDialog();
        assertTrue(StartHarness.texts(update.getWindow().getDecorView()).contains("修复了若干问题"));

        update.findViewById(com.welvaza.baselib.R.id.update).performClick();
        // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity below still
        // returns the same intent.
        assertTrue(StartHarness.runUntil(() -> shadowOf(main).peekNextStartedActivity() != null));
        Intent install = shadowOf(main).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The path has to be the apk folder plus the file name taken from the end of the url.
        assertTrue(install.getData().getPath().endsWith("/apk/uhome-2.0.apk"));
        // the downloaded file is the package that the server holds, byte for byte
        File apk = new File(StoragePaths.getApkPath(), "uhome-2.0.apk");
        assertEquals("package 2.0", new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));
        // A count of exactly 1 shows that the package was fetched once, and only by the click.
        assertEquals(1, server.findOne("packages", "name", "uhome-2.0.apk").getInt("downloads"));
    }
}

