/*
 * Dagger Factory whose get() builds a new WhereAmIUpdateWorker.WorkerFactory and hands it the
 * three providers themselves, not their values, so this class never calls get() on them; resolving
 * them is left to the WorkerFactory.
 */
package geolocation;

import javax.inject.Provider;
import dagger.internal.Factory;
public final class UpdateWorkerFactoryProvider implements Factory {
    public final Provider contextProvider;
    public final Provider preferencesProvider;
    public final Provider providersProvider;

    public UpdateWorkerFactoryProvider(Provider provider, Provider provider2, Provider provider3) {
        this.contextProvider = provider;
        this.preferencesProvider = provider2;
        this.providersProvider = provider3;
    }

    public static UpdateWorkerFactoryProvider create(Provider provider, Provider provider2, Provider provider3) {
        return new UpdateWorkerFactoryProvider(provider, provider2, provider3);
    }

    /**
     * Static so the WorkerFactory can be built from any three providers without a factory
     * instance; the raw Provider types give no check on what each one supplies.
     */
    public static WhereAmIUpdateWorker.WorkerFactory provideUpdateWorkerFactory(Provider provider, Provider provider2, Provider provider3) {
        return new WhereAmIUpdateWorker.WorkerFactory(provider, provider2, provider3);
    }

    @Override
    public WhereAmIUpdateWorker.WorkerFactory get() {
        // All three are Provider, so swapped arguments compile. Keep the order context, preferences,
        // providers.
        return provideUpdateWorkerFactory(this.contextProvider, this.preferencesProvider, this.providersProvider);
    }
}
