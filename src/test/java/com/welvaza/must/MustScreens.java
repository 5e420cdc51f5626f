/*
 * Gives a test the lifecycle controller of the activity that an Intent opens, so the test can
 * rebuild or pause that activity. An explicit component is loaded by class name; an implicit
 * action is resolved through the package manager, and the test fails if nothing takes it. The
 * activity is then built with the Intent and taken through setup.
 */
package com.welvaza.must;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertNotNull;

/** The controller of the screen that an Intent, as the app builds it, resolves to. */
final class MustScreens {

    private MustScreens() {
    }

    @SuppressWarnings("unchecked")
    static <T extends Activity> ActivityController<T> controller(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> screen;
        if (intent.getComponent() != null) {
            screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } else {
            // Resolution reads the activities declared in the manifest that Robolectric loads,
            // with no flags.
            ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
            assertNotNull("no activity takes " + intent.getAction(), target);
            screen = (Class<? extends Activity>) Class.forName(target.activityInfo.name);
        }
        // setup() runs create, start, post-create, resume and visible, so the screen is live and
        // has begun loading when this returns.
        return (ActivityController<T>) Robolectric.buildActivity(screen, intent).setup();
    }
}
