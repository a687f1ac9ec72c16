/*
 * Builds IncomingInReachTrackingProtobufDelegate instances by pairing a LiveTrackProtoMapper with
 * an InReachTrackingDelegate, each taken from its own typed provider. get forwards both to
 * createDelegate, and create wraps the two providers in a new factory.
 */
package com.garmin.explore.deviceinteraction.livetrack;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class IncomingTrackingDelegateFactory implements Factory<IncomingInReachTrackingProtobufDelegate> {
    public final Provider<LiveTrackProtoMapper> handlerProvider;
    public final Provider<InReachTrackingDelegate> trackingProvider;

    public IncomingTrackingDelegateFactory(Provider<LiveTrackProtoMapper> handlerProvider, Provider<InReachTrackingDelegate> trackingProvider) {
        this.handlerProvider = handlerProvider;
        this.trackingProvider = trackingProvider;
    }

    @Override
    public final IncomingInReachTrackingProtobufDelegate get() {
        // Both providers are read on every call, and each call builds a new delegate.
        return createDelegate(this.handlerProvider.get(), this.trackingProvider.get());
    }

    public static final IncomingTrackingDelegateFactory create(Provider<LiveTrackProtoMapper> handlerProvider, Provider<InReachTrackingDelegate> trackingProvider) {
        return new IncomingTrackingDelegateFactory(handlerProvider, trackingProvider);
    }

    /**
     * This factory takes an InReachTrackingDelegate, whereas InReachTrackingManagerFactory takes
     * an InReachTrackingStateListener. createDelegate can be called directly when both objects are
     * already at hand.
     */
    public static final IncomingInReachTrackingProtobufDelegate createDelegate(LiveTrackProtoMapper handler, InReachTrackingDelegate trackingDelegate) {
        return new IncomingInReachTrackingProtobufDelegate(handler, trackingDelegate);
    }
}
