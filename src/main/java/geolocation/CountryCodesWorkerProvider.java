package geolocation;

import jg.a_2;

import kf.e_2;

public final class CountryCodesWorkerProvider implements e_2 {
    public final a_2 contextProvider;
    public final a_2 preferencesProvider;
    public final a_2 providersProvider;

    public CountryCodesWorkerProvider(a_2 provider, a_2 provider2, a_2 provider3) {
        this.contextProvider = provider;
        this.preferencesProvider = provider2;
        this.providersProvider = provider3;
    }

    public static CountryCodesWorkerProvider create(a_2 provider, a_2 provider2, a_2 provider3) {
        return new CountryCodesWorkerProvider(provider, provider2, provider3);
    }

    public static GarminCountryCodesWorker.GarminCountryCodesWorkerFactory provideWorker(a_2 provider, a_2 provider2, a_2 provider3) {
        // Takes the providers themselves, not their values, so nothing is fetched from them here.
        return new GarminCountryCodesWorker.GarminCountryCodesWorkerFactory(provider, provider2, provider3);
    }

    @Override
    public GarminCountryCodesWorker.GarminCountryCodesWorkerFactory get() {
        // All three are a_2, so a swapped order compiles. Keep the order context, preferences,
        // providers.
        return provideWorker(this.contextProvider, this.preferencesProvider, this.providersProvider);
    }
}
