/*
 * Drives DownloadManager against a loopback HTTP server that serves one 200 KiB file at
 * /app/v2.apk and a 404 for every other path. A Listener records each progress percent and
 * whichever of onSuccess or onError fires. The main looper is idled until one of them does. The
 * assertions then check the saved file and the progress sequence, or the error.
 */
package com.framework.download;

import android.app.Application;

import com.framework.download.listener.DownloadListener2;
import com.framework.lib.TestInitializer;
import com.framework.lib.storage.StoragePaths;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownloadManagerTest {

    /**
     * 200 KiB, filled in setUp with a varying byte pattern so the comparison checks content and
     * not just length.
     */
    private final byte[] apk = new byte[200 * 1024];
    private HttpServer server;

    /**
     * The callback fields are plain; the tests read them only after idleUntil has seen path or
     * error set.
     */
    static class Listener extends DownloadListener2 {
        final List<Integer> percents = new ArrayList<>();
        String path;
        DownloadError error;

        @Override
        public void onProgress(Progress progress) {
            percents.add(progress.getPercent());
        }

        @Override
        public void onError(DownloadError error) {
            this.error = error;
        }

        @Override
        public void onSuccess(String downloadedFilePath) {
            path = downloadedFilePath;
        }
    }

    @Before
    public void setUp() throws Exception {
        TestInitializer.install();
        for (int i = 0; i < apk.length; i++) {
            apk[i] = (byte) (i * 31);
        }
        server = TestInitializer.startServer(exchange -> {
            if (exchange.getRequestURI().getPath().equals("/app/v2.apk")) {
                TestInitializer.respond(exchange, 200, "application/octet-stream", apk);
            } else {
                TestInitializer.respond(exchange, 404, "text/plain", new byte[0]);
            }
        });
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void downloadsToStoragePathsReportingProgressThenSuccess() throws Exception {
        final Listener listener = new Listener();
        DownloadManager.getInstance().download("update", TestInitializer.baseUrl(server) + "app/v2.apk",
                StoragePaths.getApkPath(), listener);
        TestInitializer.idleUntil(() -> listener.path != null || listener.error != null);

        assertNull(listener.error);
        // The file keeps the last segment of the URL and lands in the directory passed to
        // download.
        assertEquals(StoragePaths.getApkPath() + File.separator + "v2.apk", listener.path);
        assertArrayEquals(apk, Files.readAllBytes(new File(listener.path).toPath()));
        assertFalse(listener.percents.isEmpty());
        // The final progress report must be exactly 100, not merely the largest value seen.
        assertEquals(100, (int) listener.percents.get(listener.percents.size() - 1));
    }

    @Test
    public void missingFileReachesOnErrorAndLeavesNoFile() throws Exception {
        final Listener listener = new Listener();
        DownloadManager.getInstance().download("update", TestInitializer.baseUrl(server) + "app/gone.apk",
                StoragePaths.getDownloadsPath(), listener);
        TestInitializer.idleUntil(() -> listener.path != null || listener.error != null);

        assertNull(listener.path);
        // A 404 must reach the listener as a response code and be classed as a server error.
        assertEquals(404, listener.error.getResponseCode());
        assertTrue(listener.error.isServerError());
        // list() returns null when the downloads directory was never created, which also means no
        // gone.apk was left there.
        assertFalse(Arrays.asList(new File(StoragePaths.getDownloadsPath()).list() == null ? new String[0]
                : new File(StoragePaths.getDownloadsPath()).list()).contains("gone.apk"));
    }
}
