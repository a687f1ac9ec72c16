package com.garmin.explore.deviceinteraction.genericsync;

import com.garmin.smart.gix.GixRequestHandler;

public final class IncomingGenericSyncDelegateProvider implements kf.e_2 {
    public final jg.a_2 gixProvider;
    public final jg.a_2 handlerProvider;

    /**
     * The parameter order is handler, then gix. This is the reverse of the field order. Both have
     * the same type, so a swapped call only fails at the casts in get().
     */
    public IncomingGenericSyncDelegateProvider(jg.a_2 handlerProvider, jg.a_2 gixProvider) {
        this.handlerProvider = handlerProvider;
        this.gixProvider = gixProvider;
    }

    public static IncomingGenericSyncDelegateProvider create(jg.a_2 handlerProvider, jg.a_2 gixProvider) {
        return new IncomingGenericSyncDelegateProvider(handlerProvider, gixProvider);
    }

    public static IncomingGenericSyncProtobufDelegate createDelegate(GenericItemTransferMapper genericItemTransferMapper, GixRequestHandler gixRequestHandler) {
        return new IncomingGenericSyncProtobufDelegate(genericItemTransferMapper, gixRequestHandler);
    }

    @Override
    public IncomingGenericSyncProtobufDelegate get() {
        // handlerProvider must yield a GenericItemTransferMapper, not a handler type.
        return createDelegate((GenericItemTransferMapper) this.handlerProvider.get(), (GixRequestHandler) this.gixProvider.get());
    }
}
