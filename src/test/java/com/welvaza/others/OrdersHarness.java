/*
 * Helpers shared by the job tests in this package, built on StartHarness and the StubServer. start
 * must run first: it starts the server, grants permissions and signs in, and the server it returns
 * is what menuIntent reads menus from and goods writes offers into. The wait helpers poll with
 * StartHarness.runUntil and fail the test, listing the texts on screen, when the wait ends false.
 * The chooser helpers take the intent a screen started last, open it by hand and pass the
 * chooser's result back with receiveResult, so they must be called right after the tap that
 * started the chooser.
 */
package com.welvaza.others;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.welvaza.server.StubServer;
import com.welvaza.start.StartHarness;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the orders part's job tests share: a signed-in resident with the server stand-in, a screen
 * opened from its menu item as the main window does, the next screen that a tap started, and
 * waiting for what a screen shows.
 */
public final class OrdersHarness {

    private OrdersHarness() {
    }

    public static StubServer start() throws Exception {
        // signIn is given this server, so the server is started before it.
        StubServer server = StartHarness.startServer();
        StartHarness.grantPermissions();
        StartHarness.signIn(server);
        return server;
    }

    /** The intent that a tap on the menu item builds (IntentRouter.openMenuItem), with the screen that takes it. */
    public static Intent menuIntent(StubServer server, String settingsId) {
        // Looks up the menu row by settingsId and builds an implicit intent from its action. It
        // then resolves that action in the app's manifest and pins the intent to the resolved
        // activity class. Both lookups assert, so an unknown id, or an action no activity
        // declares, fails here rather than later.
        JSONObject menu = server.findOne("menus", "settingsId", settingsId);
        assertNotNull("no menu " + settingsId, menu);
        Intent intent = new Intent(menu.optString("action"));
        intent.putExtra("common_title", menu.optString("serviceName"));
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        assertNotNull("no activity for " + intent.getAction(), target);
        intent.setClassName(RuntimeEnvironment.getApplication(), target.activityInfo.name);
        return intent;
    }

    /** Waits until the screen shows the text. */
    public static void shows(Activity activity, String text) throws InterruptedException {
        // Searching from the decor view takes in the title bar as well as the content.
        View root = activity.getWindow().getDecorView();
        // The failure message lists every text found and the last toast, which often tells why the
        // expected text never came.
        assertTrue(text + " not in " + StartHarness.texts(root) + " (toast " + StartHarness.latestToast() + ")",
                StartHarness.runUntil(() -> StartHarness.texts(root).toString().contains(text)));
    }

    /** Waits until the list has rows, then taps the row. */
    public static void tapRow(ListView list, int row) throws InterruptedException {
        // Waits until the list holds more data rows than row, with headers and footers excluded.
        // For row -1 this only waits for an adapter, and with one header the tap then lands on
        // adapter position 0, the header itself.
        assertTrue(StartHarness.runUntil(() -> list.getAdapter() != null
                && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() > row));
        // With one header, row 3 becomes adapter position 3 + 1 = 4.
        int position = row + list.getHeaderViewsCount();
        AdapterView.OnItemClickListener listener = list.getOnItemClickListener();
        // Calls the list's item listener directly with a freshly built row view, using the
        // position as the id. The list must have an item listener set.
        listener.onItemClick(list, list.getAdapter().getView(position, null, list), position, position);
    }

