/*
 * Calls methods on a wrapped object through a text signature whose first comma-separated token is
 * the method name and whose remaining tokens are parameter types. The method is searched among the
 * declared methods of the object's class and then each superclass, made accessible, invoked, and
 * cached by signature. destroy drops the object, the class and the cache.
 */
package com.privitor.dotbrowser.utils;

import java.lang.reflect.Method;
import java.util.HashMap;

public class ReflectTool {

    private Object mObject = null;
    private Class<?> mClass = null;
    // 缓存所有找到的方法
    private HashMap<String, Method> mAllMethods = new HashMap<>();


    public ReflectTool(Object obj) {
        mObject = obj;
        if (obj != null) {
            mClass = obj.getClass();
        }
    }


    private Method findMethod(String signature, Class<?> endClass) {
        Class<?> cls = mClass;

        Method method = null;

        // Example: "setValue,I,S" gives the name setValue with parameter types int and String;
        // "reset" on its own gives no types and a no-argument lookup.
        Class<?>[] classes = splitParams(signature, true);

        String name = signature.split(",")[0];
        // 先上溯到指定的类再开始查找
        if (endClass != null) {
            // endClass must be the class itself or one of its superclasses; the only caller passes
            // null.
            while (!cls.equals(endClass)) {
                cls = cls.getSuperclass();
            }
        }

        // The search stops at the first class that declares a matching method, so a subclass
        // override wins over the superclass version.
        while (method == null && cls != null) {
            try {
                if (classes == null || classes.length <= 0) {
                    method = cls.getDeclaredMethod(name);
                } else {
                    method = cls.getDeclaredMethod(name, classes);
                }
                break;
            } catch (NoSuchMethodException noSE) {
                method = null;
            }
            cls = cls.getSuperclass();
        }

        return method;

    }

    private Class<?>[] splitParams(String signature, boolean isMethod) {
        if (signature == null) {
            return null;
        }

        String[] names = signature.split(",");
        int size = names.length;
        int pos = 0;

        Class<?>[] cs = null;
        if (isMethod == true) {
            cs = new Class<?>[size - 1];
        } else {
            cs = new Class<?>[size];
        }

        int index = 0;
        if (isMethod == true) {
            index = 1;
        }

        while (index < size) {
            String s = names[index];
            Class<?> cls = null;
            // Shorthand tokens are compared ignoring case, so "s" and "S" both mean String. Any
            // other token is loaded as a fully qualified class name through Class.forName.
            if (s.equals("int") || s.equalsIgnoreCase("I")) {
                cls = int.class;
            } else if (s.equals("boolean") || s.equalsIgnoreCase("Z")) {
                cls = boolean.class;
            } else if (s.equals("float") || s.equalsIgnoreCase("F")) {
                cls = float.class;
            } else if (s.equals("long") || s.equalsIgnoreCase("J")) {
                cls = long.class;
            } else if (s.equalsIgnoreCase("S")) {
                cls = String.class;
            } else if (s.equalsIgnoreCase("[I")) {
                cls = int[].class;
            } else if (s.equalsIgnoreCase("[B")) {
                cls = byte[].class;
            } else {
                try {
                    cls = Class.forName(s);
                } catch (ClassNotFoundException e) {

                }
            }

            // Names that cannot be loaded are skipped without an error.
            if (cls != null) {
                cs[pos] = cls;
                pos++;
            }

            index++;

        }

        return cs;

    }


    private Object reflectInvokeMethod(Object obj, String methodSignature, Object... args) {
        Object res = null;
        Method m = null;
        try {

            // The cache key is the full signature string, so "f,I" and "f,int" are looked up and
            // stored separately.
            if (mAllMethods.containsKey(methodSignature)) {
                m = mAllMethods.get(methodSignature);
            } else {
                //缓存中没有，从类层次中查找
                m = findMethod(methodSignature, null);
                // A failed lookup is cached as null too, so later calls with the same signature
                // skip the search and return null.
                mAllMethods.put(methodSignature, m);
            }

            if (m != null) {
                m.setAccessible(true);
                // Any exception, including one thrown by the invoked method, is swallowed. Null is
                // therefore returned alike for a failure, a void method and a null result.
                res = m.invoke(obj, args);
            }
        } catch (Exception e) {

        }
        return res;
    }


    private boolean onlyInvokeStaticMtd() {
        return mObject == null;
    }

    public Object reflectInvokeMethod(String methodSignature, Object... args) {
        // A tool built with a null object cannot invoke anything, and after destroy this check
        // throws as well.
        if (onlyInvokeStaticMtd()) {
            throw new IllegalArgumentException("Please Invoke reflectInvokeMethod(obj, mtd, param)");
        }

        return reflectInvokeMethod(mObject, methodSignature, args);

    }

    public void destroy() {
        mObject = null;
        mClass = null;

        if (mAllMethods != null) {
            mAllMethods.clear();
        }

        mAllMethods = null;
    }
}
