/*
 * Drives the business-circle screen end to end under Robolectric against a StubServer that each
 * test fills with merchants, their items and shop-type dictionary rows. The screen is either
 * resolved from its action through the package manager or built directly. It is then driven by
 * item clicks, raw touch events and popup choices, while answers from the server are waited for by
 * advancing the main looper. StartHarness follows each started activity and reads the texts on
 * screen. The helpers call, offers and rows turn the dial intent and list contents into values the
 * assertions can compare.
 */
package com.welvaza.business;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.framework.view.refresh.PullToRefreshListView;
import com.welvaza.business.module.businesscircle.ui.DiscountBusinessListFragment;
import com.welvaza.business.module.businesscircle.ui.PreferredBusinessActivity;
import com.welvaza.business.module.businesscircle.ui.SellerBusinessListFragment;
import com.welvaza.business.module.businesscircle.view.SelectTypePopupWindow;
import com.welvaza.model.business.businesscircle.model.BusinessTypeInfo;
import com.welvaza.model.business.businesscircle.model.DiscountInfo;
import com.welvaza.model.business.businesscircle.model.SellerInfo;
import com.welvaza.server.AppHarness;
import com.welvaza.server.StubServer;
import com.welvaza.start.StartHarness;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The business circle opens by its action, as the web page's "BUSINESS_SERVICE" link does, and
 * its seller tab lists the estate's sellers from the server, newest first; a seller opens with its
 * offers and its call control, and an offer opens with its price and its shop's call control.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BusinessCircleScreenJobTest {

    /**
     * Set fresh by setUp before each test; rows are written into its named tables before the
     * screen is built, so they are present for the screen's first requests.
     */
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
    public void sellersListAndASellerOpensWithItsOffersAndAnOfferWithItsPrice() throws Exception {
        // Three merchants of type "1" whose updatedDt rises with sid, from 10:01 to 10:03, so a
        // newest-first list starts with 店3 and has 店2 second; shop 2's tel1 is the number its call
        // control must dial.
        for (int sid = 1; sid <= 3; sid++) {
            server.table("merchants").add(new JSONObject().put("sid", sid).put("name", "店" + sid)
                    .put("merchantType", "1").put("address", "长江路" + sid + "号").put("updatedDt", "2026-01-01 10:0" + sid)
                    .put("tel1", "0551-6200000" + sid));
        }
        // The only item of shop 2, which the seller page of 店2 and, after the type filter, the
        // discounts tab are both expected to show.
        server.table("merchantItems").add(new JSONObject().put("sid", 21).put("merchantSid", "2").put("name", "双人套餐")
                .put("itemType", 1).put("retailPrice", "88.00").put("updatedDt", "2026-01-01 11:00"));
        // A fourth merchant of type "2" with an older updatedDt, so it sorts last; its item below
        // belongs to that type and is what the type filter must leave out.
        server.table("merchants").add(new JSONObject().put("sid", 4).put("name", "洗车店").put("merchantType", "2").put("updatedDt", "2025-12-01 10:00"));
        server.table("merchantItems").add(new JSONObject().put("sid", 41).put("merchantSid", "4").put("name", "洗车八折")
                .put("itemType", 1).put("retailPrice", "20.00").put("updatedDt", "2026-01-01 11:04"));
        // Two ECOMM_TYPE_CODE rows with values "1" and "2", matching the merchantType fields
        // above, supply the choices of the type popup.
        for (String[] type : new String[][]{{"餐饮", "1"}, {"洗车", "2"}}) {
            server.table("dictionary").add(new JSONObject().put("code", "ECOMM_TYPE_CODE").put("name", type[0]).put("value", type[1]));
        }
        Intent intent = new Intent("com.hdwy.uhome.action.BUSINESS_CIRCLE");
        // Resolves the implicit action through the manifest rather than naming a class, so the
        // test fails with the message below if no activity declares the action.
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        assertNotNull("no activity for the action", target);
        @SuppressWarnings("unchecked")
        Class<? extends FragmentActivity> screen = (Class<? extends FragmentActivity>) Class.forName(target.activityInfo.name);
        // setup() takes the activity through create, start, resume and visible, so its fragments
        // and their views exist before they are searched.
        FragmentActivity activity = Robolectric.buildActivity(screen, intent).setup().get();

        SellerBusinessListFragment sellers = null;
        // Scans every attached fragment and keeps the last SellerBusinessListFragment seen;
        // sellers stays null if no such tab was added.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SellerBusinessListFragment) {
                sellers = (SellerBusinessListFragment) fragment;
            }
        }
        assertNotNull(sellers);
        ListView list = ((PullToRefreshListView) sellers.getView()
                .findViewById(com.welvaza.business.R.id.refresh_list)).getRefreshableView();
        // Polls for up to ten seconds of wall time. Each pass advances the paused main looper by
        // 100 ms and then sleeps 10 ms, so work on other threads can make progress between passes.
        long end = System.currentTimeMillis() + 10000;
        while (rows(list) < 3 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(10);
        }
        // rows leaves out header and footer views, so 4 means every merchant of both types is
        // listed.
        assertEquals(4, rows(list));
        // The first data row sits right after the headers; 店3 has the latest updatedDt, which
        // shows the newest-first order.
        assertEquals("店3", ((SellerInfo) list.getAdapter().getItem(list.getHeaderViewsCount())).name);

        // One past the first data row: with the order 店3, 店2, 店1, 洗车店 this is 店2, the shop whose
        // item and number were set up.
        int row = list.getHeaderViewsCount() + 1;
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        // StartHarness.next returns the activity the click started, and its texts are polled until
        // the seller's data has loaded.
        final Activity seller = StartHarness.next(activity);
        assertTrue(StartHarness.runUntil(() -> StartHarness.texts(seller).contains("店2")));
        assertTrue(StartHarness.texts(seller).toString(), StartHarness.texts(seller).contains("长江路2号"));
        assertTrue(StartHarness.texts(seller).toString(), StartHarness.texts(seller).contains("双人套餐"));

        // the call control shows its word, and a finger on it dials the shop once the dialog is confirmed
        StartHarness.grantPermissions();
        // call joins the intent's action and data with a space; shop 2's tel1 comes back here as a
        // tel: URI.
        assertEquals(Intent.ACTION_CALL + " tel:0551-62000002", call(seller));

        // a finger on the offer's row, as a user taps it
        ListView offers = seller.findViewById(com.welvaza.business.R.id.foods_list);
        // The first child laid out in the offer list holds the only offer, 双人套餐; x and y are its
        // centre in the list's own coordinates.
        View offerRow = offers.getChildAt(0);
        long now = SystemClock.uptimeMillis();
        float x = offerRow.getLeft() + offerRow.getWidth() / 2f;
        float y = offerRow.getTop() + offerRow.getHeight() / 2f;
        // A DOWN and an UP 50 ms apart at one point go through the list's own touch handling, so
        // the tap reaches the row the way a finger would rather than through performItemClick.
        offers.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        offers.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        final Activity offer = StartHarness.next(seller);
        // 88.00 is the retailPrice of item 21, so the wait ends once the offer page has filled in
        // the item's data.
        assertTrue(StartHarness.runUntil(() -> StartHarness.texts(offer).contains("88.00")));
        assertTrue(StartHarness.texts(offer).toString(), StartHarness.texts(offer).contains("双人套餐"));
        // the offer's call control dials its shop too (the first commit's "" stands before the number)
        assertEquals(Intent.ACTION_CALL + " 0551-62000002", call(offer));

        // choosing a shop type keeps the offers of that type's shops in the discounts tab
        activity.findViewById(com.welvaza.business.R.id.RButton).performClick();
        ListView types = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(com.welvaza.business.R.id.listView);
        // Choosing position 1 narrows the discounts tab to 双人套餐 of shop 2, type "1", and leaves
        // out 洗车八折 of shop 4, type "2".
        types.performItemClick(types.getAdapter().getView(1, null, types), 1, 1);
        // The discounts fragment is found by type among the attached fragments; get() fails the
        // test if none is attached.
        ListView discounts = ((PullToRefreshListView) activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof DiscountBusinessListFragment).findFirst().get().getView()
                .findViewById(com.welvaza.business.R.id.refresh_list)).getRefreshableView();
        assertTrue(StartHarness.runUntil(() -> offers(discounts).equals("[双人套餐]")));

        // a new list of types handed to an open type popup is the list it shows
        SelectTypePopupWindow popup = new SelectTypePopupWindow(activity, new java.util.ArrayList<>());
        BusinessTypeInfo repair = new BusinessTypeInfo();
        repair.name = "维修";
        popup.setBusinessTypes(new java.util.ArrayList<>(java.util.Collections.singletonList(repair)));
        popup.showAsDropDown(activity.findViewById(com.welvaza.business.R.id.headRy));
        ListView shown = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(com.welvaza.business.R.id.listView);
        assertEquals(1, shown.getAdapter().getCount());
    }

    /** Recreated after a turn of the screen, the business circle lists the shops of a chosen shop type. */
    @Test
    public void aRecreatedBusinessCircleListsTheShopsOfAChosenType() throws Exception {
        server.table("merchants").add(new JSONObject().put("sid", 1).put("name", "店1").put("merchantType", "1").put("updatedDt", "2026-01-01 10:01"));
        server.table("merchants").add(new JSONObject().put("sid", 4).put("name", "洗车店").put("merchantType", "2").put("updatedDt", "2025-12-01 10:00"));
        for (String[] type : new String[][]{{"餐饮", "1"}, {"洗车", "2"}}) {
            server.table("dictionary").add(new JSONObject().put("code", "ECOMM_TYPE_CODE").put("name", type[0]).put("value", type[1]));
        }
        ActivityController<PreferredBusinessActivity> screen =
                Robolectric.buildActivity(PreferredBusinessActivity.class, new Intent("com.hdwy.uhome.action.BUSINESS_CIRCLE")).setup();
        // recreate() replaces the set-up activity with a new instance built from its saved state,
        // and get() below returns that new instance.
        screen.recreate();
        FragmentActivity activity = screen.get();
        // The click is repeated on every check until the application has recorded a popup window,
        // so the test does not depend on when the recreated screen is first able to show it.
        assertTrue(StartHarness.runUntil(() -> {
            activity.findViewById(com.welvaza.business.R.id.RButton).performClick();
            return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null;
        }));
        ListView types = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(com.welvaza.business.R.id.listView);
        // Position 1 keeps the shops of type "1": 店1 stays and the type "2" 洗车店 drops out, leaving
        // one data row.
        types.performItemClick(types.getAdapter().getView(1, null, types), 1, 1);
        ListView sellers = ((PullToRefreshListView) activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof SellerBusinessListFragment).findFirst().get().getView()
                .findViewById(com.welvaza.business.R.id.refresh_list)).getRefreshableView();
        assertTrue(StartHarness.runUntil(() -> rows(sellers) == 1
                && "店1".equals(((SellerInfo) sellers.getAdapter().getItem(sellers.getHeaderViewsCount())).name)));
    }

    /**
     * Scrolls 呼叫 into the default screen's window, puts a finger on it where it shows and confirms
     * it in the dialog; the call that it starts.
     */
    private static String call(Activity screen) {
        View window = screen.getWindow().getDecorView();
        View control = StartHarness.findText(window, "呼叫");
        // Asks the control's ancestors to scroll its whole rectangle into view at once. Idling the
        // looper then runs the resulting layout, so the control's position on screen is current
        // before the touch.
        control.requestRectangleOnScreen(new Rect(0, 0, control.getWidth(), control.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idle();
        StartHarness.touchOnScreen(screen, control);
        // The confirmation dialog has its own window, so 呼叫 is looked up again in the latest
        // dialog's decor view and clicked there.
        StartHarness.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "呼叫").performClick();
        // The intent started by the confirmation; its action and data joined by one space give,
        // for example, android.intent.action.CALL tel:0551-62000002.
        Intent call = shadowOf(screen).getNextStartedActivity();
        return call.getAction() + " " + call.getData();
    }

    /**
     * Names of the DiscountInfo rows between headers and footers as a list string. For example,
     * one data row named 双人套餐 gives "[双人套餐]", and a list with no adapter gives "[]".
     */
    private static String offers(ListView list) {
        java.util.List<String> names = new java.util.ArrayList<>();
        // The adapter is checked on each pass because the list may not have one yet while runUntil
        // polls. The loop ends at rows plus headers, which stops before any footer.
        for (int i = list.getHeaderViewsCount(); list.getAdapter() != null && i < rows(list) + list.getHeaderViewsCount(); i++) {
            names.add(((DiscountInfo) list.getAdapter().getItem(i)).name);
        }
        return names.toString();
    }

    private static int rows(ListView list) {
        // Counts data rows only: 0 with no adapter, otherwise count minus headers and footers. For
        // example, 6 items with one header and one footer give 4.
        return list.getAdapter() == null ? 0
                : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }
}
