/*
 * Checks that analysis data survives until the server accepts it, running under Robolectric.
 * Tracked events go to optlog.txt, and a crash passed to the crash handler goes to errorlog.txt.
 * Both are posted by the loop that startPeriodicUpload runs, and the stub server's tables are read
 * back to check them. The AnalysisCore singleton, the static StubServer and the process-wide
 * default uncaught-exception handler are shared state. Each test therefore initialises storage
 * first and stops the server afterwards.
 */
package com.raltero.analysis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.util.Base64;

import com.framework.lib.TestInitializer;
import com.framework.lib.application.AppInitializer;
import com.framework.lib.storage.StoragePaths;
import com.raltero.analysis.core.AnalysisCore;
import com.raltero.analysis.crash.CrashHandler;
import com.raltero.analysis.event.BehaviorsEventEnum;
import com.raltero.analysis.model.AnalysisSdkConfig;
import com.welvaza.baselib.config.AppConfig;
import com.welvaza.server.StubServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Events and a caught crash are stored, then uploaded by the polling loop to the server stand-in, whose
 * setting points the upload address at it; a failed upload keeps the file for the next cycle, an
 * accepted one deletes it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AnalysisUploadTest {

    /**
     * StubServer.stop is static, so it shuts whichever server the test started, even when an
     * assertion failed partway through.
     */
    @After
    public void stopServer() {
        StubServer.stop();
    }

    /**
     * Polls the condition for at most 15 s and fails with "timed out" once the deadline has
     * passed. Between checks it drains the main looper, so callbacks the upload code posted to the
     * main thread get to run.
     */
    private void waitFor(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Robolectric's paused main looper runs posted work only when it is idled, so without
            // this a condition that waits on main-thread callbacks would never turn true.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // Runs whatever the last round posted, so later assertions see its effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void storedEventsAndCrashAreUploadedOnNextStart() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The test initializer of the framework's tests (storage in the test's files dir, no MMKV),
        // so that every test in the run builds the shared HTTP client the same way.
        TestInitializer.install();
        AppInitializer.createDirAndNoMediaFile();
        // A thread-safe list, because the default handler may be called from whichever thread
        // fails.
        final List<Throwable> handedOn = new CopyOnWriteArrayList<>();
        // Installed before core.init and the crash call; the assertion after the crash relies on
        // the crash being handed on to this handler.
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                handedOn.add(e);
            }
        });
        AnalysisCore core = AnalysisCore.getInstance();
        core.init(app, new AnalysisSdkConfig(0));

        JSONObject data = new JSONObject();
        data.put("doorId", 101);
        // Stores the event with doorId 101; the assertions below expect it in optlog.txt.
        core.trackEvent(app, data, BehaviorsEventEnum.OP, null);
        IllegalStateException crash = new IllegalStateException("door controller gone");
        // Calls the handler directly instead of throwing, so the test thread lives on. The crash
        // is expected to be written to errorlog.txt and then passed to the recording handler.
        CrashHandler.getInstance(app).uncaughtException(Thread.currentThread(), crash);
        assertEquals(crash, handedOn.get(0));

        final File optLog = new File(StoragePaths.getLogPath(), "optlog.txt");
        final File errorLog = new File(StoragePaths.getLogPath(), "errorlog.txt");
        assertTrue(optLog.exists());
        assertTrue(errorLog.exists());

        // The next start begins uploading (as the app's initializer does, to AppConfig.apiBaseUrl) while
        // the server is down: the uploads fail, so both files stay.
        StubServer.start();
        // Stopping straight after starting leaves the upload address pointing at a port that no
        // longer listens, so every attempt fails.
        StubServer.stop();
        core.startPeriodicUpload(app, AppConfig.apiBaseUrl);
        // Gives the loop about 2.5 s to make attempts against the closed port before the files are
        // checked.
        Thread.sleep(2500);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(optLog.exists());
        assertTrue(errorLog.exists());

        // The stand-in comes up (on another port): its setting points the running upload loop at it.
        final StubServer server = StubServer.start();
        // Waits until both tables hold a row and both files are gone. Files are expected to
        // disappear only after an upload is accepted, so this needs the loop to have switched to
        // the new server.
        waitFor(() -> !server.table("analysisEvents").isEmpty() && !server.table("analysisErrors").isEmpty()
                && !optLog.exists() && !errorLog.exists());

        // Each uploaded entry wraps the event under "evt"; the doorId stored as the number 101 is
        // read back as the string "101".
        JSONObject evt = server.table("analysisEvents").get(0).getJSONObject("evt");
        assertEquals("OP", evt.getString("evtName"));
        assertEquals("101", evt.getString("doorId"));
        JSONObject err = server.table("analysisErrors").get(0).getJSONObject("evt");
        // The digest and stack trace travel as Base64 (NO_WRAP) of UTF-8 text; the digest is the
        // exception's message.
        assertEquals("door controller gone",
                new String(Base64.decode(err.getString("digest"), Base64.NO_WRAP), StandardCharsets.UTF_8));
        assertTrue(new String(Base64.decode(err.getString("stacktrace"), Base64.NO_WRAP), StandardCharsets.UTF_8)
                .contains("IllegalStateException"));
    }

    /**
     * Checks that an event written during an upload is neither lost nor mixed up with the batch
     * being sent.
     */
    @Test
    public void anEventStoredWhileTheUploadIsUnderWayIsUploadedNext() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        TestInitializer.install();
        AppInitializer.createDirAndNoMediaFile();
        final AnalysisCore core = AnalysisCore.getInstance();
        core.init(app, new AnalysisSdkConfig(0));
        final List<String> doors = new CopyOnWriteArrayList<>();
        StubServer server = StubServer.start();
        // Replaces the server's handler for the event upload. The "val" parameter is Base64 JSON,
        // an array of entries whose doorIds are recorded in arrival order.
        server.handle("/analysis-api/logs/logEvt", request -> {
            JSONArray entries = new JSONArray(new String(Base64.decode(request.param("val"), Base64.NO_WRAP), StandardCharsets.UTF_8));
            for (int i = 0; i < entries.length(); i++) {
                doors.add(entries.getJSONObject(i).getJSONObject("evt").getString("doorId"));
            }
            // True only on the first request, which carries door 101 alone. Door 102 is therefore
            // stored while that request is still unanswered.
            if (doors.size() == 1) {
                // a second door is opened while the first door's event is being uploaded
                core.trackEvent(app, new JSONObject().put("doorId", 102), BehaviorsEventEnum.OP, null);
            }
            // Answers success, so the loop may delete what it sent and go on to the next batch.
            return StubServer.ok(null);
        });

        core.trackEvent(app, new JSONObject().put("doorId", 101), BehaviorsEventEnum.OP, null);
        core.startPeriodicUpload(app, AppConfig.apiBaseUrl);
        waitFor(() -> doors.contains("102"));
        // Door 101 came first, and 102 arrived in a later upload.
        assertEquals("101", doors.get(0));
    }
}
