/*
 * Wraps the AlphaRequestHandler from its provider in a new IncomingAlphaOAuthProtobufDelegate on
 * each get() call. Whether separate delegates share one handler depends on how the provider is
 * scoped.
 */
package com.garmin.explore.deviceinteraction.alpha;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class IncomingAlphaOAuthProtobufDelegateFactory implements Factory<IncomingAlphaOAuthProtobufDelegate> {
    public final Provider<AlphaRequestHandler> requestHandlerProvider;

    public IncomingAlphaOAuthProtobufDelegateFactory(Provider<AlphaRequestHandler> provider) {
        this.requestHandlerProvider = provider;
    }

    public static IncomingAlphaOAuthProtobufDelegateFactory create(Provider<AlphaRequestHandler> provider) {
        return new IncomingAlphaOAuthProtobufDelegateFactory(provider);
    }

    /**
     * Direct construction path for a handler already at hand; it performs no provider lookup.
     */
    public static IncomingAlphaOAuthProtobufDelegate createDelegate(AlphaRequestHandler alphaRequestHandler) {
        return new IncomingAlphaOAuthProtobufDelegate(alphaRequestHandler);
    }

    @Override
    public IncomingAlphaOAuthProtobufDelegate get() {
        // The handler is fetched per call and wrapped in a new delegate.
        return createDelegate(this.requestHandlerProvider.get());
    }
}
