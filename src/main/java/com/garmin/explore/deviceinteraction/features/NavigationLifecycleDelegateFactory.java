package com.garmin.explore.deviceinteraction.features;

import com.garmin.explore.deviceinteraction.navigation.NavigationDelegate;

import jg.a_2;
import kf.e_2;
import kf.h_2;

public final class NavigationLifecycleDelegateFactory implements e_2 {
    public final a_2 navigationProvider;

    public NavigationLifecycleDelegateFactory(a_2 provider) {
        this.navigationProvider = provider;
    }

    public static NavigationLifecycleDelegateFactory create(a_2 provider) {
        return new NavigationLifecycleDelegateFactory(provider);
    }

    /**
     * The navigation delegate passes through ConnectionLifecycleDelegates.navigationDelegate and
     * h_2.f. A result that is not a GfdiConnectionLifecycleDelegate throws ClassCastException.
     */
    public static GfdiConnectionLifecycleDelegate createDelegate(NavigationDelegate navigationDelegate) {
        return (GfdiConnectionLifecycleDelegate) h_2.f(ConnectionLifecycleDelegates.navigationDelegate(navigationDelegate));
    }

    /**
     * The provider must supply a NavigationDelegate, and it is resolved anew on every call.
     */
    @Override
    public GfdiConnectionLifecycleDelegate get() {
        return createDelegate((NavigationDelegate) this.navigationProvider.get());
    }
}
