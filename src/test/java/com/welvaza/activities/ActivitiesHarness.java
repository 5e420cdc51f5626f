package com.welvaza.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.welvaza.server.StubServer;
import com.welvaza.start.StartHarness;

import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * What this part's job tests share: a signed-in resident on the server stand-in, a screen opened
 * from the Intent the app builds (resolved through the manifest as the system does), the next
 * screen a tap starts, and a tap on a dialog's button.
 */
public final class ActivitiesHarness {

    private ActivitiesHarness() {
    }

    public static StubServer signedIn() throws Exception {
        StubServer server = StartHarness.startServer();
        StartHarness.grantPermissions();
        StartHarness.signIn(server);
        return server;
    }

    /** The screen that the manifest gives the Intent, created, started and resumed, after its first answers. */
    public static <T extends Activity> T open(Intent intent) throws Exception {
        T activity = StartHarness.open(intent);
        StartHarness.runFor(300);
        return activity;
    }

    /** The Intent the screen started last, waiting for it at most 10 s. */
    public static Intent started(final Activity from) throws InterruptedException {
        final Intent[] next = new Intent[1];
        StartHarness.runUntil(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertNotNull("nothing was started from " + from, next[0]);
        return next[0];
    }

    /** Scrolls the view into the screen's window and puts a finger on the part of it that shows. */
    public static void touch(Activity activity, View view) {
        view.requestRectangleOnScreen(new android.graphics.Rect(0, 0, view.getWidth(), view.getHeight()), true);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        StartHarness.touchOnScreen(activity, view);
    }

    /** Taps the shown text of the latest dialog, e.g. its confirm button. */
    public static void tapInDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        TextView view = StartHarness.findText(dialog.getWindow().getDecorView(), text);
        assertNotNull(text + " not in " + StartHarness.texts(dialog.getWindow().getDecorView()), view);
        view.performClick();
    }

    /** Types into the latest dialog's input and taps its button, as the comment box is used. */
    public static void sendInDialog(String input, String button) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        android.widget.EditText field = find(dialog.getWindow().getDecorView(), android.widget.EditText.class);
        assertNotNull("no input in the dialog", field);
        field.setText(input);
        tapInDialog(button);
    }

    /** No loading dialog is up over the screens. */
    public static void assertNoLoadingShown() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            org.junit.Assert.assertFalse(dialog instanceof com.framework.view.dialog.LoadingDialog && dialog.isShowing());
        }
    }

    /** The first view of the type under the root, or null. */
    public static <V extends View> V find(View root, Class<V> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                V found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static String text(Activity activity, int id) {
        View view = activity.findViewById(id);
        return view instanceof TextView ? ((TextView) view).getText().toString() : null;
    }
}
