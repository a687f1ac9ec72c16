/*
 * Dagger factory whose get() takes a Context and CountryProviders from its providers and builds a
 * new NetworkConnectionObserver on each call; provideObserver does the same from values already in
 * hand.
 */
package util;

import android.content.Context;

import dagger.internal.Factory;

import geolocation.CountryProviders;

import javax.inject.Provider;

public final class NetworkConnectionObserverFactory implements Factory<NetworkConnectionObserver> {
    public final Provider contextProvider;
    public final Provider providersProvider;

    public NetworkConnectionObserverFactory(Provider contextProvider, Provider providersProvider) {
        this.contextProvider = contextProvider;
        this.providersProvider = providersProvider;
    }

    public static NetworkConnectionObserverFactory create(Provider context, Provider providers) {
        return new NetworkConnectionObserverFactory(context, providers);
    }

    public static NetworkConnectionObserver provideObserver(Context context, CountryProviders providers) {
        return new NetworkConnectionObserver(context, providers);
    }

    @Override
    public NetworkConnectionObserver get() {
        // Both providers are queried on every get(), and raw Providers are cast, so a provider of
        // the wrong type fails here with ClassCastException.
        return provideObserver((Context) this.contextProvider.get(), (CountryProviders) this.providersProvider.get());
    }
}
