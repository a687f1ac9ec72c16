/*
 * Dagger factory that exposes a NavigationDelegate as a GfdiConnectionLifecycleDelegate. create()
 * stores the single untyped provider. Each get() reads it, casts the value to NavigationDelegate
 * and calls createDelegate(), so a new adapted delegate is requested on every call.
 */
package com.garmin.explore.deviceinteraction.features;

import com.garmin.explore.deviceinteraction.navigation.NavigationDelegate;

import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NavigationLifecycleDelegateFactory implements Factory<GfdiConnectionLifecycleDelegate> {
    public final Provider navigationProvider;

    public NavigationLifecycleDelegateFactory(Provider provider) {
        this.navigationProvider = provider;
    }

    public static NavigationLifecycleDelegateFactory create(Provider provider) {
        return new NavigationLifecycleDelegateFactory(provider);
    }

    /**
     * The navigation delegate passes through ConnectionLifecycleDelegates.navigationDelegate and
     * checkNotNullFromProvides. A result that is not a GfdiConnectionLifecycleDelegate throws ClassCastException.
     */
    public static GfdiConnectionLifecycleDelegate createDelegate(NavigationDelegate navigationDelegate) {
        // checkNotNullFromProvides rejects a null result from navigationDelegate with
        // NullPointerException.
        return Preconditions.checkNotNullFromProvides(ConnectionLifecycleDelegates.navigationDelegate(navigationDelegate));
    }

    @Override
    public GfdiConnectionLifecycleDelegate get() {
        // The cast throws ClassCastException if the provider yields something other than a
        // NavigationDelegate.
        return createDelegate((NavigationDelegate) this.navigationProvider.get());
    }
}
