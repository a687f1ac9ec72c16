/*
 * Supplies RealtimePointDao for Dagger: the ActiveLineDatabaseWrapper from the injected provider
 * goes to ActiveLineDatabaseModule.provideRealtimePointDao, and a null result is rejected.
 */
package com.garmin.explore.activeline.database;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RealtimePointDao_Factory implements Factory {

    public final Provider provider;

    public RealtimePointDao_Factory(Provider provider) {
        this.provider = provider;
    }

    public static RealtimePointDao_Factory create(Provider provider) {
        return new RealtimePointDao_Factory(provider);
    }

    public static RealtimePointDao provideRealtimePointDao(ActiveLineDatabaseWrapper databaseWrapper) {
        return Preconditions.checkNotNullFromProvides(ActiveLineDatabaseModule.provideRealtimePointDao(databaseWrapper));
    }

    @Override
    public RealtimePointDao get() {
        // Fetches a wrapper on every call; the cast throws ClassCastException if the provider
        // yields another type.
        return provideRealtimePointDao((ActiveLineDatabaseWrapper) this.provider.get());
    }
}
