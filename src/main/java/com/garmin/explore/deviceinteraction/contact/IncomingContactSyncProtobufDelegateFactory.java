package com.garmin.explore.deviceinteraction.contact;

import jg.a_2;

/**
 * Each get() builds a new IncomingContactSyncProtobufDelegate.
 */
public final class IncomingContactSyncProtobufDelegateFactory implements kf.e_2 {
    public final a_2 mapperProvider;
    public final a_2 delegateProvider;

    /**
     * The first held object must yield a ContactSyncMapper2 and the second a ContactSyncDelegate.
     * Swapping them compiles but fails at get().
     */
    public IncomingContactSyncProtobufDelegateFactory(a_2 provider, a_2 provider2) {
        this.mapperProvider = provider;
        this.delegateProvider = provider2;
    }

    public static IncomingContactSyncProtobufDelegateFactory create(a_2 provider, a_2 provider2) {
        return new IncomingContactSyncProtobufDelegateFactory(provider, provider2);
    }

    public static IncomingContactSyncProtobufDelegate createDelegate(ContactSyncMapper2 contactSyncMapper2, ContactSyncDelegate contactSyncDelegate) {
        return new IncomingContactSyncProtobufDelegate(contactSyncMapper2, contactSyncDelegate);
    }

    @Override
    public IncomingContactSyncProtobufDelegate get() {
        // The mapper is fetched before the delegate on each call.
        return createDelegate((ContactSyncMapper2) this.mapperProvider.get(), (ContactSyncDelegate) this.delegateProvider.get());
    }
}
