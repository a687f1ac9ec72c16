/*
 * Dagger factory that pairs a GenericItemTransferMapper with a GixRequestHandler into an
 * IncomingGenericSyncProtobufDelegate. get() resolves both providers, mapper first, and builds a
 * new delegate on each call; createDelegate() does the same from ready values.
 */
package com.garmin.explore.deviceinteraction.genericsync;

import com.garmin.smart.gix.GixRequestHandler;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class IncomingGenericSyncDelegateProvider implements Factory<IncomingGenericSyncProtobufDelegate> {
    public final Provider<GixRequestHandler> gixProvider;
    public final Provider<GenericItemTransferMapper> handlerProvider;

    /**
     * The parameter order is handler, then gix. This is the reverse of the field order.
     */
    public IncomingGenericSyncDelegateProvider(Provider<GenericItemTransferMapper> handlerProvider, Provider<GixRequestHandler> gixProvider) {
        this.handlerProvider = handlerProvider;
        this.gixProvider = gixProvider;
    }

    public static IncomingGenericSyncDelegateProvider create(Provider<GenericItemTransferMapper> handlerProvider, Provider<GixRequestHandler> gixProvider) {
        return new IncomingGenericSyncDelegateProvider(handlerProvider, gixProvider);
    }

    public static IncomingGenericSyncProtobufDelegate createDelegate(GenericItemTransferMapper genericItemTransferMapper, GixRequestHandler gixRequestHandler) {
        return new IncomingGenericSyncProtobufDelegate(genericItemTransferMapper, gixRequestHandler);
    }

    @Override
    public IncomingGenericSyncProtobufDelegate get() {
        // handlerProvider yields the mapper, not a handler; the GixRequestHandler comes from
        // gixProvider, and because the two types differ, swapping them fails to compile.
        return createDelegate(this.handlerProvider.get(), this.gixProvider.get());
    }
}
