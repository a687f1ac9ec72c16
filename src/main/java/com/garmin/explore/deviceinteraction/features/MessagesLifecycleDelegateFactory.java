/*
 * Dagger factory that supplies an EmergencyMessagingDelegate, read from an untyped provider and
 * cast, as a GfdiConnectionLifecycleDelegate. Each get() runs createDelegate() again, so the
 * adapter call happens once per request.
 */
package com.garmin.explore.deviceinteraction.features;

import com.garmin.explore.deviceinteraction.messages.EmergencyMessagingDelegate;

import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MessagesLifecycleDelegateFactory implements Factory<GfdiConnectionLifecycleDelegate> {
    public final Provider messagesProvider;

    public MessagesLifecycleDelegateFactory(Provider provider) {
        this.messagesProvider = provider;
    }

    public static MessagesLifecycleDelegateFactory create(Provider provider) {
        return new MessagesLifecycleDelegateFactory(provider);
    }

    /**
     * Same pattern as the other lifecycle factories:
     * ConnectionLifecycleDelegates.messagesDelegate, passed through checkNotNullFromProvides.
     */
    public static GfdiConnectionLifecycleDelegate createDelegate(EmergencyMessagingDelegate emergencyMessagingDelegate) {
        // If messagesDelegate returns null, Dagger's check throws NullPointerException.
        return Preconditions.checkNotNullFromProvides(ConnectionLifecycleDelegates.messagesDelegate(emergencyMessagingDelegate));
    }

    @Override
    public GfdiConnectionLifecycleDelegate get() {
        // A provider that returns anything other than an EmergencyMessagingDelegate throws
        // ClassCastException here, before createDelegate() runs.
        return createDelegate((EmergencyMessagingDelegate) this.messagesProvider.get());
    }
}
