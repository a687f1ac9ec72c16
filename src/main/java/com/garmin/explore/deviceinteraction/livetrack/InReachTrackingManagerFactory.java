/*
 * Builds InReachTrackingManagerImpl instances for dependency injection from three typed providers:
 * a generic sync message handler, a tracking state listener and a supported capability manager.
 * get reads each provider and passes the results to createManager, which forwards them in the same
 * order to the manager's constructor. Because the providers are typed, no casts are needed and a
 * type mismatch is caught at compile time.
 */
package com.garmin.explore.deviceinteraction.livetrack;

import com.garmin.explore.deviceinteraction.GfdiSupportedCapabilityManager;
import com.garmin.explore.deviceinteraction.genericsync.GenericSyncMessageHandler;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class InReachTrackingManagerFactory implements Factory<InReachTrackingManagerImpl> {
    public final Provider<GfdiSupportedCapabilityManager> capabilityManagerProvider;
    public final Provider<InReachTrackingStateListener> delegateProvider;
    public final Provider<GenericSyncMessageHandler> genericSyncProvider;

    /**
     * Parameter order (genericSync, delegate, capabilityManager) differs from the field order
     * above.
     */
    public InReachTrackingManagerFactory(Provider<GenericSyncMessageHandler> genericSyncProvider, Provider<InReachTrackingStateListener> delegateProvider, Provider<GfdiSupportedCapabilityManager> capabilityManagerProvider) {
        this.genericSyncProvider = genericSyncProvider;
        this.delegateProvider = delegateProvider;
        this.capabilityManagerProvider = capabilityManagerProvider;
    }

    @Override
    public final InReachTrackingManagerImpl get() {
        // delegateProvider yields an InReachTrackingStateListener, not an InReachTrackingDelegate.
        // A new manager is built on every call.
        return createManager(this.genericSyncProvider.get(), this.delegateProvider.get(), this.capabilityManagerProvider.get());
    }

    /**
     * create takes the providers in the same genericSync, delegate, capabilityManager order as the
     * constructor and keeps no cached factory, so each call returns a distinct factory.
     */
    public static final InReachTrackingManagerFactory create(Provider<GenericSyncMessageHandler> genericSyncProvider, Provider<InReachTrackingStateListener> delegateProvider, Provider<GfdiSupportedCapabilityManager> capabilityManagerProvider) {
        return new InReachTrackingManagerFactory(genericSyncProvider, delegateProvider, capabilityManagerProvider);
    }

    /**
     * This static entry point bypasses the providers entirely for callers that already hold the
     * three collaborators.
     */
    public static final InReachTrackingManagerImpl createManager(GenericSyncMessageHandler genericSync, InReachTrackingStateListener delegate, GfdiSupportedCapabilityManager capabilityManager) {
        return new InReachTrackingManagerImpl(genericSync, delegate, capabilityManager);
    }
}
