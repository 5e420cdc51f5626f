/*
 * Covers the two persistent stores. BasePreferences subclasses are kept one instance per class,
 * and get converts the stored value to the type of the default it is given. PersistentCookieJar
 * saves response cookies into PersistentCookieStore and sends back only those whose domain, scheme
 * and expiry fit the request URL. Each test calls TestInitializer.install() before using either
 * store.
 */
package com.framework.lib.preferences;

import android.app.Application;

import com.framework.lib.TestInitializer;
import com.framework.lib.net.cookie.PersistentCookieJar;
import com.framework.lib.net.cookie.PersistentCookieStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PreferencesTest {

    /**
     * getFileName picks the SharedPreferences file; the first test reads that file directly at its
     * end.
     */
    public static class UserPreferences extends BasePreferences {
        @Override
        protected String getFileName() {
            return "user_data";
        }
    }

    @Test
    public void valuesAreReadBackInTheDefaultsTypeAndMissingKeysGiveTheDefault() {
        TestInitializer.install();
        BasePreferences preferences = BasePreferences.getInstance(UserPreferences.class);
        // The same instance comes back for the same class.
        assertSame(preferences, BasePreferences.getInstance(UserPreferences.class));

        preferences.put("user_token", "t-1");
        preferences.put("addressId", "42");
        preferences.put("user_type", 3);
        assertEquals("t-1", preferences.get("user_token", ""));
        // The stored "42" reads as the int 42 because the default is an int, and the stored int 3
        // reads as "3" when the default is a string.
        assertEquals(42, (int) preferences.get("addressId", 0));
        assertEquals("3", preferences.get("user_type", ""));
        assertEquals(-1, (int) preferences.get("missing", -1));
        // A value that cannot be turned into the default's type gives the default: "t-1" read with
        // the int default 7 returns 7.
        assertEquals(7, (int) preferences.get("user_token", 7));

        // Putting null makes later reads of the key return the default.
        preferences.put("user_token", null);
        assertEquals("", preferences.get("user_token", ""));
        // The value is kept as a string in the underlying file, even though it was read back above
        // as an int.
        assertEquals("42", RuntimeEnvironment.getApplication()
                .getSharedPreferences("user_data", 0).getString("addressId", null));
    }

    @Test
    public void cookiesAreKeptAndSentBackOnlyToMatchingHosts() {
        TestInitializer.install();
        PersistentCookieJar jar = new PersistentCookieJar();
        HttpUrl login = HttpUrl.get("http://api.estate.test/login");
        // The Domain attribute makes the cookie apply to every subdomain under it, not only the
        // host that set it.
        Cookie session = Cookie.parse(login, "SESSION=abc; Domain=estate.test; Path=/");
        jar.saveFromResponse(login, Collections.singletonList(session));

        // A sibling subdomain receives the session cookie; an unrelated host receives nothing.
        List<Cookie> sent = jar.loadForRequest(HttpUrl.get("http://shop.estate.test/cart"));
        assertEquals(1, sent.size());
        assertEquals("abc", sent.get(0).value());
        assertTrue(jar.loadForRequest(HttpUrl.get("http://other.test/")).isEmpty());
        // The store holds exactly the one cookie saved.
        assertEquals(1, PersistentCookieStore.getInstance().getAllCookies().size());

        HttpUrl https = HttpUrl.get("https://api.estate.test/login");
        // A Secure cookie is held back from plain http, so only the session cookie is sent.
        jar.saveFromResponse(https, Collections.singletonList(Cookie.parse(https, "TOKEN=t; Secure; Path=/")));
        assertEquals(1, jar.loadForRequest(HttpUrl.get("http://api.estate.test/")).size());
        // Max-Age=0 replaces the session cookie with an expired one, so nothing is left to send.
        jar.saveFromResponse(login, Collections.singletonList(Cookie.parse(login, "SESSION=; Domain=estate.test; Path=/; Max-Age=0")));
        assertTrue(jar.loadForRequest(HttpUrl.get("http://api.estate.test/")).isEmpty());
    }
}
