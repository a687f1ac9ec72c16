/*
 * Builds a new IncomingContactSyncProtobufDelegate on each get() call from two typed providers,
 * one for the ContactSyncServiceModelMapper and one for the ContactSyncDelegate. get() resolves
 * both providers every time and passes the values through createDelegate to the constructor; the
 * mapper comes first in every signature here.
 */
package com.garmin.explore.deviceinteraction.contact;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class IncomingContactSyncProtobufDelegateFactory implements Factory<IncomingContactSyncProtobufDelegate> {
    public final Provider<ContactSyncServiceModelMapper> mapperProvider;
    public final Provider<ContactSyncDelegate> delegateProvider;

    /**
     * The first held object must yield a ContactSyncServiceModelMapper and the second a ContactSyncDelegate.
     * Swapping them compiles but fails at get().
     */
    public IncomingContactSyncProtobufDelegateFactory(Provider<ContactSyncServiceModelMapper> provider, Provider<ContactSyncDelegate> provider2) {
        this.mapperProvider = provider;
        this.delegateProvider = provider2;
    }

    public static IncomingContactSyncProtobufDelegateFactory create(Provider<ContactSyncServiceModelMapper> provider, Provider<ContactSyncDelegate> provider2) {
        return new IncomingContactSyncProtobufDelegateFactory(provider, provider2);
    }

    /**
     * Static path for callers that already hold both values; it does no provider lookups, and its
     * parameter order matches the constructor.
     */
    public static IncomingContactSyncProtobufDelegate createDelegate(ContactSyncServiceModelMapper contactSyncMapper2, ContactSyncDelegate contactSyncDelegate) {
        return new IncomingContactSyncProtobufDelegate(contactSyncMapper2, contactSyncDelegate);
    }

    @Override
    public IncomingContactSyncProtobufDelegate get() {
        // The mapper provider is asked before the delegate provider.
        return createDelegate(this.mapperProvider.get(), this.delegateProvider.get());
    }
}
