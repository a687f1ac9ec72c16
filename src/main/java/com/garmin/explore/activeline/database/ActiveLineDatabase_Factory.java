/*
 * Starts the database chain: an Android Context from the injected provider goes to
 * ActiveLineDatabaseModule.provideDatabaseFactory, and the resulting ActiveLineDatabaseFactory
 * feeds ActiveLineDatabaseHolder_Factory.
 */
package com.garmin.explore.activeline.database;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ActiveLineDatabase_Factory implements Factory {

    public final Provider contextProvider;

    public ActiveLineDatabase_Factory(Provider provider) {
        this.contextProvider = provider;
    }

    public static ActiveLineDatabase_Factory create(Provider provider) {
        return new ActiveLineDatabase_Factory(provider);
    }

    public static ActiveLineDatabaseFactory provideActiveLineDatabase(Context context) {
        return Preconditions.checkNotNullFromProvides(ActiveLineDatabaseModule.provideDatabaseFactory(context));
    }

    @Override
    public ActiveLineDatabaseFactory get() {
        // Each get() fetches the Context anew and asks the module again; this class keeps no
        // instance of its own.
        return provideActiveLineDatabase((Context) this.contextProvider.get());
    }
}
