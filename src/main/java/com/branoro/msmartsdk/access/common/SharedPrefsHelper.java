/*
 * Reads and writes single values in the private "slk_shared_data" preferences file, choosing the
 * typed accessor from the runtime type of the value or default.
 */
package com.branoro.msmartsdk.access.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class SharedPrefsHelper {

    /**
     * An empty key does nothing; a null or unsupported value type still applies an editor with no
     * change.
     */
    public static void put(Context context, String key, Object val){
        if (!TextUtils.isEmpty(key)){
            SharedPreferences.Editor editor = context.getSharedPreferences("slk_shared_data", Context.MODE_PRIVATE).edit();
            if (val instanceof String){
                editor.putString(key, (String) val);
            } else if(val instanceof Integer){
                editor.putInt(key, (Integer) val);
            } else if(val instanceof Boolean){
                editor.putBoolean(key, (Boolean) val);
            } else if(val instanceof Float){
                editor.putFloat(key, (Float) val);
            } else if(val instanceof Long){
                editor.putLong(key, (Long) val);
            }
            // apply updates memory at once and writes to disk in the background.
            editor.apply();
        }
    }

    /**
     * The default's type selects the getter, so a stored value of another type makes
     * SharedPreferences throw ClassCastException; a null or unsupported default is returned
     * without reading.
     */
    public static Object get(Context context, String key, Object defaultVal){
        if (!TextUtils.isEmpty(key)){
            SharedPreferences preferences = context.getSharedPreferences("slk_shared_data", Context.MODE_PRIVATE);
            if (defaultVal instanceof String){
                return preferences.getString(key, (String) defaultVal);
            } else if(defaultVal instanceof Integer){
                return preferences.getInt(key, (Integer) defaultVal);
            } else if(defaultVal instanceof Boolean){
                return preferences.getBoolean(key, (Boolean) defaultVal);
            } else if(defaultVal instanceof Float){
                return preferences.getFloat(key, (Float) defaultVal);
            } else if(defaultVal instanceof Long){
                return preferences.getLong(key, (Long) defaultVal);
            }
            return defaultVal;
        } else {
            return defaultVal;
        }
    }
}
