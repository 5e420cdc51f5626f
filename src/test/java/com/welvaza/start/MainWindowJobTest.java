/*
 * Drives the main window end to end against a StubServer. The harness starts the server, grants
 * permissions and signs a resident in, and then MainActivity is built with the MAIN action. The
 * test polls the main looper with StartHarness.runUntil until the tab bar, the push registration
 * and the community content have loaded. It then checks the community tab's content and footer,
 * and visits tabs 1 to 3. It follows the me tab's header to the complete-profile screen, opens a
 * community menu item, and touches the door tab. The order matters, because each step relies on
 * the tab and screens the previous step left behind.
 */
package com.welvaza.start;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.framework.view.refresh.ILoadingLayout;
import com.framework.view.refresh.PullToRefreshBase;
import com.google.android.material.tabs.TabLayout;
import com.welvaza.baselib.view.layout.UHomeFooterLoadingLayout;
import com.welvaza.must.R;
import com.welvaza.must.home.MainActivity;
import com.welvaza.server.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Main window: the tabs and the community tab come from the server stand-in, and a menu opens its screen. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMMKV.class)
public class MainWindowJobTest {

    /**
     * Stops the server after each test, so the next test's startServer does not meet this test's
     * records.
     */
    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void tabsShowTheServersCommunityAndAMenuItemOpensItsScreen() throws Exception {
        // Permissions are granted and the resident is signed in before MainActivity is built, so
        // the activity's setup already finds both in place.
        StubServer server = StartHarness.startServer();
        StartHarness.grantPermissions();
        String userId = StartHarness.signIn(server).userId;

        // setup() runs create, start and resume, but the tabs arrive only after setup returns,
        // which is why the tab count is polled next.
        final MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent("com.hdwy.uhome.action.MAIN")).setup().get();
        final TabLayout tabs = main.findViewById(R.id.tab_layout);
        // Six tabs are expected: index 0 and 3 are checked by the texts of their custom views, and
        // index 5 is used later as the door tab.
        assertTrue(StartHarness.runUntil(() -> tabs.getTabCount() == 6));
        assertEquals("[首页]", StartHarness.texts(tabs.getTabAt(0).getCustomView()).toString());
        assertEquals("[我的]", StartHarness.texts(tabs.getTabAt(3).getCustomView()).toString());
        // the phone's push registration is kept for the resident, and the community's push tags are set
        assertTrue(StartHarness.runUntil(() -> server.findOne("pushTokens", "userId", userId) != null));
        // Both the push token and the saved tags are polled rather than read once, because they
        // appear only after setup has returned; runUntil gives up after 20 s.
        assertTrue(StartHarness.runUntil(() -> com.welvaza.model.base.notice.preferences.TagSharedPreferences.getInstance().getSavedTags().contains("community_1")));

        final View content = main.findViewById(R.id.tab_content);
        // The first argument is the assertion message, so a failure prints every text shown in
        // tab_content at that moment.
        assertTrue(StartHarness.texts(content).toString(), StartHarness.runUntil(() -> StartHarness.texts(content).contains("物业缴费")));
        // The snapshot is taken after the wait, so the second menu text is checked against the
        // same loaded content.
        List<String> shown = StartHarness.texts(content);
        assertTrue(shown.toString(), shown.contains("物业公告"));

        // the community tab's pull-to-refresh footer is the app's own, with its loading animation
        PullToRefreshBase<?> scroll = content.findViewById(R.id.community_scroll);
        // The footer's class is checked before anything is taken out of it.
        assertTrue(scroll.getFooterLoadingLayout() instanceof UHomeFooterLoadingLayout);
        // The REFRESHING state is set by hand, and only then is the progress image's drawable cast
        // to AnimationDrawable and required to have more than one frame and to be running.
        scroll.getFooterLoadingLayout().setState(ILoadingLayout.State.REFRESHING);
        ImageView progress = scroll.getFooterLoadingLayout().findViewById(com.welvaza.baselib.R.id.pull_to_load_footer_progressbar);
        AnimationDrawable loading = (AnimationDrawable) progress.getDrawable();
        assertTrue(loading.getNumberOfFrames() > 1 && loading.isRunning());

