package geolocation;

import jg.a_2;

import kf.e_2;

public final class UpdateWorkerFactoryProvider implements e_2 {
    public final a_2 contextProvider;
    public final a_2 preferencesProvider;
    public final a_2 providersProvider;

    public UpdateWorkerFactoryProvider(a_2 provider, a_2 provider2, a_2 provider3) {
        this.contextProvider = provider;
        this.preferencesProvider = provider2;
        this.providersProvider = provider3;
    }

    public static UpdateWorkerFactoryProvider create(a_2 provider, a_2 provider2, a_2 provider3) {
        return new UpdateWorkerFactoryProvider(provider, provider2, provider3);
    }

    public static WhereAmIUpdateWorker.WorkerFactory2 provideUpdateWorkerFactory(a_2 provider, a_2 provider2, a_2 provider3) {
        // Passes the providers unresolved, so nothing is fetched from them here.
        return new WhereAmIUpdateWorker.WorkerFactory2(provider, provider2, provider3);
    }

    @Override
    public WhereAmIUpdateWorker.WorkerFactory2 get() {
        // All three are a_2, so swapped arguments compile. Keep the order context, preferences,
        // providers.
        return provideUpdateWorkerFactory(this.contextProvider, this.preferencesProvider, this.providersProvider);
    }
}
