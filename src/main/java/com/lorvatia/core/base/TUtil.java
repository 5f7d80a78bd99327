package com.lorvatia.core.base;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Creates an object of a class's generic type argument, e.g. the presenter P of
 * "class X extends BaseActivity&lt;P&gt;".
 */
public class TUtil {

    /**
     * A new instance of the i-th type argument of the nearest parameterized superclass of o's
     * class, or null when there is none, it is not a concrete class, or it has no public no-arg
     * constructor.
     */
    @SuppressWarnings("unchecked")
    public static <T> T getT(Object o, int i) {
        Class<?> cls = o.getClass();
        while (cls != null && cls != Object.class) {
            Type type = cls.getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                Type[] args = ((ParameterizedType) type).getActualTypeArguments();
                if (i < args.length && args[i] instanceof Class) {
                    try {
                        return (T) ((Class<?>) args[i]).newInstance();
                    } catch (InstantiationException | IllegalAccessException | RuntimeException e) {
                        return null;
                    }
                }
                return null;
            }
            cls = cls.getSuperclass();
        }
        return null;
    }
}
