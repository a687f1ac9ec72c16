/*
 * Builds an ActiveLineDao for Dagger by taking an ActiveLineDatabaseWrapper from the injected
 * provider and passing it to ActiveLineDatabaseModule.provideActiveLineDao, failing on a null
 * result.
 */
package com.garmin.explore.activeline.database;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ActiveLineDao_Factory implements Factory {

    public final Provider provider;

    public ActiveLineDao_Factory(Provider provider) {
        this.provider = provider;
    }

    @Override
    public ActiveLineDao get() {
        // The provider is queried on every call, and a value that is not a wrapper would throw
        // ClassCastException here.
        return provideActiveLineDao((ActiveLineDatabaseWrapper) provider.get());
    }

    public static ActiveLineDao provideActiveLineDao(ActiveLineDatabaseWrapper databaseWrapper) {
        return Preconditions.checkNotNullFromProvides(ActiveLineDatabaseModule.provideActiveLineDao(databaseWrapper));
    }

    public static ActiveLineDao_Factory create(Provider provider) {
        return new ActiveLineDao_Factory(provider);
    }
}
