/*
 * Runs three native checks through synchronized static methods that load the sr library on first
 * use. Each public method loads the library if libraryLoaded is false, sets the flag, then returns
 * a native call on the Context: isSupported calls c, getStatus calls b and isReady calls a.
 * Because all three lock the class, the load and flag update never overlap.
 */
package com.garmin.util;

import android.content.Context;

public final class EnvironmentCheck {
    // Set once the native library has been loaded
    public static boolean libraryLoaded;

    public static synchronized boolean isSupported(Context context) {
        if (!libraryLoaded) {
            System.loadLibrary("sr");
            libraryLoaded = true;
        }
        return c(context);
    }

    public static synchronized int getStatus(Context context) {
        if (!libraryLoaded) {
            System.loadLibrary("sr");
            libraryLoaded = true;
        }
        return b(context);
    }

    public static synchronized boolean isReady(Context context) {
        if (!libraryLoaded) {
            System.loadLibrary("sr");
            libraryLoaded = true;
        }
        return a(context);
    }

    private static native boolean a(Context context);
    private static native int b(Context context);
    private static native boolean c(Context context);
}
