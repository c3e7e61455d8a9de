/*
 * Looks up the plugin class through this class's own loader, initializing it, and calls the named
 * method statically with the given types and arguments. Returns false only when the class is not
 * found; once it is found, the result is true even if the method is missing or throws.
 */
package com.dralarix.fusionsdk;

import android.content.Context;

import java.lang.reflect.Method;

// 插件直接打包进app时，不经dex加载而直接调用
public class DirectInvoker {

    public static boolean tryInvoke(Context context, String pluginClass, String methodName, Class[] argClasses, Object... args) {
        Class<?> clazz;
        try {
            clazz = Class.forName(pluginClass, true, DirectInvoker.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            return false;
        }
        try {
            Method method = clazz.getDeclaredMethod(methodName, argClasses);
            method.invoke(null, args);
        } catch (Exception e) {
            //ignore plugin error
        }
        return true;
    }
}
