/*
 * Robolectric tests for a channel's page and for quiz-type pages, run against a StubServer that
 * setUp fills with one channel, "61", and one pictorial in that channel. Each test builds its
 * screen in one of three ways: through StartHarness from an action intent, as a PgcContentFragment
 * in a bare FragmentActivity, or as a PGCView set as that activity's content. Each test then polls
 * until rows, request counts or adapter sizes reach the expected value. The server's tables must
 * be filled before a screen asks for data, and StubServer.stop ends it after every test.
 */
package com.welvaza.socialcontact;

import android.app.Activity;
import com.welvaza.start.StartHarness;
import android.content.Intent;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.framework.view.refresh.PullToRefreshListView;
import com.welvaza.model.must.home.model.MenuInfoGroup;
import com.welvaza.server.StubServer;
import com.welvaza.socialcontact.module.pgc.fragment.PgcContentFragment;
import com.welvaza.socialcontact.module.pgc.view.PGCView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


/** Channels: a channel's page and the pictorials it holds. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PgcJobTest {

    /**
     * Reassigned in setUp before every test, so no test sees rows or handlers added by another.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // The server has to be running before rows go into its tables, and those rows have to
        // exist before any screen built later sends its first request.
        server = SocialHarness.start();
        server.table("channels").add(new JSONObject().put("channelId", "61").put("channelName", "社区生活")
                .put("channelDescription", "身边的新鲜事").put("channelHead", "").put("channelBackground", ""));
        // The pictorial's channelId ties it to channel 61, and its quizTypeId of "1" is the same
        // value the fragment tests pass to PgcContentFragment.newInstance.
        server.table("pictorials").add(new JSONObject().put("pictorialId", "71").put("pictorialTitle", "春天的小区花园")
                .put("pictorialDesc", "花都开了").put("channelId", "61").put("channelName", "社区生活").put("img", "/pic/71.png")
                .put("pictorialStyle", 1).put("quizTypeId", "1").put("createTime", "2026-04-01").put("isRecommend", "1"));
    }

    @After
    public void tearDown() {
        // Stopped through a static call rather than through the field, so this runs even if setUp
        // failed before assigning it.
        StubServer.stop();
    }

    @Test
    public void aChannelListsItsPictorials() throws Exception {
        // The channel page gets the channel's id in extra_data1, and the page's rows and header
        // are loaded for that id.
        Activity channel = StartHarness.open(new Intent("com.hdwy.uhome.action.CHANNEL_DETAIL").putExtra("extra_data1", "61"));
        // Rows live in the inner ListView that getRefreshableView returns, not in the
        // pull-to-refresh wrapper.
        ListView list = ((PullToRefreshListView) channel.findViewById(R.id.channel_pgc_list)).getRefreshableView();
        SocialHarness.awaitRow(list, "春天的小区花园");
        // The description comes from the channel row, so finding it shows the header was filled as
        // well as the list.
        SocialHarness.await(channel, "身边的新鲜事");
    }

    /** A quiz type page lists the pictorials the server holds. */
    @Test
    public void aQuizTypePageListsItsPictorials() throws Exception {
        // A bare FragmentActivity with no app layout, so the fragment is the only content and the
        // test depends on nothing else in the app.
        androidx.fragment.app.FragmentActivity host = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its list view exists when findViewById
        // runs on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, PgcContentFragment.newInstance(host, "-1", "1")).commitNow();
        ListView list = ((PullToRefreshListView) host.findViewById(R.id.pgc_content_list)).getRefreshableView();
        SocialHarness.awaitRow(list, "春天的小区花园");
    }

    /** A pull-up on the pictorials before any page has come, here after the first request failed, asks for the first page. */
    @Test
    public void aPullUpBeforeAnyPageAsksForTheFirst() throws Exception {
        // A one-element array, because the handler lambda can only capture an effectively final
        // variable and still needs a count it can change.
        int[] asked = {0};
        // Every list request fails, so no page ever arrives and the fragment stays before its
        // first page.
        server.handle("/uhomecp-app/pgc/list.json", request -> {
            asked[0]++;
            return StubServer.fail("500", "busy");
        });
        androidx.fragment.app.FragmentActivity host = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, PgcContentFragment.newInstance(host, "-1", "1")).commitNow();
        // Waits for the fragment's own first request, which fails, before any gesture.
        assertTrue(StartHarness.runUntil(() -> asked[0] == 1));
        PullToRefreshListView list = host.findViewById(R.id.pgc_content_list);
        // Drags from y 700 up to y 100 at x 100, a pull-up on the list.
        StartHarness.finger(list, 100, 700, 100, 100);
        // A second request shows that the pull-up asked for a page even though none had come.
        assertTrue(StartHarness.runUntil(() -> asked[0] == 2));
        // After half a second the failed answer must have ended the pull-up, so the list is no
        // longer loading.
        StartHarness.runFor(500);
        assertFalse(list.isPullLoading());
    }

    /** A quiz type page that a swipe leaves and comes back to keeps its fragment. */
    @Test
    public void aQuizTypePageComesBackWithItsFragment() throws Exception {
        // A second channel adds a page, so that item 2 lies far enough away for page 0 to leave
        // the ViewPager, whose default keeps one page on each side of the current one.
        server.table("channels").add(new JSONObject().put("channelId", "62").put("channelName", "邻里互助"));
        androidx.fragment.app.FragmentActivity host = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
        ViewPager pager = showQuizTypes(host);
        // Two attached pages means the current page and its neighbour have been created.
        assertTrue(StartHarness.runUntil(() -> pager.getAdapter() != null && pager.getChildCount() == 2));
        // Copied into a new list, so later changes to the manager's list do not alter this
        // snapshot.
        List<Fragment> shown = new ArrayList<>(host.getSupportFragmentManager().getFragments());
        // Jumps without smooth scrolling to item 2 and back, which removes page 0 and then asks
        // the adapter for it again.
        pager.setCurrentItem(2, false);
        pager.setCurrentItem(0, false);
        // containsAll on the same instances shows the adapter gave back the fragment it had
        // before, rather than making a new one.
        assertTrue(host.getSupportFragmentManager().getFragments().containsAll(shown));
    }

    /** When the quiz type request fails, the quiz types kept from the last one show as tabs. */
    @Test
    public void aFailedQuizTypeRequestShowsTheKeptTypes() throws Exception {
        // The first view's request succeeds, and its answer is what a later failed request has to
        // fall back on.
        ViewPager pager = showQuizTypes(Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get());
        assertTrue(StartHarness.runUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2));
        // From here every quiz-type request throws, so the second view's request fails.
        server.handle("/uhomecp-app/pgc/quizTypes.json", request -> {
            throw new IllegalStateException("down");
        });
        // A new host and a new PGCView, so the two tabs cannot come from the first view's pager.
        ViewPager kept = showQuizTypes(Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get());
        assertTrue(StartHarness.runUntil(() -> kept.getAdapter() != null && kept.getAdapter().getCount() == 2));
    }

    /** Shows the channels' view in the host and asks for its quiz types; gives its pager. */
    private static ViewPager showQuizTypes(androidx.fragment.app.FragmentActivity host) {
        PGCView pgc = new PGCView(host, new MenuInfoGroup(), null, null);
        // The view has to be in the host's content before the lookup at the end, which searches
        // the host's window.
        host.setContentView(pgc);
        // Asks for the quiz types; the pager's adapter is set once the answer comes, which is why
        // callers poll for it.
        pgc.requestData();
        return host.findViewById(R.id.pgc_type_viewPager);
    }
}
