/*
 * Builds a WebV1SyncServiceWorker.WebV1SyncServiceWorkerFactory from four providers, handing over
 * the providers themselves rather than their values.
 */
package ui.messages;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WebV1SyncWorkerFactory implements Factory<WebV1SyncServiceWorker.WebV1SyncServiceWorkerFactory> {

    /**
     * The four names record only position; which dependency each one carries is fixed by the order
     * passed to the constructor or create.
     */
    public final Provider firstProvider;
    public final Provider secondProvider;
    public final Provider thirdProvider;
    public final Provider fourthProvider;

    public WebV1SyncWorkerFactory(Provider provider, Provider provider2, Provider provider3, Provider provider4) {
        this.firstProvider = provider;
        this.secondProvider = provider2;
        this.thirdProvider = provider3;
        this.fourthProvider = provider4;
    }

    public static WebV1SyncWorkerFactory create(Provider provider, Provider provider2, Provider provider3, Provider provider4) {
        return new WebV1SyncWorkerFactory(provider, provider2, provider3, provider4);
    }

    /**
     * Arguments are positional and all four share one type, so swapping two still compiles. Keep
     * the order matched to WebV1SyncServiceWorkerFactory's constructor.
     */
    public static WebV1SyncServiceWorker.WebV1SyncServiceWorkerFactory newWorker(Provider provider, Provider provider2, Provider provider3, Provider provider4) {
        return new WebV1SyncServiceWorker.WebV1SyncServiceWorkerFactory(provider, provider2, provider3, provider4);
    }

    @Override
    public WebV1SyncServiceWorker.WebV1SyncServiceWorkerFactory get() {
        // No provider is resolved here, so building the worker factory creates none of its
        // dependencies; they are fetched only when WebV1SyncServiceWorkerFactory calls get() on
        // them. Each call still returns a new worker factory.
        return newWorker(this.firstProvider, this.secondProvider, this.thirdProvider, this.fourthProvider);
    }
}
