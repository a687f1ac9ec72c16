package com.garmin.explore.deviceinteraction.features;

import com.garmin.explore.deviceinteraction.messages.EmergencyMessagingDelegate;

import jg.a_2;
import kf.e_2;
import kf.h_2;

public final class MessagesLifecycleDelegateFactory implements e_2 {
    public final a_2 messagesProvider;

    public MessagesLifecycleDelegateFactory(a_2 provider) {
        this.messagesProvider = provider;
    }

    public static MessagesLifecycleDelegateFactory create(a_2 provider) {
        return new MessagesLifecycleDelegateFactory(provider);
    }

    /**
     * Same pattern as the other lifecycle factories:
     * ConnectionLifecycleDelegates.messagesDelegate, passed through h_2.f, then cast.
     */
    public static GfdiConnectionLifecycleDelegate createDelegate(EmergencyMessagingDelegate emergencyMessagingDelegate) {
        return (GfdiConnectionLifecycleDelegate) h_2.f(ConnectionLifecycleDelegates.messagesDelegate(emergencyMessagingDelegate));
    }

    /**
     * A provider that does not yield an EmergencyMessagingDelegate fails here with
     * ClassCastException, not at construction.
     */
    @Override
    public GfdiConnectionLifecycleDelegate get() {
        return createDelegate((EmergencyMessagingDelegate) this.messagesProvider.get());
    }
}
