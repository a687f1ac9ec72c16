package com.garmin.explore.deviceinteraction.livetrack;

import com.garmin.explore.deviceinteraction.GfdiSupportedCapabilityManager;
import com.garmin.explore.deviceinteraction.genericsync.GenericSyncMessageHandler;

public final class InReachTrackingManagerFactory implements kf.e_2 {
    public final jg.a_2 capabilityManagerProvider;
    public final jg.a_2 delegateProvider;
    public final jg.a_2 genericSyncProvider;

    /**
     * Parameter order (genericSync, delegate, capabilityManager) differs from the field order
     * above. Mixing them up shows only as a ClassCastException in get().
     */
    public InReachTrackingManagerFactory(jg.a_2 genericSyncProvider, jg.a_2 delegateProvider, jg.a_2 capabilityManagerProvider) {
        this.genericSyncProvider = genericSyncProvider;
        this.delegateProvider = delegateProvider;
        this.capabilityManagerProvider = capabilityManagerProvider;
    }

    @Override
    public final InReachTrackingManagerImpl get() {
        // delegateProvider must yield an InReachTrackingStateListener, not an
        // InReachTrackingDelegate. A new manager is built on every call.
        return createManager((GenericSyncMessageHandler) this.genericSyncProvider.get(), (InReachTrackingStateListener) this.delegateProvider.get(), (GfdiSupportedCapabilityManager) this.capabilityManagerProvider.get());
    }

    public static final InReachTrackingManagerFactory create(jg.a_2 genericSyncProvider, jg.a_2 delegateProvider, jg.a_2 capabilityManagerProvider) {
        return new InReachTrackingManagerFactory(genericSyncProvider, delegateProvider, capabilityManagerProvider);
    }

    public static final InReachTrackingManagerImpl createManager(GenericSyncMessageHandler genericSync, InReachTrackingStateListener delegate, GfdiSupportedCapabilityManager capabilityManager) {
        return new InReachTrackingManagerImpl(genericSync, delegate, capabilityManager);
    }
}
