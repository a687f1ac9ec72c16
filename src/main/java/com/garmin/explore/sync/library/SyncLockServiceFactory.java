/*
 * Dagger factory for SyncLockService: create always returns the one holder-backed factory, while
 * get builds a new SyncLockService on each call.
 */
package com.garmin.explore.sync.library;

public final class SyncLockServiceFactory implements dagger.internal.Factory<SyncLockService> {
    public static SyncLockServiceFactory create() {
        return InstanceHolder.getInstance();
    }

    public static SyncLockService createService() {
        return new SyncLockService();
    }

    @Override
    public SyncLockService get() {
        return createService();
    }

    // Holds the shared factory instance.
    public abstract static class InstanceHolder {
        /**
         * Created when InstanceHolder is first initialized, which the JVM does once.
         */
        public static final SyncLockServiceFactory instance = new SyncLockServiceFactory();

        public static SyncLockServiceFactory getInstance() {
            return instance;
        }
    }
}
