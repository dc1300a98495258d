package com.Timo.android.ui.utils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Captures a generic type at run time: a subclass, usually anonymous, names the type argument,
 * e.g. {@code new TypeToken<List<String>>() {}.getType()} gives {@code List<String>}.
 */
public abstract class TypeToken<T> {

    private final Type type;

    protected TypeToken() {
        Type superclass = getClass().getGenericSuperclass();
        // A raw subclass ("extends TypeToken" without an argument) carries no type to capture.
        if (!(superclass instanceof ParameterizedType)) {
            throw new IllegalStateException("TypeToken must be created with a type argument");
        }
        type = ((ParameterizedType) superclass).getActualTypeArguments()[0];
    }

    public Type getType() {
        return type;
    }
}
