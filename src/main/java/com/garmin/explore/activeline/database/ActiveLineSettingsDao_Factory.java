/*
 * Produces the ActiveLineSettingsDao for Dagger from the ActiveLineDatabaseWrapper that the
 * injected provider returns, delegating to ActiveLineDatabaseModule.provideSettingsDao and
 * refusing a null result.
 */
package com.garmin.explore.activeline.database;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ActiveLineSettingsDao_Factory implements Factory {

    public final Provider provider;

    public ActiveLineSettingsDao_Factory(Provider provider) {
        this.provider = provider;
    }

    @Override
    public ActiveLineSettingsDao get() {
        // No caching here: each call pulls a wrapper from the provider and asks the module for a
        // DAO.
        return provideActiveLineSettingsDao((ActiveLineDatabaseWrapper) provider.get());
    }

    public static ActiveLineSettingsDao provideActiveLineSettingsDao(ActiveLineDatabaseWrapper databaseWrapper) {
        return Preconditions.checkNotNullFromProvides(ActiveLineDatabaseModule.provideSettingsDao(databaseWrapper));
    }

    public static ActiveLineSettingsDao_Factory create(Provider provider) {
        return new ActiveLineSettingsDao_Factory(provider);
    }
}
