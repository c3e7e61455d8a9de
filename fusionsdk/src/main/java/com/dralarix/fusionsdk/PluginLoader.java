/*
 * Loads an ad plugin jar through a DexClassLoader and calls static methods on its classes by
 * reflection, swallowing exceptions so plugin errors do not reach the caller. callPlugin goes
 * through invokeMethod, which calls ensureLoaded to build the loader on first use. Loading applies
 * any pending update jar, restores the bundled asset if the running jar is missing or empty, and
 * checks the plugin's version against the SDK version. The loader, ready flag and retry counter
 * are static state shared by all callers.
 */
package com.dralarix.fusionsdk;

import android.content.Context;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;

/**
 * 加载插件jar并通过反射调用插件方法
 */
public class PluginLoader {

    /**
     * Null until a load passes the version check, and reset to null when it fails, so ensureLoaded
     * tries again on the next call.
     */
    public static DexClassLoader pluginLoader;

    /**
     * Set only by callPlugin after a call ran with a loader present; once true, calls skip
     * DirectInvoker.
     */
    public static boolean pluginReady;

    /**
     * Counts failed version checks; loadPlugin stops retrying once this reaches three.
     */
    public static int loadRetries = 0;


    public static synchronized void callPlugin(Context context, String pluginClass, String methodName, Class[] argClasses, Object... args) {
        try {
            if (pluginReady) {
                //plugin is ready, use it as expected
                invokeMethod(context, pluginClass, methodName, argClasses, args);
                AdCore.notifyPluginReady();
                return;
            }
            // When DirectInvoker reports it handled the call, the plugin is not loaded here at
            // all.
            if (DirectInvoker.tryInvoke(context, pluginClass, methodName, argClasses, args)) {
                return;
            }
            invokeMethod(context, pluginClass, methodName, argClasses, args);
            // pluginLoader is still null if loading failed, which leaves pluginReady false so the
            // next call tries DirectInvoker first again.
            pluginReady = pluginLoader != null;
        } catch (Exception e) {
            //ignore plugin error
        }
    }

    public static synchronized void invokeMethod(Context context, String pluginClass, String methodName, Class[] argClasses, Object... args) {
        try {
            ensureLoaded(context);
            if (pluginLoader != null) {
                Class<?> loadClass = pluginLoader.loadClass(pluginClass);
                Method loadMethod = loadClass.getDeclaredMethod(methodName, argClasses);
                // The null receiver means the target must be static; args must match argClasses,
                // otherwise the call fails silently.
                loadMethod.invoke(null, args);
            }
        } catch (Exception e) {
            //ignore plugin error
        }
    }

    public static void loadPlugin(Context context) {
        File installFile = null;
        try {
            installFile = getRunningJarFile(context);
            String path = installFile.getAbsolutePath();
            // The path was taken before this copy but names the same file, so the loader below
            // opens the restored jar.
            if (!installFile.exists() || installFile.length() == 0) {
                try (InputStream inputStream = context.getAssets().open("fusv1.jar");
                     FileOutputStream fos = new FileOutputStream(installFile)) {
                    byte[] buffer = new byte[1024];
                    int byteCount = 0;
                    while ((byteCount = inputStream.read(buffer)) != -1) {
                        fos.write(buffer, 0, byteCount);
                    }
                } catch (Exception ignored) {
                }
            }
            // The files directory receives the optimized dex, and the app class loader is the
            // parent, so plugin classes can resolve SDK and framework classes.
            pluginLoader = new DexClassLoader(path, context.getFilesDir().getAbsolutePath(), null, context.getClassLoader());
            int pluginVer = -1;
            try {
                Class<?> clazz = pluginLoader.loadClass("com.dralarix.plugin.FusionAdFactory");
                Method method = clazz.getDeclaredMethod("getPluginVer");
                pluginVer = (int) method.invoke(null);
            } catch (Exception e) {
                //ignore plugin error
            }
            // -1 means the plugin could not report a version; for example, pluginVer 5 against SDK
            // version 6 falls to the else branch.
            if (pluginVer != -1 && pluginVer >= FusionAdSDK.getSdkVersion()) {
                //plugin version is recent enough, let it check for updates
                Class<?> clazz = pluginLoader.loadClass("com.dralarix.plugin.FusionAdFactory");
                Method method = clazz.getDeclaredMethod("checkUpdate", Context.class);
                method.invoke(null, context);
            } else {
                //plugin loading failed
                //delete plugin if it exists
                if (installFile.exists()) {
                    installFile.delete();
                }
                pluginLoader = null;
                loadRetries++;
                // Starting from 0, failures count 1, 2, 3, so three loads are tried, and each
                // retry re-copies the asset because the jar was deleted.
                if (loadRetries < 3) {
                    loadPlugin(context);
                }
            }
        } catch (Exception e) {
            //ignore plugin error
        }
    }

    public static File getCacheDir(Context context) {
        File rootFile = new File(context.getFilesDir(),"_fusion_cache_dir_");
        if(!rootFile.exists()){
            rootFile.mkdirs();
        }
        return rootFile;
    }

    public static File getRunningJarFile(Context context) {
        return new File(getCacheDir(context), "funsionRunning.jar");
    }

    public static void applyUpdate(Context context) {
        try {
            File updateFile = new File(getCacheDir(context), "funsionUpdate.jar");
            if (updateFile.exists() && updateFile.length() > 0) {
                //copy it to running file
                File install = getRunningJarFile(context);
                try (FileInputStream fis = new FileInputStream(updateFile);
                     FileOutputStream fos = new FileOutputStream(install)) {
                    byte[] buffer = new byte[1024];
                    int byteCount = 0;
                    while ((byteCount = fis.read(buffer)) != -1) {
                        fos.write(buffer, 0, byteCount);
                    }
                } catch (IOException ignored) {
                }
                // The update file is removed after the copy attempt even if copying raised an
                // IOException.
                updateFile.delete();
            }
        } catch (Exception e) {
            //ignore plugin error
        }
    }

    /*
     * 异常不能扩散到sdk
     */
    public static synchronized void ensureLoaded(Context context) {
        try {
            if (pluginLoader == null) {
                // The static synchronized method and this block both lock PluginLoader.class, so
                // the inner check runs under the same monitor.
                synchronized (PluginLoader.class) {
                    if (pluginLoader == null) {
                        // Applying the update first lets a pending jar replace the running one
                        // before the loader opens it.
                        applyUpdate(context);
                        loadPlugin(context);
                    }
                }
            }
        } catch (Exception e) {
            //ignore plugin error
        }
    }
}
