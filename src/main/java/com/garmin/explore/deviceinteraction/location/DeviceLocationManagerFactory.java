/*
 * Dagger factory that builds a DeviceLocationManagerImpl from five injected dependencies: a
 * generic-sync message handler, a location session handler, a batch sink, a batch handler and a
 * navigation delegate. The providers are stored at construction and resolved only when get() runs.
 * get() passes the resolved values to newInstance, the one place that calls the manager's
 * constructor.
 */
package com.garmin.explore.deviceinteraction.location;

import com.garmin.explore.deviceinteraction.navigation.NavigationDelegate;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DeviceLocationManagerFactory implements Factory<DeviceLocationManagerImpl> {
    /**
     * Despite its name, this supplies the GenericSyncMessageHandler, which is the first
     * constructor argument of the built manager.
     */
    private final Provider<com.garmin.explore.deviceinteraction.genericsync.GenericSyncMessageHandler> managerProvider;
    private final Provider<LocationServiceClient.LocationSessionHandler> sessionProvider;
    private final Provider<LocationServiceClient.LocationBatchSink> sinkProvider;
    private final Provider<LocationServiceClient.LocationBatchHandler> batchProvider;
    private final Provider<NavigationDelegate> navigationProvider;

    public DeviceLocationManagerFactory(Provider<com.garmin.explore.deviceinteraction.genericsync.GenericSyncMessageHandler> provider,
                                        Provider<LocationServiceClient.LocationSessionHandler> provider2,
                                        Provider<LocationServiceClient.LocationBatchSink> provider3,
                                        Provider<LocationServiceClient.LocationBatchHandler> provider4,
                                        Provider<NavigationDelegate> provider5) {
        // Only references are kept here; no provider is queried until get(), so building the
        // factory does not require any dependency to exist yet.
        this.managerProvider = provider;
        this.sessionProvider = provider2;
        this.sinkProvider = provider3;
        this.batchProvider = provider4;
        this.navigationProvider = provider5;
    }

    @Override
    public DeviceLocationManagerImpl get() {
        // Asks each provider once per call, in constructor-argument order, so every get() yields a
        // new DeviceLocationManagerImpl wired to whatever the providers return at that moment.
        return newInstance(
                this.managerProvider.get(),
                this.sessionProvider.get(),
                this.sinkProvider.get(),
                this.batchProvider.get(),
                this.navigationProvider.get()
        );
    }

    public static DeviceLocationManagerFactory create(Provider<com.garmin.explore.deviceinteraction.genericsync.GenericSyncMessageHandler> provider,
                                                     Provider<LocationServiceClient.LocationSessionHandler> provider2,
                                                     Provider<LocationServiceClient.LocationBatchSink> provider3,
                                                     Provider<LocationServiceClient.LocationBatchHandler> provider4,
                                                     Provider<NavigationDelegate> provider5) {
        // Static entry point equivalent to the constructor, so callers can obtain the factory
        // without using new.
        return new DeviceLocationManagerFactory(provider, provider2, provider3, provider4, provider5);
    }

    public static DeviceLocationManagerImpl newInstance(com.garmin.explore.deviceinteraction.genericsync.GenericSyncMessageHandler genericSyncMessageHandler,
                                                       LocationServiceClient.LocationSessionHandler locationSessionHandler,
                                                       LocationServiceClient.LocationBatchSink locationBatchSink,
                                                       LocationServiceClient.LocationBatchHandler locationBatchHandler,
                                                       NavigationDelegate navigationDelegate) {
        // Direct construction path usable when the dependencies are already in hand; get() also
        // goes through here.
        return new DeviceLocationManagerImpl(genericSyncMessageHandler, locationSessionHandler, locationBatchSink, locationBatchHandler, navigationDelegate);
    }
}
