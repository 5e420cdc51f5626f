package com.framework.lib.net.cookie;

import com.framework.net.ClientCookie;
import com.framework.net.HttpUrl;
import com.framework.net.Interceptor;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 持久化的Cookie拦截器
 */
public class PersistentCookieJar implements Interceptor {

  @Override public void saveFromResponse(HttpUrl url, List<ClientCookie> cookies) {
      PersistentCookieStore.getInstance().saveCookies(url, cookies);
  }

  @Override public List<ClientCookie> loadForRequest(HttpUrl url) {
    String host = url.host();
    List<ClientCookie> matching = new ArrayList<ClientCookie>();
    for (ClientCookie cookie : PersistentCookieStore.getInstance().getAllCookies()) {
      if (domainMatches(cookie, host)) {
        matching.add(cookie);
      }
    }
    return matching;
  }

  private static boolean domainMatches(ClientCookie cookie, String host) {
    String domain = cookie.domain();
    if (domain == null || host == null) return false;
    if (host.equalsIgnoreCase(domain)) return true;
    return !cookie.hostOnly()
        && host.toLowerCase(Locale.US).endsWith("." + domain.toLowerCase(Locale.US));
  }
}
