/*
 * Starts named background looper threads and asks a Handler, through a cached reflective lookup,
 * whether a Runnable is queued.
 */
package com.evnoto.fortune_app.app.utils;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.support.annotation.NonNull;

import java.lang.reflect.Method;

/** Handler Util
 *
 */
public class HandlerUtil {

    private HandlerUtil() {
    }

    public static Looper createAsyncLooper(@NonNull String name) {
        HandlerThread thread = new HandlerThread(name);
        thread.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                LogUtil.log(t.getName(), e);
            }
        });
        // getLooper blocks until the started thread has prepared its Looper and returns null if
        // the thread is not alive, so start must come first.
        thread.start();
        return thread.getLooper();
    }

    /**
     * Filled on the first lookup and reused afterwards; access is not synchronized.
     */
    private static Method hasCallbacks;

    public static boolean hasCallbacks(@NonNull Handler handler, @NonNull Runnable runnable) {
        try {
            if (hasCallbacks == null) {
                hasCallbacks = Handler.class.getMethod("hasCallbacks", Runnable.class);
                hasCallbacks.setAccessible(true);
            }
            // Any lookup or invoke failure is logged and reported as false.
            return (boolean) hasCallbacks.invoke(handler, runnable);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.log(e);
        }
        return false;
    }
}
