/*
 * Dagger Factory whose get() builds a new worker-factory object and hands it the three providers
 * themselves rather than values taken from them. This class never calls get() on any of them, so
 * nothing is resolved here; that is left to the object it builds.
 */
package geolocation;

import javax.inject.Provider;
import dagger.internal.Factory;
public final class CountryCodesWorkerProvider implements Factory {
    public final Provider contextProvider;
    public final Provider preferencesProvider;
    public final Provider providersProvider;

    public CountryCodesWorkerProvider(Provider provider, Provider provider2, Provider provider3) {
        this.contextProvider = provider;
        this.preferencesProvider = provider2;
        this.providersProvider = provider3;
    }

    public static CountryCodesWorkerProvider create(Provider provider, Provider provider2, Provider provider3) {
        return new CountryCodesWorkerProvider(provider, provider2, provider3);
    }

    /**
     * Static so callers can build the worker factory from any three providers without a factory
     * instance.
     */
    public static GarminCountryCodesWorker.GarminCountryCodesWorkerFactory provideWorker(Provider provider, Provider provider2, Provider provider3) {
        return new GarminCountryCodesWorker.GarminCountryCodesWorkerFactory(provider, provider2, provider3);
    }

    @Override
    public GarminCountryCodesWorker.GarminCountryCodesWorkerFactory get() {
        // All three are Provider, so a swapped order compiles. Keep the order context, preferences,
        // providers.
        return provideWorker(this.contextProvider, this.preferencesProvider, this.providersProvider);
    }
}
