package com.branoro.msmartsdk.b2blibs.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.branoro.msmartsdk.access.SdkSession;

/**
 * Named preference files of the gateway layer, each holding string values.
 */
public class PreferenceStore {

    private static final PreferenceStore INSTANCE = new PreferenceStore();

    public static PreferenceStore getInstance() {
        return INSTANCE;
    }

    private SharedPreferences file(String name) {
        return SdkSession.getInstance().getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public Object get(String name, String key) {
        return file(name).getString(key, null);
    }

    public void put(String name, String key, String value) {
        file(name).edit().putString(key, value).apply();
    }

    public void clear(String name) {
        file(name).edit().clear().apply();
    }
}
