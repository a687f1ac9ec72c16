/*
 * Dagger factory that turns a ContactSyncDelegate into a GfdiConnectionLifecycleDelegate by
 * passing it through ConnectionLifecycleDelegates.contactDelegate. get() reads the untyped
 * provider, casts the value to ContactSyncDelegate and calls createDelegate().
 */
package com.garmin.explore.deviceinteraction.features;

import com.garmin.explore.deviceinteraction.contact.ContactSyncDelegate;

import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ContactLifecycleDelegateFactory implements Factory<GfdiConnectionLifecycleDelegate> {
    public final Provider contactProvider;

    public ContactLifecycleDelegateFactory(Provider provider) {
        this.contactProvider = provider;
    }

    public static GfdiConnectionLifecycleDelegate createDelegate(ContactSyncDelegate contactSyncDelegate) {
        // If contactDelegate returns null, checkNotNullFromProvides throws NullPointerException,
        // so callers never receive a null delegate.
        return Preconditions.checkNotNullFromProvides(ConnectionLifecycleDelegates.contactDelegate(contactSyncDelegate));
    }

    public static ContactLifecycleDelegateFactory create(Provider provider) {
        return new ContactLifecycleDelegateFactory(provider);
    }

    @Override
    public GfdiConnectionLifecycleDelegate get() {
        return createDelegate((ContactSyncDelegate) this.contactProvider.get());
    }
}
