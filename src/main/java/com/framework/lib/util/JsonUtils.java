/*
 * Turns JSON from a Reader into an object of the given Type with one shared Gson instance. That
 * instance skips any field whose declared type is a Throwable or lies in the okhttp3 package, so
 * such fields are neither read nor written. Callers cast the returned Object.
 */
package com.framework.lib.util;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Reader;
import java.lang.reflect.Type;

/**
 * Gson解析；返回体里的异常与OkHttp对象只在客户端使用，不参与解析
 */
public final class JsonUtils {

    private static final Gson GSON = new GsonBuilder()
            .setExclusionStrategies(new ExclusionStrategy() {
                @Override
                public boolean shouldSkipField(FieldAttributes f) {
                    Class<?> type = f.getDeclaredClass();
                    // The test uses the field's declared type, so a field declared as Object that
                    // holds such a value is still handled.
                    return Throwable.class.isAssignableFrom(type) || type.getName().startsWith("okhttp3.");
                }

                @Override
                public boolean shouldSkipClass(Class<?> clazz) {
                    return false;
                }
            })
            .create();

    private JsonUtils() {
    }

    public static Object fromJson(Reader reader, Type type) {
        return GSON.fromJson(reader, type);
    }
}
