/*
 * Builds IncomingWiFiSetupProtobufDelegate instances for Dagger from a
 * WifiSetupServiceModelAdapter and a WifiSetupRemoteService. The two providers are set once by
 * create() or the constructor. Each get() resolves both and returns a freshly constructed delegate
 * through provideInstance.
 */
package com.garmin.explore.deviceinteraction.wifi;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class IncomingWiFiSetupProtobufDelegateFactory implements Factory<IncomingWiFiSetupProtobufDelegate> {
    public final Provider<WifiSetupServiceModelAdapter> adapterProvider;
    public final Provider<WifiSetupRemoteService> handlerProvider;

    public IncomingWiFiSetupProtobufDelegateFactory(Provider<WifiSetupServiceModelAdapter> adapter,
            Provider<WifiSetupRemoteService> handler) {
        adapterProvider = adapter;
        handlerProvider = handler;
    }

    public static IncomingWiFiSetupProtobufDelegateFactory create(
            Provider<WifiSetupServiceModelAdapter> adapter,
            Provider<WifiSetupRemoteService> handler) {
        return new IncomingWiFiSetupProtobufDelegateFactory(adapter, handler);
    }

    public static IncomingWiFiSetupProtobufDelegate provideInstance(
            WifiSetupServiceModelAdapter adapter,
            WifiSetupRemoteService handler) {
        return new IncomingWiFiSetupProtobufDelegate(adapter, handler);
    }

    @Override
    public IncomingWiFiSetupProtobufDelegate get() {
        // The adapter comes first and the remote service second, matching the delegate
        // constructor; the field named handlerProvider supplies the WifiSetupRemoteService.
        return provideInstance(adapterProvider.get(), handlerProvider.get());
    }
}
