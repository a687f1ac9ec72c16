/*
 * Dagger factory for ExploreSyncMessageScheduler, which takes no dependencies. create always hands
 * out the single holder instance, and get constructs a new scheduler each time it is called.
 */
package com.garmin.explore.sync.library.device;

public final class ExploreSyncMessageSchedulerFactory implements dagger.internal.Factory<ExploreSyncMessageScheduler> {
    public static ExploreSyncMessageSchedulerFactory create() {
        return InstanceHolder.getInstance();
    }

    public static ExploreSyncMessageScheduler createScheduler() {
        return new ExploreSyncMessageScheduler();
    }

    @Override
    public ExploreSyncMessageScheduler get() {
        return createScheduler();
    }

    // Holds the shared factory instance.
    public abstract static class InstanceHolder {
        /**
         * Built when InstanceHolder is first loaded; the JVM runs that initializer once.
         */
        public static final ExploreSyncMessageSchedulerFactory instance = new ExploreSyncMessageSchedulerFactory();

        public static ExploreSyncMessageSchedulerFactory getInstance() {
            return instance;
        }
    }
}
