/*
 * Both lookup routes walk from the target's class up through its superclasses and read declared
 * methods of any visibility. The found method is made accessible and invoked, with a null receiver
 * when the target is a Class. The Object... form matches on argument values, while the array form
 * matches on exact parameter types. A null result cannot distinguish a void or null-returning
 * method from a failed call.
 */
package com.samsung.android.app.watchmanager.plugin.sdllibrary.reflectwrapper;

import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Calls framework members by name. A Class target means a static member of that class. Failures
 * are logged and give null, except in the callMethodThrowsException variants, which report a
 * missing method as NoSuchMethodException.
 */
public class ReflectUtil {
    private static final String TAG = "SDL/ReflectUtil";

    /**
     * Passing a Class[] followed by an Object[] selects the explicit-types overload instead,
     * because Java prefers a non-varargs match during overload resolution.
     */
    public static Object callMethod(Object target, String methodName, Object... args) {
        try {
            return callMethodThrowsException(target, methodName, args);
        } catch (NoSuchMethodException e) {
            Log.d(TAG, "callMethod: " + e);
            return null;
        }
    }

    /**
     * parameterTypes must equal the declared types exactly, since getDeclaredMethod does no boxing
     * or widening: use int.class, not Integer.class, for an int parameter.
     */
    public static Object callMethod(Object target, String methodName, Class<?>[] parameterTypes, Object[] args) {
        try {
            return callMethodThrowsException(target, methodName, parameterTypes, args);
        } catch (NoSuchMethodException e) {
            Log.d(TAG, "callMethod: " + e);
            return null;
        }
    }

    /**
     * Loads the named class and calls a one-argument static method on it; an unknown class name is
     * logged and gives null.
     */
    public static Object callMethod(String className, String methodName, Class<?> parameterType, Object arg) {
        try {
            return callMethodThrowsException(Class.forName(className), methodName,
                    new Class<?>[]{parameterType}, new Object[]{arg});
        } catch (ClassNotFoundException | NoSuchMethodException e) {
            Log.d(TAG, "callMethod: " + e);
            return null;
        }
    }

    public static Object callMethodThrowsException(Object target, String methodName, Object... args)
            throws NoSuchMethodException {
        // A null args array, as from passing (Object[]) null, becomes an empty one, so a method
        // with no parameters can match.
        if (args == null) {
            args = new Object[0];
        }
        // target must not be null. Because a Class target is searched as itself, a method of
        // java.lang.Class cannot be reached through it unless the target class also declares that
        // method.
        Class<?> cls = target instanceof Class ? (Class<?>) target : target.getClass();
        return invoke(target, findMethod(cls, methodName, args), args);
    }

    public static Object callMethodThrowsException(Object target, String methodName, Class<?>[] parameterTypes,
                                                   Object[] args) throws NoSuchMethodException {
        Class<?> cls = target instanceof Class ? (Class<?>) target : target.getClass();
        Method method = findMethod(cls, methodName, parameterTypes);
        return invoke(target, method, args);
    }

    private static Object invoke(Object target, Method method, Object[] args) {
        try {
            // setAccessible allows the private and hidden methods returned by getDeclaredMethods
            // to be called.
            method.setAccessible(true);
            // An exception thrown by the method itself arrives wrapped in an
            // InvocationTargetException and is only logged, not rethrown.
            return method.invoke(target instanceof Class ? null : target, args);
        } catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException | SecurityException e) {
            Log.d(TAG, "invoke " + method.getName() + ": " + e);
            return null;
        }
    }

    private static Method findMethod(Class<?> cls, String methodName, Class<?>[] parameterTypes)
            throws NoSuchMethodException {
        // Only the superclass chain is searched, so private superclass methods are found but
        // methods declared only on interfaces are not.
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            try {
                return c.getDeclaredMethod(methodName, parameterTypes);
            } catch (NoSuchMethodException e) {
                // look in the superclass
            }
        }
        // The message names the starting class, even when the search has gone through its
        // superclasses.
        throw new NoSuchMethodException(cls.getName() + "." + methodName);
    }

    private static Method findMethod(Class<?> cls, String methodName, Object[] args) throws NoSuchMethodException {
        // The first method matching by name and arguments wins. Since getDeclaredMethods returns
        // methods in no fixed order, two overloads that both accept the arguments may resolve
        // either way.
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                if (method.getName().equals(methodName) && accepts(method.getParameterTypes(), args)) {
                    return method;
                }
            }
        }
        throw new NoSuchMethodException(cls.getName() + "." + methodName);
    }

    private static boolean accepts(Class<?>[] types, Object[] args) {
        // The arity must match exactly, so a varargs method needs its array passed as a single
        // argument.
        if (types.length != args.length) {
            return false;
        }
        for (int i = 0; i < types.length; i++) {
            // null fits any reference parameter but no primitive one, because null cannot be
            // unboxed.
            if (args[i] == null) {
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
        // Only void.class is left at this point, and void never occurs as a parameter type.
        return Void.class;
    }
}
