/*
 * Replaces MMKV's two static entry points for every test class that lists this shadow in
 * @Config(shadows).
 */
package com.welvaza.start;

import android.content.Context;

import com.tencent.mmkv.MMKV;
import com.tencent.mmkv.MMKVLogLevel;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;

/**
 * MMKV's native library is built for Android devices and does not load on the JVM that Robolectric
 * runs on. The app only initializes MMKV (it keeps no values in it), so this shadow makes the root
 * directory, as the library does, and leaves the native part out.
 */
@Implements(MMKV.class)
public class ShadowMMKV {

    @Implementation
    protected static String initialize(Context context) {
        // Makes the mmkv folder under the app's files dir and returns its absolute path; mkdirs
        // just returns false when the folder already exists.
        File root = new File(context.getFilesDir(), "mmkv");
        root.mkdirs();
        return root.getAbsolutePath();
    }

    /**
     * Does nothing, so setting the log level needs no native code.
     */
    @Implementation
    protected static void setLogLevel(MMKVLogLevel level) {
    }
}
