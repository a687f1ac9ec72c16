/*
 * Turns an ActiveLineDatabaseFactory from the injected provider into an ActiveLineDatabaseWrapper
 * via ActiveLineDatabaseModule.provideDatabase; that wrapper is what the DAO factories in this
 * package consume.
 */
package com.garmin.explore.activeline.database;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ActiveLineDatabaseHolder_Factory implements Factory {

    public final Provider factoryProvider;

    public ActiveLineDatabaseHolder_Factory(Provider provider) {
        this.factoryProvider = provider;
    }

    public static ActiveLineDatabaseHolder_Factory create(Provider provider) {
        return new ActiveLineDatabaseHolder_Factory(provider);
    }

    public static ActiveLineDatabaseWrapper provideActiveLineDatabaseHolder(ActiveLineDatabaseFactory activeLineDatabaseFactory) {
        // checkNotNullFromProvides throws NullPointerException if the module method returns null,
        // so callers never receive a null wrapper.
        return Preconditions.checkNotNullFromProvides(ActiveLineDatabaseModule.provideDatabase(activeLineDatabaseFactory));
    }

    @Override
    public ActiveLineDatabaseWrapper get() {
        return provideActiveLineDatabaseHolder((ActiveLineDatabaseFactory) this.factoryProvider.get());
    }
}
