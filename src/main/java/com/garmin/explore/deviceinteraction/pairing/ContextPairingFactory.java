/*
 * Dagger factory that builds an ExplorePairingDelegate from an Android Context, which is taken
 * from its provider only when get() is called.
 */
package com.garmin.explore.deviceinteraction.pairing;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ContextPairingFactory implements Factory<ExplorePairingDelegate> {
    private final Provider<Context> contextProvider;

    public ContextPairingFactory(Provider<Context> provider) {
        this.contextProvider = provider;
    }

    @Override
    public ExplorePairingDelegate get() {
        // Each call yields a new delegate; which Context it receives is decided by the injected
        // provider.
        return newInstance(this.contextProvider.get());
    }

    public static ContextPairingFactory create(Provider<Context> provider) {
        return new ContextPairingFactory(provider);
    }

    public static ExplorePairingDelegate newInstance(Context context) {
        return new ExplorePairingDelegate(context);
    }
}
