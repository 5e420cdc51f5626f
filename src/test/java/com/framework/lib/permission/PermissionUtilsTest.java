/*
 * Checks that PermissionUtils expands permission groups into their permissions, starts
 * PermissionActivity to ask for them, and calls onGranted only when every permission of every
 * group is held. request() clears result and starts a request. answer() takes the activity that
 * request started, verifies the exact permissions it asked for and feeds back one result for all
 * of them. Each request that needs asking leaves one started activity, so request and answer calls
 * must alternate.
 */
package com.framework.lib.permission;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.framework.lib.TestInitializer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PermissionUtilsTest {

    /**
     * Null means no callback has run yet; request() resets it before each new request.
     */
    private String result;

    private void request(String... permissions) {
        result = null;
        PermissionUtils.permission(permissions).callback(new PermissionUtils.SimpleCallback() {
            @Override
            public void onGranted() {
                result = "granted";
            }

            @Override
            public void onDenied() {
                result = "denied";
            }
        }).request();
    }

    /**
     * The screen that asks the user; the permissions it asks for are checked, then the answer is
     * given.
     */
    private void answer(String[] expected, int grant) {
        // A request that started no activity leaves this null, and the next line then fails with a
        // NullPointerException.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PermissionActivity.class.getName(), intent.getComponent().getClassName());
        PermissionActivity activity = Robolectric.buildActivity(PermissionActivity.class, intent).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(expected, asked.requestedPermissions);
        // Every permission gets the same grant value, so this helper cannot give a partial answer.
        int[] results = new int[expected.length];
        Arrays.fill(results, grant);
        activity.onRequestPermissionsResult(asked.requestCode, expected, results);
        // Once it has delivered the answer, the activity must finish itself.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void groupsAreAskedForAndGrantedOnlyWhenAllTheirPermissionsAre() {
        TestInitializer.install();
        String[] cameraAndStorage = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};

        request(PermissionConstants.Group.CAMERA, PermissionConstants.Group.STORAGE);
        // Still null, because the callback only runs after the permission screen answers.
        assertNull(result);
        answer(cameraAndStorage, PackageManager.PERMISSION_DENIED);
        assertEquals("denied", result);

        request(PermissionConstants.Group.CAMERA, PermissionConstants.Group.STORAGE);
        // The package state is also set to granted, so the permissions are held and not only
        // reported as granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(cameraAndStorage);
        answer(cameraAndStorage, PackageManager.PERMISSION_GRANTED);
        assertEquals("granted", result);

        // Leftover intents are cleared so the null check below sees only what this request starts;
        // with CAMERA already held, no screen opens and onGranted runs at once.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        request(PermissionConstants.Group.CAMERA);
        assertEquals("granted", result);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
