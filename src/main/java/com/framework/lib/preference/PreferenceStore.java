/*
 * Base for key-value stores whose subclasses pick a file name, whether data persists and whether
 * the store is active at all. Every call decides afresh: when AppInitializer supplies a context
 * and isPersistent is true it goes to the named SharedPreferences, otherwise to a map held by this
 * instance. Strings are the stored unit; putObject and getObject layer Java serialization and
 * Base64 over putString and getString. String reads and writes lock the instance.
 */
package com.framework.lib.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.framework.lib.application.AppInitializer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 键值存储：isPersistent为true时写入以getPreferenceName命名的SharedPreferences，否则只保存在内存；
 * isEnabled为false时不读不写。对象以Java序列化后的Base64文本保存。
 */
public abstract class PreferenceStore {

    /**
     * Used only while preferences() returns null, so values written here are not seen once
     * persistence becomes available, and the other way round.
     */
    private final Map<String, String> memory = new HashMap<>();

    protected abstract String getPreferenceName();

    protected abstract boolean isPersistent();

    protected abstract boolean isEnabled();

    private SharedPreferences preferences() {
        Context context = AppInitializer.getContext();
        // A null context from AppInitializer also selects the map.
        if (context == null || !isPersistent()) {
            return null;
        }
        return context.getSharedPreferences(getPreferenceName(), Context.MODE_PRIVATE);
    }

    protected synchronized String[] getKeys() {
        if (!isEnabled()) {
            // A disabled store returns null rather than an empty array.
            return null;
        }
        SharedPreferences sp = preferences();
        // Persistent keys include entries of every type in the file, not only strings.
        return (sp == null ? memory : sp.getAll()).keySet().toArray(new String[0]);
    }

    protected synchronized String getString(String key) {
        if (!isEnabled()) {
            return null;
        }
        SharedPreferences sp = preferences();
        return sp == null ? memory.get(key) : sp.getString(key, null);
    }

    protected synchronized void putString(String key, String value) {
        if (!isEnabled()) {
            return;
        }
        SharedPreferences sp = preferences();
        if (sp == null) {
            memory.put(key, value);
        } else {
            // apply writes to disk in the background; a read right after still sees the value
            // because SharedPreferences updates its in-memory copy first.
            sp.edit().putString(key, value).apply();
        }
    }

    protected void putObject(String key, Serializable value) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            // Everything reachable from the value must be Serializable; on any failure the trace
            // is printed, nothing is written and any old value under the key stays.
            out.writeObject(value);
            out.close();
            // NO_WRAP keeps the text on one line; getObject decodes with the same flag.
            putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Null when nothing is stored under the key or the stored text cannot be read back.
     */
    protected Object getObject(String key) {
        String text = getString(key);
        if (text == null) {
            return null;
        }
        try {
            // Undoes putObject in reverse order: Base64 text to bytes, then bytes to an object.
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.NO_WRAP)));
            try {
                // The result is whatever class was stored, so callers cast it themselves.
                return in.readObject();
            } finally {
                in.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    protected synchronized void clear() {
        // Unlike the other methods this ignores isEnabled: the map is always emptied, and the file
        // too when preferences() returns one.
        memory.clear();
        SharedPreferences sp = preferences();
        if (sp != null) {
            sp.edit().clear().apply();
        }
    }
}
