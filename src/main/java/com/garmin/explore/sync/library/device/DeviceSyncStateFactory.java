/*
 * Dagger factory for SyncStateStore, the type DeviceSyncServiceFactory receives as syncState;
 * create returns one shared factory, yet get builds a new store on each call.
 */
package com.garmin.explore.sync.library.device;

import dagger.internal.Factory;

public final class DeviceSyncStateFactory implements Factory<SyncStateStore> {
    public static DeviceSyncStateFactory create() {
        return InstanceHolder.getInstance();
    }

    public static SyncStateStore createState() {
        return new SyncStateStore();
    }

    @Override
    public SyncStateStore get() {
        return createState();
    }

    // Holds the shared factory instance.
    public abstract static class InstanceHolder {
        /**
         * Initialized once, on first use of InstanceHolder.
         */
        public static final DeviceSyncStateFactory instance = new DeviceSyncStateFactory();

        public static DeviceSyncStateFactory getInstance() {
            return instance;
        }
    }
}
