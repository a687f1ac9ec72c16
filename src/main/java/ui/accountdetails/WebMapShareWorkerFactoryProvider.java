/*
 * Makes a WebMapShareWorker.WebMapShareWorkerFactory from two stored Providers. It passes the
 * providers themselves rather than their values, so neither provider is called here. Each get
 * builds a new factory with the providers in the order given to the constructor.
 */
package ui.accountdetails;

import javax.inject.Provider;
import dagger.internal.Factory;
public final class WebMapShareWorkerFactoryProvider implements Factory {
    public final Provider firstProvider;
    public final Provider secondProvider;

    public WebMapShareWorkerFactoryProvider(Provider provider, Provider provider2) {
        this.firstProvider = provider;
        this.secondProvider = provider2;
    }

    public static WebMapShareWorkerFactoryProvider create(Provider provider, Provider provider2) {
        return new WebMapShareWorkerFactoryProvider(provider, provider2);
    }

    public static WebMapShareWorker.WebMapShareWorkerFactory createWorker(Provider argumentProvider, Provider argumentProvider2) {
        return new WebMapShareWorker.WebMapShareWorkerFactory(argumentProvider, argumentProvider2);
    }

    @Override
    public WebMapShareWorker.WebMapShareWorkerFactory get() {
        // Swapping the two providers would change which provider the worker factory receives as
        // its first argument.
        return createWorker(firstProvider, secondProvider);
    }
}
