/*
 * Fills objects from org.json by reflection. fromJsonObject creates the instance, then walks its
 * declared fields and matches each one by name to a JSON key. For a nested object it recurses; for
 * an array it calls fromJsonArray, which calls fromJsonObject again for each element. The parent
 * argument carries an enclosing instance down, so that inner classes declared inside a response
 * class can be built. Reflection and parse failures are thrown to the caller, not caught.
 */
package com.branoro.msmartsdk.access.common;

import com.branoro.msmartsdk.common.utils.LogUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reflection-based mapper from org.json objects to plain classes with a no-arg or inner-class
 * constructor.
 */
public class JsonParser {

  /**
   * 对象
   */
  public static <T> T fromJsonObject(JSONObject jsonObject, Class<T> classT, T parent) throws Exception {
    T t = null;
    // A '$' in the binary name marks a nested class; the text before the last '$' names its
    // enclosing class.
    int innerClassFlag = classT.getName().lastIndexOf("$");
    if (innerClassFlag != -1) {// inner class
      Constructor[] constructors = classT.getDeclaredConstructors();
      // Takes the first declared constructor; for a non-static inner class it receives the
      // enclosing instance.
      Constructor constructor = constructors[0];
      constructor.setAccessible(true);
      // For FamilyListResponse$FamilyItem, tName becomes
      // com.branoro.msmartsdk.access.cloud.response.device.FamilyListResponse.
      String tName = classT.getName().substring(0, innerClassFlag);
      Object osTP;
      // Reuses parent as the enclosing instance when its class matches; otherwise builds a fresh
      // enclosing object with its no-arg constructor.
      if (parent == null || !parent.getClass().getName().equals(tName)) {
        // Class.forName and newInstance need the enclosing class to have an accessible no-arg
        // constructor; otherwise the exception leaves this method.
        Class classTP = Class.forName(tName);
        Object objTP = classTP.newInstance();
        osTP = objTP;
      } else {
        osTP = parent;
      }
      t = (T) constructor.newInstance(osTP);
    } else {
      // A top-level class needs an accessible no-arg constructor.
      t = classT.newInstance();
    }
    // Only fields declared on this class are filled; missing keys leave defaults, and extra keys
    // are ignored.
    Field[] fields = classT.getDeclaredFields();

    for (int j = 0, fieldsLength = fields.length; j < fieldsLength; j++) {
      Field field = fields[j];
      String fieldName = field.getName();
      Class<?> classType = field.getType();
      Type fieldType = field.getGenericType();
      // Stays null for fields that are not generic, so a JSON array maps only onto a field with
      // exactly one type argument, such as List<FamilyItem>.
      Class listGenericType = null;
      // Records the single type argument of a generic field such as List<X> to build array
      // elements.
      if (fieldType instanceof ParameterizedType) {
        ParameterizedType pt = (ParameterizedType) fieldType;
        Type[] types = pt.getActualTypeArguments();
        if (types != null && types.length == 1) {
          // The cast throws ClassCastException when the type argument is not a plain class, for
          // example a wildcard or a nested List<X>.
          listGenericType = (Class<?>) types[0];
        }
      }
      // Keys must match field names exactly, including case, so the key "familyId" does not fill a
      // field named familyID.
      if (jsonObject.has(fieldName)) {
        Object object = null;

        // The value kind is chosen from its parsed JSON type: an object or an array.
        String value = jsonObject.get(fieldName).toString();

        // A nested object is built as the field's declared class, so that class must be concrete
        // and constructible.
        if (jsonObject.get(fieldName) instanceof JSONObject) {
          // Passes t as parent so nested inner-class objects attach to this instance.
          object = fromJsonObject(jsonObject.getJSONObject(fieldName), (Class<Object>) classType, t);
        } else if (jsonObject.get(fieldName) instanceof JSONArray) {
          // The elements arrive in an ArrayList, so the field must accept a List. An empty array
          // leaves the field at its default, because fromJsonArray returns null for it and nothing
          // is set.
          object = fromJsonArray(jsonObject.getJSONArray(fieldName), (Class<Object>) listGenericType, t);
        } else if (classType == String.class) {
          // A JSON null reaches a String field as the text "null".
          object = value;
        } else if (classType == int.class || classType == Integer.class) {
          // Malformed numbers throw NumberFormatException out of this method.
          object = Integer.parseInt(value);
        } else if (classType == float.class || classType == Float.class) {
          // value is the text form of the JSON value, so both the number 1.5 and the quoted string
          // "1.5" parse to 1.5f.
          object = Float.parseFloat(value);
        } else if (classType == double.class || classType == Double.class) {
          object = Double.parseDouble(value);
        } else if (classType == boolean.class || classType == Boolean.class) {
          // parseBoolean gives true only for "true", in any case; "1" or "yes" become false
          // instead of throwing.
          object = Boolean.parseBoolean(value);
        } else if (classType == long.class || classType == Long.class) {
          // A value such as 12.0 throws here, because parseLong accepts no decimal point.
          object = Long.parseLong(value);
        } else if (classType == BigDecimal.class) {
          object = new BigDecimal(value);
        } else if (classType == BigInteger.class) {
          object = new BigInteger(value);
        } else {
          // Unsupported field types are only logged, and the field keeps its default.
          LogUtils.logWithTag("JsonParse", "no support classType : " + classType);
        }
        // Skipping null avoids writing null into a primitive field, which field.set would reject,
        // and leaves fields of unsupported types untouched.
        if (object != null) {
          field.setAccessible(true);
          field.set(t, object);
        }
      }
    }

    return t;
  }

  /**
   * 对象清单
   */
  public static <T> List<T> fromJsonArray(JSONArray jsonArray, Class<T> classT, T parent) throws Exception {
    List<T> results = null;
    // A null or empty array yields null, not an empty list.
    if (jsonArray != null && jsonArray.length() > 0) {
      results = new ArrayList<>();
      // Every element gets the same parent. When called from fromJsonObject, that parent is the
      // object that holds the list, which is the enclosing instance the elements need.
      for (int i = 0, length = jsonArray.length(); i < length; i++) {
        JSONObject jsonObject = jsonArray.getJSONObject(i);
        // Every element must be a JSON object; any other element throws.
        T t = fromJsonObject(jsonObject, classT, parent);
        if (t != null) {
          results.add(t);
        }
      }
    }
    return results;
  }
}
