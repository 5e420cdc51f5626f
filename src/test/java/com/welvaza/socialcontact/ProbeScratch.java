package com.welvaza.socialcontact;

import android.app.Activity;
import android.content.Intent;

import com.welvaza.server.StubServer;
import com.welvaza.start.StartHarness;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ProbeScratch {
    @After
    public void tearDown() { StubServer.stop(); }

    @Test
    public void probe() throws Exception {
        SocialHarness.start();
        String[] names = System.getProperty("probe", "").split(",");
        for (String name : names) {
            String[] parts = name.split(":");
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), Class.forName("com.welvaza.socialcontact.module." + parts[0]));
            for (int i = 1; i + 1 < parts.length; i += 2) intent.putExtra(parts[i], parts[i + 1]);
            try {
                Activity a = Robolectric.buildActivity((Class<Activity>) Class.forName("com.welvaza.socialcontact.module." + parts[0]), intent).setup().get();
                StartHarness.runFor(1500);
                System.out.println("PROBE " + name + " OK " + StartHarness.texts(a));
            } catch (Throwable t) {
                System.out.println("PROBE " + name + " CRASH " + t);
                Throwable c = t; while (c.getCause() != null) c = c.getCause();
                System.out.println("   cause " + c);
                for (StackTraceElement e : c.getStackTrace()) { if (e.getClassName().startsWith("com.welvaza")) { System.out.println("   at " + e); } }
            }
        }
    }
}
