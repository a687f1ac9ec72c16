/*
 * Supplies the ActiveLine.ActiveLineCallback binding for Dagger: get() and the static
 * provideActiveLineConfig() both call ActiveLineDatabaseModule.provideActiveLineFactory() and
 * reject a null result.
 */
package com.garmin.explore.activeline.database;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ActiveLineConfig_Factory implements Factory {

    /**
     * Holds the single shared factory, which the JVM creates when this holder is first
     * initialized, so create() always returns the same INSTANCE.
     */
    public abstract static class InstanceHolder {

        public static final ActiveLineConfig_Factory INSTANCE = new ActiveLineConfig_Factory();

        public static ActiveLineConfig_Factory create() {
            return INSTANCE;
        }
    }

    @Override
    public ActiveLine.ActiveLineCallback get() {
        return provideActiveLineConfig();
    }

    public static ActiveLineConfig_Factory create() {
        return InstanceHolder.create();
    }

    public static ActiveLine.ActiveLineCallback provideActiveLineConfig() {
        return Preconditions.checkNotNullFromProvides(ActiveLineDatabaseModule.provideActiveLineFactory());
    }
}
