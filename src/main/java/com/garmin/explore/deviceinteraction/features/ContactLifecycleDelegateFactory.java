package com.garmin.explore.deviceinteraction.features;

import com.garmin.explore.deviceinteraction.contact.ContactSyncDelegate;

import jg.a_2;
import kf.e_2;
import kf.h_2;

public final class ContactLifecycleDelegateFactory implements e_2 {
    public final a_2 contactProvider;

    public ContactLifecycleDelegateFactory(a_2 provider) {
        this.contactProvider = provider;
    }

    /**
     * The result of h_2.f is cast to GfdiConnectionLifecycleDelegate, so any other type fails here
     * with ClassCastException.
     */
    public static GfdiConnectionLifecycleDelegate createDelegate(ContactSyncDelegate contactSyncDelegate) {
        return (GfdiConnectionLifecycleDelegate) h_2.f(ConnectionLifecycleDelegates.contactDelegate(contactSyncDelegate));
    }

    public static ContactLifecycleDelegateFactory create(a_2 provider) {
        return new ContactLifecycleDelegateFactory(provider);
    }

    /**
     * Resolves a ContactSyncDelegate from the provider on every call.
     */
    @Override
    public GfdiConnectionLifecycleDelegate get() {
        return createDelegate((ContactSyncDelegate) this.contactProvider.get());
    }
}
