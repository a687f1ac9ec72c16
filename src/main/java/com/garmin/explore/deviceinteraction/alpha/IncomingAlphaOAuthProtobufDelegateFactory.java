package com.garmin.explore.deviceinteraction.alpha;

import jg.a_2;

/**
 * The single held object must yield an AlphaRequestHandler.
 */
public final class IncomingAlphaOAuthProtobufDelegateFactory implements kf.e_2 {
    public final a_2 requestHandlerProvider;

    public IncomingAlphaOAuthProtobufDelegateFactory(a_2 provider) {
        this.requestHandlerProvider = provider;
    }

    public static IncomingAlphaOAuthProtobufDelegateFactory create(a_2 provider) {
        return new IncomingAlphaOAuthProtobufDelegateFactory(provider);
    }

    public static IncomingAlphaOAuthProtobufDelegate createDelegate(AlphaRequestHandler alphaRequestHandler) {
        return new IncomingAlphaOAuthProtobufDelegate(alphaRequestHandler);
    }

    @Override
    public IncomingAlphaOAuthProtobufDelegate get() {
        // The handler is fetched per call and wrapped in a new delegate. A wrong type throws
        // ClassCastException here.
        return createDelegate((AlphaRequestHandler) this.requestHandlerProvider.get());
    }
}
