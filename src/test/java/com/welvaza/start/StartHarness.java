/*
 * Static helpers the start tests share. startServer and signIn put a signed-in resident in place
 * by running the app's own account models against a fresh StubServer. await drives each request to
 * its answer by calling through a Result callback and polling with runUntil. runUntil and runFor
 * advance Robolectric's main looper in 100 ms steps of virtual time, and open and next build
 * activities from Intents. findText and texts walk the view tree for shown text, while tap, finger
 * and touchOnScreen dispatch synthetic touch events.
 */
package com.welvaza.start;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welvaza.baselib.mvp.CollectionResultCallback;
import com.welvaza.model.base.preferences.UHomeCommonPreferences;
import com.welvaza.model.base.preferences.UserInfoPreferences;
import com.welvaza.model.common.model.UserInfo;
import com.welvaza.model.must.account.LoginRequestModel;
import com.welvaza.model.must.account.RegisterRequestModel;
import com.welvaza.model.must.community.CommunityManagerImp;
import com.welvaza.server.StubServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the start command and the start part's tests share: the server stand-in, a resident who has
 * signed in before (as the login screen leaves it), the permissions the user grants, running the
 * main looper while requests come back, and what a screen shows.
 */
public final class StartHarness {

    /**
     * The fixed phone number and password that signIn registers and logs in with.
     */
    public static final String TEL = "13800000088";
    public static final String PASSWORD = "secret88";

    private StartHarness() {
    }

    public static StubServer startServer() throws Exception {
        // The clocks are reset and any server left by an earlier test is stopped, before a new
        // server is started.
        forgetLastTapAndToast();
        StubServer.stop();
        return StubServer.start();
    }

    /**
     * The app ignores a tap or a toast that comes soon after the last one and keeps that time in a
     * static: an earlier test's last tap and toast are not this test's.
     */
    public static void forgetLastTapAndToast() throws Exception {
        // Reflection sets the private static lastClickTime to 0, so this test's first tap is not
        // measured against an earlier test's last one.
        java.lang.reflect.Field lastClick = com.welvaza.baselib.utils.ClickUtils.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        lastClick.setLong(null, 0);
        // the framework's views (the choosers) keep their own clock of the last tap
        java.lang.reflect.Field lastFrameworkClick = com.framework.lib.util.ClickUtils.class.getDeclaredField("lastClickTime");
        lastFrameworkClick.setAccessible(true);
        lastFrameworkClick.setLong(null, 0);
        // The toast clock is reset in the same way, so this test's first toast is shown.
        java.lang.reflect.Field lastToast = com.welvaza.baselib.utils.ToastUtils.class.getDeclaredField("lastToastTime");
        lastToast.setAccessible(true);
        lastToast.setLong(null, 0);
    }

