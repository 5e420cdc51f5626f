/*
 * Bridges OkHttp's cookie callbacks to the shared PersistentCookieStore. Cookies from every
 * response are handed to the store. For every request, each stored cookie is filtered by domain,
 * by OkHttp's own URL match and by expiry, and the survivors are returned.
 */
package com.framework.lib.net.cookie;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * 持久化的Cookie拦截器
 */
public class PersistentCookieJar implements CookieJar {

  @Override public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
      PersistentCookieStore.getInstance().saveCookies(url, cookies);
  }

  @Override public List<Cookie> loadForRequest(HttpUrl url) {
    String host = url.host();
    List<Cookie> matching = new ArrayList<Cookie>();
    for (Cookie cookie : PersistentCookieStore.getInstance().getAllCookies()) {
      // Expiry is checked against the current time on each load; expired cookies are skipped here
      // but stay in the store.
      if (domainMatches(cookie, host) && cookie.matches(url)
          && cookie.expiresAt() > System.currentTimeMillis()) {
        matching.add(cookie);
      }
    }
    return matching;
  }

  private static boolean domainMatches(Cookie cookie, String host) {
    String domain = cookie.domain();
    if (domain == null || host == null) return false;
    if (host.equalsIgnoreCase(domain)) return true;
    // A cookie that is not host-only also matches subdomains, and the leading dot is required:
    // domain b.com matches host x.b.com but not xb.com.
    return !cookie.hostOnly()
        && host.toLowerCase(Locale.US).endsWith("." + domain.toLowerCase(Locale.US));
  }
}
