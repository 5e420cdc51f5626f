/*
 * Keeps OkHttp cookies in memory and mirrors them into the preference store named "cookies_info".
 * In memory, a map goes from request host to a map from "name@domain" key to cookie. In storage,
 * each host holds a comma-joined list of those keys, and each key holds the serialized cookie. The
 * singleton constructor reloads storage into memory once, and the public methods synchronize on
 * the instance.
 */
package com.framework.lib.net.cookie;

import android.text.TextUtils;

import com.framework.lib.preference.PreferenceStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * Cookie持久化存储
 */
public class PersistentCookieStore extends PreferenceStore {

  private static PersistentCookieStore instance;

  /**
   * Outer key is the request host from saveCookies; inner key is cookieKey(cookie).
   */
  private final Map<String, ConcurrentHashMap<String, Cookie>> cookieMap = new HashMap();

  private PersistentCookieStore() {
    restoreCookies();
  }

  public static synchronized PersistentCookieStore getInstance() {
    if (instance == null) instance = new PersistentCookieStore();
    return instance;
  }

  /**
   * Two cookies with the same name and domain share a key, so a later one replaces the earlier one
   * under the same host.
   */
  String cookieKey(Cookie cookieStr) {
    return cookieStr.name() + "@" + cookieStr.domain();
  }

  /**
   * 将持久化的cookie缓存到内存中 即cookieMap
   */
  private void restoreCookies() {
    String[] keys = getKeys();
    if (keys == null) return;
    for (String key : keys) { //domain
      // Keys containing "@" are per-cookie entries, not host lists, so only host entries are
      // expanded here.
      if (key.contains("@")) continue;
      String[] cookies = TextUtils.split(getString(key), ",");
      for (String cookie : cookies) {
        SerializableOkHttpCookies clientCookie = (SerializableOkHttpCookies) getObject(cookie);
        if (clientCookie != null) {
          if (!cookieMap.containsKey(key)) {
            cookieMap.put(key, new ConcurrentHashMap<>());
          }
          // The stored key string is reused as the in-memory key, which keeps both layers in step.
          cookieMap.get(key).put(cookie, clientCookie.getCookies());
        }
      }
    }
  }

  public synchronized void saveCookies(HttpUrl url, List<Cookie> cookies) {
    if (cookies == null || cookies.size() <= 0) return;
    for (Cookie cookie : cookies) {
      //name@domain为键值
      String cookieKey = cookieKey(cookie);
      // Cookies are grouped by the host of the request URL, not by the cookie's domain attribute.
      String domain = url.host();
      //内存缓存该值
      if (!cookieMap.containsKey(domain)) {
        cookieMap.put(domain, new ConcurrentHashMap<String, Cookie>());
      }
      cookieMap.get(domain).put(cookieKey, cookie);
      //并添加到持久化存储中
      putString(domain, TextUtils.join(",", cookieMap.get(domain).keySet()));
      putObject(cookieKey, new SerializableOkHttpCookies(cookie));
    }
  }

  public synchronized boolean clearAll() {
    // Calls the inherited clear() and then empties the in-memory map; true is returned in every
    // case.
    clear();
    cookieMap.clear();
    return true;
  }

  public synchronized List<Cookie> getAllCookies() {
    List<Cookie> cookies = new ArrayList<Cookie>();
    if (cookieMap == null) restoreCookies();
    // Builds a fresh list over every host, so a cookie saved under two hosts appears twice.
    for (String key : cookieMap.keySet()) {
      cookies.addAll(cookieMap.get(key).values());
    }
    return cookies;
  }

  @Override protected String getPreferenceName() {
    return "cookies_info";
  }

  @Override protected boolean isPersistent() {
    return true;
  }

  @Override protected boolean isEnabled() {
    return true;
  }
}
