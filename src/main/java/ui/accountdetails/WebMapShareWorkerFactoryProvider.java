package ui.accountdetails;

import jg.a_2;

import kf.e_2;

/**
 * get builds a new WebMapShareWorkerFactory on each call and passes both providers themselves, not
 * their values.
 */
public final class WebMapShareWorkerFactoryProvider implements e_2 {
    public final a_2 firstProvider;
    public final a_2 secondProvider;

    public WebMapShareWorkerFactoryProvider(a_2 provider, a_2 provider2) {
        this.firstProvider = provider;
        this.secondProvider = provider2;
    }

    public static WebMapShareWorkerFactoryProvider create(a_2 provider, a_2 provider2) {
        return new WebMapShareWorkerFactoryProvider(provider, provider2);
    }

    public static WebMapShareWorker.WebMapShareWorkerFactory createWorker(a_2 argumentProvider, a_2 argumentProvider2) {
        return new WebMapShareWorker.WebMapShareWorkerFactory(argumentProvider, argumentProvider2);
    }

    @Override
    public WebMapShareWorker.WebMapShareWorkerFactory get() {
        // Order matters: firstProvider is the first constructor argument, secondProvider the
        // second.
        return createWorker(firstProvider, secondProvider);
    }
}
