/*
 * Makes a deep copy of a list by serializing it into an in-memory byte array and deserializing it
 * back, so the elements in the copy are rebuilt from bytes rather than shared with the source.
 */
package com.framework.template.serialize;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;

/**
 * list深度复制工具类
 */

public class DeepCopyUtil {
    public static <T> List<T> deepCopy(List<T> src) throws IOException, ClassNotFoundException {
        ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(byteOut);
        // The list and every object it reaches must be Serializable, or writeObject throws
        // NotSerializableException, which is an IOException.
        out.writeObject(src);

        ByteArrayInputStream byteIn = new ByteArrayInputStream(byteOut.toByteArray());
        ObjectInputStream in = new ObjectInputStream(byteIn);

        return (List<T>) in.readObject();
    }
}
