/*
 * Hosts the system permission dialog for one PermissionUtils request. start puts the request in a
 * static slot and launches this activity; onCreate asks for that request's permissions, and the
 * result callback empties the slot, closes the activity and lets the request check the granted
 * state and report it. The single static slot is the only link between start and the result.
 */
package com.framework.lib.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * 透明界面：向用户申请PermissionUtils的权限，有结果后回调并关闭
 */
public class PermissionActivity extends Activity {

    private static final int REQUEST_CODE = 0x5045;
    private static PermissionUtils pending;

    static void start(Context context, PermissionUtils request) {
        pending = request;
        Intent intent = new Intent(context, PermissionActivity.class);
        // NEW_TASK lets start be called with a non-activity context such as the application
        // context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no request in the slot there is nothing to ask for, so the activity closes at once.
        if (pending == null) {
            finish();
            return;
        }
        requestPermissions(pending.getPermissions(), REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The slot is emptied before the callback, so a new request started from inside the
        // callback is not wiped out; the result arrays are ignored because onRequestResult checks
        // the granted state itself.
        PermissionUtils request = pending;
        pending = null;
        finish();
        if (request != null) {
            request.onRequestResult();
        }
    }
}
