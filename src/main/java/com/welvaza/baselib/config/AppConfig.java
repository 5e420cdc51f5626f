package com.welvaza.baselib.config;

import android.text.TextUtils;

public class AppConfig
{

	/**
	 * These are not final, so other code may reassign them at runtime.
	 */
	public static  String apiBaseUrl="https://www.portal.example/";
	public final static boolean featureEnabled = !TextUtils.isEmpty("");
	public static  boolean testMode=false;
	public static String webBaseUrl = "https://www.portal.example/";
	/**
	 * The same server as apiBaseUrl, under the names some screens use; whoever points apiBaseUrl
	 * elsewhere sets these too. mallHost is the H5 site, as webBaseUrl.
	 */
	public static String BASE_URL = apiBaseUrl;
	public static String API_BASE_URL = apiBaseUrl;
	public static String mallHost = webBaseUrl;
	/** Tencent ads are shown only when enabled; off by default. */
	public static boolean isTxAdEnabled = false;
	/** Set once the home screen has resumed. */
	public static boolean isHomeResumed = false;
}
