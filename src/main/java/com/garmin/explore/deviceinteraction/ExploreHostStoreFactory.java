/*
 * Shared factory whose get() creates a new ExplorePairingGdiAdapter on every call, while create()
 * hands back the single instance held by InstanceHolder.
 */
package com.garmin.explore.deviceinteraction;

public final class ExploreHostStoreFactory implements dagger.internal.Factory {

    public static ExploreHostStoreFactory create() {
        return InstanceHolder.getInstance();
    }

    public static ExplorePairingGdiAdapter createStore() {
        return new ExplorePairingGdiAdapter();
    }

    @Override
    public ExplorePairingGdiAdapter get() {
        return createStore();
    }

    /**
     * The nested holder's INSTANCE is created when the holder class is first initialized.
     */
    public abstract static class InstanceHolder {
        public static final ExploreHostStoreFactory INSTANCE = new ExploreHostStoreFactory();

        public static ExploreHostStoreFactory getInstance() {
            return INSTANCE;
        }
    }
}
