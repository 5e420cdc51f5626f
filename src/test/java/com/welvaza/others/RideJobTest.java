/*
 * Drives the ride-sharing screens opened with menu code 804 under Robolectric, against a stub
 * server. The first test creates a route through the form and then finds it in the public route
 * list and in the resident's own routes. The second filters the route list by type. The fragments
 * on the home page are found by scanning the fragment manager, and the child fragments of the
 * "mine" page by the `mine` helper.
 */
package com.welvaza.others;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.framework.view.refresh.PullToRefreshListView;
import com.welvaza.others.module.ride.ui.CreateRouteActivity;
import com.welvaza.others.module.ride.ui.MainMyRouteFragment;
import com.welvaza.others.module.ride.ui.MyRouteDetailActivity;
import com.welvaza.others.module.ride.ui.MyRouteFragment;
import com.welvaza.others.module.ride.ui.RouteDetailActivity;
import com.welvaza.others.module.ride.ui.RouteHomePage;
import com.welvaza.others.module.ride.ui.RouteListFragment;
import com.welvaza.server.StubServer;
import com.welvaza.start.ShadowMMKV;
import com.welvaza.start.StartHarness;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Ride sharing from the share menu: a route that is created shows in the routes and in its detail. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMMKV.class)
public class RideJobTest {

    /**
     * Replaced in each `setUp`; its routes table holds the saved and the seeded routes.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = OrdersHarness.start();
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void aCreatedRouteShowsInTheRoutesAndItsDetail() throws Exception {
        // Menu code 804 opens the route home page, whose right button opens the create form.
        RouteHomePage home = StartHarness.open(OrdersHarness.menuIntent(server, "804"));
        home.findViewById(R.id.RButton).performClick();
        CreateRouteActivity create = StartHarness.next(home);
        ((EditText) create.findViewById(R.id.route_title)).setText("周末去机场");
        ((TextView) create.findViewById(R.id.start_time)).setText("2099-01-01 08:30");
        // Title and start time are filled, but the route field is still empty.
        create.findViewById(R.id.RButton).performClick();
        // no destination: the screen refuses and nothing reaches the server
        assertEquals("路线不能为空", StartHarness.latestToast());
        assertTrue(server.table("routes").isEmpty());

        ((EditText) create.findViewById(R.id.ride_route)).setText("小区东门到机场");
        create.findViewById(R.id.RButton).performClick();
        // Confirms the save; the route reaches the server only after this confirmation.
        OrdersHarness.tapDialog(create.getString(R.string.ok));
        assertTrue(StartHarness.runUntil(() -> server.table("routes").size() == 1));
        JSONObject route = server.table("routes").get(0);
        // The text of the route field is stored as the route's brief.
        assertEquals("小区东门到机场", route.getString("brief"));
        StartHarness.runFor(300);
        // A second dialog follows the save; confirming it brings back the route home page.
        OrdersHarness.tapDialog(create.getString(R.string.ok));

        RouteHomePage again = StartHarness.next(create);
        // Keeps the last matching fragment; if none is found, `routes` stays null and the lookup
        // below throws.
        RouteListFragment routes = null;
        for (Fragment fragment : again.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof RouteListFragment) {
                routes = (RouteListFragment) fragment;
            }
        }
        ListView list = ((PullToRefreshListView) routes.getView().findViewById(R.id.refresh_list)).getRefreshableView();
        OrdersHarness.tapRow(list, 0);
        RouteDetailActivity detail = StartHarness.next(again);
        OrdersHarness.shows(detail, "周末去机场");
        OrdersHarness.shows(detail, "小区东门到机场");

        // the route the resident made: the second page's "mine" tab, then its row
        ((ViewPager) again.findViewById(R.id.neighbor_help_viewPager)).setCurrentItem(1);
        MainMyRouteFragment main = null;
        for (Fragment fragment : again.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MainMyRouteFragment) {
                main = (MainMyRouteFragment) fragment;
            }
        }
        // text_2 switches the "mine" page to the tab that holds the resident's routes.
        main.getView().findViewById(R.id.text_2).performClick();
        // An effectively final copy, so the polling lambda can use it.
        MainMyRouteFragment page = main;
        // The tab's child fragment and its view are created after the click, so both are polled.
        assertTrue(StartHarness.runUntil(() -> mine(page) != null && mine(page).getView() != null));
        OrdersHarness.tapRow(mine(page).getView().findViewById(R.id.normal_list), 0);
        MyRouteDetailActivity myDetail = StartHarness.next(again);
        OrdersHarness.shows(myDetail, "周末去机场");
    }

    @Test
    public void theTypeTabListsTheRoutesOfTheTypeChosen() throws Exception {
        // The two routes differ in isHaveCare, "1" and "2", which is what the type filter
        // separates.
        server.table("routes").add(new JSONObject().put("serviceId", 1).put("name", "找车去机场").put("isHaveCare", "1"));
        server.table("routes").add(new JSONObject().put("serviceId", 2).put("name", "有车去车站").put("isHaveCare", "2"));
        RouteHomePage home = StartHarness.open(OrdersHarness.menuIntent(server, "804"));
        RouteListFragment routes = null;
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof RouteListFragment) {
                routes = (RouteListFragment) fragment;
            }
        }
        ListView list = ((PullToRefreshListView) routes.getView().findViewById(R.id.refresh_list)).getRefreshableView();
        // Waits until both seeded routes are listed before filtering.
        assertTrue(StartHarness.runUntil(() -> list.getAdapter() != null && rows(list) == 2));
        // the type tab's second entry: the routes of type 2 only
        ((android.view.ViewGroup) routes.getView().findViewById(R.id.expandtab_view)).getChildAt(0).performClick();
        android.widget.PopupWindow popup = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView types = popup.getContentView().findViewById(com.welvaza.baselib.R.id.listView);
        // The popup's second entry keeps only the routes with isHaveCare "2".
        types.getAdapter().getView(1, null, types).performClick();
        assertTrue(StartHarness.runUntil(() -> rows(list) == 1));
        // The first data row sits right after the header views, so its index equals the header
        // count.
        assertEquals("有车去车站", ((com.welvaza.others.module.ride.model.RouteBean) list.getAdapter().getItem(list.getHeaderViewsCount())).getName());
    }

    /**
     * Counts data rows only: for example, 4 adapter items with one header and one footer make 2
     * rows.
     */
    private static int rows(ListView list) {
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /**
     * Returns the "mine" list fragment among the page's child fragments, or null while it has not
     * been attached.
     */
    private static MyRouteFragment mine(MainMyRouteFragment main) {
        for (Fragment fragment : main.getChildFragmentManager().getFragments()) {
            if (fragment instanceof MyRouteFragment) {
                return (MyRouteFragment) fragment;
            }
        }
        return null;
    }
}
