/*
 * Finds classes, public static fields and methods by name, catching failures at each step and
 * returning null, so a missing member never throws out to the caller. callMethod matches on
 * argument values up the superclass chain, while the class-name form uses getMethod with one exact
 * parameter type.
 */
package com.samsung.android.app.watchmanager.plugin.selibrary;

import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Reaches sem-prefixed framework members by name. A Class target means a static member of that
 * class. A member or class that is not there is logged and gives null.
 */
public class ReflectUtil {
    private static final String TAG = "SE/ReflectUtil";

    /**
     * LinkageError is caught as well, so a class that exists but fails to link or initialise also
     * gives null.
     */
    public static Class<?> getClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException | LinkageError e) {
            Log.d(TAG, "getClass: " + e);
            return null;
        }
    }

    public static Object callField(Class<?> cls, String fieldName) {
        try {
            // getField finds only public fields, inherited ones included.
            Field field = cls.getField(fieldName);
            // get(null) reads a static value, and a primitive comes back boxed, such as an int
            // constant as an Integer.
            return field.get(null);
        } catch (NoSuchFieldException | IllegalAccessException | IllegalArgumentException e) {
            Log.d(TAG, "callField " + fieldName + ": " + e);
            return null;
        }
    }

    public static Object callMethod(Object target, String methodName, Object... args) {
        // A null args array becomes an empty one, so a method with no parameters can match.
        if (args == null) {
            args = new Object[0];
        }
        // target must not be null; a Class target makes the search cover that class's own methods.
        Class<?> cls = target instanceof Class ? (Class<?>) target : target.getClass();
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                if (method.getName().equals(methodName) && accepts(method.getParameterTypes(), args)) {
                    // The first declared method that fits is invoked at once; if that invocation
                    // fails, the method returns null instead of trying a later overload.
                    return invoke(target, method, args);
                }
            }
        }
        Log.d(TAG, "callMethod: no " + cls.getName() + "." + methodName);
        return null;
    }

    /**
     * getMethod sees only public methods and needs parameterType to be exact, such as int.class
     * rather than Integer.class for an int parameter.
     */
    public static Object callMethod(String className, String methodName, Class<?> parameterType, Object arg) {
        Class<?> cls = getClass(className);
        if (cls == null) {
            return null;
        }
        try {
            // The Class is passed as the target, so the method is called with a null receiver, as
            // a static call.
            return invoke(cls, cls.getMethod(methodName, parameterType), new Object[]{arg});
        } catch (NoSuchMethodException e) {
            Log.d(TAG, "callMethod: " + e);
            return null;
        }
    }

    private static Object invoke(Object target, Method method, Object[] args) {
        try {
            // setAccessible allows non-public methods found by getDeclaredMethods to be called.
            method.setAccessible(true);
            return method.invoke(target instanceof Class ? null : target, args);
        } catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException | SecurityException e) {
            Log.d(TAG, "invoke " + method.getName() + ": " + e);
            return null;
        }
    }

    private static boolean accepts(Class<?>[] types, Object[] args) {
        // The arity must match exactly; there is no varargs expansion.
        if (types.length != args.length) {
            return false;
        }
        for (int i = 0; i < types.length; i++) {
            if (args[i] == null) {
                // null fits reference parameters only, since it cannot be unboxed to a primitive.
                if (types[i].isPrimitive()) {
                    return false;
                }
            } else if (!box(types[i]).isInstance(args[i])) {
                return false;
            }
        }
        return true;
    }

    private static Class<?> box(Class<?> type) {
        if (!type.isPrimitive()) {
            return type;
        }
        if (type == int.class) return Integer.class;
        if (type == boolean.class) return Boolean.class;
        if (type == long.class) return Long.class;
        if (type == byte.class) return Byte.class;
        if (type == short.class) return Short.class;
        if (type == char.class) return Character.class;
        if (type == float.class) return Float.class;
        if (type == double.class) return Double.class;
        // Only void.class reaches this line, and it never occurs as a parameter type.
        return Void.class;
    }
}