    /** The user taps "allow" on the phone permission request. */
    public static void grantPermissions() {
        Application app = RuntimeEnvironment.getApplication();
        // The four permissions are granted on the Application's shadow, so every activity built
        // afterwards finds them granted.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** Registers the resident on the server and signs in through the app's account model. */
    public static UserInfo signIn(StubServer server) throws Exception {
        // Four requests run strictly in order, each awaited: an SMS code for TEL, registration
        // with that code and communityId 1, login, and then loading the profile into
        // UserInfoPreferences.
        HashMap<String, String> tel = new HashMap<>();
        tel.put("tel", TEL);
        await(new Result<Object>() {
            @Override
            void call() {
                new RegisterRequestModel().getSmsVerifyCode(tel, this);
            }
        });
        final HashMap<String, String> params = new HashMap<>();
        params.put("tel", TEL);
        // The code is read from the server's smsCodes table, which holds it only because await let
        // the code request finish first.
        params.put("smsCode", server.findOne("smsCodes", "tel", TEL).getString("code"));
        params.put("password", PASSWORD);
        params.put("communityId", "1");
        await(new Result<Object>() {
            @Override
            void call() {
                new CommunityManagerImp().register(params, this);
            }
        });
        final HashMap<String, String> login = new HashMap<>();
        login.put("tel", TEL);
        login.put("password", PASSWORD);
        await(new Result<Object>() {
            @Override
            void call() {
                new LoginRequestModel().login(login, this);
            }
        });
        await(new Result<UserInfo>() {
            @Override
            void call() {
                new LoginRequestModel().loadUserProfile(this);
            }
        });
        UserInfo user = UserInfoPreferences.getInstance().getUserInfo();
        // When the stored profile has no password, the known one is saved into it; an empty string
        // counts as missing.
        if (user.password == null || user.password.isEmpty()) {
            // the login screen keeps the password it signed in with
            user.password = PASSWORD;
            UserInfoPreferences.getInstance().saveOrUpdateUserInfo(user);
        }
        UHomeCommonPreferences.getInstance().setPrivacyVersionCode("1");
        // A privacy version code of "1" is stored above, and the user is read again here so the
        // caller gets exactly what is stored.
        return UserInfoPreferences.getInstance().getUserInfo();
    }

    /** Creates, starts and resumes the screen that the Intent names: its component, or the activity its action resolves to. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) throws Exception {
        String name;
        // An explicit component wins; otherwise the action is resolved through the package
        // manager, and the assertion fails with the Intent's text when nothing takes it.
        if (intent.getComponent() != null) {
            name = intent.getComponent().getClassName();
        } else {
            ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
            assertNotNull("no activity takes " + intent, target);
            name = target.activityInfo.name;
        }
        // The unchecked cast lets callers assign the result to their own activity type; a wrong
        // type shows up only where the caller assigns it.
        return Robolectric.buildActivity((Class<T>) Class.forName(name), intent).setup().get();
    }

    /** Opens the screen that the activity starts next, once it has started one. */
    public static <T extends Activity> T next(Activity from) throws Exception {
        // peek leaves the Intent in place for getNextStartedActivity to remove. If nothing comes
        // within 20 s, the assertNotNull names the activity that started nothing.
        runUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(from.getClass().getSimpleName() + " started nothing", intent);
        return open(intent);
    }

    /**
     * Taps the button that asks for an SMS code and returns the code the server sent, once the
     * screen has taken the answer (the button counts down): a code typed before that is cleared.
     */
    public static String sendSmsCode(StubServer server, String tel, TextView button) throws Exception {
        // The button's text is kept before the click, and a later change from it (the countdown)
        // shows the screen has handled the answer.
        String before = button.getText().toString();
        button.performClick();
        assertTrue("no code sent to " + tel, runUntil(() -> server.findOne("smsCodes", "tel", tel) != null));
        assertTrue("the screen took no answer", runUntil(() -> !before.contentEquals(button.getText())));
        return server.findOne("smsCodes", "tel", tel).getString("code");
    }

    /** Runs the main looper (and its delayed messages) until the condition holds, at most 20 s (a busy machine). */
    public static boolean runUntil(Condition condition) throws InterruptedException {
        // Each round runs what is due now, tests the condition, then moves the looper clock on by
        // 100 ms and sleeps 10 ms of real time. The 20 s limit is real time, so at most about 2000
        // rounds run, or about 200 s of virtual time. A last check after the deadline catches a
        // condition met in the final round.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            if (condition.holds()) {
                return true;
            }
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(10);
        }
        return condition.holds();
    }

    /** Runs the main looper for the given time, letting requests come back. */
    public static void runFor(long millis) throws InterruptedException {
        // The same stepping without a condition. The limit is real time, so runFor(300) runs at
        // most about 30 rounds, which can move virtual time by up to about 3000 ms.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    /** The text of the latest toast (the app's toasts carry their own view). */
    public static String latestToast() {
        // Returns null when no toast was shown. A toast with its own view gives that view's shown
        // texts joined with no separator; otherwise the plain toast text is returned.
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        if (toast.getView() != null) {
            return String.join("", texts(toast.getView()));
        }
        return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
    }

    /** A finger down and up on the middle of the view, as a tap. */
    public static void tap(View view) {
        long now = android.os.SystemClock.uptimeMillis();
        // The coordinates are relative to the view itself, because the events are dispatched
        // straight to it rather than through the window.
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * A finger on the screen's window: down at (x, y), then, when the end differs, a slow slide to it that
     * lifts without a fling; otherwise up again as a tap.
     */
    public static void finger(Activity activity, float x, float y, float toX, float toY) {
        finger(activity.getWindow().getDecorView(), x, y, toX, toY);
    }

    /** The same finger on another window's root view, such as a popup's. */
    public static void finger(View window, float x, float y, float toX, float toY) {
        long now = android.os.SystemClock.uptimeMillis();
        // A slide is ten MOVE events 100 ms apart along a straight line to (toX, toY). The UP
        // comes at 2000 ms, well after the last move at 1000 ms, so the finger rests before
        // lifting. For example, from (0, 0) to (100, 0) the moves land at x = 10, 20, and so on up
        // to 100.
        boolean slide = x != toX || y != toY;
        window.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; slide && step <= 10; step++) {
            window.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + step * 100, android.view.MotionEvent.ACTION_MOVE,
                    x + (toX - x) * step / 10, y + (toY - y) * step / 10, 0));
        }
        window.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + (slide ? 2000 : 50), android.view.MotionEvent.ACTION_UP, toX, toY, 0));
        // Runs what the gesture posted on the main looper before the caller checks anything.
        ShadowLooper.idleMainLooper();
    }

    /** A tap of the finger on the middle of the part of the view that shows in the screen's window. */
    public static void touchOnScreen(Activity activity, View view) {
        android.graphics.Rect shown = new android.graphics.Rect();
        // getGlobalVisibleRect gives the visible part of the view in window coordinates; the
        // assertion fails when the view is hidden or wholly clipped.
        assertTrue("not in the window: " + view, view.isShown() && view.getGlobalVisibleRect(shown));
        finger(activity, shown.exactCenterX(), shown.exactCenterY(), shown.exactCenterX(), shown.exactCenterY());
    }

    /** The shown text view with the text, or null. */
    public static TextView findText(View view, String text) {
        // Searches depth-first and returns the first match in child order. A view that is not
        // VISIBLE hides its whole subtree. contentEquals lets styled text with the same characters
        // match.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts of the shown text views of the screen, in layout order. */
    public static List<String> texts(View root) {
        // Lists of texts are compared as strings such as "[首页]", so their order and content both
        // matter.
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    private static void collect(View view, List<String> out) {
        // Prunes exactly as findText does. Null and empty texts add no entry, so a blank label
        // does not change a compared list.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                out.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /**
     * A check that runUntil calls between looper steps, and once more after its deadline.
     */
    public interface Condition {
        boolean holds();
    }

    /**
     * A callback that sets done on any of its four outcomes, so await stops on data, a message, an
     * error code or a failed request alike. The data is ignored, and tests read the effect from
     * preferences or the server instead. done is volatile, so a callback delivered on another
     * thread is seen by the polling loop.
     */
    private abstract static class Result<T> extends CollectionResultCallback<T> {
        volatile boolean done;

        abstract void call();

        @Override
        public void onDataResult(T data) {
            done = true;
        }

        @Override
        public void onMessageResult(String msg) {
            done = true;
        }

        @Override
        public void onResultError(int errCode, String errMsg) {
            done = true;
        }

        @Override
        public void onRequestFailed(int actionId, String desc) {
            done = true;
        }
    }

    private static void await(final Result<?> result) throws InterruptedException {
        // call() sends the request with this callback. If no outcome arrives within runUntil's 20
        // s, an AssertionError stops the test.
        result.call();
        if (!runUntil(() -> result.done)) {
            throw new AssertionError("the server stand-in did not answer");
        }
    }
}