        // Selects tabs 1, 2 and 3 in turn, with 300 ms of looper running after each, so their
        // fragments get created; together with tab 0's fragment this gives the four counted below.
        for (int i = 1; i < 4; i++) {
            tabs.getTabAt(i).select();
            StartHarness.runFor(300);
        }
        // Only fragments whose class carries the TabFragment annotation are counted, so any other
        // fragment the manager holds leaves the total at 4.
        int tabFragments = 0;
        for (androidx.fragment.app.Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment.getClass().isAnnotationPresent(com.welvaza.baselib.anno.TabFragment.class)) {
                tabFragments++;
            }
        }
        assertEquals(4, tabFragments);

        // the me tab's header opens the resident's home page, whose profile link opens the complete-profile screens
        assertTrue(StartHarness.runUntil(() -> content.findViewWithTag("80002") != null));
        // The view tagged "80002" was polled for above, because findViewWithTag returns null until
        // the me tab's content holds it.
        content.findViewWithTag("80002").performClick();
        // StartHarness.next waits until main has started something, then builds and resumes that
        // screen; it must carry the signed-in userId as extra_data1.
        Activity home = StartHarness.next(main);
        assertEquals(userId, home.getIntent().getStringExtra("extra_data1"));
        // isShown is polled, so the profile link may appear after the home page loads rather than
        // right at setup.
        assertTrue(StartHarness.runUntil(() -> home.findViewById(R.id.tx_personal_data).isShown()));
        home.findViewById(R.id.tx_personal_data).performClick();
        assertEquals("com.welvaza.must.userinfo.ui.PerfectGenderActivity", StartHarness.next(home).getClass().getName());
        // Returns to tab 0, so the community menu text below is searched for in that tab's
        // content.
        tabs.getTabAt(0).select();
        StartHarness.runFor(300);

        // findText returns the TextView itself, and the click is sent to its parent, the row that
        // takes the item's taps.
        TextView item = StartHarness.findText(content, "物业缴费");
        ((View) item.getParent()).performClick();
        // getNextStartedActivity removes the Intent it returns. The activity's class is resolved
        // through the package manager because the Intent names only an action.
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals("com.hdwy.uhome.action.BILL", opened.getAction());
        assertEquals("物业缴费", opened.getStringExtra("common_title"));
        assertEquals("com.welvaza.pay.moudle.bill.ui.BillActivity",
                main.getPackageManager().resolveActivity(opened, 0).activityInfo.name);

        // the open-door button lies over the 开门 tab: a finger there opens the door screen and the window keeps its tab
        View doorTab = tabs.getTabAt(5).view;
        assertEquals("[开门]", StartHarness.texts(doorTab).toString());
        // The location in the window plus half the view's width and height gives the tab's centre
        // in window coordinates. The events go to the decor view, so whatever lies on top at that
        // point receives them, not necessarily the tab.
        int[] at = new int[2];
        doorTab.getLocationInWindow(at);
        // Clears the recorded last-tap time, so this touch is not ignored for coming soon after
        // the earlier clicks.
        StartHarness.forgetLastTapAndToast();
        long now = android.os.SystemClock.uptimeMillis();
        float x = at[0] + doorTab.getWidth() / 2f;
        float y = at[1] + doorTab.getHeight() / 2f;
        // A DOWN and an UP at the same point, 50 ms apart and sharing one down time, make a tap.
        main.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        main.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        StartHarness.runFor(300);
        assertEquals("com.hdwy.uhome.action.OPEN_DOOR_LIST", shadowOf(main).getNextStartedActivity().getAction());
        // Tab 0 must still be selected, so the touch opened OPEN_DOOR_LIST without switching the
        // tab bar.
        assertEquals(0, tabs.getSelectedTabPosition());
    }
}

