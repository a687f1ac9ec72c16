package com.garmin.explore.deviceinteraction.livetrack;

public final class IncomingTrackingDelegateFactory implements kf.e_2 {
    public final jg.a_2 handlerProvider;
    public final jg.a_2 trackingProvider;

    public IncomingTrackingDelegateFactory(jg.a_2 handlerProvider, jg.a_2 trackingProvider) {
        this.handlerProvider = handlerProvider;
        this.trackingProvider = trackingProvider;
    }

    @Override
    public final IncomingInReachTrackingProtobufDelegate get() {
        // Both providers are read on every call, and each call builds a new delegate. A wrong
        // provider type fails here with ClassCastException.
        return createDelegate((LiveTrackProtoMapper) this.handlerProvider.get(), (InReachTrackingDelegate) this.trackingProvider.get());
    }

    public static final IncomingTrackingDelegateFactory create(jg.a_2 handlerProvider, jg.a_2 trackingProvider) {
        return new IncomingTrackingDelegateFactory(handlerProvider, trackingProvider);
    }

    public static final IncomingInReachTrackingProtobufDelegate createDelegate(LiveTrackProtoMapper handler, InReachTrackingDelegate trackingDelegate) {
        return new IncomingInReachTrackingProtobufDelegate(handler, trackingDelegate);
    }
}
