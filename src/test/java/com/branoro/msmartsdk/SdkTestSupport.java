/*
 * Polls a condition for up to 20 seconds, idling the Robolectric main looper before each check so
 * posted callbacks can run, and fails the test with the given label when time runs out.
 */
package com.branoro.msmartsdk;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.Callable;

/**
 * Waits for the SDK's background work, running the main looper meanwhile.
 */
final class SdkTestSupport {

    private SdkTestSupport() {
    }

    static void await(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (Boolean.TRUE.equals(condition.call())) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out waiting for " + what);
    }
}
