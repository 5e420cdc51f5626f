package com.welvaza.others;

import android.app.Activity;
import android.content.Intent;

import com.welvaza.server.StubServer;
import com.welvaza.start.ShadowMMKV;
import com.welvaza.start.StartHarness;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMMKV.class)
public class ScratchSmoke {
    public static final Set<String> missing = new TreeSet<>();

    @After
    public void tearDown() {
        StubServer.stop();
    }

    @SuppressWarnings("unchecked")
    public static void watch(StubServer server) throws Exception {
        Field f = StubServer.class.getDeclaredField("handlers");
        f.setAccessible(true);
        Map<String, StubServer.Handler> old = (Map<String, StubServer.Handler>) f.get(server);
        HashMap<String, StubServer.Handler> m = new HashMap<String, StubServer.Handler>(old) {
            @Override
            public StubServer.Handler get(Object key) {
                StubServer.Handler h = super.get(key);
                if (h == null) missing.add(String.valueOf(key));
                return h;
            }
        };
        f.set(server, m);
    }

    public static void report(Throwable t) {
        System.out.println("[smoke]   CRASH " + t);
        Throwable c = t;
        while (c.getCause() != null) c = c.getCause();
        if (c != t) System.out.println("[smoke]   cause " + c);
        for (StackTraceElement e : c.getStackTrace()) {
            if (e.getClassName().startsWith("com.welvaza") || e.getClassName().startsWith("com.framework")) {
                System.out.println("[smoke]   at " + e);
            }
        }
    }

    @SuppressWarnings("unchecked")
    @Test
    public void open() throws Exception {
        StubServer server = StartHarness.startServer();
        watch(server);
        StartHarness.grantPermissions();
        StartHarness.signIn(server);
        String list = System.getProperty("screens", "");
        for (String spec : list.split(";")) {
            if (spec.isEmpty()) continue;
            String[] parts = spec.split("\\|");
            Intent intent = new Intent();
            intent.setClassName(RuntimeEnvironment.getApplication(), parts[0]);
            for (int i = 1; i < parts.length; i++) {
                String[] kv = parts[i].split("=", 2);
                if (kv[0].startsWith("i:")) intent.putExtra(kv[0].substring(2), Integer.parseInt(kv[1]));
                else intent.putExtra(kv[0], kv[1]);
            }
            missing.clear();
            try {
                Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(parts[0]);
                Activity a = Robolectric.buildActivity(c, intent).setup().get();
                StartHarness.runFor(1500);
                System.out.println("[smoke] " + parts[0] + " OK shows " + StartHarness.texts(a));
            } catch (Throwable t) {
                System.out.println("[smoke] " + parts[0]);
                report(t);
            }
            System.out.println("[smoke]   404: " + missing);
        }
    }
}
