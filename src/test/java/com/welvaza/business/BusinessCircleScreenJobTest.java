package com.welvaza.business;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.framework.view.refresh.PullToRefreshListView;
import com.welvaza.business.module.businesscircle.ui.SellerBusinessListFragment;
import com.welvaza.model.business.businesscircle.model.SellerInfo;
import com.welvaza.server.AppHarness;
import com.welvaza.server.StubServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The business circle opens by its action, as the web page's "BUSINESS_SERVICE" link does, and
 * its seller tab lists the estate's sellers from the server, newest first.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BusinessCircleScreenJobTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHarness.start();
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void theSellerTabListsTheSellersFromTheServer() throws Exception {
        for (int sid = 1; sid <= 3; sid++) {
            server.table("merchants").add(new JSONObject().put("sid", sid).put("name", "店" + sid)
                    .put("merchantType", "1").put("updatedDt", "2026-01-01 10:0" + sid));
        }
        Intent intent = new Intent("com.hdwy.uhome.action.BUSINESS_CIRCLE");
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        assertNotNull("no activity for the action", target);
        @SuppressWarnings("unchecked")
        Class<? extends FragmentActivity> screen = (Class<? extends FragmentActivity>) Class.forName(target.activityInfo.name);
        FragmentActivity activity = Robolectric.buildActivity(screen, intent).setup().get();

        SellerBusinessListFragment sellers = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SellerBusinessListFragment) {
                sellers = (SellerBusinessListFragment) fragment;
            }
        }
        assertNotNull(sellers);
        ListView list = ((PullToRefreshListView) sellers.getView()
                .findViewById(com.welvaza.business.R.id.refresh_list)).getRefreshableView();
        long end = System.currentTimeMillis() + 10000;
        while (rows(list) < 3 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(10);
        }
        assertEquals(3, rows(list));
        assertEquals("店3", ((SellerInfo) list.getAdapter().getItem(list.getHeaderViewsCount())).name);
    }

    private static int rows(ListView list) {
        return list.getAdapter() == null ? 0
                : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }
}
