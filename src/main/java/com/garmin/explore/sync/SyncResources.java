package com.garmin.explore.sync;

public abstract class SyncResources {
    // Android string resource id
    public static final int titleStringId = 2131955168;
}
