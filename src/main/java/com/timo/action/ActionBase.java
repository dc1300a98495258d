package com.timo.action;

import android.content.Context;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * One action of the router. The type argument names the class the JSON "data" object is parsed
 * into, so each subclass must extend this class with a concrete argument, e.g.
 * {@code ActionBase<ChatData>}.
 */
public abstract class ActionBase<T> {

    /**
     * The parameters carry no nullness annotations, so Kotlin subclasses may declare them nullable
     * or not. {@code data} is {@code actionBean.getData()}, null when the JSON has no "data".
     */
    public abstract void execute(Context context, ActionBean<T> actionBean, T data);

    /**
     * The type argument this subclass gives to ActionBase; Object when it cannot be read.
     */
    public Type getDataType() {
        Class<?> cls = getClass();
        // Walks up to the direct subclass of ActionBase, where the argument is named.
        while (cls.getSuperclass() != null && cls.getSuperclass() != ActionBase.class) {
            cls = cls.getSuperclass();
        }
        Type superclass = cls.getGenericSuperclass();
        if (superclass instanceof ParameterizedType) {
            return ((ParameterizedType) superclass).getActualTypeArguments()[0];
        }
        return Object.class;
    }
}