    /** Taps the view that shows the text, or the nearest of its parents that takes taps. */
    public static void tapText(Activity activity, String text) throws InterruptedException {
        View root = activity.getWindow().getDecorView();
        assertTrue(text + " not shown in " + StartHarness.texts(root), StartHarness.runUntil(() -> StartHarness.findText(root, text) != null));
        View view = StartHarness.findText(root, text);
        // Climbs from the text's view to the first ancestor with a click listener. If none has
        // one, the climb stops at the root, which is then clicked.
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** Taps the button of the dialog shown last that reads the text. */
    public static void tapDialog(String text) throws InterruptedException {
        // Only the dialog shown last is searched, so an older dialog still on screen is never
        // tapped.
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        View button = StartHarness.findText(dialog.getWindow().getDecorView(), text);
        assertNotNull(text + " not in " + StartHarness.texts(dialog.getWindow().getDecorView()), button);
        button.performClick();
        // Gives the work the button started 200 ms to run before the test goes on.
        StartHarness.runFor(200);
    }

    /**
     * Waits until the order screen's address row shows the texts, then taps the row and, in the
     * address list that it opens, puts a finger on the row; the order screen takes the address chosen.
     */
    public static void chooseAddress(Activity order, int row, String... shown) throws Exception {
        View address = order.findViewById(R.id.deliver_info);
        // Waits for all the given texts in the address row, so the address has loaded before the
        // row is tapped.
        assertTrue(StartHarness.texts(address).toString(),
                StartHarness.runUntil(() -> StartHarness.texts(address).containsAll(java.util.Arrays.asList(shown))));
        address.performClick();
        fingerOnRow(order, row);
    }

    /**
     * Opens the chooser that the screen started last, puts a finger on the row of its list (below the
     * headers) and hands the chooser's result back to the screen.
     */
    public static void fingerOnRow(Activity screen, int row) throws Exception {
        // The chooser intent is taken off the screen's queue of started activities. If an earlier
        // started activity was never taken, that one would be opened instead.
        Intent asked = shadowOf(screen).getNextStartedActivity();
        Activity chooser = StartHarness.open(new Intent(asked));
        ListView rows = chooser.findViewById(R.id.list);
        // child indexes the list's laid-out children, not adapter positions, so the row must be
        // among those drawn, with the headers first among them.
        int child = row + rows.getHeaderViewsCount();
        assertTrue(StartHarness.runUntil(() -> rows.getChildCount() > child));
        StartHarness.touchOnScreen(chooser, rows.getChildAt(child));
        // The chooser finishing is taken as proof that the touch picked the row.
        assertTrue("a finger on the row picked nothing", StartHarness.runUntil(chooser::isFinishing));
        // RESULT_OK is passed whatever code the chooser set; only its result intent is taken from
        // it.
        shadowOf(screen).receiveResult(asked, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
    }

    /**
     * Slides the page with a finger (up for a view below the window's middle, down for one above it)
     * until the whole view shows in the window and the page rests.
     */
    public static void scrollTo(Activity screen, View view) {
        View window = screen.getWindow().getDecorView();
        // x is the middle column, while low and high sit at 80% and 30% of the window's height, so
        // each swipe travels half the height.
        float x = window.getWidth() / 2f, low = window.getHeight() * 0.8f, high = window.getHeight() * 0.3f;
        int[] at = new int[2];
        // At most ten swipes, each followed by two seconds of idling. The loop ends early once the
        // view is wholly shown.
        for (int swipe = 0; swipe < 10 && !wholly(view); swipe++) {
            view.getLocationInWindow(at);
            // A view whose top is below the middle needs the page moved up, so the finger goes
            // from low to high; otherwise it goes from high to low.
            boolean below = at[1] > window.getHeight() / 2;
            StartHarness.finger(screen, x, below ? low : high, x, below ? high : low);
            // the page comes to rest before the next look or touch
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        }
        view.getLocationInWindow(at);
        assertTrue("not wholly in the window: " + view.getWidth() + "x" + view.getHeight() + " at " + at[0] + "," + at[1], wholly(view));
    }

    /**
     * True only when the view is shown and has height, and its visible rectangle is exactly its
     * own size. A view clipped by even one pixel at an edge counts as not wholly in the window.
     */
    private static boolean wholly(View view) {
        android.graphics.Rect shown = new android.graphics.Rect();
        return view.isShown() && view.getHeight() > 0 && view.getGlobalVisibleRect(shown)
                && shown.width() == view.getWidth() && shown.height() == view.getHeight();
    }

    /** Slides the page until the whole view shows (scrollTo), then puts a finger on it. */
    public static void touch(Activity screen, View view) {
        scrollTo(screen, view);
        StartHarness.touchOnScreen(screen, view);
    }

    /** A group-buying (type 2) or convenience (type 1) offer with its specs {name, price, stock}. */
    public static JSONObject goods(StubServer server, int type, String name, String seller, Object[]... specs) throws Exception {
        // Each spec {name, price, stock} becomes a pricing with a fresh spec id, the price as both
        // sale and market price, nothing sold yet and a maximum of 10.
        JSONArray pricings = new JSONArray();
        for (Object[] spec : specs) {
            pricings.put(new JSONObject().put("specId", server.nextId("spec")).put("specName", spec[0])
                    .put("salePrice", spec[1]).put("marketPrice", spec[1]).put("stocks", spec[2])
                    .put("saleNums", 0).put("maximum", 10));
        }
        // The sale window runs from 2020 to 2099, so the offer is current when the tests run. The
        // trader id is the seller's hash masked to its low 16 bits, 0 to 65535, so the same seller
        // name always gives the same id.
        JSONObject goods = new JSONObject().put("gbId", server.nextId("goods")).put("gbName", name).put("gbType", type)
                .put("mainImage", "").put("startDate", "2020-01-01 00:00").put("endDate", "2099-01-01 00:00")
                .put("trader", new JSONObject().put("traderId", seller.hashCode() & 0xffff).put("nickName", seller))
                .put("purchasePricings", pricings);
        // The returned object carries the generated gbId and specIds that callers need to build
        // cart rows.
        server.table("goods").add(goods);
        return goods;
    }
}
