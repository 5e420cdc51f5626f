/*
 * Keeps one instance per subclass, each reading and writing the private SharedPreferences file
 * that the subclass names, opened through AppInitializer's context on every call. put stores
 * Integer, Long, Float and Boolean natively and anything else as String.valueOf text. get converts
 * the stored value to the type of the default it is given, so a value written as one type can be
 * read as another.
 */
package com.framework.lib.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.framework.lib.application.AppInitializer;

import java.util.HashMap;
import java.util.Map;

/**
 * SharedPreferences封装：每个子类一个实例，存于getFileName命名的文件。
 * get按默认值的类型读取，存入的值类型不同时做转换，无法转换时返回默认值。
 */
public abstract class BasePreferences {

    private static final Map<Class<?>, BasePreferences> INSTANCES = new HashMap<>();

    public static BasePreferences getInstance(Class<? extends BasePreferences> clazz) {
        // Lookup and insertion share one lock, so threads asking for the same class get the same
        // object. A subclass needs an accessible no-argument constructor for newInstance.
        synchronized (INSTANCES) {
            BasePreferences instance = INSTANCES.get(clazz);
            if (instance == null) {
                try {
                    instance = clazz.newInstance();
                } catch (InstantiationException | IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
                INSTANCES.put(clazz, instance);
            }
            return instance;
        }
    }

    protected abstract String getFileName();

    protected SharedPreferences getPreferences() {
        return AppInitializer.getContext().getSharedPreferences(getFileName(), Context.MODE_PRIVATE);
    }

    /**
     * A null value removes the key.
     */
    public void put(String key, Object value) {
        SharedPreferences.Editor editor = getPreferences().edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            // E.g. a Double 1.5 becomes the string "1.5", which get with a Float default parses
            // back to 1.5f.
            editor.putString(key, String.valueOf(value));
        }
        editor.apply();
    }

    @SuppressWarnings("unchecked")
    public <T> T get(String key, T defaultValue) {
        Object value = getPreferences().getAll().get(key);
        if (value == null) {
            return defaultValue;
        }
        // With a null default the stored object is returned as it is, and the caller's cast
        // decides whether the type fits.
        if (defaultValue == null || defaultValue.getClass().isInstance(value)) {
            return (T) value;
        }
        String text = String.valueOf(value);
        try {
            if (defaultValue instanceof String) {
                return (T) text;
            } else if (defaultValue instanceof Integer) {
                // Stored "12 " with default 0 is trimmed and parsed to 12. Stored "abc" throws
                // NumberFormatException, and the catch returns the default.
                return (T) Integer.valueOf(value instanceof Number ? ((Number) value).intValue() : Integer.parseInt(text.trim()));
            } else if (defaultValue instanceof Long) {
                return (T) Long.valueOf(value instanceof Number ? ((Number) value).longValue() : Long.parseLong(text.trim()));
            } else if (defaultValue instanceof Float) {
                return (T) Float.valueOf(value instanceof Number ? ((Number) value).floatValue() : Float.parseFloat(text.trim()));
            } else if (defaultValue instanceof Boolean) {
                // Only the text "true", in any case, gives true, so a stored 1 read with default
                // false gives false.
                return (T) Boolean.valueOf(text);
            }
        } catch (NumberFormatException e) {
            return defaultValue;
        }
        return defaultValue;
    }

    public void remove(String key) {
        getPreferences().edit().remove(key).apply();
    }

    public void clear() {
        getPreferences().edit().clear().apply();
    }
}
