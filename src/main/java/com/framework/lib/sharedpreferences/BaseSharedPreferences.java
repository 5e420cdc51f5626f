package com.framework.lib.sharedpreferences;

import com.framework.lib.preferences.BasePreferences;

/**
 * BasePreferences的另一名称
 */
public abstract class BaseSharedPreferences extends BasePreferences {
}
