/*
 * Supplies a CoroutineDispatcherProvider from DispatcherModule.createMainDispatchers. The factory
 * takes no inputs, so create() hands out a single shared instance.
 */
package app.di3;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import util.CoroutineDispatcherProvider;

public final class UtilProviderFactory implements Factory<CoroutineDispatcherProvider> {
    public abstract static class InstanceHolder {
        public static final UtilProviderFactory instance = new UtilProviderFactory();

        public static UtilProviderFactory getInstance() {
            return instance;
        }
    }

    /**
     * Always returns the same instance held by InstanceHolder, which the JVM initializes on first
     * access.
     */
    public static UtilProviderFactory create() {
        return InstanceHolder.getInstance();
    }

    public static CoroutineDispatcherProvider provideUtil() {
        return Preconditions.checkNotNullFromProvides(DispatcherModule.createMainDispatchers());
    }

    @Override // javax.inject.Provider
    public CoroutineDispatcherProvider get() {
        return provideUtil();
    }
}
