/*
 * Runs independent environment checks that each return a boolean. They cover a SHA-1 match of the
 * app's signing certificates, Build property tests for emulator images, and a search for test-keys
 * or su binaries. Nothing is cached, so each call re-reads the package, the Build fields or the
 * file system.
 */
package com.framework.safe.check;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.text.TextUtils;

import java.io.File;
import java.security.MessageDigest;

/**
 * Checks of the environment that the app runs in: its signing certificate, an emulator and a
 * rooted device.
 */
public final class SafetyChecker {

    /**
     * Fixed locations checked by isRooted; finding any one of them as an existing file is enough.
     */
    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su",
            "/system/sd/xbin/su", "/system/bin/failsafe/su", "/data/local/su", "/data/local/xbin/su",
            "/data/local/bin/su", "/su/bin/su"};

    private SafetyChecker() {
    }

    /**
     * Whether the app is signed with the certificate whose SHA-1 (hex, any case, colons allowed)
     * is given. An empty expected value means that no certificate is pinned.
     */
    public static boolean checkIntegrity(Context context, String expectedSha1) {
        // A null or empty expected value skips the check and passes.
        if (TextUtils.isEmpty(expectedSha1)) {
            return true;
        }
        // Normalizes to bare lowercase hex, e.g. "AB:CD:EF" becomes "abcdef", to compare with the
        // digest text built below.
        String expected = expectedSha1.replace(":", "").toLowerCase();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            // Having no signatures at all counts as a failed check.
            if (info.signatures == null) {
                return false;
            }
            for (Signature signature : info.signatures) {
                // Each certificate is hashed separately and any match passes, so an app with
                // several signers passes if one of them is pinned.
                byte[] digest = MessageDigest.getInstance("SHA-1").digest(signature.toByteArray());
                StringBuilder hex = new StringBuilder();
                for (byte b : digest) {
                    // %02x prints each byte as two lowercase digits: a byte of -1 as "ff" and 10
                    // as "0a". This gives 40 characters for a SHA-1 digest.
                    hex.append(String.format("%02x", b));
                }
                if (expected.equals(hex.toString())) {
                    return true;
                }
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    /**
     * Whether the build properties are those of an Android emulator image.
     */
    public static boolean isEmulator(Context context) {
        // Any single match is enough, except that the brand and device tests must both match.
        return startsWith(Build.FINGERPRINT, "generic") || startsWith(Build.FINGERPRINT, "unknown")
                || contains(Build.MODEL, "google_sdk") || contains(Build.MODEL, "Emulator")
                || contains(Build.MODEL, "Android SDK built for")
                || contains(Build.MANUFACTURER, "Genymotion")
                || (startsWith(Build.BRAND, "generic") && startsWith(Build.DEVICE, "generic"))
                || "google_sdk".equals(Build.PRODUCT) || "sdk".equals(Build.PRODUCT)
                || "goldfish".equals(Build.HARDWARE) || "ranchu".equals(Build.HARDWARE);
    }

    /**
     * Whether the system is built with test keys or an su binary is present.
     */
    public static boolean isRooted() {
        // contains is null-safe, so a null TAGS simply does not match.
        if (contains(Build.TAGS, "test-keys")) {
            return true;
        }
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Both helpers treat a null Build field as no match.
     */
    private static boolean startsWith(String value, String prefix) {
        return value != null && value.startsWith(prefix);
    }

    private static boolean contains(String value, String part) {
        return value != null && value.contains(part);
    }
}
