/*
 * Dagger factory that builds an IncomingNavigationProtobufDelegate from a NavigationDelegate and a
 * NavigationProtoMapper, resolving both providers only when get() runs.
 */
package com.garmin.explore.deviceinteraction.navigation;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class IncomingNavigationProtobufFactory implements Factory<IncomingNavigationProtobufDelegate> {
    /**
     * Supplies the NavigationDelegate, which is passed first to the constructor.
     */
    private final Provider<NavigationDelegate> dataProvider;
    /**
     * Despite its name, this supplies the NavigationProtoMapper, the delegate's second argument.
     */
    private final Provider<NavigationProtoMapper> callbackProvider;

    public IncomingNavigationProtobufFactory(Provider<NavigationDelegate> provider, Provider<NavigationProtoMapper> provider2) {
        this.dataProvider = provider;
        this.callbackProvider = provider2;
    }

    @Override
    public IncomingNavigationProtobufDelegate get() {
        // Each call constructs a new delegate, with the navigation delegate resolved before the
        // mapper.
        return newInstance(this.dataProvider.get(), this.callbackProvider.get());
    }

    public static IncomingNavigationProtobufFactory create(Provider<NavigationDelegate> provider, Provider<NavigationProtoMapper> provider2) {
        return new IncomingNavigationProtobufFactory(provider, provider2);
    }

    public static IncomingNavigationProtobufDelegate newInstance(NavigationDelegate navigationDelegate, NavigationProtoMapper navigationProtoMapper) {
        return new IncomingNavigationProtobufDelegate(navigationDelegate, navigationProtoMapper);
    }
}
