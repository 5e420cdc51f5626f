/*
 * Runs the whole start as one printed walk rather than a set of checks: it signs a resident in,
 * launches the launcher activity as a first start, jumps to the last guide page and taps it,
 * builds the main window from the intent that tap started, visits every tab and prints its texts,
 * then saves a screenshot. Nothing is asserted, and the results of runUntil are ignored, so the
 * printed lines are the record of the run. The NATIVE graphics mode lets the screenshot hold real
 * drawn pixels.
 */
package com.welvaza.start;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.welvaza.must.R;
import com.welvaza.must.home.MainActivity;
import com.welvaza.must.start.activity.AppStartupActivity;
import com.welvaza.server.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): boots the manifest's Application under Robolectric with the server
 * stand-in running, launches the launcher activity as a first start, taps through the guide pages
 * into the main window, opens each tab, prints what each screen shows and saves a screenshot of
 * the main window to target/main-window.png.
 *
 *     mvn -B test -Dtest=AppStartRun
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMMKV.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartRun {

    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void run() throws Exception {
        StubServer server = StartHarness.startServer();
        System.out.println("[start] server stand-in at " + server.baseUrl());
        // The order matters: signIn needs the running server, and permissions and location are set
        // before any screen starts.
        StartHarness.grantPermissions();
        // the phone is in the demo community's city, as its location service reports it
        com.baidu.location.LocationClient.setLocation(31.82, 117.22, "示范市", "100000");
        StartHarness.signIn(server);
        System.out.println("[start] resident " + StartHarness.TEL + " has signed in before");

        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // setup drives the activity through create, start and resume, so its startup logic runs
        // before the pager is read.
        final AppStartupActivity startup = Robolectric.buildActivity(AppStartupActivity.class, launcher).setup().get();
        final ViewPager guides = startup.findViewById(R.id.guidePager);
        StartHarness.runUntil(() -> guides.getVisibility() == View.VISIBLE);
        // With no adapter, pages is 0.
        int pages = guides.getAdapter() == null ? 0 : guides.getAdapter().getCount();
        System.out.println("[start] AppStartupActivity shows " + pages + " guide pages");

        // The jump skips the animation so the tap that follows lands on the last page, which is
        // the one that starts the next screen.
        guides.setCurrentItem(pages - 1, false);
        StartHarness.tap(guides);
        StartHarness.runUntil(() -> shadowOf(startup).peekNextStartedActivity() != null);
        Intent next = shadowOf(startup).getNextStartedActivity();
        System.out.println("[start] a tap on the last guide page starts " + next.getAction());

        // Robolectric only records the start, so MainActivity is built directly from the recorded
        // intent.
        final MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        final TabLayout tabs = main.findViewById(R.id.tab_layout);
        StartHarness.runUntil(() -> tabs.getTabCount() > 0);
        // The extra 1500 ms lets the first tab's loads settle before the tabs are read.
        StartHarness.runFor(1500);
        System.out.println("[main] MainActivity has " + tabs.getTabCount() + " tabs");
        // Walking from the last tab down to tab 0 leaves the first tab selected when the
        // screenshot is taken.
        for (int i = tabs.getTabCount() - 1; i >= 0; i--) {
            tabs.getTabAt(i).select();
            StartHarness.runFor(1000);
            View content = main.findViewById(R.id.tab_content);
            System.out.println("[main] tab " + i + " " + StartHarness.texts(tabs.getTabAt(i).getCustomView())
                    + " shows " + StartHarness.texts(content));
        }
        File shot = screenshot(main.getWindow().getDecorView(), new File("target/main-window.png"));
        System.out.println("[main] screenshot of the main window: " + shot.getAbsolutePath());
    }

    private static File screenshot(View root, File file) throws Exception {
        // Bitmap.createBitmap rejects a zero width or height, so a root that was never laid out
        // still gives a 1 by 1 image.
        int width = Math.max(root.getWidth(), 1);
        int height = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // mkdirs creates the target folder when it does not exist yet, before the stream opens the
        // file.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
