/*
 * Dagger factory that wraps a provided GdiMessageMapper in a new MessagingModelMapper on each
 * get() call.
 */
package com.garmin.explore.deviceinteraction.messages;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class MessageHandlerFactory implements Factory<MessagingModelMapper> {
    /**
     * Holds the GdiMessageMapper provider, which is read only inside get().
     */
    private final Provider<GdiMessageMapper> handlerProvider;

    public MessageHandlerFactory(Provider<GdiMessageMapper> provider) {
        this.handlerProvider = provider;
    }

    @Override
    public MessagingModelMapper get() {
        // newInstance is the shared construction path, so direct callers and get() build the model
        // mapper identically.
        return newInstance(this.handlerProvider.get());
    }

    public static MessageHandlerFactory create(Provider<GdiMessageMapper> provider) {
        return new MessageHandlerFactory(provider);
    }

    public static MessagingModelMapper newInstance(GdiMessageMapper gdiMessageMapper) {
        return new MessagingModelMapper(gdiMessageMapper);
    }
}
