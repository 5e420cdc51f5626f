/*
 * Fills plain Java objects from org.json trees by reflection, matching each declared field name to
 * a JSON key. parseObject creates the instance, then for each field either recurses into
 * parseObject for a nested object, calls parseArray for an array, or converts a scalar by the
 * field's type. parseArray in turn calls parseObject for each element. The object being filled is
 * passed down as parent, so that a nested non-static inner class can be built with it as its
 * enclosing instance.
 */
package com.branoro.msmartsdk.b2blibs.common.parser;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import com.branoro.msmartsdk.common.utils.LogUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonParser {

    /**
     * Top-level and static classes need an accessible no-argument constructor, because newInstance
     * is used. Only fields declared by classType itself are read, so inherited fields stay
     * unfilled, and keys absent from root leave fields at their constructed defaults.
     */
    public static <T> T parseObject(JSONObject root, Class<T> classType, T parent) throws Exception {

        T resObject;

        String className = classType.getName();
        int i = className.lastIndexOf("$");
        // A "$" marks a nested class; a non-static one's first declared constructor gets the enclosing instance,
        // which is parent when parent's class matches, otherwise a new enclosing instance made
        // with its no-argument constructor.
        if (i != -1 && !Modifier.isStatic(classType.getModifiers())) {
            // inner class: its constructor takes the enclosing instance
            Constructor<?> constructor = classType.getDeclaredConstructors()[0];
            constructor.setAccessible(true);
            // For a class named a.B$C this yields a.B; with several "$" the split is at the last
            // one, so a.B$C$D gives a.B$C.
            String enclosingClassName = className.substring(0, i);
            resObject = (T) constructor
                    .newInstance((parent != null && (parent.getClass().getName().equals(enclosingClassName))) ? parent : Class.forName(enclosingClassName).newInstance());
        } else {
            resObject = classType.newInstance();
        }

        Field[] fields = classType.getDeclaredFields();
        for (Field field : fields) {

            String keyName = field.getName();

            Class fieldClassType = field.getType();                  //字段类型
            Type fieldGenericType = field.getGenericType();          //字段泛型

            Class fieldGenericClassType = null;

            // Only a single type argument is kept, so List<Item> gives Item, while a raw List or a
            // two-argument type leaves fieldGenericClassType null.
            if (fieldGenericType instanceof ParameterizedType) {
                Type[] classTypes = ((ParameterizedType) fieldGenericType).getActualTypeArguments();
                if (classTypes != null && classTypes.length == 1) {
                    fieldGenericClassType = (Class) classTypes[0];        //泛型类型
                }
            }

            Object value;

            if (root.has(keyName)) {

                String valueTxt = root.get(keyName).toString();

                // The branch is picked from the first character of the value's text, so {"id":1}
                // goes to parseObject and [...] goes to parseArray.
                if (valueTxt.startsWith("{")) {

                    //Object
                    value = parseObject(root.getJSONObject(keyName), fieldClassType, resObject);

                } else if (valueTxt.startsWith("[")) {

                    //Array
                    value = parseArray(root.getJSONArray(keyName), fieldGenericClassType, resObject);

                } else {

                    // Scalars are converted by field type; JSON null leaves value null,
                    // and Boolean.parseBoolean returns false for anything except "true" in any
                    // case.
                    value = null;

                    if (root.isNull(keyName)) {
                        value = null;
                    } else if (fieldClassType == String.class) {
                        value = valueTxt;
                    } else if (fieldClassType == int.class || fieldClassType == Integer.class) {
                        // Text such as "3.5" makes parseInt throw NumberFormatException, which
                        // propagates out of parseObject.
                        value = Integer.parseInt(valueTxt);
                    } else if (fieldClassType == float.class || fieldClassType == Float.class) {
                        value = Float.parseFloat(valueTxt);
                    } else if (fieldClassType == double.class || fieldClassType == Double.class) {
                        value = Double.parseDouble(valueTxt);
                    } else if (fieldClassType == boolean.class || fieldClassType == Boolean.class) {
                        value = Boolean.parseBoolean(valueTxt);
                    } else if (fieldClassType == long.class || fieldClassType == Long.class) {
                        value = Long.parseLong(valueTxt);
                    } else if (fieldClassType == BigDecimal.class) {
                        value = new BigDecimal(valueTxt);
                    } else if (fieldClassType == BigInteger.class) {
                        value = new BigInteger(valueTxt);
                    } else {
                        // Fields of other types keep their default, because value stays null.
                        LogUtils.d("JsonParse", "no support classType : " + fieldClassType);
                    }
                }

                // Null values are skipped, so a JSON null never overwrites a field's initial value
                // and a primitive field is never set to null.
                if (value != null) {
                    field.setAccessible(true);
                    field.set(resObject, value);
                }
            }
        }

        return resObject;
    }

    /**
     * Returns null rather than an empty list for a null or empty array; each element must be a
     * JSON object, or getJSONObject throws.
     */
    public static <T> List<T> parseArray(JSONArray jsonArray, Class<T> classType, T parent) throws Exception {

        List<T> list = null;
        if (jsonArray != null && jsonArray.length() > 0) {
            list = new ArrayList<T>();
            for (int i = 0; i < jsonArray.length(); i++) {
                // Every element shares the same parent, so inner-class items are bound to the
                // object that holds the list.
                T item = parseObject(jsonArray.getJSONObject(i), classType, parent);
                if (item != null) {
                    list.add(item);
                }
            }
        }

        return list;
    }
}
