/*
 * Builds java.lang.reflect.Type values for nested generic types at runtime. Each builder holds one
 * raw class and the type arguments collected so far; beginSubType returns a child builder, and the
 * child's endSubType builds it, adds the result to the parent's arguments and hands back the
 * parent. Calls must therefore pair up, and build is called on the outermost builder once every
 * child is ended. For example
 * newInstance(IResponse.class).beginSubType(List.class).addTypeParam(T).endSubType().build() gives
 * IResponse<List<T>>.
 */
package com.framework.lib.net.reflect;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 构建泛型类型，如 IResponse&lt;List&lt;T&gt;&gt;：beginSubType开始一个嵌套的参数化类型，endSubType结束它
 */
public class TypeBuilder {
    private final TypeBuilder parent;
    private final Class raw;
    private final List<Type> args = new ArrayList<>();

    private TypeBuilder(Class raw, TypeBuilder parent) {
        this.raw = raw;
        this.parent = parent;
    }

    public static TypeBuilder newInstance(Class raw) {
        return new TypeBuilder(raw, null);
    }

    public TypeBuilder beginSubType(Class raw) {
        return new TypeBuilder(raw, this);
    }

    public TypeBuilder addTypeParam(Type type) {
        args.add(type);
        return this;
    }

    public TypeBuilder endSubType() {
        // Only builders created by beginSubType have a parent, so ending the root builder is an
        // unbalanced call.
        if (parent == null) {
            throw new IllegalStateException("endSubType without beginSubType");
        }
        parent.addTypeParam(build());
        return parent;
    }

    public Type build() {
        // A builder with no arguments yields the bare class, so a sub type that never got a
        // parameter is added as plain List rather than an empty parameterized type.
        if (args.isEmpty()) {
            return raw;
        }
        return new ParameterizedTypeImpl(raw, args.toArray(new Type[0]));
    }

    private static class ParameterizedTypeImpl implements ParameterizedType {
        private final Class raw;
        private final Type[] args;

        ParameterizedTypeImpl(Class raw, Type[] args) {
            this.raw = raw;
            this.args = args;
        }

        @Override
        public Type[] getActualTypeArguments() {
            // Returns a copy so callers cannot change the stored arguments.
            return args.clone();
        }

        @Override
        public Type getRawType() {
            return raw;
        }

        @Override
        public Type getOwnerType() {
            // No owner type is reported, so built types behave as top-level classes.
            return null;
        }

        @Override
        public String toString() {
            // Prints the raw name followed by the arguments in brackets, e.g. java.util.List[class
            // java.lang.String].
            return raw.getName() + Arrays.toString(args);
        }
    }
}
