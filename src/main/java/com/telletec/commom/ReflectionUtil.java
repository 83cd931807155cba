/*
 * Calls methods and reads or writes fields by name through reflection, on a given object, on a new
 * instance of a named class, or statically. The invoke methods resolve a Method with getMethod,
 * which finds only public methods, inherited ones included, either from explicit parameter classes
 * or from the runtime classes of the arguments. Every failure, from a missing class or method to
 * an exception thrown by the target, is printed and turned into null, so null also stands for a
 * method that returned null or void. The field helpers walk declared fields up the superclass
 * chain.
 */
package com.telletec.commom;

import android.text.TextUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 反射
 */
public class ReflectionUtil {

    /**
     * 调用方法
     *
     * @param objectCover 原对象
     * @param methodName  方法名
     * @param objects     对应的变量
     * @return 方法返回
     */
    public static Object invokeMethod(Object objectCover, String methodName, Object[] objects) {
        if (objectCover == null || TextUtils.isEmpty(methodName)) {
            return null;
        }
        Class<?> clz = objectCover.getClass();

        try {
            // argsClass stays null when objects is null, which getMethod treats as a lookup with
            // no parameters.
            Class[] argsClass = null;
            if (objects != null) {
                argsClass = new Class[objects.length];
                for (int i = 0, j = objects.length; i < j; i++) {
                    // Lookup uses each argument's exact runtime class, so passing 5 searches for
                    // an Integer parameter and a method declared with int, an interface or a
                    // supertype is not found. A null element throws here and the call returns
                    // null.
                    argsClass[i] = objects[i].getClass();
                }
            }

            Method method = clz.getMethod(methodName, argsClass);
            method.setAccessible(true);
            return method.invoke(objectCover, objects);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * 调用方法
     * @param className   类名
     * @param methodName  方法名
     * @param args        参数
     * @return 方法返回
     */
    public static Object invokeMethod(String className, String methodName, Object... args) {
        if (TextUtils.isEmpty(className) || TextUtils.isEmpty(methodName)) {
            return null;
        }
        try {
            Class<?> clz = Class.forName(className);
            Class[] argsClass = null;
            if (args != null) {
                argsClass = new Class[args.length];
                for (int i = 0, j = args.length; i < j; i++) {
                    argsClass[i] = args[i].getClass();
                }
            }
            Method method = clz.getMethod(methodName, argsClass);
            method.setAccessible(true);
            // The receiver is a new object from clz.newInstance(), so the class needs an
            // accessible no-argument constructor, and state does not carry over between calls.
            return method.invoke(clz.newInstance(), args);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 调用方法
     * @param className    类名
     * @param methodName   方法名
     * @param classes      变量类型
     * @param args         变量
     * @return 方法返回
     */
    public static Object invokeMethod(String className, String methodName, Class[] classes, Object... args) {
        if (TextUtils.isEmpty(className) || TextUtils.isEmpty(methodName)) {
            return null;
        }
        try {
            Class<?> clz = Class.forName(className);
            // Caller-supplied classes skip the runtime-class matching of the other overloads, so
            // primitive parameters can be named as int.class; classes and args must agree in count
            // and type.
            Method method = clz.getMethod(methodName, classes);
            method.setAccessible(true);
            return method.invoke(clz.newInstance(), args);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 调用静态方法
     * @param className    类名
     * @param methodName   方法名
     * @param args         变量
     * @return 方法返回
     */
    public static Object invokeStaticMethod(String className, String methodName, Object[] args) {
        if (TextUtils.isEmpty(className) || TextUtils.isEmpty(methodName)) {
            return null;
        }
        try {
            Class<?> clz = Class.forName(className);
            Class[] argsClass = null;
            if (args != null) {
                argsClass = new Class[args.length];
                for (int i = 0, j = args.length; i < j; i++) {
                    argsClass[i] = args[i].getClass();
                }
            }
            Method method = clz.getMethod(methodName, argsClass);
            method.setAccessible(true);
            // A null receiver works only for static methods; if the name resolves to an instance
            // method, invoke throws and the call returns null.
            return method.invoke(null, args);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 调用静态方法
     * @param className    类名
     * @param methodName   方法名
     * @param classes      变量类型
     * @param args         变量
     * @return 方法返回
     */
    public static Object invokeStaticMethod(String className, String methodName, Class[] classes, Object[] args) {
        if (TextUtils.isEmpty(className) || TextUtils.isEmpty(methodName)) {
            return null;
        }
        try {
            Class<?> clz = Class.forName(className);
            // Explicit parameter classes, as in the instance overload, for static methods with
            // primitive or supertype parameters.
            Method method = clz.getMethod(methodName, classes);
            method.setAccessible(true);
            return method.invoke(null, args);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取变量值
     * @param objectCover 原对象
     * @param fieldName   字段名
     * @return 变量值
     */
    public static Object getFieldValue(Object objectCover, String fieldName) {
        if (objectCover == null || TextUtils.isEmpty(fieldName)) {
            return null;
        }
        Class<?> clz = objectCover.getClass();
        // 沿父类链查找字段
        while (clz != Object.class) {
            try {
                Field field = clz.getDeclaredField(fieldName);
                field.setAccessible(true);
                return field.get(objectCover);
            } catch (Exception e) {
                clz = clz.getSuperclass();
            }
        }
        return null;
    }

    /**
     * 设置变量值
     * @param objectCover 原对象
     * @param fieldName   字段名
     * @param value       字段值
     */
    public static void setFieldValue(Object objectCover, String fieldName, Object value) {
        if (objectCover == null || TextUtils.isEmpty(fieldName)) {
            return;
        }
        Class<?> clz = objectCover.getClass();
        // 沿父类链查找字段
        while (clz != Object.class) {
            try {
                Field field = clz.getDeclaredField(fieldName);
                field.setAccessible(true);
                // break ends the search at the first class that accepts the write; any exception,
                // including a value of the wrong type, moves on to the superclass, so a write no
                // class accepts is dropped without notice.
                field.set(objectCover, value);
                break;
            } catch (Exception e) {
                clz = clz.getSuperclass();
            }
        }
    }

}
