/*
 * Exposes one static entry point that forwards to CrashMeCpp.createNativeCallstackThenCrash.
 */
package com.garmin.mapengine;

import com.garmin.nativemapengine.CrashMeCpp;

public abstract class NativeCrashTrigger {
    public static final void crash() {
        CrashMeCpp.createNativeCallstackThenCrash();
    }
}
