/*
 * Returns strings produced by native code, loading the sr library on the first call. Each
 * synchronized method checks and sets libraryLoaded under the class lock, so only the first caller
 * loads the library, then delegates to a native method with the Context: getFirstString to a,
 * getSecondString to b.
 */
package com.garmin.util;

import android.content.Context;

public final class StringRetriever {
    // Set once the native library has been loaded
    public static boolean libraryLoaded;

    public static synchronized String getFirstString(Context context) {
        if (!libraryLoaded) {
            System.loadLibrary("sr");
            libraryLoaded = true;
        }
        return a(context);
    }

    public static synchronized String getSecondString(Context context) {
        if (!libraryLoaded) {
            System.loadLibrary("sr");
            libraryLoaded = true;
        }
        return b(context);
    }

    /**
     * The index is passed to native c unchanged, with no range check in Java.
     */
    public static synchronized String getStringAt(Context context, final int index) {
        if (!libraryLoaded) {
            System.loadLibrary("sr");
            libraryLoaded = true;
        }
        return c(context, index);
    }

    private static native String a(Context context);
    private static native String b(Context context);
    private static native String c(Context context, final int index);
    private static native String d(Context context, int index);
}
