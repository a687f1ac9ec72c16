/*
 * Dagger factory that assembles a MessagingManagerImpl from four dependencies: a generic-sync
 * message handler, emergency-messaging callbacks, a supported-capability manager and a message
 * eligibility checker. The four providers are held as given and queried only inside get(), which
 * hands the results to newInstance. newInstance is the sole constructor call, so direct callers
 * and injected callers get identically wired managers.
 */
package com.garmin.explore.deviceinteraction.messages;

import com.garmin.explore.deviceinteraction.GfdiSupportedCapabilityManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MessagingManagerFactory implements Factory<MessagingManagerImpl> {
    private final Provider<com.garmin.explore.deviceinteraction.genericsync.GenericSyncMessageHandler> genericSyncProvider;
    private final Provider<EmergencyMessagingDelegate.EmergencyMessagingCallbacks> callbackProvider;
    private final Provider<GfdiSupportedCapabilityManager> capabilityProvider;
    /**
     * Supplies the MessageEligibilityChecker, an interface that takes a UnitId and returns a
     * boolean.
     */
    private final Provider<MessageEligibilityChecker> eligibilityProvider;

    public MessagingManagerFactory(Provider<com.garmin.explore.deviceinteraction.genericsync.GenericSyncMessageHandler> provider,
                                  Provider<EmergencyMessagingDelegate.EmergencyMessagingCallbacks> provider2,
                                  Provider<GfdiSupportedCapabilityManager> provider3,
                                  Provider<MessageEligibilityChecker> provider4) {
        this.genericSyncProvider = provider;
        this.callbackProvider = provider2;
        this.capabilityProvider = provider3;
        this.eligibilityProvider = provider4;
    }

    @Override
    public MessagingManagerImpl get() {
        // Providers are read in constructor order on each call, so each get() returns a separate
        // manager; a provider that throws stops construction before the manager exists.
        return newInstance(
                this.genericSyncProvider.get(),
                this.callbackProvider.get(),
                this.capabilityProvider.get(),
                this.eligibilityProvider.get()
        );
    }

    public static MessagingManagerFactory create(Provider<com.garmin.explore.deviceinteraction.genericsync.GenericSyncMessageHandler> provider,
                                                Provider<EmergencyMessagingDelegate.EmergencyMessagingCallbacks> provider2,
                                                Provider<GfdiSupportedCapabilityManager> provider3,
                                                Provider<MessageEligibilityChecker> provider4) {
        // Static entry point equivalent to calling the constructor.
        return new MessagingManagerFactory(provider, provider2, provider3, provider4);
    }

    public static MessagingManagerImpl newInstance(com.garmin.explore.deviceinteraction.genericsync.GenericSyncMessageHandler genericSyncMessageHandler,
                                                  EmergencyMessagingDelegate.EmergencyMessagingCallbacks emergencyMessagingCallbacks,
                                                  GfdiSupportedCapabilityManager gfdiSupportedCapabilityManager,
                                                  MessageEligibilityChecker messageEligibilityChecker) {
        // Argument order here must match MessagingManagerImpl's constructor; all four types
        // differ, so a mismatch would fail to compile.
        return new MessagingManagerImpl(genericSyncMessageHandler, emergencyMessagingCallbacks, gfdiSupportedCapabilityManager, messageEligibilityChecker);
    }
}
