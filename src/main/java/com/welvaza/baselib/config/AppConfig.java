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
}
